/*
 * Login screen that sends the entered username and password through a NetworkController and
 * handles the reply in onLoginResult. A code of 200 stores the returned token, opens the main
 * screen and finishes; 500 shows a network error; anything else maps the server's message to a
 * localized text. Registration is started for a result, so a successful registration finishes this
 * screen too, and the back key ends the process.
 */
package com.talbedex.ihipster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.controllers.AppPreferenceController;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

	/**
	 * Request code for the registration screen, checked in onActivityResult.
	 */
	private static final int	REQUEST_EXIT	= 0;

	NetworkController			loginController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.activity_login );

		loginController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				onLoginResult( result );
			}
		};

		Button button = (Button) findViewById( R.id.loginActivity_ButtonLogin );
		button.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onLoginButtonClicked();
			}
		} );

		Button registerbutton = (Button) findViewById( R.id.loginActivity_ButtonRegister );
		registerbutton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onRegisterButtonClicked();
			}
		} );

		Button resetPasswordbutton = (Button) findViewById( R.id.loginActivity_ButtonForgotPassword );
		resetPasswordbutton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onResetPasswordButtonClicked();
			}
		} );

		FontUtils.setCustomFont( findViewById( R.id.topView ), getAssets() );

	}

	public void onLoginResult(JSONObject result) {
		try {

			// A null result skips both code checks and reaches the else branch, which shows Login
			// Failed; getInt throws JSONException when code is missing or not a number, and that
			// is caught below as a network error.
			if( result != null && result.getInt( "code" ) == 200 ) {
				Toast toast = Toast.makeText( this, "Login succes!", Toast.LENGTH_SHORT );
				toast.show();
				// The token is saved before the main screen starts, since MainActivity treats any
				// non-empty stored token as logged in.
				AppPreferenceController.saveDeviceAuthToken( this, result.getString( "token" ) );

				ActivityHelper.startMainActivity( this );

				// RESULT_OK tells a caller that started this screen for a result that login
				// succeeded.
				setResult( RESULT_OK, null );

				finish();
			} else if( result != null && result.getInt( "code" ) == 500 ) {
				Toast toast = Toast.makeText( this, "Network Error!", Toast.LENGTH_LONG );
				toast.show();
			} else {
				// Registration errors are mapped here as well, e.g. ERR_EMAIL_EXISTS shows
				// register_email_exists; an unknown or empty message keeps Login Failed.
				String msg = result != null ? result.optString( "message" ) : "";
				String text = "Login Failed.";
				if( msg.equals( "ERR_USERNAME_EXISTS" ) == true ) {
					text = getString( R.string.register_username_exits );
				} else if( msg.equals( "ERR_EMAIL_EXISTS" ) == true ) {
					text = getString( R.string.register_email_exists );
				} else if( msg.equals( "ERR_INVALID_USER_OR_PASSWORD" ) == true ) {
					text = getString( R.string.login_invalid_username_or_password );
				} else if( msg.equals( "ERR_EMAIL_INVALID" ) == true ) {
					text = getString( R.string.register_invalid_email_address );
				}

				Toast toast = Toast.makeText( this, text, Toast.LENGTH_LONG );
				toast.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast toast = Toast.makeText( this, "Network Error!", Toast.LENGTH_LONG );
			toast.show();
		}
	}

	public void onLoginButtonClicked() {
		try {
			// A JSONException from building the request is only logged here.
			loginController.login( this, getUserName(), getPassword() );
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void onResetPasswordButtonClicked() {
		ActivityHelper.startResetPasswordActivity( this );
	}

	public void onRegisterButtonClicked() {
		Intent intent;
		intent = new Intent().setClass( this, RegisterActivity.class );
		// Started for a result so onActivityResult can close this screen when registration returns
		// RESULT_OK.
		startActivityForResult( intent, REQUEST_EXIT );
	}

	// back on the login screen quits the whole app
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			// System.exit ends the process at once, so for the back key super.onKeyDown is never
			// reached.
			System.exit( 0 );
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result leaves the login screen open.
		if( requestCode == REQUEST_EXIT && resultCode == RESULT_OK )
			finish();
	}

	/**
	 * Read from the field on each call with no trimming.
	 */
	protected String getUserName() {
		EditText t = (EditText) findViewById( R.id.loginActivity_EditTextUser );
		return t.getText().toString();
	}

	protected String getPassword() {
		EditText t = (EditText) findViewById( R.id.loginActivity_EditTextPassword );
		return t.getText().toString();
	}

}
