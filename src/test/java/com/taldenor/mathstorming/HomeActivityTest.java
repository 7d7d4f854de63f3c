/*
 * Robolectric tests of the home screen covering the shown totals and rank, the one-time tutorial,
 * the sound toggle, the name setting as seen on the rank screen, the More menu, and the rate
 * prompt on the first back press. State is read and written through Screens.preferences under the
 * same keys the app uses, and views and dialog buttons are driven through the Screens tap and
 * press helpers. Started activities are read one at a time from the activity shadow's queue, so a
 * test must drain any intent it does not check before the one it does.
 */
package com.taldenor.mathstorming;

import static com.taldenor.mathstorming.Screens.preferences;
import static com.taldenor.mathstorming.Screens.press;
import static com.taldenor.mathstorming.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Reads the shown text of the TextView with the given id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsStoredTotalPointsAndRank() {
        // 12 sequence points plus 30 matrix points must show as 42.
        preferences().edit().putLong("sequence_point_key", 12).putLong("matrix_point_key", 30)
                .putLong("user_rank_key", 5).commit();

        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        assertEquals("42", text(home, R.id.pointTextView));
        assertEquals("5", text(home, R.id.rankTextView));
    }

    @Test
    public void firstRunOpensTheTutorialOnce() {
        HomeActivity first = Robolectric.setupActivity(HomeActivity.class);
        // The first launch's first started activity is the tutorial.
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());

        // A second launch starts nothing, so the first run must store that the tutorial was shown.
        HomeActivity second = Robolectric.setupActivity(HomeActivity.class);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void soundButtonTurnsThemeMusicAndTapsOffAndOn() {
        // Every media source reports a 1000 ms length and no prepare delay, so created players can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> played = new ArrayList<>();
        // Records each MediaPlayer in creation order; the first one created during setup is the
        // theme music.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        MediaPlayer theme = played.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(theme).getState());
        View sound = home.findViewById(R.id.soundControlImageButton);

        played.clear();
        // Turning sound off stores false, swaps the icon, and releases the theme player, which
        // reaches END.
        sound.performClick();
        assertFalse(preferences().getBoolean("app_sound_state_key", true));
        assertEquals(R.drawable.ic_sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(theme).getState());
        // A tap while muted must create no player, since ButtonTapPlayer returns before create.
        tap(home.getWindow().getDecorView(), "Help");
        assertTrue("nothing plays while sound is off", played.isEmpty());

        // Turning sound back on must create two players, the first a started, looping one.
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
        // Drains the tutorial intent so the next one read is the rank screen's.
        shadowOf(home).getNextStartedActivity();

        tap(home.getWindow().getDecorView(), "Settings");
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        // The settings view is the bare EditText, prefilled with Anonymous because no name is
        // stored yet.
        EditText name = (EditText) shadowOf(settings).getView();
        assertEquals("Anonymous", name.getText().toString());
        name.setText("Ada");
        press(settings.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Ada", preferences().getString("name", null));

        tap(home.getWindow().getDecorView(), "Rank");
        Intent rank = shadowOf(home).getNextStartedActivity();
        // Builds the rank screen from the same intent home started, then checks that it shows the
        // stored name.
        RankActivity rankScreen = Robolectric.buildActivity(RankActivity.class, rank).setup().get();
        assertTrue(text(rankScreen, R.id.infoTextView).contains("Name: Ada"));
    }

    @Test
    public void moreMenuShowsAboutWithContactAndOpensThePrivacyPolicyAndTheStore() {
        // Marks the tutorial as seen so that no tutorial intent sits ahead in the queue.
        preferences().edit().putBoolean("tutorial_view_shown_key", true).commit();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        tap(home.getWindow().getDecorView(), "More");
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // Three items in fixed order (About, Rate this app, Privacy policy); the item clicks below
        // rely on these positions.
        assertEquals(3, menu.getCount());
        assertEquals("About,Rate this app,Privacy policy",
                menu.getItemAtPosition(0) + "," + menu.getItemAtPosition(1) + "," + menu.getItemAtPosition(2));

        menu.performItemClick(null, 0, 0);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Math Storming", shadowOf(about).getTitle().toString());
        assertEquals(home.getString(R.string.info_text), shadowOf(about).getMessage().toString());
        // OK on About must start a chooser that wraps a mail intent to the contact address, with
        // the app name and version as its subject.
        press(about.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mathapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Math Storming v4.3", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Item 2 opens the privacy policy page.
        menu.performItemClick(null, 2, 2);
        assertEquals("http://mathapp.example/privacy_policy/math_puzzles.html",
                shadowOf(home).getNextStartedActivity().getDataString());

        // By default the rate item opens the store app URI.
        menu.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.taldenor.mathstorming", shadowOf(home).getNextStartedActivity().getDataString());
        String web = "http://play.google.com/store/apps/details?id=com.taldenor.mathstorming";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // With only a browser resolving the web store address and checkActivities on, starting the
        // store URI fails, and the rate item must fall back to the web address.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performItemClick(null, 1, 1);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstBackShowsTheRateAlertWhoseNoClosesHomeAndLaterBacksLeaveAtOnce() {
        preferences().edit().putBoolean("tutorial_view_shown_key", true).commit();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

        // The first back press shows the rate alert and does not finish the activity.
        home.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertEquals(home.getString(R.string.rate_alert_title), shadowOf(rate).getTitle().toString());
        assertFalse(home.isFinishing());
        // The alert's negative button closes home.
        press(rate.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());

        // A later instance finishes on its first back press and shows no new dialog, so the effect
        // of the first back press outlives the activity instance.
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }
}
