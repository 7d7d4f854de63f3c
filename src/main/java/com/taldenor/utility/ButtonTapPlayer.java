/*
 * Plays the app's three short sounds (tap, success and failure) through one lazily created shared
 * instance; each sound gets a fresh MediaPlayer that releases itself when done, and nothing plays
 * while the stored sound setting is off.
 */
package com.taldenor.utility;

import android.content.Context;
import android.media.MediaPlayer;

import com.taldenor.mathstorming.R;

public class ButtonTapPlayer {

	private static ButtonTapPlayer instance;

	public static ButtonTapPlayer getInstance() {
		if (instance == null) {
			instance = new ButtonTapPlayer();
		}
		return instance;
	}

	public void playButtonTapPlayer(Context context) {
		play(context, R.raw.button_tap);
	}

	public void playSuccessPlayer(Context context) {
		play(context, R.raw.success);
	}

	public void playFailurePlayer(Context context) {
		play(context, R.raw.failure);
	}

	private void play(Context context, int soundId) {
		// The sound setting defaults to on, so a fresh install plays sounds.
		if (!context.getSharedPreferences("math_storming_share_preference", Context.MODE_PRIVATE)
				.getBoolean("app_sound_state_key", true)) {
			return;
		}
		// create() returns null where the sound can't be prepared.
		MediaPlayer mediaPlayer = MediaPlayer.create(context, soundId);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Each call creates its own player, so releasing it on completion keeps
					// finished players from piling up.
					mp.release();
				}
			});
			mediaPlayer.start();
		}
	}
}
