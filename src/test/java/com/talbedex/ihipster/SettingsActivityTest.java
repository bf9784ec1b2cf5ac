/*
 * Checks SettingsActivity against the server in four steps. A back press before the settings
 * arrive must not overwrite them. A loaded screen must show the stored values. Back must leave the
 * notification page before it saves. Logout must clear the token and open LoginActivity. Server
 * state is set with post and read back through server.user.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ViewSwitcher;

import com.talbedex.ihipster.activity.LoginActivity;
import com.talbedex.ihipster.activity.SettingsActivity;
import com.talbedex.ihipster.backend.BackendServer;
import com.talbedex.ihipster.controllers.AppPreferenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTestSupport {

	@Test
	public void loadsTheValuesSavesAChangeOnBackAndLogsOut() throws Exception {
		String anna = logIn("anna");
		post("/profile/setSettings", anna, "firstName", "Anna", "gender", "female", "hideEmailFriends", "1",
				"likePushNotification", "1");

		// Back before the settings have arrived closes the screen and leaves them as they were.
		SettingsActivity early;
		// The start and the early back both run while this thread holds the server object's
		// monitor.
		synchronized (server) {
			early = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			early.onBackPressed();
		}
		// Finishing is checked straight after the block. settle runs before firstname is read, so
		// a late save of empty fields would show up in the check.
		assertTrue(early.isFinishing());
		settle();
		assertEquals("Anna", server.user("anna").firstname);

		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		final EditText firstName = (EditText) settings.findViewById(R.id.firstName);
		waitFor(() -> "Anna".equals(firstName.getText().toString()));
		// The email comes from the logIn account, not from the posted settings.
		assertEquals("anna@example.org", ((EditText) settings.findViewById(R.id.email)).getText().toString());
		assertTrue(((RadioButton) settings.findViewById(R.id.gender_female)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.hideEmailFriends)).isChecked());
		assertTrue(((CheckBox) settings.findViewById(R.id.likePushNotification)).isChecked());

		// Back first leaves the notification page, then saves.
		ViewSwitcher switcher = (ViewSwitcher) settings.findViewById(R.id.settingsViewSwitcher);
		settings.findViewById(R.id.notificationsSettings_Button).performClick();
		// Child 1 is the notification page and child 0 the main page.
		assertEquals(1, switcher.getDisplayedChild());
		((CheckBox) settings.findViewById(R.id.commentEMailNotification)).setChecked(true);
		// This first back only switches pages back; it must not finish the activity.
		settings.onBackPressed();
		assertEquals(0, switcher.getDisplayedChild());

		((EditText) settings.findViewById(R.id.city)).setText("Ulm");
		((CheckBox) settings.findViewById(R.id.hideCity)).setChecked(true);
		// The second back saves both pages, including the notification checkbox ticked earlier.
		settings.onBackPressed();
		waitFor(() -> settings.isFinishing());
		BackendServer.User user = server.user("anna");
		assertEquals("Ulm", user.city);
		assertEquals("1", user.flags.get("hideCity"));
		assertEquals("1", user.flags.get("commentEmailNotification"));
		// Untouched fields keep their stored values after the save.
		assertEquals("Anna", user.firstname);

		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		again.findViewById(R.id.profileLogout_Button).performClick();
		// Logout empties the saved token at once, before LoginActivity is followed.
		assertEquals("", AppPreferenceController.getDeviceAuthToken(again));
		follow(again, LoginActivity.class);
	}
}
