/*
 * Starts ScoreServer.java as a separate JVM process once per class and collects everything it
 * prints into served. Tests check what the app sent by searching that text, and what it showed
 * from the server's answers. A reader thread appends each output line, so checks come after
 * waitFor. Before each test the device id is set to phone-1 and the tutorial flag is committed.
 * All tests share one server and its in-memory points; the failure test restarts it, which empties
 * both.
 */
package com.taldenor.mathstorming;

import static com.taldenor.mathstorming.Screens.preferences;
import static com.taldenor.mathstorming.Screens.press;
import static com.taldenor.mathstorming.Screens.tap;
import static com.taldenor.mathstorming.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taldenor.bean.SequenceMathBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs against the score server stand-in, started here as the README starts it. */
@RunWith(RobolectricTestRunner.class)
public class ScoreServerTest {

    private static Process server;
    /**
     * A StringBuffer, because the reader thread appends while test threads read it.
     */
    private static final StringBuffer served = new StringBuffer();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the server source with this JVM's own launcher. It resolves the source, and the
        // server its key file, against the working directory, which must be the project root.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ScoreServer.java")
                .redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                // The loop ends when the process output closes, that is, when the server exits.
                for (String line; (line = lines.readLine()) != null; ) {
                    served.append(line).append('\n');
                }
            } catch (Exception e) {
            }
        });
        // A daemon thread, so a reader blocked on output never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        // Polls every 100 ms for at most 300 tries, about 30 s. It stops early once the process
        // exits or prints its listening line.
        for (int i = 0; i < 300 && server.isAlive() && !served.toString().contains("listening"); i++) {
            Thread.sleep(100);
        }
        // The message carries all output so far, so a start-up error shows in the failure.
        assertTrue("the stand-in did not start: " + served, served.toString().contains("listening"));
    }

    @AfterClass
    public static void stopServer() {
        // destroy only asks the process to end; the failure test also waits for the exit.
        server.destroy();
    }

    @Before
    public void onThisPhone() {
        // Gives this device an id other than phone-2, so the server ranks the two as separate
        // devices.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-1");
        // Committed at once, so the value is stored before any activity reads it.
        preferences().edit().putBoolean("tutorial_view_shown_key", true).commit();
    }

    @Test
    public void homeUploadsPointsWithTheNameAndShowsTheRankTheServerWorkedOut() throws Exception {
        // Uploads 1000 points for another device directly, so the app's device has a rival with
        // more points.
        HttpURLConnection other = (HttpURLConnection) new URL("https://mathapp.example/math_server/upload_user_point.php").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("device_id=phone-2&total_point=1000".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, other.getResponseCode());
        // 30 + 12 = 42, the total the app must upload.
        preferences().edit().putLong("sequence_point_key", 30).putLong("matrix_point_key", 12).commit();

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // tap matches the text case-insensitively and climbs to the nearest clickable parent.
        tap(home.getWindow().getDecorView(), "Settings");
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(settings).getView()).setText("Ada Lovelace");
        press(settings.getButton(DialogInterface.BUTTON_POSITIVE));
        // The test relies on this return to resume to make the upload, which comes after the name
        // is saved.
        controller.pause().stop().restart().start().resume();

        TextView rank = home.findViewById(R.id.rankTextView);
        // 42 < 1000, so the server ranks this device 1 + 1 = 2. Waiting on both the logged name
        // and the shown rank covers the request and the update posted back.
        waitFor(() -> served.toString().contains("name=Ada Lovelace") && rank.getText().toString().equals("2"));
        assertTrue(served.toString().contains("total_point=42"));
        // The rank the server sent is also stored in the preferences.
        assertEquals(2, preferences().getLong("user_rank_key", 0));
    }

    /**
     * Opens SolutionActivity directly with a puzzle map as its extra, without going through a
     * game.
     */
    private SolutionActivity solutionScreen(HashMap puzzle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolutionActivity.class).putExtra("math_set_key", puzzle);
        return Robolectric.buildActivity(SolutionActivity.class, intent).setup().get();
    }

    @Test
    public void reportIsSentWithTheQuestionAnswerAndDetails() throws Exception {
        HashMap puzzle = new SequenceMathBean().generateSequenceMath(1);
        SolutionActivity solution = solutionScreen(puzzle);

        tap(solution.getWindow().getDecorView(), "Report");
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        View form = shadowOf(report).getView();
        ((EditText) form.findViewById(R.id.reportEmailEditText)).setText("ada@mail.example");
        ((EditText) form.findViewById(R.id.reportDetailsEditText)).setText("The third term looks wrong");
        press(report.getButton(DialogInterface.BUTTON_POSITIVE));

        String success = solution.getString(R.string.report_result_success_text);
        // Waits until the newest alert shows the success text, which the background send posts
        // back.
        waitFor(() -> success.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        String received = served.toString();
        // Each label is followed by two spaces; the server prints the decoded report_content, so
        // each piece can be searched.
        assertTrue(received.contains("Question:  " + puzzle.get("question_option")));
        assertTrue(received.contains("Answer:  " + puzzle.get("answer")));
        assertTrue(received.contains("Report Email:  ada@mail.example"));
        assertTrue(received.contains("Report Details:  The third term looks wrong"));
    }

    @Test
    public void aReportTheServerDoesNotAnswerShowsTheFailureWhoseOkSendsItAgain() throws Exception {
        // Stops the shared server and waits for its exit, so the report finds nothing listening.
        // Clearing served leaves only the resend to be found.
        stopServer();
        server.waitFor();
        served.setLength(0);
        SolutionActivity solution = solutionScreen(new SequenceMathBean().generateSequenceMath(2));
        try {
            tap(solution.getWindow().getDecorView(), "Report");
            AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(report).getView().findViewById(R.id.reportDetailsEditText)).setText("No answer");
            press(report.getButton(DialogInterface.BUTTON_POSITIVE));

            String failure = solution.getString(R.string.report_result_failure_text);
            waitFor(() -> failure.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        } finally {
            // Restarted in finally, so later tests still find a server even if the wait failed;
            // its point map starts empty.
            startServer();
        }
        // OK on the failure dialog sends the same report again, now to the restarted server.
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        String success = solution.getString(R.string.report_result_success_text);
        waitFor(() -> success.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(served.toString().contains("Report Details:  No answer"));
    }

    @Test
    public void withoutNetworkTheReportDialogSaysSoAndSendsNothing() throws Exception {
        SolutionActivity solution = solutionScreen(new SequenceMathBean().generateSequenceMath(3));
        // A null active network makes the activity see itself as offline.
        shadowOf((ConnectivityManager) solution.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The current length, used to prove that nothing new reaches the server.
        int before = served.length();

        tap(solution.getWindow().getDecorView(), "Report");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(solution.getString(R.string.connection_error_title), shadowOf(error).getMessage());
        press(error.getButton(DialogInterface.BUTTON_POSITIVE));
        // Gives any background send time to reach the server before the checks.
        Thread.sleep(300);

        // No newer alert appeared, so OK only closed the error.
        assertEquals(error, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(before, served.length());
    }
}
