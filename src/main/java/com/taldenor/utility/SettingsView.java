/*
 * Builds an alert dialog with one text field prefilled with the stored player name, and on OK
 * saves the field's text under the name key in the shared preferences file.
 */
package com.taldenor.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.taldenor.mathstorming.R;

public class SettingsView {

	// Asks for the player's name, which the point uploads send.
	public static void show(final Activity activity) {
		final SharedPreferences sharedPreferences = activity.getSharedPreferences("math_storming_share_preference", Context.MODE_PRIVATE);
		final EditText nameEditText = new EditText(activity);
		nameEditText.setHint(R.string.name_hint);
		// Anonymous is shown when no name has been saved, the same default that UploadPoint and
		// RankActivity use.
		nameEditText.setText(sharedPreferences.getString("name", "Anonymous"));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.action_settings);
		builder.setView(nameEditText);
		builder.setPositiveButton(R.string.settings_view_ok_title, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ButtonTapPlayer.getInstance().playButtonTapPlayer(activity.getApplicationContext());
				// The text is saved as typed, without trimming, and commit writes it
				// synchronously, so the next reader sees it at once.
				sharedPreferences.edit().putString("name", nameEditText.getText().toString()).commit();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
