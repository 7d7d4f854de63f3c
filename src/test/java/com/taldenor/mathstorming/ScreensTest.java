/*
 * Checks the home screen's navigation with preset preferences. started() taps a view by its text
 * and asserts that the next started intent targets the expected activity. open() also builds that
 * activity, reads its info text, then taps Back and asserts the activity is finishing. The stored
 * counters, points, name and rank must appear word for word on the statistics and rank screens.
 */
package com.taldenor.mathstorming;

import static com.taldenor.mathstorming.Screens.preferences;
import static com.taldenor.mathstorming.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static Intent started(Activity from, String view, Class<? extends Activity> screen) {
        tap(from.getWindow().getDecorView(), view);
        // getNextStartedActivity removes the intent it returns, so each tap is checked against its
        // own launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String open(Activity from, String view, Class<? extends Activity> screen) {
        Intent intent = started(from, view, screen);
        // Robolectric only records the intent, so the activity is built from it here.
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        String text = ((TextView) opened.findViewById(R.id.infoTextView)).getText().toString();
        tap(opened.getWindow().getDecorView(), "Back");
        assertTrue(opened.isFinishing());
        return text;
    }

    @Test
    public void homeViewsOpenTheGamesAndTheHelpPointsAndRankScreensWithTheStoredValues() {
        preferences().edit().putBoolean("tutorial_view_shown_key", true)
                .putInt("sequence_math_mode_key", 3).putLong("sequence_try_key", 9).putLong("sequence_answer_submitted_key", 8)
                .putLong("sequence_answer_corrected_key", 6).putLong("sequence_point_key", 52)
                .putLong("matrix_try_key", 4).putLong("matrix_answer_submitted_key", 3)
                .putLong("matrix_answer_corrected_key", 2).putLong("matrix_point_key", 17)
                .putString("name", "Ada").putLong("user_rank_key", 7).commit();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        started(home, "Sequence Math", SequenceMathActivity.class);
        started(home, "Matrix Math", MatrixMathActivity.class);

        assertTrue(open(home, "Help", TutorialActivity.class).contains("find the last row's answer"));
        // The matrix level shows 1 because no matrix mode was stored; the sequence level shows the
        // stored 3.
        assertEquals("Sequence Math\nLevel: 3\nQuestions tried: 9\nAnswers submitted: 8\nAnswers right: 6\nPoints: 52\n\n"
                        + "Matrix Math\nLevel: 1\nQuestions tried: 4\nAnswers submitted: 3\nAnswers right: 2\nPoints: 17",
                open(home, "Points", StatisticsActivity.class));
        // The total of 69 is 52 sequence points plus 17 matrix points.
        assertEquals("Name: Ada\nTotal points: 69\nRank: 7", open(home, "Rank", RankActivity.class));
    }
}
