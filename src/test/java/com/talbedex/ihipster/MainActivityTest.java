/*
 * Starts MainActivity with and without a stored token and checks which screens it opens. Without a
 * token it finishes at once, starts login and, on first start, the tutorial, and records that the
 * app has started. With a token it stays open as a hub. Each of its buttons and menu items starts
 * one screen, and logging off clears the token and returns to login.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talbedex.ihipster.activity.DiscoverActivity;
import com.talbedex.ihipster.activity.HomeActivity;
import com.talbedex.ihipster.activity.HtmlViewActivity;
import com.talbedex.ihipster.activity.LoginActivity;
import com.talbedex.ihipster.activity.MainActivity;
import com.talbedex.ihipster.activity.PhotoManipulationActivity;
import com.talbedex.ihipster.activity.ProfileActivity;
import com.talbedex.ihipster.activity.ShopActivity;
import com.talbedex.ihipster.controllers.AppPreferenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

	@Test
	public void withoutTokenOpensLoginAndTheTutorialOnFirstStart() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// With no token, the hub finishes itself during setup.
		assertTrue(main.isFinishing());
		// The last started screen comes first.
		HtmlViewActivity tutorial = follow(main, HtmlViewActivity.class);
		assertEquals("html/tutorial", tutorial.getIntent().getStringExtra(HtmlViewActivity.HTML_VIEW_ASSET_PATH));
		follow(main, LoginActivity.class);
		// After this start, isFirstStarted reports "no".
		assertEquals("no", AppPreferenceController.isFirstStarted(main));
	}

	@Test
	public void hubButtonsOpenTheScreensAndMenuLogsOff() throws Exception {
		logIn("anna");
		// Marks the app as started before, so this start is not treated as the first one.
		AppPreferenceController.saveStartedSomeTimes(context());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Takes the service that the hub started on creation off the queue; the test checks only
		// started activities.
		shadowOf(main).getNextStartedService();

		int[] buttons = { R.id.mainActivity_ButtonHome, R.id.mainActivity_ButtonMyProfile, R.id.mainActivity_ButtonFriends,
				R.id.mainActivity_ButtonDiscover, R.id.mainActivity_ButtonCamera };
		// Screens pair with buttons by index. The friends button opens ShopActivity.
		Class<?>[] screens = { HomeActivity.class, ProfileActivity.class, ShopActivity.class, DiscoverActivity.class,
				PhotoManipulationActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes each intent from the queue, so every click is checked
			// against its own screen.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}

		shadowOf(main).clickMenuItem(R.id.menu_imprint);
		assertEquals("html/imprint", follow(main, HtmlViewActivity.class).getIntent()
				.getStringExtra(HtmlViewActivity.HTML_VIEW_ASSET_PATH));

		shadowOf(main).clickMenuItem(R.id.menu_loggoff);
		assertEquals("", AppPreferenceController.getDeviceAuthToken(main));
		follow(main, LoginActivity.class);
		assertTrue(main.isFinishing());
	}
}
