/*
 * Drives MatrixMathActivity through its answer dialog. answer() presses the write-answer button,
 * fills the newest dialog's input and presses OK. One test submits the puzzle's own answer and
 * checks the try, submitted and right counters, and that the points are added to a preset total.
 * The other test submits a wrong answer and follows the solution button into SolutionActivity.
 */
package com.taldenor.mathstorming;

import static com.taldenor.mathstorming.Screens.preferences;
import static com.taldenor.mathstorming.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MatrixMathActivityTest {

    private static void answer(MatrixMathActivity game, String answer) {
        press(game.findViewById(R.id.writeAnswerButton));
        // Because press idled the main looper, the latest dialog is the one this press just
        // opened.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputEditText)).setText(answer);
        press(input.findViewById(R.id.okButton));
    }

    @Test
    public void rightAnswerAddsThePuzzlePoints() {
        preferences().edit().putLong("matrix_point_key", 20).commit();
        MatrixMathActivity game = Robolectric.setupActivity(MatrixMathActivity.class);
        // The matrix question is three lines, one per row; the second test joins these rows.
        assertEquals(3, game.hashMap.get("question_option").toString().split("\n").length);
        long points = Long.parseLong(game.hashMap.get("matrix_point_key").toString());

        answer(game, game.hashMap.get("answer").toString());

        assertEquals(1, preferences().getLong("matrix_try_key", 0));
        assertEquals(1, preferences().getLong("matrix_answer_submitted_key", 0));
        assertEquals(1, preferences().getLong("matrix_answer_corrected_key", 0));
        // The reward adds to what was stored: with 20 preset and a puzzle worth 5, 25 must be
        // stored.
        assertEquals(20 + points, preferences().getLong("matrix_point_key", 0));
        // After a right answer the solution button stays hidden.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.solutionButton).getVisibility());
    }

    @Test
    public void wrongAnswerOffersTheSolutionWithTheRowsJoinedByCommas() {
        MatrixMathActivity game = Robolectric.setupActivity(MatrixMathActivity.class);
        String question = game.hashMap.get("question_option").toString();

        // Adding one to the numeric answer guarantees a wrong value; this requires the answer to
        // parse as an int.
        answer(game, String.valueOf(Integer.parseInt(game.hashMap.get("answer").toString()) + 1));

        assertEquals(0, preferences().getLong("matrix_answer_corrected_key", 0));
        // A wrong answer leaves the points at their default of 0.
        assertEquals(0, preferences().getLong("matrix_point_key", 0));
        View solutionButton = game.findViewById(R.id.solutionButton);
        assertEquals(View.VISIBLE, solutionButton.getVisibility());
        press(solutionButton);
        // Robolectric records the intent instead of starting it, so the intent is taken from the
        // shadow and its activity is built by hand.
        Intent solution = shadowOf(game).getNextStartedActivity();
        SolutionActivity solutionScreen = Robolectric.buildActivity(SolutionActivity.class, solution).setup().get();
        String[] rows = question.split("\n");
        // Rows "a", "b" and "c" must show as "Question: a, b, c".
        assertEquals("Question: " + rows[0] + ", " + rows[1] + ", " + rows[2],
                ((TextView) solutionScreen.findViewById(R.id.questionTextView)).getText().toString());
    }
}
