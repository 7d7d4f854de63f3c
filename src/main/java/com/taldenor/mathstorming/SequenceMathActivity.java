/*
 * Runs one sequence-math quiz screen. loadSequenceMathProblem asks SequenceMathBean for a question
 * map, shows its "question_option" text and keeps the map in hashMap until the next load. An
 * answer typed into CustomInputBox comes back through onOkClick, which compares it with the map's
 * "answer", updates the sequence counters in SharedPreferences and shows the result view. The
 * reload button runs a 2.5-second CountDownTimer before loading a new question, and the input box
 * cannot be opened while that timer exists. The totals that are shown and uploaded add the
 * sequence and matrix counters, and UploadPoint saves the rank the server returns.
 */
package com.taldenor.mathstorming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldenor.bean.BeanUtility;
import com.taldenor.bean.SequenceMathBean;
import com.taldenor.utility.ButtonTapPlayer;
import com.taldenor.utility.CustomInputBox;
import com.taldenor.utility.CustomInputListener;
import com.taldenor.utility.SettingsView;
import com.taldenor.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceMathActivity extends AppCompatActivity implements CustomInputListener{

    private TextView pointTextView, rankTextView, questionTextView, resultStatusTextView, answerTextView;
    private RelativeLayout resultView;
    private Button solutionButton;
    private ImageButton reloadButton, writeAnswerButton;
    private Animation resultVewAnimation;
    private ProgressBar loadingBar;
    /**
     * Stops a second UploadPoint from starting while one is running. It is a boxed Boolean, so it
     * must be assigned before updateUserPoint negates it, and onCreate does that ahead of onStart.
     */
    private Boolean isUploadingPoint;
    private SharedPreferences sharedPreferences;
    static Typeface type;
    CustomInputBox customInputBox;
    SequenceMathBean sequenceMathBean = new SequenceMathBean();
    /**
     * Holds the current question map, which is read here for "question_option", "answer" and
     * "sequence_point_key" and passed whole to SolutionActivity. onOkClick ignores answers while
     * it is null.
     */
    HashMap hashMap = null;
    /**
     * Non-null exactly while a reload countdown runs. inputViewClicked and
     * reloadQuestionButtonClicked use this null check as the reloading flag, and clearTimer resets
     * it.
     */
    CountDownTimer loadingTimer = null;
    private UploadPoint uploadPoint;
    InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sequence_math);

        sharedPreferences = getSharedPreferences("math_storming_share_preference", Context.MODE_PRIVATE);

        type = Typeface.createFromAsset(getAssets(), "fonts/CARGC___.TTF");

        resultVewAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.result_view_scale_animation);
        resultVewAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Runs only after the result view's scale animation ends, so the promotion check
                // comes after the user has seen the outcome.
                Utility.checkPromotion(SequenceMathActivity.this, sharedPreferences);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        pointTextView = findViewById(R.id.pointTextView);
        rankTextView = findViewById(R.id.rankTextView);
        questionTextView = findViewById(R.id.questionTextView);
        resultView = findViewById(R.id.resultView);
        resultStatusTextView = findViewById(R.id.resultStatusTextView);
        answerTextView = findViewById(R.id.answerTextView);
        solutionButton = findViewById(R.id.solutionButton);
        reloadButton = findViewById(R.id.reloadButton);
        writeAnswerButton = findViewById(R.id.writeAnswerButton);
        loadingBar = findViewById(R.id.loadingBar);





        resultStatusTextView.setTypeface(type);
        answerTextView.setTypeface(type);


        loadSequenceMathProblem();
        // Set before onStart calls updateUserPoint, which unboxes this flag.
        isUploadingPoint = false;


        //==================================== AdMob  =================================================
        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();

        adView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d("onAdClosed", "requestNewInterstitial");
                // A fresh interstitial is requested for the next time, and the solution screen
                // then opens, so the ad only delays the solution and never replaces it.
                requestNewInterstitial();
                showSolutionActivity();
            }
        });

        requestNewInterstitial();
        //==================================== AdMob  =================================================


    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Runs on every start, including a return from the solution, statistics or rank screens, so
     * the shown totals match SharedPreferences and a new upload is tried.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateUserPoint();
        updateUserRank();
    }

    public void resultViewButtonClicked(View view) {


    }



    public void inputViewClicked(View view) {

        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        // Answer input is blocked during a reload countdown, so no answer can be graded against a
        // question that is about to be replaced.
        if(loadingTimer == null){
            customInputBox = new CustomInputBox(this);
            customInputBox.showInputDialog();
            customInputBox.setCustomInputListener(this);

        }

    }

    public void helpMenuClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        startActivity(new Intent(this, TutorialActivity.class));

    }

    public void returnViewClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        finish();
    }

    public void settingsButtonClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        SettingsView.show(this);
    }

    public void pointViewClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        startActivity(new Intent(this, StatisticsActivity.class));

    }

    public void rankViewClicked(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        startActivity(new Intent(this, RankActivity.class));

    }

    /**
     * Shows the combined total, where 40 sequence points plus 15 matrix points shows 55. It then
     * starts an upload only if the device is online and no upload is already running.
     */
    public void updateUserPoint(){

        // Evaluation runs left to right, so the two longs are added before + "" turns the sum into
        // text.
        pointTextView.setText(sharedPreferences.getLong("sequence_point_key", 0) + sharedPreferences.getLong("matrix_point_key", 0) + "");
        if(Utility.isConnectingToInternet(this) && !isUploadingPoint){
            isUploadingPoint = true;
            uploadPoint = new UploadPoint();
            uploadPoint.execute("https://mathserver.example/math_server/upload_user_point.php");
        }

    }



    public void updateUserRank(){

        rankTextView.setText(sharedPreferences.getLong("user_rank_key", 0) + "");
    }



    /**
     * Works as a toggle. With no timer it starts a 2.5-second countdown that loads a new question.
     * A second press during the countdown cancels it and restores the idle icon and the hidden
     * bar.
     */
    public void reloadQuestionButtonClicked(View view) {

        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());

        if(loadingTimer == null){

            clearTimer();
            reloadButton.setBackgroundResource(R.drawable.ic_menu_close_clear_cancel);
            loadingBar.setVisibility(View.VISIBLE);
            loadingTimer = new CountDownTimer(2500, 50){
                @Override
                public void onTick(long millisUntilFinished) {
                    // The bar shrinks with the remaining time: with 1250 ms left, 1250 * 100 /
                    // 2500 gives 50. Multiplying before dividing keeps the long arithmetic from
                    // truncating to 0.
                    long progress = (millisUntilFinished * 100) / 2500;
                    loadingBar.setProgress((int) progress);
                }
                @Override
                public void onFinish() {

                    // loadSequenceMathProblem calls clearTimer, which nulls loadingTimer and so
                    // re-enables answer input.
                    loadSequenceMathProblem();
                }
            }.start();
        }
        else{
            clearTimer();
            reloadButton.setBackgroundResource(R.drawable.ic_popup_sync_6);
            loadingBar.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Shows an interstitial first if one is loaded, and the solution then opens from onAdClosed.
     * Otherwise the solution opens at once.
     */
    public void solutionButtonClicked(View view)
    {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            showSolutionActivity();
        }


    }

    private void showSolutionActivity(){

        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        Intent solutionIntent = new Intent(this, SolutionActivity.class);
        // The whole map, including its "solution" entry, goes to SolutionActivity. No matrix flag
        // is added, so that screen takes its non-matrix branch.
        solutionIntent.putExtra("math_set_key", hashMap);
        startActivity(solutionIntent);

    }



    /**
     * Called by CustomInputBox with the typed number. The submitted counter rises on every answer,
     * while the corrected counter and the points rise only on a match.
     */
    @Override
    public void onOkClick(int answerInput) {

        if(hashMap == null){
            return;
        }

        sharedPreferences.edit().putLong("sequence_answer_submitted_key", sharedPreferences.getLong("sequence_answer_submitted_key", 0) + 1).commit();
        resultView.setVisibility(View.VISIBLE);
        questionTextView.setVisibility(View.INVISIBLE);
        writeAnswerButton.setVisibility(View.GONE);
        answerTextView.setText(hashMap.get("answer").toString());

        if(answerInput == Integer.parseInt(hashMap.get("answer").toString())){
            ButtonTapPlayer.getInstance().playSuccessPlayer(getApplicationContext());
            resultStatusTextView.setText(R.string.answer_success_text);
            solutionButton.setVisibility(View.INVISIBLE);

            sharedPreferences.edit().putLong("sequence_answer_corrected_key", sharedPreferences.getLong("sequence_answer_corrected_key", 0) + 1).commit();

            // The award comes from the question map: a map value of 3 on a stored total of 20
            // saves 23. updateUserPoint then shows it and tries an upload.
            int point = Integer.parseInt(hashMap.get("sequence_point_key").toString());
            sharedPreferences.edit().putLong("sequence_point_key", sharedPreferences.getLong("sequence_point_key", 0) + point).commit();

            updateUserPoint();


        }
        else{
            ButtonTapPlayer.getInstance().playFailurePlayer(getApplicationContext());
            resultStatusTextView.setText(R.string.answer_failed_text);
            solutionButton.setVisibility(View.VISIBLE);
        }

        resultView.startAnimation(resultVewAnimation);

    }



    @Override
    public void onError(Exception e) {

    }



    /**
     * Cancels any countdown, resets the reload UI, replaces hashMap with a new question and counts
     * one try. The first load in onCreate also counts as a try.
     */
    private void loadSequenceMathProblem(){

        clearTimer();
        reloadButton.setBackgroundResource(R.drawable.ic_popup_sync_6);
        loadingBar.setVisibility(View.INVISIBLE);
        writeAnswerButton.setVisibility(View.VISIBLE);

        resultView.setVisibility(View.INVISIBLE);
        questionTextView.setVisibility(View.VISIBLE);
        hashMap = null;


        // Difficulty comes from BeanUtility.getRandomNumber applied to the saved sequence mode,
        // which defaults to 1.
        int difficultyLevel = BeanUtility.getRandomNumber(sharedPreferences.getInt("sequence_math_mode_key", 1));
        hashMap = sequenceMathBean.generateSequenceMath(difficultyLevel);
        questionTextView.setText(hashMap.get("question_option").toString());

        sharedPreferences.edit().putLong("sequence_try_key", sharedPreferences.getLong("sequence_try_key", 0) + 1).commit();

    }


    /**
     * Leaves loadingTimer null and always empties the progress bar, even when no timer was
     * running.
     */
    private void clearTimer(){

        if(loadingTimer != null){
            loadingTimer.cancel();
            loadingTimer = null;
        }
        loadingBar.setProgress(0);


    }






    /**
     * Posts the device id, the saved name and the summed sequence and matrix counters, then saves
     * any rank found in the JSON array reply.
     */
    private class UploadPoint extends AsyncTask<String, Void, String> {



        @Override
        protected String doInBackground(String... urls) {


            String result = "";

            // Each URL is posted in turn and every reply is appended to one string. readLine drops
            // line breaks, and a cancelled task skips the remaining URLs.
            for (String url : urls) {
                if(isCancelled()){
                    continue;
                }

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<>();


                    nameValuePairs.add(new BasicNameValuePair("device_id", Utility.getDeviceID(getApplicationContext())));
                    nameValuePairs.add(new BasicNameValuePair("name", sharedPreferences.getString("name", "Anonymous")));
                    nameValuePairs.add(new BasicNameValuePair("total_try_question", String.valueOf(sharedPreferences.getLong("sequence_try_key", 0) + sharedPreferences.getLong("matrix_try_key", 0))));
                    nameValuePairs.add(new BasicNameValuePair("total_answer_submitted", String.valueOf(sharedPreferences.getLong("sequence_answer_submitted_key", 0) + sharedPreferences.getLong("matrix_answer_submitted_key", 0))));
                    nameValuePairs.add(new BasicNameValuePair("total_answer_corrected", String.valueOf(sharedPreferences.getLong("sequence_answer_corrected_key", 0) + sharedPreferences.getLong("matrix_answer_corrected_key", 0))));
                    nameValuePairs.add(new BasicNameValuePair("total_point", String.valueOf(sharedPreferences.getLong("sequence_point_key", 0) + sharedPreferences.getLong("matrix_point_key", 0))));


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
                    // Shuts the client down after each URL whatever the outcome. After a failure,
                    // result keeps only what was read, possibly an empty string, which the JSON
                    // parse below rejects and ignores.
                    httpClient.getConnectionManager().shutdown();
                }

            }




            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before the cancel check, so a later updateUserPoint can start a new upload
            // in every case.
            isUploadingPoint = false;


            if (isCancelled()) {
                return;
            }


            Log.d("Response:", result);


            try {


                // Cut off any trailing HTML comment before parsing the JSON
                if(result.contains("<!--")){
                    // Keeps the text before the first HTML comment: [{"user_rank_key":7}]<!--
                    // footer --> leaves [{"user_rank_key":7}].
                    int index = result.indexOf("<!--");
                    result = result.substring(0,index);
                    Log.d("Substring Response:", result);

                }

                JSONArray jsonArray = new JSONArray(result);
                // Every object carrying user_rank_key overwrites the saved rank, so the last one
                // wins. Objects without the key are skipped.
                for(int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    if(obj.has("user_rank_key")) {
                        sharedPreferences.edit().putLong("user_rank_key", obj.getLong("user_rank_key")).commit();
                        rankTextView.setText(sharedPreferences.getLong("user_rank_key", 0) + "");

                    }
                }


            } catch (JSONException e) {
            }

        }
    }













}
