/*
 * Handles Google Cloud Messaging callbacks for the app. When the device registers, the
 * registration ID is sent to the app server through an anonymous NetworkController, and the local
 * registered-on-server flag is set only once the server replies with code 201. Incoming messages
 * are unpacked from their intent extras and turned into a system notification whose tap target
 * depends on the class extra. Unregistration and error callbacks are logged and echoed through
 * CommonUtilities.displayMessage.
 */
package com.talbedex.ihipster;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talbedex.ihipster.activity.MainActivity;
import com.talbedex.ihipster.activity.PictureDetailActivity;
import com.talbedex.ihipster.activity.ProfileActivity;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.push.CommonUtilities;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "", "Your device registred with GCM");

		NetworkController registerController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				int code;
				try {
					// A reply without a numeric code throws JSONException, which is printed and
					// leaves the flag unset; any code other than 201 also leaves it unset.
					code = result.getInt("code");

					if (code == 201) {
						GCMRegistrar.setRegisteredOnServer(context, true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		// Starts the server request; its result comes back through onNetworkResult above.
		registerController.GCMRegister(this, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, "", getString(R.string.gcm_unregistered));
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		// Extras: message is the ticker and body text, subject the title, class selects the screen
		// and subject_id is handed to that screen.
		String message = intent.getExtras().getString("message");
		String subject = intent.getExtras().getString("subject");
		String nclass = intent.getExtras().getString("class");
		String subject_id = intent.getExtras().getString("subject_id");
		generateNotification(context, subject, message, nclass, subject_id);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, "", getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, "",
				getString(R.string.gcm_recoverable_error, errorId));
		// The base class result decides whether the library retries.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String subject, String message, String nclass, String subject_id) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);
		Intent notificationIntent;
		// Class 1 or 2 opens a picture, 0 opens a profile, and anything else opens the main
		// screen.
		if (nclass.equals("1") || nclass.equals("2")) {
			notificationIntent = new Intent().setClass(context, PictureDetailActivity.class);
			notificationIntent.putExtra(PictureDetailActivity.IMAGE_ID, subject_id);
		} else if (nclass.equals("0")) {
			notificationIntent = new Intent().setClass(context, ProfileActivity.class);
			notificationIntent.putExtra(ProfileActivity.PROFILE_ID, subject_id);
		} else {
			notificationIntent = new Intent(context, MainActivity.class);
		}
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Using the clock as request code gives each PendingIntent its own slot, so one
		// notification's subject_id extra is not overwritten by the next.
		PendingIntent intent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(context, subject, message, intent);
		// Dismisses the notification once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Play default notification sound and vibrate
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// The low 32 bits of the millisecond clock serve as notification ID, so a new message adds
		// a notification instead of replacing the last one.
		notificationManager.notify((int) System.currentTimeMillis(), notification);

	}

}
