package com.talbedex.ihipster.push;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// Google project id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "iHipster GCM";

	public static final String EXTRA_MESSAGE = "message";

	public static final String EXTRA_SUBJECT = "subject";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION =
			"com.talbedex.ihipster.activity.DISPLAY_MESSAGE";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context application's context.
	 * @param subj subject of the message.
	 * @param message message to be displayed.
	 */
	public static void displayMessage(Context context, String subj, String message) {
		// Receivers must register for DISPLAY_MESSAGE_ACTION and read EXTRA_SUBJECT and
		// EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_SUBJECT, subj);
		// sendBroadcast returns at once. If no receiver is registered, the message is dropped.
		context.sendBroadcast(intent);
	}
}
