/*
 * Callback pair through which CustomInputBox returns either a parsed integer answer or the
 * exception from a failed parse.
 */
package com.taldenor.utility;

public interface CustomInputListener {

	void onOkClick(int answerInput);

	void onError(Exception e);
}
