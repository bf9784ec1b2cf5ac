/*
 * Drives ProfileActivity under Robolectric against the test server. It opens a profile by id,
 * reads its text views and follows the activities it starts. The open helper builds the activity
 * with the PROFILE_ID extra and returns only after the waitFor on the name view's text, so every
 * later read sees a loaded profile. clickFriendshipButton waits on the button's label in the same
 * way. Tests switch the acting user by saving another auth token before the next open, so each
 * open shows the profile as that user sees it.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedex.ihipster.activity.AvatarChooseActivity;
import com.talbedex.ihipster.activity.ProfileActivity;
import com.talbedex.ihipster.activity.ProfilePictureActivity;
import com.talbedex.ihipster.activity.SettingsActivity;
import com.talbedex.ihipster.controllers.AppPreferenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends AppTestSupport {

	/**
	 * An empty id opens the signed-in user's own profile, as the tests that pass "" show. The name
	 * view is the one field the tests treat as the sign of a finished load.
	 */
	private static ProfileActivity open(String profileId) throws Exception {
		Intent intent = new Intent(context(), ProfileActivity.class).putExtra(ProfileActivity.PROFILE_ID, profileId);
		final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		waitFor(() -> ((TextView) profile.findViewById(R.id.profile_NameTextView)).getText().length() > 0);
		return profile;
	}

	/**
	 * The cast accepts any TextView, including a Button, and throws ClassCastException for other
	 * views.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the friendship button and waits for the profile to load again with the new label. */
	private static void clickFriendshipButton(ProfileActivity profile, final String expected) throws Exception {
		final Button button = (Button) profile.findViewById(R.id.profile_button_settings_add_remove);
		button.performClick();
		// The label is the only visible sign of the round trip. Waiting on it keeps the next step
		// from reading the state from before the click.
		waitFor(() -> expected.equals(button.getText().toString()));
	}

	@Test
	public void ownProfileShowsItsPicturesAndOpensSettings() throws Exception {
		String anna = logIn("anna");
		// The settings and both uploads go in before the activity opens, so the first load already
		// has a name, gender, city and a count of 2.
		post("/profile/setSettings", anna, "firstName", "Anna", "lastName", "Lind", "gender", "female", "city", "Ulm");
		upload(anna, jpeg(16, 16, 0xFF112233));
		upload(anna, jpeg(16, 16, 0xFF445566));

		ProfileActivity profile = open("");
		assertEquals("anna", text(profile, R.id.profile_NameTextView));
		// Full name and gender abbreviation are joined by two spaces, and this line checks that
		// exact spacing.
		assertEquals("Anna Lind  " + profile.getString(R.string.gender_short_female), text(profile, R.id.profile_username));
		assertEquals("Ulm", text(profile, R.id.profile_city));
		assertEquals("2", text(profile, R.id.photoCounter));
		// No URL was set, so the URL view must stay gone.
		assertEquals(View.GONE, profile.findViewById(R.id.profile_URL).getVisibility());

		// The started ProfilePictureActivity's grid must hold both uploads.
		profile.findViewById(R.id.profile_button_photos).performClick();
		ProfilePictureActivity pictures = follow(profile, ProfilePictureActivity.class);
		assertEquals(2, ((GridView) pictures.findViewById(R.id.myprofile_pictureGrid)).getAdapter().getCount());

		// On one's own profile the shared button opens settings and does not change a friendship.
		profile.findViewById(R.id.profile_button_settings_add_remove).performClick();
		follow(profile, SettingsActivity.class);
	}

	@Test
	public void anothersProfileHidesPrivateFieldsAndWalksTheFriendshipButton() throws Exception {
		String bert = register("bert");
		String bertId = server.user("bert").id;
		// With hideCity 1 and hideCityFriends 0, strangers do not see the city but friends do.
		post("/profile/setSettings", bert, "city", "Berlin", "hideCity", "1", "hideCityFriends", "0");
		String anna = logIn("anna");
		String annaId = server.user("anna").id;

		// Taps before the profile has arrived open nothing.
		synchronized (server) {
			// The build, the taps and the check all run while this thread holds the server
			// object's monitor. Any code that synchronizes on server waits until the block ends.
			Intent intent = new Intent(context(), ProfileActivity.class).putExtra(ProfileActivity.PROFILE_ID, bertId);
			ProfileActivity early = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
			early.findViewById(R.id.profile_button_photos).performClick();
			early.findViewById(R.id.profile_avatarImageView).performClick();
			assertEquals(null, shadowOf(early).getNextStartedActivity());
		}

		// Anna opens bert's profile as a stranger: the city is hidden and the button offers Add.
		ProfileActivity profile = open(bertId);
		assertEquals(View.GONE, profile.findViewById(R.id.profile_city).getVisibility());
		assertEquals("Add", ((Button) profile.findViewById(R.id.profile_button_settings_add_remove)).getText().toString());
		// Add sends a request, and the label reads Remove while it is pending.
		clickFriendshipButton(profile, "Remove");

		// Saving bert's token makes the next open run as bert, who sees anna's request as Confirm.
		AppPreferenceController.saveDeviceAuthToken(context(), bert);
		ProfileActivity annasProfile = open(annaId);
		assertEquals("Confirm", ((Button) annasProfile.findViewById(R.id.profile_button_settings_add_remove)).getText().toString());
		// Confirming turns the request into a friendship, so bert's side also shows Remove.
		clickFriendshipButton(annasProfile, "Remove");

		// Friends see what hideCityFriends leaves open.
		AppPreferenceController.saveDeviceAuthToken(context(), anna);
		profile = open(bertId);
		assertEquals("Berlin", text(profile, R.id.profile_city));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_city).getVisibility());
		// Remove on a friend ends the friendship, and the hideCity rule hides the city again at
		// once.
		clickFriendshipButton(profile, "Add");
		assertEquals(View.GONE, profile.findViewById(R.id.profile_city).getVisibility());
	}

	@Test
	public void removeWithdrawsAPendingRequest() throws Exception {
		register("bert");
		String bertId = server.user("bert").id;
		logIn("anna");
		ProfileActivity profile = open(bertId);
		// Add and then Remove happen before bert answers, which withdraws the request.
		clickFriendshipButton(profile, "Remove");
		clickFriendshipButton(profile, "Add");
		// Reads the relationship straight from the server with anna's token; the withdrawn request
		// must leave it at unknown.
		assertEquals("unknown", post("/image/getUserPrivateImages", AppPreferenceController.getDeviceAuthToken(profile),
				"userId", bertId).getJSONObject("profile").getString("relationshipstatus"));
	}

	@Test
	public void aPickedPictureBecomesTheAvatar() throws Exception {
		String anna = logIn("anna");
		// upload returns the new picture's id, which is later compared with the avatar id the
		// server stores.
		String picture = upload(anna, jpeg(16, 16, 0xFF778899));
		ProfileActivity profile = open("");

		profile.findViewById(R.id.profile_avatarImageView).performClick();
		// The avatar tap starts the chooser for a result. Its intent is used both to build
		// AvatarChooseActivity and to hand the result back to the profile.
		Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
		final AvatarChooseActivity choose = Robolectric.buildActivity(AvatarChooseActivity.class, chooser).setup().get();
		GridView grid = (GridView) choose.findViewById(R.id.myprofile_pictureGrid);
		// The adapter's cell gets a parent of its own because the grid has laid out no children.
		// Clicking that cell picks the first and only picture.
		FrameLayout cell = new FrameLayout(choose);
		cell.addView(grid.getAdapter().getView(0, null, cell));
		cell.getChildAt(0).performClick();
		waitFor(() -> choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		assertEquals(picture, server.user("anna").avatarImageId);

		// The profile loads again and shows the 16 pixel picture in place of the stub.
		shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, null);
		final ImageView avatar = (ImageView) profile.findViewById(R.id.profile_avatarImageView);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);
	}
}
