/*
 * Tests SequenceMathActivity's answer dialog and reload button. Opening the screen counts one try.
 * The dialog keeps showing on an empty entry; a right answer closes it, counts it as submitted and
 * right, and stores and shows the puzzle's points. Reload shows a loading bar and, after a delay,
 * loads a new puzzle and counts another try. A second press while loading cancels this.
 */
package com.taldenor.mathstorming;

import static com.taldenor.mathstorming.Screens.preferences;
import static com.taldenor.mathstorming.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SequenceMathActivityTest {

    @Test
    public void answerTypedInTheInputBoxIsCountedAndAnEmptyOneIsNot() {
        SequenceMathActivity game = Robolectric.setupActivity(SequenceMathActivity.class);
        // setupActivity alone has counted the first try.
        assertEquals(1, preferences().getLong("sequence_try_key", 0));
        String answer = game.hashMap.get("answer").toString();
        long points = Long.parseLong(game.hashMap.get("sequence_point_key").toString());

        press(game.findViewById(R.id.writeAnswerButton));
        Dialog input = ShadowDialog.getLatestDialog();
        EditText field = input.findViewById(R.id.inputEditText);
        // Presses OK while the field is still empty.
        press(input.findViewById(R.id.okButton));
        assertTrue("an empty entry leaves the box open", input.isShowing());
        assertEquals(0, preferences().getLong("sequence_answer_submitted_key", 0));

        field.setText(answer);
        press(input.findViewById(R.id.okButton));
        assertFalse(input.isShowing());
        assertEquals(1, preferences().getLong("sequence_answer_submitted_key", 0));
        assertEquals(1, preferences().getLong("sequence_answer_corrected_key", 0));
        // Points start at 0 here, so the stored points equal the puzzle's own.
        assertEquals(points, preferences().getLong("sequence_point_key", 0));
        assertEquals(String.valueOf(points), ((TextView) game.findViewById(R.id.pointTextView)).getText().toString());
        assertEquals(game.getString(R.string.answer_success_text), ((TextView) game.findViewById(R.id.resultStatusTextView)).getText().toString());
    }

    @Test
    public void reloadLoadsANewPuzzleWhenTheTimerEndsAndASecondPressCancelsIt() {
        SequenceMathActivity game = Robolectric.setupActivity(SequenceMathActivity.class);
        View reload = game.findViewById(R.id.reloadButton);
        View loadingBar = game.findViewById(R.id.loadingBar);
        HashMap first = game.hashMap;

        press(reload);
        assertEquals(View.VISIBLE, loadingBar.getVisibility());
        // Moves the fake clock 2500 ms past the reload delay, running the posted work due by then
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // assertNotSame compares identity, so a different map object means a new puzzle was
        // loaded.
        assertNotSame(first, game.hashMap);
        assertEquals(2, preferences().getLong("sequence_try_key", 0));
        assertEquals(View.INVISIBLE, loadingBar.getVisibility());

        HashMap second = game.hashMap;
        // This first press starts a reload, and the next press cancels it.
        press(reload);
        press(reload);
        // Once cancelled, the bar is hidden; after 5000 ms the map and the try count are
        // unchanged.
        assertEquals(View.INVISIBLE, loadingBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertSame(second, game.hashMap);
        assertEquals(2, preferences().getLong("sequence_try_key", 0));
    }
}
