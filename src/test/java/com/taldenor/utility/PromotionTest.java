/*
 * Calls Utility.checkPromotion with a live HomeActivity's preferences. It checks the level stored
 * for each game and whether a dialog opens.
 */
package com.taldenor.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.taldenor.mathstorming.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Fields initialize per test instance, so each test gets a fresh activity.
     */
    private final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
    private final SharedPreferences preferences = activity.getSharedPreferences("math_storming_share_preference", Context.MODE_PRIVATE);

    @Test
    public void pointsRaiseEachModeStraightToTheHighestLevelEarned() {
        preferences.edit().putLong("sequence_point_key", 180).putInt("sequence_math_mode_key", 2)
                .putLong("matrix_point_key", 51).commit();
        // Clears the recorded dialogs, so the latest one can only be the one checkPromotion
        // opened.
        ShadowDialog.reset();

        Utility.checkPromotion(activity, preferences);

        // 180 sequence points take level 2 straight to 6 in one call.
        assertEquals(6, preferences.getInt("sequence_math_mode_key", 1));
        // 51 matrix points give level 2.
        assertEquals(2, preferences.getInt("matrix_math_mode_key", 1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thresholdsAreStrictAndAModeIsNeverLowered() {
        preferences.edit().putLong("sequence_point_key", 325).putLong("matrix_point_key", 50)
                .putInt("matrix_math_mode_key", 4).commit();
        Utility.checkPromotion(activity, preferences);
        // 325 sequence points reach 9 from the default level 1.
        assertEquals(9, preferences.getInt("sequence_math_mode_key", 1));
        // A stored 4 stays 4 with only 50 points, so a level is never lowered.
        assertEquals(4, preferences.getInt("matrix_math_mode_key", 1));

        ShadowDialog.reset();
        // A second call with nothing new keeps the level and opens no dialog.
        Utility.checkPromotion(activity, preferences);
        assertEquals(9, preferences.getInt("sequence_math_mode_key", 1));
        assertNull("no promotion, no dialog", ShadowDialog.getLatestDialog());
    }
}
