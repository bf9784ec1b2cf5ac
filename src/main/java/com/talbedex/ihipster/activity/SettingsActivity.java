/*
 * Shows and edits the user's profile, privacy and notification settings, and offers logout,
 * profile deletion and links to info pages. onCreate sets the layout, requests the stored settings
 * and gives every button found a click listener; the reply goes to onGetSettingsResult, which
 * fills the form and sets settingsLoaded. Nested ViewSwitchers hold a main page and sub-pages, and
 * two flags record which sub-page is open so onBackPressed can step back out of it. On the main
 * page, Back calls onSaveButtonClicked, which copies every field into the shared settings object
 * and sends it, and the save reply closes the activity.
 */
package com.talbedex.ihipster.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.controllers.AppPreferenceController;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.push.CommonUtilities;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends Activity {
	/**
	 * Outer switcher: the first child is the main page and the second holds the privacy and
	 * notification pages. Both sub-page buttons advance it and onBackPressed moves it back.
	 */
	ViewSwitcher switcher;
	/**
	 * Inner switcher on the second page. Only the notifications button advances it, so the privacy
	 * page is the child shown by default.
	 */
	ViewSwitcher privacyAndNotificationSwitcher;
	/**
	 * Two-child switcher. A disabled friendsButton means the first child is showing; a disabled
	 * publicButton means the second is.
	 */
	ViewSwitcher hideFriendsPublicViewSwitcher;
	/**
	 * Two-child switcher driven by the push and email buttons. The disabled button marks the child
	 * currently shown.
	 */
	ViewSwitcher pushEmailViewSwitcher;
	/**
	 * Outgoing payload, created once in onCreate and reused by every save. put overwrites existing
	 * keys, so a key skipped on a later save (gender when no radio is checked) keeps its earlier
	 * value.
	 */
	JSONObject settings;
	/**
	 * True while the privacy sub-page is open; onBackPressed reads it and clears it.
	 */
	boolean privacySettingsShown = false;
	/**
	 * True while the notification sub-page is open; that page needs two switcher steps undone.
	 */
	boolean notificationSettingsShown = false;
	/**
	 * Set when the settings reply arrives. Until then Back closes without saving, so the form's
	 * blank defaults are not sent.
	 */
	boolean settingsLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the fetch, because the result handler looks up the form
		// views by id.
		this.setContentView(R.layout.activity_settings);

		settings = new JSONObject();

		// Local subclass that passes the fetched JSON to onGetSettingsResult. A fresh controller
		// is made for each request.
		class FetchSettingsController extends NetworkController {
			@Override
			public void onNetworkResult(JSONObject result) {
				onGetSettingsResult(result);
			}
		}
		FetchSettingsController FetchSettings = new FetchSettingsController();
		FetchSettings.getSettings(this);

		switcher = (ViewSwitcher) this.findViewById(R.id.settingsViewSwitcher);
		privacyAndNotificationSwitcher = (ViewSwitcher) this
				.findViewById(R.id.privacyAndNotificationsViewSwitcher);
		hideFriendsPublicViewSwitcher = (ViewSwitcher) this
				.findViewById(R.id.hideFriendsPublicViewSwitcher);
		pushEmailViewSwitcher = (ViewSwitcher) this
				.findViewById(R.id.pushEmailViewSwitcher);

		// Privacy Settings Button
		Button privacySettings = (Button) this
				.findViewById(R.id.privacySettings_Button);
		// Opening a sub-page sets its flag first, so Back knows which switcher steps to reverse.
		View.OnClickListener listenerPrivacySettings = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				privacySettingsShown = true;
				switcher.showNext();
				// hide onscreen keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Dismisses any keyboard still open from editing a field on the page that was just
				// hidden.
				imm.hideSoftInputFromWindow(switcher.getWindowToken(), 0);
			}

		};
		privacySettings.setOnClickListener(listenerPrivacySettings);

		Button notificationSettings = (Button) this
				.findViewById(R.id.notificationsSettings_Button);
		View.OnClickListener listenerNotificationSettings = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notificationSettingsShown = true;
				switcher.showNext();
				// Both switchers advance: the outer one to the second page and the inner one to
				// its notifications child. onBackPressed moves them back in reverse order.
				privacyAndNotificationSwitcher.showNext();
				// hide onscreen keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(switcher.getWindowToken(), 0);
			}
		};
		notificationSettings.setOnClickListener(listenerNotificationSettings);

		// DeleteProfileButton
		Button deleteProfile = (Button) this
				.findViewById(R.id.profileDeletion_Button);
		View.OnClickListener listenerDeleteProfile = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The server's reply is passed on without inspection, so onDeleteProfileResult
				// shows the same message whatever the reply contains.
				class DeleteProfileFetchController extends NetworkController {
					@Override
					public void onNetworkResult(JSONObject result) {
						onDeleteProfileResult(result);
					}
				}
				DeleteProfileFetchController DeleteProfile = new DeleteProfileFetchController();
				DeleteProfile.deleteProfile(SettingsActivity.this);
			}
		};
		deleteProfile.setOnClickListener(listenerDeleteProfile);

		// LogoutButton
		Button logoutProfile = (Button) this
				.findViewById(R.id.profileLogout_Button);
		View.OnClickListener listenerLogoutProfile = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored token is replaced with an empty one and the push registration is
				// marked as not on the server, both before the login screen is started.
				AppPreferenceController.saveDeviceAuthToken(
						SettingsActivity.this, "");
				GCMRegistrar.setRegisteredOnServer(SettingsActivity.this, false);
				ActivityHelper.startLoginActivity(SettingsActivity.this);
				// Takes this activity off the back stack once login has been started.
				finish();
			}
		};
		logoutProfile.setOnClickListener(listenerLogoutProfile);

		// Friends Button
		Button friendsButton = (Button) this.findViewById(R.id.friendsButton);
		// The friends child is shown first, so its button starts disabled. Each click enables only
		// the button for the hidden child, which keeps showNext and showPrevious alternating on
		// the two-child switcher.
		friendsButton.setEnabled(false);
		View.OnClickListener listenerFriendsButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the first child and swaps which button is enabled, so only
				// publicButton can advance again.
				hideFriendsPublicViewSwitcher.showPrevious();
				Button publicButton = (Button) findViewById(R.id.publicButton);
				Button friendsButton = (Button) findViewById(R.id.friendsButton);
				publicButton.setEnabled(true);
				friendsButton.setEnabled(false);
			}
		};
		friendsButton.setOnClickListener(listenerFriendsButton);

		// Public Button
		Button publicButton = (Button) this.findViewById(R.id.publicButton);
		View.OnClickListener listenerPublicButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ViewSwitcher.showNext wraps past the last child. Disabling publicButton here
				// stops a second click from cycling back to the friends child.
				hideFriendsPublicViewSwitcher.showNext();
				Button publicButton = (Button) findViewById(R.id.publicButton);
				Button friendsButton = (Button) findViewById(R.id.friendsButton);
				publicButton.setEnabled(false);
				friendsButton.setEnabled(true);
			}
		};
		publicButton.setOnClickListener(listenerPublicButton);

		// Push Button
		Button pushButton = (Button) this.findViewById(R.id.pushButton);
		// Same pattern as the friends/public pair: push is the first child, so its button starts
		// disabled.
		pushButton.setEnabled(false);
		View.OnClickListener listenerPushButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back to the push child; emailButton becomes the only way forward.
				pushEmailViewSwitcher.showPrevious();
				Button pushButton = (Button) findViewById(R.id.pushButton);
				Button emailButton = (Button) findViewById(R.id.emailButton);
				pushButton.setEnabled(false);
				emailButton.setEnabled(true);
			}
		};
		pushButton.setOnClickListener(listenerPushButton);

		// Email Button
		Button emailButton = (Button) this.findViewById(R.id.emailButton);
		View.OnClickListener listenerEmailButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Advances to the email child and disables its own button so it cannot wrap back.
				pushEmailViewSwitcher.showNext();
				Button pushButton = (Button) findViewById(R.id.pushButton);
				Button emailButton = (Button) findViewById(R.id.emailButton);
				pushButton.setEnabled(true);
				emailButton.setEnabled(false);
			}
		};
		emailButton.setOnClickListener(listenerEmailButton);

		// DataSecurity Button
		Button dataSecurityButton = (Button) this.findViewById(R.id.button_datasecurity);
		View.OnClickListener listenerDataSecurityButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityHelper.startDataSecurityViewActivity(SettingsActivity.this);
			}
		};
		dataSecurityButton.setOnClickListener(listenerDataSecurityButton);

		// Tutorial Button
		Button tutorialButton = (Button) this.findViewById(R.id.button_tutorial);
		View.OnClickListener listenerTutorialButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityHelper.startTutorialViewActivity(SettingsActivity.this);
			}
		};
		tutorialButton.setOnClickListener(listenerTutorialButton);

		// AGB Button
		Button agbButton = (Button) this.findViewById(R.id.button_agbs);
		View.OnClickListener listenerAgbButton= new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityHelper.startAGBViewActivity(SettingsActivity.this);
			}
		};
		agbButton.setOnClickListener(listenerAgbButton);

		// Imprint Button
		Button imprintButton = (Button) this.findViewById(R.id.button_imprint);
		View.OnClickListener listenerImprintButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityHelper.startImprintViewActivity(SettingsActivity.this);
			}
		};
		imprintButton.setOnClickListener(listenerImprintButton);
		
		// Facebook Button
		Button facebookButton = (Button) this.findViewById(R.id.button_facebook);
		View.OnClickListener listenerFacebookButton = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a web URI lets the system choose which app opens the page.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplepage"));
				startActivity(browserIntent);
			}
		};
		facebookButton.setOnClickListener(listenerFacebookButton);
		
		// The custom font is applied across the topView subtree, then the header text is switched
		// to the Book weight.
		FontUtils.setCustomFont(findViewById(R.id.topView), getAssets());
		FontUtils.setFontToTextViewById(this, R.id.header_text, FontUtils.DosisFont.BOOK);

	}

	/**
	 * The result's content is ignored. A fixed message asks the user to confirm the deletion by
	 * mail, and the activity stays open and logged in.
	 */
	protected void onDeleteProfileResult(JSONObject result) {
		CommonUtilities
				.displayMessage(
						this,
						"iHipster profile deletion",
						"Profile deletion Mail has been send to you, please confirm deletion");
	}

	/**
	 * Back first unwinds any open sub-page. Only on the main page does it save, once the settings
	 * have been loaded; before that it closes without sending the form's defaults. super is never
	 * called, so after a save the activity closes only when the save request calls finish().
	 */
	@Override
	public void onBackPressed() {
		Log.d("iHipster", "onBackPressed Called");
		if (privacySettingsShown) {
			privacySettingsShown = false;
			// The privacy page was reached with one outer step, so one showPrevious returns to the
			// main page.
			switcher.showPrevious();
		} else if (notificationSettingsShown) {
			notificationSettingsShown = false;
			// Notifications took two steps. Moving the inner switcher back first restores its
			// default child before the outer one returns to the main page.
			privacyAndNotificationSwitcher.showPrevious();
			switcher.showPrevious();
		} else if (settingsLoaded) {
			// Each Back press on the loaded main page sends another save request until a reply
			// calls finish().
			onSaveButtonClicked();
		} else {
			finish();
		}
	}

	/**
	 * Called from onBackPressed. Copies every form field into settings, logs the payload and sends
	 * it. Text goes as entered, and each checkbox goes through convertBool as "1" or "0". A
	 * JSONException stops the method before any request is sent, so the activity stays open.
	 */
	protected void onSaveButtonClicked() {
		try {
			TextView firstNameView = (TextView) this
					.findViewById(R.id.firstName);
			// The outgoing keys firstName and lastName differ in case from firstname and lastname,
			// which onGetSettingsResult reads. Any rename must keep each side matching the server.
			settings.put("firstName", firstNameView.getText());

			TextView lastNameView = (TextView) this.findViewById(R.id.lastName);
			settings.put("lastName", lastNameView.getText());

			RadioButton genderNoneButton = (RadioButton) this
					.findViewById(R.id.gender_none);
			// Checked in the order none, male, female, and each match overwrites gender. If no
			// radio is checked, the key is not put on this save.
			if (genderNoneButton.isChecked()) {
				settings.put("gender", "none");
			}
			RadioButton genderMaleButton = (RadioButton) this
					.findViewById(R.id.gender_male);
			if (genderMaleButton.isChecked()) {
				settings.put("gender", "male");
			}
			RadioButton genderFemaleButton = (RadioButton) this
					.findViewById(R.id.gender_female);
			if (genderFemaleButton.isChecked()) {
				settings.put("gender", "female");
			}

			TextView cityView = (TextView) this.findViewById(R.id.city);
			settings.put("city", cityView.getText());

			TextView zipCodeView = (TextView) this.findViewById(R.id.zipCode);
			settings.put("zipCode", zipCodeView.getText());

			TextView birthDayView = (TextView) this.findViewById(R.id.birthDay);
			settings.put("birthday", birthDayView.getText());

			TextView emailView = (TextView) this.findViewById(R.id.email);
			settings.put("email", emailView.getText());

			TextView websiteView = (TextView) this.findViewById(R.id.website);
			settings.put("website", websiteView.getText());

			TextView shortInfoView = (TextView) this
					.findViewById(R.id.shortInfo);
			settings.put("shortInfo", shortInfoView.getText());

			// The public visibility flags come first, then the Friends variants, then the push and
			// email notification flags. Each is "1" when checked and "0" otherwise, which is what
			// convertBoolInvers reads back.
			CheckBox hideNameBox = (CheckBox) this.findViewById(R.id.hideName);
			settings.put("hideName", convertBool(hideNameBox.isChecked()));
			CheckBox hideCityBox = (CheckBox) this.findViewById(R.id.hideCity);
			settings.put("hideCity", convertBool(hideCityBox.isChecked()));
			CheckBox hideGenderBox = (CheckBox) this
					.findViewById(R.id.hideGender);
			settings.put("hideGender", convertBool(hideGenderBox.isChecked()));
			CheckBox hideZipCodeBox = (CheckBox) this
					.findViewById(R.id.hideZipCode);
			settings.put("hideZipCode", convertBool(hideZipCodeBox.isChecked()));
			CheckBox hideBirthdayBox = (CheckBox) this
					.findViewById(R.id.hideBirthday);
			settings.put("hideBirthday",
					convertBool(hideBirthdayBox.isChecked()));
			CheckBox hideEmailBox = (CheckBox) this
					.findViewById(R.id.hideEmail);
			settings.put("hideEmail", convertBool(hideEmailBox.isChecked()));
			CheckBox hideWebsiteBox = (CheckBox) this
					.findViewById(R.id.hideWebsite);
			settings.put("hideWebsite", convertBool(hideWebsiteBox.isChecked()));
			CheckBox hideShortInfoBox = (CheckBox) this
					.findViewById(R.id.hideShortInfo);
			settings.put("hideShortInfo",
					convertBool(hideShortInfoBox.isChecked()));

			CheckBox hideNameFriendsBox = (CheckBox) this
					.findViewById(R.id.hideNameFriends);
			settings.put("hideNameFriends",
					convertBool(hideNameFriendsBox.isChecked()));
			CheckBox hideGenderFriendsBox = (CheckBox) this
					.findViewById(R.id.hideGenderFriends);
			settings.put("hideGenderFriends",
					convertBool(hideGenderFriendsBox.isChecked()));
			CheckBox hideCityFriendsBox = (CheckBox) this
					.findViewById(R.id.hideCityFriends);
			settings.put("hideCityFriends",
					convertBool(hideCityFriendsBox.isChecked()));
			CheckBox hideZipCodeFriendsBox = (CheckBox) this
					.findViewById(R.id.hideZipCodeFriends);
			settings.put("hideZipCodeFriends",
					convertBool(hideZipCodeFriendsBox.isChecked()));
			CheckBox hideBirthdayFriendsBox = (CheckBox) this
					.findViewById(R.id.hideBirthdayFriends);
			settings.put("hideBirthdayFriends",
					convertBool(hideBirthdayFriendsBox.isChecked()));
			CheckBox hideEmailFriendsBox = (CheckBox) this
					.findViewById(R.id.hideEmailFriends);
			settings.put("hideEmailFriends",
					convertBool(hideEmailFriendsBox.isChecked()));
			CheckBox hideWebsiteFriendsBox = (CheckBox) this
					.findViewById(R.id.hideWebsiteFriends);
			settings.put("hideWebsiteFriends",
					convertBool(hideWebsiteFriendsBox.isChecked()));
			CheckBox hideShortInfoFriendsBox = (CheckBox) this
					.findViewById(R.id.hideShortInfoFriends);
			settings.put("hideShortInfoFriends",
					convertBool(hideShortInfoFriendsBox.isChecked()));

			CheckBox commentPushNotificationBox = (CheckBox) this
					.findViewById(R.id.commentPushNotification);
			settings.put("commentPushNotification",
					convertBool(commentPushNotificationBox.isChecked()));
			CheckBox likePushNotificationBox = (CheckBox) this
					.findViewById(R.id.likePushNotification);
			settings.put("likePushNotification",
					convertBool(likePushNotificationBox.isChecked()));
			CheckBox friendshipConfirmPushNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipConfirmPushNotification);
			settings.put("friendshipConfirmPushNotification",
					convertBool(friendshipConfirmPushNotificationBox
							.isChecked()));
			CheckBox friendshipRequestPushNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipRequestPushNotification);
			settings.put("friendshipRequestPushNotification",
					convertBool(friendshipRequestPushNotificationBox
							.isChecked()));

			CheckBox commentEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.commentEMailNotification);
			settings.put("commentEmailNotification",
					convertBool(commentEmailNotificationBox.isChecked()));
			CheckBox likeEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.likeEMailNotification);
			settings.put("likeEmailNotification",
					convertBool(likeEmailNotificationBox.isChecked()));
			CheckBox friendshipConfirmEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipConfirmEMailNotification);
			settings.put("friendshipConfirmEmailNotification",
					convertBool(friendshipConfirmEmailNotificationBox
							.isChecked()));
			CheckBox friendshipRequestEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipRequestEMailNotification);
			settings.put("friendshipRequestEmailNotification",
					convertBool(friendshipRequestEmailNotificationBox
							.isChecked()));

			Log.v("iHipster-Settings:", settings.toString());

			// The reply's content is not checked: any result finishes the activity.
			class SetSettingsController extends NetworkController {
				@Override
				public void onNetworkResult(JSONObject result) {
					finish();
				}
			}
			SetSettingsController SaveSettings = new SetSettingsController();
			SaveSettings.setSettings(this, settings);
		} catch (JSONException e) {
			// On failure the error is only printed. No request goes out and the activity stays
			// open, so the next Back tries again.
			e.printStackTrace();
		}

	}

	/**
	 * Encodes a checkbox state for the server: true gives "1" and false gives "0".
	 */
	private String convertBool(boolean bool) {
		if (bool) {
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * The inverse of convertBool, but strict: only exactly "1" gives true, so "0", "true", "" and
	 * "null" all give false.
	 */
	private boolean convertBoolInvers(String boolStr) {
		if (boolStr.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fills the form from result.profile. settingsLoaded is set before parsing, so Back saves even
	 * if parsing stops early. A missing key throws JSONException and ends the filling there: views
	 * handled earlier keep the server's values, and the rest keep the layout defaults, including
	 * gender, which is read last.
	 */
	protected void onGetSettingsResult(JSONObject result) {
		settingsLoaded = true;
		try {
			JSONObject profile = result.getJSONObject("profile");

			// A field that reads back as the text "null" is skipped, so the view keeps its layout
			// content instead of showing that word.
			if (!"null".equals(profile.getString("firstname"))) {
				TextView firstNameView = (TextView) this
						.findViewById(R.id.firstName);
				firstNameView.setText(profile.getString("firstname"));
			}
			if (!"null".equals(profile.getString("lastname"))) {
				TextView lastNameView = (TextView) this
						.findViewById(R.id.lastName);
				lastNameView.setText(profile.getString("lastname"));
			}
			if (!"null".equals(profile.getString("email"))) {
				TextView emailView = (TextView) this.findViewById(R.id.email);
				emailView.setText(profile.getString("email"));
			}
			if (!"null".equals(profile.getString("city"))) {
				TextView cityView = (TextView) this.findViewById(R.id.city);
				cityView.setText(profile.getString("city"));
			}
			if (!"null".equals(profile.getString("zipCode"))) {
				TextView zipCodeView = (TextView) this
						.findViewById(R.id.zipCode);
				zipCodeView.setText(profile.getString("zipCode"));
			}
			if (!"null".equals(profile.getString("birthday"))) {
				TextView birthDayView = (TextView) this
						.findViewById(R.id.birthDay);
				birthDayView.setText(profile.getString("birthday"));
			}
			if (!"null".equals(profile.getString("website"))) {
				TextView websiteView = (TextView) this
						.findViewById(R.id.website);
				websiteView.setText(profile.getString("website"));
			}
			if (!"null".equals(profile.getString("shortInfo"))) {
				TextView shortInfoView = (TextView) this
						.findViewById(R.id.shortInfo);
				shortInfoView.setText(profile.getString("shortInfo"));
			}

			// Checkboxes are set for every key present. A value such as "null" or "0" leaves the
			// box unchecked through convertBoolInvers.
			CheckBox hideNameBox = (CheckBox) this.findViewById(R.id.hideName);
			hideNameBox.setChecked(convertBoolInvers(profile
					.getString("hideName")));
			CheckBox hideGenderBox = (CheckBox) this
					.findViewById(R.id.hideGender);
			hideGenderBox.setChecked(convertBoolInvers(profile
					.getString("hideGender")));
			CheckBox hideZipCodeBox = (CheckBox) this
					.findViewById(R.id.hideZipCode);
			hideZipCodeBox.setChecked(convertBoolInvers(profile
					.getString("hideZipCode")));
			CheckBox hideCityBox = (CheckBox) this.findViewById(R.id.hideCity);
			hideCityBox.setChecked(convertBoolInvers(profile
					.getString("hideCity")));
			CheckBox hideBirthdayBox = (CheckBox) this
					.findViewById(R.id.hideBirthday);
			hideBirthdayBox.setChecked(convertBoolInvers(profile
					.getString("hideBirthday")));
			CheckBox hideEmailBox = (CheckBox) this
					.findViewById(R.id.hideEmail);
			hideEmailBox.setChecked(convertBoolInvers(profile
					.getString("hideEmail")));
			CheckBox hideWebsiteBox = (CheckBox) this
					.findViewById(R.id.hideWebsite);
			hideWebsiteBox.setChecked(convertBoolInvers(profile
					.getString("hideWebsite")));
			CheckBox hideShortInfoBox = (CheckBox) this
					.findViewById(R.id.hideShortInfo);
			hideShortInfoBox.setChecked(convertBoolInvers(profile
					.getString("hideShortInfo")));

			CheckBox hideNameFriendsBox = (CheckBox) this
					.findViewById(R.id.hideNameFriends);
			hideNameFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideNameFriends")));
			CheckBox hideGenderFriendsBox = (CheckBox) this
					.findViewById(R.id.hideGenderFriends);
			hideGenderFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideGenderFriends")));
			CheckBox hideCityFriendsBox = (CheckBox) this
					.findViewById(R.id.hideCityFriends);
			hideCityFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideCityFriends")));
			CheckBox hideZipCodeFriendsBox = (CheckBox) this
					.findViewById(R.id.hideZipCodeFriends);
			hideZipCodeFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideZipCodeFriends")));
			CheckBox hideBirthdayFriendsBox = (CheckBox) this
					.findViewById(R.id.hideBirthdayFriends);
			hideBirthdayFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideBirthdayFriends")));
			CheckBox hideEmailFriendsBox = (CheckBox) this
					.findViewById(R.id.hideEmailFriends);
			hideEmailFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideEmailFriends")));
			CheckBox hideWebsiteFriendsBox = (CheckBox) this
					.findViewById(R.id.hideWebsiteFriends);
			hideWebsiteFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideWebsiteFriends")));
			CheckBox hideShortInfoFriendsBox = (CheckBox) this
					.findViewById(R.id.hideShortInfoFriends);
			hideShortInfoFriendsBox.setChecked(convertBoolInvers(profile
					.getString("hideShortInfoFriends")));

			CheckBox commentPushNotificationBox = (CheckBox) this
					.findViewById(R.id.commentPushNotification);
			commentPushNotificationBox.setChecked(convertBoolInvers(profile
					.getString("commentPushNotification")));
			CheckBox likePushNotificationBox = (CheckBox) this
					.findViewById(R.id.likePushNotification);
			likePushNotificationBox.setChecked(convertBoolInvers(profile
					.getString("likePushNotification")));
			CheckBox friendshipConfirmPushNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipConfirmPushNotification);
			friendshipConfirmPushNotificationBox.setChecked(convertBoolInvers(profile
					.getString("friendshipConfirmPushNotification")));
			CheckBox friendshipRequestPushNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipRequestPushNotification);
			friendshipRequestPushNotificationBox.setChecked(convertBoolInvers(profile
					.getString("friendshipRequestPushNotification")));

			CheckBox commentEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.commentEMailNotification);
			commentEmailNotificationBox.setChecked(convertBoolInvers(profile
					.getString("commentEmailNotification")));
			CheckBox likeEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.likeEMailNotification);
			likeEmailNotificationBox.setChecked(convertBoolInvers(profile
					.getString("likeEmailNotification")));
			CheckBox friendshipConfirmEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipConfirmEMailNotification);
			friendshipConfirmEmailNotificationBox.setChecked(convertBoolInvers(profile
					.getString("friendshipConfirmEmailNotification")));
			CheckBox friendshipRequestEmailNotificationBox = (CheckBox) this
					.findViewById(R.id.friendshipRequestEMailNotification);
			friendshipRequestEmailNotificationBox.setChecked(convertBoolInvers(profile
					.getString("friendshipRequestEmailNotification")));

			// Only the three known values check a radio button. Any other value leaves the group
			// as the layout set it, and the next save sends whatever is checked then, or no
			// gender.
			String gender = profile.getString("gender");
			if (gender.equals("none")) {
				RadioButton genderNoneButton = (RadioButton) this
						.findViewById(R.id.gender_none);
				genderNoneButton.setChecked(true);
			}
			if (gender.equals("male")) {
				RadioButton genderMaleButton = (RadioButton) this
						.findViewById(R.id.gender_male);
				genderMaleButton.setChecked(true);
			}
			if (gender.equals("female")) {
				RadioButton genderFemaleButton = (RadioButton) this
						.findViewById(R.id.gender_female);
				genderFemaleButton.setChecked(true);
			}

		} catch (JSONException e) {
			// Parse errors are only printed; settingsLoaded has already been set to true.
			e.printStackTrace();
		}
	}

}
