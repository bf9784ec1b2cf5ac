/*
 * Exercises GCMIntentService under Robolectric in two ways. First, a logged-in MainActivity start
 * must send the device's registration through the service to the server. Second, a received
 * message must post one auto-cancelling notification whose intent opens a picture or a profile,
 * depending on the class extra.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.talbedex.ihipster.activity.MainActivity;
import com.talbedex.ihipster.activity.PictureDetailActivity;
import com.talbedex.ihipster.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	@Test
	public void firstLoggedInStartRegistersTheDeviceWithTheServer() throws Exception {
		logIn("anna");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// MainActivity's registration request is the next service it starts. Running that intent
		// by hand is what performs the registration.
		Intent registration = shadowOf(main).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();

		waitFor(() -> GCMRegistrar.isRegisteredOnServer(context()));
		String regId = GCMRegistrar.getRegistrationId(context());
		// Only the length of the registration id is checked. The same id must then be stored as
		// anna's gcmKey.
		assertEquals(36, regId.length());
		assertEquals(regId, server.user("anna").gcmKey);
	}

	@Test
	public void messageNotificationOpensThePictureOrProfileItNames() throws Exception {
		NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

		// Class "1" names a picture, so subject_id becomes PictureDetailActivity's IMAGE_ID.
		deliver("1", "42");
		Intent opened = shadowOf(onlyNotification(manager).contentIntent).getSavedIntent();
		assertEquals(PictureDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("42", opened.getStringExtra(PictureDetailActivity.IMAGE_ID));

		// Cleared so that onlyNotification again finds exactly one notification.
		manager.cancelAll();
		// Class "0" names a profile, so subject_id becomes PROFILE_ID.
		deliver("0", "7");
		opened = shadowOf(onlyNotification(manager).contentIntent).getSavedIntent();
		assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("7", opened.getStringExtra(ProfileActivity.PROFILE_ID));
	}

	/**
	 * Builds a RECEIVE intent carrying the message, subject, class and subject_id extras, then
	 * runs it through handleIntent on a freshly created service.
	 */
	private static void deliver(String nclass, String subjectId) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "bert likes your picture")
				.putExtra("subject", "iHipster").putExtra("class", nclass).putExtra("subject_id", subjectId);
		Robolectric.buildIntentService(GCMIntentService.class, message).create().handleIntent();
	}

	private static Notification onlyNotification(NotificationManager manager) {
		// Each message must post exactly one notification, and it must carry FLAG_AUTO_CANCEL so
		// that a tap dismisses it.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		return notification;
	}
}
