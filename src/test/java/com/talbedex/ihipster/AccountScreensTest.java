/*
 * Drives the login, registration and password-reset screens against the BackendServer that
 * AppTestSupport starts empty for each test. The tests type into fields, click buttons, then run
 * the main looper until the server's reply shows up as a toast or as the screen finishing.
 * Accounts are first registered directly over HTTP, so the screens meet known users. A wrong
 * password, a taken name, a taken or malformed address, or an unknown address must each give its
 * own message, and only correct input stores a token and finishes the screen.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talbedex.ihipster.activity.LoginActivity;
import com.talbedex.ihipster.activity.MainActivity;
import com.talbedex.ihipster.activity.RegisterActivity;
import com.talbedex.ihipster.activity.ResetPasswordActivity;
import com.talbedex.ihipster.controllers.AppPreferenceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestSupport {

	/**
	 * Sets the text of the view with this id, cast to EditText. A missing view makes setText throw
	 * NullPointerException, and a view that is not an EditText throws ClassCastException.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void loginStoresTheTokenAndOpensTheHubOrShowsItsMessage() throws Exception {
		register("anna");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		type(login, R.id.loginActivity_EditTextUser, "anna");
		type(login, R.id.loginActivity_EditTextPassword, "wrong");
		login.findViewById(R.id.loginActivity_ButtonLogin).performClick();
		// Waits for any toast, since the login reply arrives from background work. The assertion
		// after it checks which message the toast holds.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(login.getString(R.string.login_invalid_username_or_password), ShadowToast.getTextOfLatestToast());
		// A refused login must leave no token stored.
		assertEquals("", AppPreferenceController.getDeviceAuthToken(login));

		type(login, R.id.loginActivity_EditTextPassword, "secret");
		login.findViewById(R.id.loginActivity_ButtonLogin).performClick();
		// A successful login shows no toast, so the screen finishing is the sign that the reply
		// has been handled.
		waitFor(() -> login.isFinishing());
		assertEquals(36, AppPreferenceController.getDeviceAuthToken(login).length());
		// follow fails unless the last screen that login started is MainActivity.
		follow(login, MainActivity.class);
	}

	@Test
	public void registerWalksTermsAndDataSecurityThenCreatesTheAccount() throws Exception {
		register("taken");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginActivity_ButtonRegister).performClick();
		final RegisterActivity register = follow(login, RegisterActivity.class);
		ViewSwitcher switcher = (ViewSwitcher) register.findViewById(R.id.viewSwitcher);

		// The terms page comes first, loaded from the English asset under html/agb.
		assertEquals("file:///android_asset/html/agb/en.html", shadowOf((WebView) register.findViewById(R.id.WebView01)).getLastLoadedUrl());
		register.findViewById(R.id.agbAcceptButton).performClick();
		assertEquals(register.getString(R.string.datasecurity), ((TextView) register.findViewById(R.id.TextView01)).getText().toString());
		assertEquals("file:///android_asset/html/datasecurity/en.html",
				shadowOf((WebView) register.findViewById(R.id.WebView01)).getLastLoadedUrl());
		// Accepting the terms swaps the page inside the first child. The ViewSwitcher moves to the
		// form only after the data security page is accepted too.
		assertEquals(0, switcher.getDisplayedChild());
		register.findViewById(R.id.agbAcceptButton).performClick();
		assertEquals(1, switcher.getDisplayedChild());

		// The registration form reuses the login screen's view ids and adds an e-mail field.
		type(register, R.id.loginActivity_EditTextUser, "taken");
		type(register, R.id.loginActivity_EditTextPassword, "pw");
		type(register, R.id.loginActivity_EditTextEMail, "bert@example.org");
		register.findViewById(R.id.loginActivity_ButtonLogin).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(register.getString(R.string.register_username_exits), ShadowToast.getTextOfLatestToast());

		type(register, R.id.loginActivity_EditTextUser, "bert");
		// Each address is refused for its own reason: the first is not in address form, and the
		// second belongs to "taken". The messages array pairs with the addresses by index.
		String[] refusedEmails = { "bert-at-example", "taken@example.org" };
		int[] messages = { R.string.register_invalid_email_address, R.string.register_email_exists };
		for (int i = 0; i < refusedEmails.length; i++) {
			// Clears the previous toast, so that waitFor cannot succeed at once on the earlier
			// message.
			ShadowToast.reset();
			type(register, R.id.loginActivity_EditTextEMail, refusedEmails[i]);
			register.findViewById(R.id.loginActivity_ButtonLogin).performClick();
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(register.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}

		type(register, R.id.loginActivity_EditTextEMail, "bert@example.org");
		register.findViewById(R.id.loginActivity_ButtonLogin).performClick();
		waitFor(() -> register.isFinishing());
		// Checks the server side: the account "bert" now exists with the address typed last.
		assertEquals("bert@example.org", server.user("bert").email);
		assertTrue(AppPreferenceController.getDeviceAuthToken(register).length() > 0);
	}

	@Test
	public void resetPasswordKnowsOnlyRegisteredAddresses() throws Exception {
		register("anna");
		final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

		type(reset, R.id.loginActivity_EditTextEMail, "nobody@example.org");
		reset.findViewById(R.id.loginActivity_ButtonLogin).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Error no such E-Mail Address.", ShadowToast.getTextOfLatestToast());

		type(reset, R.id.loginActivity_EditTextEMail, "anna@example.org");
		reset.findViewById(R.id.loginActivity_ButtonLogin).performClick();
		waitFor(() -> reset.isFinishing());
		assertEquals("Recovery EMail has been Sent.", ShadowToast.getTextOfLatestToast());
	}
}
