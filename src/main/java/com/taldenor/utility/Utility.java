/*
 * Static helpers for the app: a network check, a device-ID lookup, two dialog builders and a
 * level-unlock check. The class holds no state of its own; checkPromotion reads and writes point
 * totals and mode levels in the SharedPreferences it is given. When any level rises, it calls
 * showPromotionalDialog. That dialog's close button plays a tap sound through ButtonTapPlayer
 * before dismissing.
 */
package com.taldenor.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldenor.mathstorming.R;

public class Utility {

	public static boolean isConnectingToInternet(Context context) {
	    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
	    // Returns false when there is no active network at all, so callers never deal with a null;
	    // true only if the active network reports connected.
	    return activeNetwork != null && activeNetwork.isConnected();
	}

	public static void showAlertDialog(Context context, String title, String alert) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		AlertDialog ad = alertDialogBuilder.create();

		// Setting Dialog Title
		ad.setTitle(title);
		// Setting Dialog Message
		ad.setMessage(alert);

		// Setting OK Button
		ad.setButton("OK", new DialogInterface.OnClickListener() {
			// The empty listener still matters: it is what adds the OK button, and pressing an
			// AlertDialog button dismisses it by default.
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}
	
	public static String getDeviceID(Context context) {
		// ANDROID_ID is read from the secure settings table through the context's ContentResolver.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}

	// Unlocks the next math mode once the stored points pass a threshold
	public static void checkPromotion(final Context context, SharedPreferences sharedPref) {
		Boolean promoted = false;

		// Thresholds are tested from highest to lowest and the chain stops at the first match, so
		// one call can skip several levels. For example, 180 points with mode 1 fails the 325,
		// 275, 250 and 200 tests and sets mode 6 directly. The "< n" guard means a level is only
		// ever raised, never lowered or rewritten. Missing keys default to 0 points and mode 1.
		// Comparisons are strict, so exactly 25 points does not unlock mode 2.
		if (sharedPref.getLong("sequence_point_key", 0) > 325
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 10) {
			promoted = true;
			// commit() writes synchronously, so the new level is stored before any dialog appears.
			sharedPref.edit().putInt("sequence_math_mode_key", 10).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 275 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 9) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 9).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 250 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 8) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 8).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 200 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 7) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 7).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 175 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 6) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 6).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 125 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 5) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 5).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 100 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 4) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 4).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 75 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 3) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 3).commit();
		} else if (sharedPref.getLong("sequence_point_key", 0) > 25 
				&& sharedPref.getInt("sequence_math_mode_key", 1) < 2) {
			promoted = true;
			sharedPref.edit().putInt("sequence_math_mode_key", 2).commit();
		}
		
		// The matrix chain is evaluated independently of the sequence chain, so both can upgrade
		// in one call. For example, mode 3 needs at least 101 points, since 100 is not greater
		// than 100.
		if (sharedPref.getLong("matrix_point_key", 0) > 325
				&& sharedPref.getInt("matrix_math_mode_key", 1) < 6) {
			promoted = true;
			sharedPref.edit().putInt("matrix_math_mode_key", 6).commit();
		} else if (sharedPref.getLong("matrix_point_key", 0) > 250 
				&& sharedPref.getInt("matrix_math_mode_key", 1) < 5) {
			promoted = true;
			sharedPref.edit().putInt("matrix_math_mode_key", 5).commit();
		} else if (sharedPref.getLong("matrix_point_key", 0) > 175 
				&& sharedPref.getInt("matrix_math_mode_key", 1) < 4) {
			promoted = true;
			sharedPref.edit().putInt("matrix_math_mode_key", 4).commit();
		} else if (sharedPref.getLong("matrix_point_key", 0) > 100 
				&& sharedPref.getInt("matrix_math_mode_key", 1) < 3) {
			promoted = true;
			sharedPref.edit().putInt("matrix_math_mode_key", 3).commit();
		} else if (sharedPref.getLong("matrix_point_key", 0) > 50 
				&& sharedPref.getInt("matrix_math_mode_key", 1) < 2) {
			promoted = true;
			sharedPref.edit().putInt("matrix_math_mode_key", 2).commit();
		}
		
		// Only one dialog is shown, even when both chains raised a level.
		if (promoted) {
			showPromotionalDialog(context, "Congratulation!\n\nYour level has upgraded,enjoy new & more challenging math.");	
		}			
	}

	public static void showPromotionalDialog(final Context context, String messageStr) {
		final Dialog dialog = new Dialog(context);
		// This must run before setContentView; requesting a window feature after content is added
		// throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_view);
		dialog.getWindow().getAttributes().windowAnimations = R.style.InputDialogAnimation;
		// A transparent window background lets the custom layout's own shape show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView message = dialog.findViewById(R.id.msgTextView);
		message.setText(messageStr);

		ImageButton closeButton = dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The outer context is declared final so this listener can pass it to the sound
				// player.
				ButtonTapPlayer.getInstance().playButtonTapPlayer(context);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
