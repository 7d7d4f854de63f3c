package com.taldenor.mathstorming;

import static com.taldenor.mathstorming.Screens.preferences;
import static com.taldenor.mathstorming.Screens.press;
import static com.taldenor.mathstorming.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsStoredTotalPointsAndRank() {
        preferences().edit().putLong("sequence_point_key", 12).putLong("matrix_point_key", 30)
                .putLong("user_rank_key", 5).commit();

        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        assertEquals("42", text(home, R.id.pointTextView));
        assertEquals("5", text(home, R.id.rankTextView));
    }

    @Test
    public void firstRunOpensTheTutorialOnce() {
        HomeActivity first = Robolectric.setupActivity(HomeActivity.class);
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());

        HomeActivity second = Robolectric.setupActivity(HomeActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void soundButtonTurnsThemeMusicAndTapsOffAndOn() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> played = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        MediaPlayer theme = played.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(theme).getState());
        View sound = home.findViewById(R.id.soundControlImageButton);

        played.clear();
        sound.performClick();
        assertFalse(preferences().getBoolean("app_sound_state_key", true));
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(theme).getState());
        tap(home.getWindow().getDecorView(), "Help");
        assertTrue("nothing plays while sound is off", played.isEmpty());

        sound.performClick();
        assertTrue(preferences().getBoolean("app_sound_state_key", false));
        assertEquals(R.drawable.ic_sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals(2, played.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played.get(0)).getState());
        assertTrue(played.get(0).isLooping());
    }

    @Test
    public void nameEnteredInSettingsIsStoredAndShownOnTheRankScreen() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(home).getNextStartedActivity();

        tap(home.getWindow().getDecorView(), "Settings");
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(settings).getView();
        assertEquals("Anonymous", name.getText().toString());
        name.setText("Ada");
        press(settings.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Ada", preferences().getString("name", null));

        tap(home.getWindow().getDecorView(), "Rank");
        Intent rank = shadowOf(home).getNextStartedActivity();
        RankActivity rankScreen = Robolectric.buildActivity(RankActivity.class, rank).setup().get();
        assertTrue(text(rankScreen, R.id.infoTextView).contains("Name: Ada"));
    }
}
