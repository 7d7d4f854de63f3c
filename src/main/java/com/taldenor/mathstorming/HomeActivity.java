/*
 * The home screen of a math puzzle game shows the player's total points and cached rank, and sends
 * taps to the puzzle, tutorial, statistics and rank screens and to the settings dialogs. All
 * progress counters and one-time flags live in a single private SharedPreferences file. Each
 * onStart restores looping theme music from the stored sound flag and then refreshes points and
 * rank. When online, it starts two AsyncTasks: one posts the totals and one fetches the rank. Both
 * write any returned rank back into the preferences and the rank label. One MediaPlayer field
 * holds the music; startThemeSound creates it and stopThemeSound releases it, and the sound toggle
 * and onDestroy call these too.
 */
package com.taldenor.mathstorming;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.taldenor.utility.ButtonTapPlayer;
import com.taldenor.utility.SettingsView;
import com.taldenor.utility.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {

    /**
     * Holds only the intent most recently used to open a puzzle screen; each press overwrites it.
     */
    private Intent activityIntent;

    private TextView pointTextView;
    private TextView rankTextView;
    private ImageButton soundControlImageButton;

    private SharedPreferences sharedPreferences;
    /**
     * Refer to the latest rank and upload tasks; every refresh replaces them with new instances,
     * because an AsyncTask can run only once.
     */
    private DownloadRank downloadRank;
    private UploadPoint uploadPoint;

    /**
     * Stops any existing player first, so repeated onStart calls (one per return to this screen)
     * never leave two looping players playing at once.
     */
    private void startThemeSound() {
        stopThemeSound();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.theme_music);
        // MediaPlayer.create returns null when the resource cannot be prepared, so playback is
        // skipped instead of crashing.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    /**
     * Stop, release and null the player, so calling this again, from onDestroy or the toggle, does
     * nothing.
     */
    private void stopThemeSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shared by startThemeSound, stopThemeSound and onDestroy; null means no music is loaded.
     */
    MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Every key read or written in this class, including those used by the background tasks,
        // comes from this one preferences file.
        sharedPreferences = getSharedPreferences("math_storming_share_preference", MODE_PRIVATE);

        pointTextView = findViewById(R.id.pointTextView);
        rankTextView = findViewById(R.id.rankTextView);
        soundControlImageButton = findViewById(R.id.soundControlImageButton);

        boolean isShown = sharedPreferences.getBoolean("tutorial_view_shown_key", false);

        if (!isShown) {
            // The flag is committed before the tutorial starts, so the tutorial opens
            // automatically only on the very first creation; the help menu can still open it
            // later.
            sharedPreferences.edit().putBoolean("tutorial_view_shown_key", true).commit();

            Intent intent = new Intent(this, TutorialActivity.class);
            startActivity(intent);
        }

        Log.d("Home Activity", "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The default is true, so a fresh install starts with sound on until the player toggles
        // it.
        boolean soundState = sharedPreferences.getBoolean("app_sound_state_key", true);

        if (soundState) {
            soundControlImageButton.setBackgroundResource(R.drawable.ic_sound_on);
            startThemeSound();
        } else {
            soundControlImageButton.setBackgroundResource(R.drawable.ic_sound_off);
        }

        // Runs on every start, so points and rank refresh whenever the player returns from a
        // puzzle or another screen.
        updateUserPoint();
        updateUserRank();
    }

    public void helpMenuClicked(View v) {

        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        startActivity(new Intent(this, TutorialActivity.class));
    }

    public void sequenceMathViewPressed(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        activityIntent = new Intent(this, SequenceMathActivity.class);
        startActivity(activityIntent);
    }

    public void matrixMathViewPressed(View view) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        activityIntent = new Intent(this, MatrixMathActivity.class);
        startActivity(activityIntent);
    }

    public void settingsButtonClicked(View view) {

        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        SettingsView.show(HomeActivity.this);
    }

    /**
     * The stored flag, not the button image, decides the new state. Example: stored true leads to
     * the off icon, false is committed and the music stops; pressing again restores on and
     * restarts the music.
     */
    public void soundStateChanged(View v) {
        boolean soundState = sharedPreferences.getBoolean("app_sound_state_key", true);

        if (soundState) {
            v.setBackgroundResource(R.drawable.ic_sound_off);
            sharedPreferences.edit().putBoolean("app_sound_state_key", false).commit();
            stopThemeSound();
        } else {
            v.setBackgroundResource(R.drawable.ic_sound_on);
            sharedPreferences.edit().putBoolean("app_sound_state_key", true).commit();
            startThemeSound();
        }
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
    }

    /**
     * Builds a three-entry list dialog. The click handler below branches on position, so positions
     * 0, 1 and 2 must keep the order of stringArray.
     */
    public void settingsViewPressed(View view) {

        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(getString(R.string.action_settings));

        ListView settingsList = new ListView(this);
        settingsList.setDivider(new ColorDrawable(android.graphics.Color.GRAY));
        settingsList.setDividerHeight(1);

        String[] stringArray = new String[]{getString(R.string.settings_about),
                getString(R.string.settings_rate),
                getString(R.string.settings_privacy_policy)
        };

        ArrayAdapter<String> settingsAdapter = new ArrayAdapter<>(this, R.layout.settings_each_item, R.id.settings_txtview, stringArray);

        settingsList.setAdapter(settingsAdapter);
        builder.setView(settingsList);
        Dialog dialog = builder.create();
        dialog.show();

        // The listener is attached after show and never dismisses the dialog, so the list stays
        // open behind whatever activity an item launches.
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                // Position 0 opens the about dialog, 1 opens the store listing for this package,
                // and 2 opens the privacy policy page in a browser.
                if (i == 0) {
                    showAboutUsDialog();

                } else if (i == 1) {

                    // Tries the store app's market scheme first; ActivityNotFoundException means
                    // no app handles it, so the catch falls back to the store's web page for the
                    // same package id.
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY drops the store from the back stack once the user leaves it, and
                    // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                } else if (i == 2) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mathapp.example/privacy_policy/math_puzzles.html"));
                    startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * Shows app info with two buttons: the positive one opens a mail chooser prefilled with the
     * contact address and the app name as subject, and the negative one just closes.
     */
    private void showAboutUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.info_text);
        builder.setPositiveButton(R.string.contact_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                // The dialog is dismissed before the chooser starts, so it is not left showing
                // when the user returns.
                dialogInterface.dismiss();
                String emailaddresses[] = {"contact@mathapp.example"};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailaddresses);
                String subject = getResources().getString(R.string.app_name);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + " v4.3");
                emailIntent.setType("text/text");
                startActivity(Intent.createChooser(emailIntent, "Send Mail"));
            }
        });
        builder.setNegativeButton(R.string.ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
                dialogInterface.dismiss();
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The first back press ever shows the rate prompt instead of leaving. The flag is committed
     * first, so every later back press goes straight to the default behaviour.
     */
    @Override
    public void onBackPressed() {

        boolean rateAppShown = sharedPreferences.getBoolean("rate_app_shown_key", false);

        if (!rateAppShown) {
            sharedPreferences.edit().putBoolean("rate_app_shown_key", true).commit();
            showRateAppAlert();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down, so the music does not keep playing
        // after this screen is gone.
        stopThemeSound();
        super.onDestroy();
    }

    public void pointViewClicked(View v) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        startActivity(new Intent(this, StatisticsActivity.class));
    }

    public void rankViewClicked(View v) {
        ButtonTapPlayer.getInstance().playButtonTapPlayer(getApplicationContext());
        startActivity(new Intent(this, RankActivity.class));
    }

    /**
     * Total points are the sum of both puzzle types' stored points, for example 120 + 45 = 165.
     * The label is set from local values before any network call, so it is correct offline.
     */
    public void updateUserPoint() {
        long userPoint = sharedPreferences.getLong("sequence_point_key", 0) +
                sharedPreferences.getLong("matrix_point_key", 0);
        pointTextView.setText(""+userPoint);

        // The upload runs only when Utility reports a connection; otherwise nothing is sent until
        // the next onStart.
        if (Utility.isConnectingToInternet(HomeActivity.this)) {

            uploadPoint = new UploadPoint();
            uploadPoint.execute("https://mathapp.example/math_server/upload_user_point.php");
        }
    }

    public void updateUserRank() {
        // Shows the cached rank, 0 when none has been stored yet, then asks the server for a fresh
        // one keyed by this device's id.
        long userRank = sharedPreferences.getLong("user_rank_key", 0);
        rankTextView.setText(""+userRank);

        if (Utility.isConnectingToInternet(HomeActivity.this)) {
            downloadRank = new DownloadRank();
            downloadRank.execute("https://mathapp.example/math_server/get_rank.php?device_id=" + Utility.getDeviceID(getApplicationContext()));
        }
    }

    /**
     * Fetches the player's rank by GET, then stores it and shows it on the UI thread.
     */
    private class DownloadRank extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {

            String responseString = "";

            // Each URL's lines are appended with no separators into one string. Any exception is
            // swallowed, so a failed request yields whatever was read before it, possibly an empty
            // string.
            for (String url : urls) {
                // Checked before each URL, so a cancelled task starts no new request.
                if (!isCancelled()) {
                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(url);
                    try {
                        HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
                        InputStream content = httpResponse.getEntity().getContent();
                        BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                        String s = "";
                        while ((s = buffer.readLine()) != null) {
                            responseString += s;
                        }
                        content.close();
                        buffer.close();
                    } catch (Exception e) {

                    } finally {
                        // Runs even after a failure, shutting down this request's client so its
                        // connections are freed.
                        defaultHttpClient.getConnectionManager().shutdown();
                    }
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread, so it can touch rankTextView; a cancelled task leaves the
            // preferences and label unchanged.
            if (!isCancelled()) {

                try {
                    // Drop any trailing HTML comment appended by the server
                    if (s.contains("<!--")) {
                        // Everything from the first comment marker onward is cut off. Example:
                        // "[{\"user_rank_key\":7}]<!-- x -->" becomes "[{\"user_rank_key\":7}]",
                        // which then parses.
                        int indexAt = s.indexOf("<!--");
                        s = s.substring(0, indexAt);
                        Log.d("Substring Response:", s);
                    }
                    JSONArray jsonArray = new JSONArray(s);
                    // Expects an array of objects; only objects carrying user_rank_key change
                    // anything, and if several do, the last one wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("user_rank_key")) {
                            sharedPreferences.edit().putLong("user_rank_key", jsonObject.getLong("user_rank_key")).commit();
                            // The label is re-read from preferences right after the commit, so it
                            // shows exactly what was stored.
                            rankTextView.setText(""+sharedPreferences.getLong("user_rank_key", 0));
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Posts the player's aggregate statistics as a form and reads back the same rank format as
     * DownloadRank.
     */
    private class UploadPoint extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {

            String responseString = "";

            for (String url : urls) {
                if (!isCancelled()) {
                    DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    try {

                        List<NameValuePair> nameValuePairs = new ArrayList<>();
                        nameValuePairs.add(new BasicNameValuePair("device_id", Utility.getDeviceID(getApplicationContext())));
                        // Falls back to "Anonymous" when no name has been saved.
                        nameValuePairs.add(new BasicNameValuePair("name", sharedPreferences.getString("name", "Anonymous")));
                        // Each total adds the sequence and matrix counters, so the server receives
                        // combined figures and not per-puzzle ones.
                        nameValuePairs.add(new BasicNameValuePair("total_try_question", String.valueOf(
                                sharedPreferences.getLong("sequence_try_key", 0)+
                                        sharedPreferences.getLong("matrix_try_key", 0))));

                        nameValuePairs.add(new BasicNameValuePair("total_answer_submitted", String.valueOf(
                                sharedPreferences.getLong("sequence_answer_submitted_key", 0)+
                                        sharedPreferences.getLong("matrix_answer_submitted_key", 0))));

                        nameValuePairs.add(new BasicNameValuePair("total_answer_corrected", String.valueOf(
                                sharedPreferences.getLong("sequence_answer_corrected_key", 0)+
                                        sharedPreferences.getLong("matrix_answer_corrected_key", 0))));

                        nameValuePairs.add(new BasicNameValuePair("total_point", String.valueOf(
                                sharedPreferences.getLong("sequence_point_key", 0)+
                                        sharedPreferences.getLong("matrix_point_key", 0))));

                        // The fields are URL-encoded as UTF-8, so names with non-ASCII characters
                        // survive the form encoding.
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                        // Exceptions from building or sending the request are swallowed like in
                        // DownloadRank, leaving responseString as whatever was read before the
                        // failure.
                        HttpResponse httpResponse = defaultHttpClient.execute(httpPost);
                        InputStream content = httpResponse.getEntity().getContent();
                        BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                        String s = "";
                        while ((s = buffer.readLine()) != null) {
                            responseString += s;
                        }
                        content.close();
                        buffer.close();
                    } catch (Exception e) {
                    } finally {
                        defaultHttpClient.getConnectionManager().shutdown();
                    }
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {

            if (!isCancelled()) {
                // Logs the raw response before trimming, which helps when the server appends extra
                // markup.
                Log.d("Response:", s);

                try {
                    // Drop any trailing HTML comment appended by the server
                    if (s.contains("<!--")) {
                        int indexAt = s.indexOf("<!--");
                        s = s.substring(0, indexAt);
                        Log.d("Substring Response:", s);
                    }
                    // Same parsing as DownloadRank: when the upload response includes
                    // user_rank_key, it updates the stored rank and the label too, so either task
                    // can refresh the rank.
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.has("user_rank_key")) {
                            sharedPreferences.edit().putLong("user_rank_key", jsonObject.getLong("user_rank_key")).commit();
                            rankTextView.setText(""+sharedPreferences.getLong("user_rank_key", 0));
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }
    /**
     * The prompt is shown once, on the first back press: yes opens the store listing and keeps
     * this screen, no closes the screen.
     */
    private void showRateAppAlert() {
        AlertDialog.Builder mRateAlert = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        mRateAlert.setTitle(getResources().getString(R.string.rate_alert_title));
        mRateAlert.setMessage(getResources().getString(R.string.rate_alert_message));
        mRateAlert.setPositiveButton(R.string.alert_yes_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Same market-scheme-then-web fallback as the settings rate entry, so both paths
                // open the same listing.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
        mRateAlert.setNegativeButton(R.string.alert_no_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish completes the exit that the back press started, since onBackPressed
                // skipped the default behaviour to show this prompt.
                finish();
            }
        });

        mRateAlert.create().show();
    }
}
