/*
 * Shows a dialog with no title, a text field and an OK button, parses the entry as an int, and
 * reports either the number or the parse error to the CustomInputListener set on it.
 */
package com.taldenor.utility;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.taldenor.mathstorming.R;

public class CustomInputBox {

	private Activity activity;
	private CustomInputListener customInputListener;

	public CustomInputBox(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Must be set before OK is tapped, because the click handler calls the listener directly.
	 */
	public void setCustomInputListener(CustomInputListener customInputListener) {
		this.customInputListener = customInputListener;
	}

	public void showInputDialog() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_input_view);
		dialog.getWindow().getAttributes().windowAnimations = R.style.InputDialogAnimation;

		final EditText inputEditText = dialog.findViewById(R.id.inputEditText);
		Button okButton = dialog.findViewById(R.id.okButton);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int answerInput;
				try {
					// Surrounding spaces are trimmed, so " 12 " gives 12; empty text, letters, or
					// a value outside int range throw NumberFormatException.
					answerInput = Integer.parseInt(inputEditText.getText().toString().trim());
				} catch (NumberFormatException e) {
					// The dialog stays open for another try.
					customInputListener.onError(e);
					return;
				}
				// The dialog closes only on a valid number, and then the listener receives that
				// number.
				dialog.dismiss();
				customInputListener.onOkClick(answerInput);
			}
		});
		dialog.show();
	}
}
