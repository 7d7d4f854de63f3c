/*
 * Shows the question, answer and solution from the map passed under "math_set_key", and lets the
 * user send an error report about it. helpMenuClicked builds a report form only when the device is
 * online. The form's OK button writes the text into reportContent and calls submitReport, which
 * starts SubmitReportTask to post that field. The reply is parsed as a JSON object.
 * showReportResult reports success when "resultCode" is 1, and otherwise shows a failure dialog
 * whose retry posts the same reportContent again.
 */
package com.taldenor.mathstorming;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldenor.utility.ButtonTapPlayer;
import com.taldenor.utility.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class SolutionActivity extends AppCompatActivity {

    private TextView questionTextView, answerTextView, solveTextView;
    private HashMap hashMap;
    private SubmitReportTask submitReportTask;
    /**
     * Shared between the report dialog and SubmitReportTask. It must be filled before submitReport
     * runs, and a retry reuses it unchanged.
     */
    String reportContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solution);


        // The map must hold "question_option", "answer" and "solution", because both branches
        // below and the report text read all three.
        hashMap = (HashMap) getIntent().getSerializableExtra("math_set_key");




        questionTextView = findViewById(R.id.questionTextView);
        answerTextView = findViewById(R.id.answerTextView);
        solveTextView = findViewById(R.id.solveTextView);

        // With the matrix flag set, line breaks in the question become a comma plus the space_sign
        // string, so a multi-line matrix reads on one line. SequenceMathActivity sends no flag, so
        // its questions take the else branch.
        if(getIntent().getBooleanExtra("matrix_problem_key", false)){

            questionTextView.setText(getString(R.string.question_prefix) + hashMap.get("question_option").toString().replace("\n", "," + getResources().getString(R.string.space_sign)));
            answerTextView.setText(getString(R.string.answer_prefix) + hashMap.get("answer").toString());
            solveTextView.setText(getString(R.string.solution_prefix) + hashMap.get("solution").toString());

        }
        else{
            questionTextView.setText(getString(R.string.question_prefix) + hashMap.get("question_option").toString());
            answerTextView.setText(getString(R.string.answer_prefix) + hashMap.get("answer").toString());
            solveTextView.setText(getString(R.string.solution_prefix) + hashMap.get("solution").toString());

        }





    }

    public void returnViewClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        finish();
    }

    /**
     * Opens the report dialog. Offline, the dialog shows only a connection message with a dismiss
     * button, so no report can be sent.
     */
    public void helpMenuClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(SolutionActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(R.string.report_view_title);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View reportView = inflater.inflate(R.layout.report_view_layout, null, false);

        final EditText emailEditText = reportView.findViewById(R.id.reportEmailEditText);
        final EditText reportDetailsEditText = reportView.findViewById(R.id.reportDetailsEditText);



        if(Utility.isConnectingToInternet(getApplicationContext())){

            builder.setView(reportView);
            builder.setPositiveButton(R.string.report_view_ok_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                    dialog.dismiss();

                    // The report is built when OK is pressed, so it holds the email and details as
                    // finally typed. Each field is prefixed by its label and the space_sign
                    // string.
                    reportContent = "Question: " + getResources().getString(R.string.space_sign) + hashMap.get("question_option").toString() + "\n";
                    reportContent += "Answer: " + getResources().getString(R.string.space_sign) + hashMap.get("answer").toString() + "\n";
                    reportContent += "Solution: " + getResources().getString(R.string.space_sign) + hashMap.get("solution").toString() + "\n\n";

                    reportContent += "Device ID: " + getResources().getString(R.string.space_sign) + Utility.getDeviceID(getApplicationContext()) + "\n";
                    reportContent += "Report Email: " + getResources().getString(R.string.space_sign) + emailEditText.getText().toString() + "\n";
                    reportContent += "Report Details: " + getResources().getString(R.string.space_sign) + reportDetailsEditText.getText().toString();

                    submitReport();

                }
            });

            builder.setNegativeButton(R.string.report_view_cancel_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                    dialog.dismiss();
                }
            });

        }
        else{

            builder.setMessage(R.string.connection_error_title);
            builder.setPositiveButton(R.string.settings_view_ok_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                    dialog.dismiss();
                }
            });

        }


        AlertDialog alertDialog = builder.create();
        alertDialog.show();



    }


    /**
     * Creates a new task on every call, which the retry in showReportResult depends on, since an
     * AsyncTask instance can execute only once.
     */
    private void submitReport(){

        submitReportTask = new SubmitReportTask();
        submitReportTask.execute("https://mathserver.example/math_server/report.php");

    }


    private class SubmitReportTask extends AsyncTask<String, Void, String>{


        /**
         * Shown in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SolutionActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            String result = "";

            // Posts the single report_content field to each URL and appends every reply into one
            // string. On failure the exception is dropped and result holds whatever was read,
            // possibly nothing.
            for (String url : urls) {
                if(isCancelled()){
                    continue;
                }

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();

                    nameValuePairs.add(new BasicNameValuePair("report_content", reportContent));


                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream is = httpEntity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    is.close();
                    reader.close();
                } catch (Exception e) {

                } finally {
                    httpClient.getConnectionManager().shutdown();
                }

            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before anything else, so the spinner closes on every path through this
            // method.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if (isCancelled()) {
                return;
            }


            Log.d("Response:", result);

            try {

                // Cut off any trailing HTML comment before parsing the JSON
                if(result.contains("<!--")){
                    // Keeps the text before the first HTML comment: {"resultCode":1}<!-- footer
                    // --> leaves {"resultCode":1}.
                    int index = result.indexOf("<!--");
                    result = result.substring(0,index);
                    Log.d("Substring Response:", result);

                }

                JSONObject mainObj = new JSONObject(result);
                showReportResult(mainObj);

            } catch (JSONException e) {
                // An empty or unparseable reply becomes an empty object, which leads to the
                // failure dialog.
                showReportResult(new JSONObject());
            }

        }
    }



    /**
     * optInt yields 0 for a missing or non-numeric resultCode, so only an explicit 1 counts as
     * success.
     */
    private void showReportResult(JSONObject jsonObject){


        AlertDialog.Builder builder = new AlertDialog.Builder(SolutionActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(R.string.report_view_title);

        if(jsonObject.optInt("resultCode") == 1){
            builder.setMessage(R.string.report_result_success_text);
            builder.setPositiveButton(R.string.settings_view_ok_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                    dialog.dismiss();
                }
            });
        }
        else{
            builder.setMessage(R.string.report_result_failure_text);
            builder.setPositiveButton(R.string.report_view_ok_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                    dialog.dismiss();
                    // The retry posts the unchanged reportContent through a new task, which again
                    // ends in this dialog.
                    submitReport();
                }
            });
            builder.setNegativeButton(R.string.report_view_cancel_title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                    dialog.dismiss();
                }
            });
        }



        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }







}
