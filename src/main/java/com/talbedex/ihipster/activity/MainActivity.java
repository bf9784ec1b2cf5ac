/*
 * Main menu screen that gates the app on a stored auth token, wires the navigation buttons and
 * sets up push messages through GCM. Without a token onCreate opens login and finishes; with one
 * it builds the layout, creates the broadcast receiver and runs registerWithGCM, which registers
 * the device with GCM or, once a registration id exists, with the app server. FlurryAgent sessions
 * follow onStart and onStop. Logging off clears the token and the server-registration flag, so the
 * next start goes back to login and later sends the id to the server again.
 */
package com.talbedex.ihipster.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.controllers.AppPreferenceController;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.push.CommonUtilities;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Key passed to FlurryAgent.onStartSession on each start.
	 */
	private static String	flurryKey			= "YOUR_FLURRY_API_KEY";

	/**
	 * Shows a toast for each broadcast with DISPLAY_MESSAGE_ACTION; registered in registerWithGCM
	 * and unregistered in onDestroy.
	 */
	private BroadcastReceiver	mHandleMessageReceiver;
	/**
	 * Cancelled in onDestroy when it is set.
	 */
	AsyncTask<Void, Void, Void>	mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		if( !hasLoginData() ) {
			ActivityHelper.startLoginActivity( this );
			finish();
		}else{

			setContentView( R.layout.activity_main );
			setUpButtons();
			FontUtils.setCustomFont( findViewById( R.id.topView ), getAssets() );
			
			// This must be created before registerWithGCM, which registers it.
			mHandleMessageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The message text is read from the extra under CommonUtilities.EXTRA_MESSAGE.
					String newMessage = intent.getExtras().getString( CommonUtilities.EXTRA_MESSAGE );
					Toast.makeText( getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG ).show();
				}
			};
			registerWithGCM();
			
		}
		FontUtils.setCustomFont( findViewById( R.id.topView ), getAssets() );
		FontUtils.setFontToTextViewById( this, R.id.mainActivity_ButtonHome, FontUtils.DosisFont.MEDIUM );
		FontUtils.setFontToTextViewById( this, R.id.mainActivity_ButtonMyProfile, FontUtils.DosisFont.MEDIUM );
		FontUtils.setFontToTextViewById( this, R.id.mainActivity_ButtonFriends, FontUtils.DosisFont.MEDIUM );
		FontUtils.setFontToTextViewById( this, R.id.mainActivity_ButtonDiscover, FontUtils.DosisFont.MEDIUM );
		FontUtils.setFontToTextViewById( this, R.id.mainActivity_ButtonCamera, FontUtils.DosisFont.MEDIUM );
		// isFirstStart compares the stored value with yes; saveStartedSomeTimes records the start
		// before the tutorial opens.
		if( isFirstStart() ) {
			AppPreferenceController.saveStartedSomeTimes( this );
			ActivityHelper.startTutorialViewActivity( this );
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Paired with onEndSession in onStop, so each started-to-stopped span is one session.
		FlurryAgent.onStartSession( this, flurryKey );

	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession( this );
	}

	// registers with GCM and, once a registration id exists, with the app server
	private void registerWithGCM() {
		// These throw if the device or manifest is not set up for GCM, in which case no
		// registration is tried.
		GCMRegistrar.checkDevice( this );
		GCMRegistrar.checkManifest( this );
		// The receiver is registered on every onCreate that reaches this method and released in
		// onDestroy.
		registerReceiver( mHandleMessageReceiver, new IntentFilter( CommonUtilities.DISPLAY_MESSAGE_ACTION ) );
		String regId = GCMRegistrar.getRegistrationId( this );
		// An empty id means the device has no GCM registration yet; register starts one, and this
		// method makes no server call in that case.
		if( regId.equals( "" ) ) {
			GCMRegistrar.register( this, CommonUtilities.SENDER_ID );
		} else {
			// With an id, the server call is made only while the isRegisteredOnServer flag is
			// false.
			if( GCMRegistrar.isRegisteredOnServer( this ) ) {
				Toast.makeText( getApplicationContext(), "Already registered with GCM", Toast.LENGTH_LONG ).show();
			} else {
				NetworkController registerController = new NetworkController() {
					@Override
					public void onNetworkResult(JSONObject result) {
						try {
							// Only a 201 reply sets the flag; any other code leaves it false, so
							// the next start sends the id again.
							if( result.getInt( "code" ) == 201 ) {
								GCMRegistrar.setRegisteredOnServer( MainActivity.this, true );
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				registerController.GCMRegister( this, regId );

			}
		}

	}

	@Override
	protected void onDestroy() {
		if( mRegisterTask != null )
			mRegisterTask.cancel( true );
		// A failure in unregistering or in GCMRegistrar.onDestroy is logged rather than thrown, so
		// super.onDestroy still runs.
		try {
			unregisterReceiver( mHandleMessageReceiver );
			GCMRegistrar.onDestroy( this );
		} catch (Exception e) {
			Log.e( "UnRegister Receiver Error", "> " + e.getMessage() );
		}
		super.onDestroy();

	}
	
	private void setUpButtons(){
		Button myProfileButton = (Button) findViewById( R.id.mainActivity_ButtonMyProfile );
		myProfileButton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onMyProfileButtonClicked();
			}
		} );
		Button cameraButton = (Button) findViewById( R.id.mainActivity_ButtonCamera );
		cameraButton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onCameraButtonClicked();
			}
		} );

		Button friendsButton = (Button) findViewById( R.id.mainActivity_ButtonFriends );
		friendsButton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onFriendsButtonClicked();
			}
		} );
		Button discoverButton = (Button) findViewById( R.id.mainActivity_ButtonDiscover );
		discoverButton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onDiscoverButtonClicked();
			}
		} );
		Button homeButton = (Button) findViewById( R.id.mainActivity_ButtonHome );
		homeButton.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onHomeButtonClicked();
			}
		} );
	}

	/**
	 * A stored token of length 0 counts as logged out, e.g. the empty string saved by log off.
	 */
	private boolean hasLoginData() {
		return AppPreferenceController.getDeviceAuthToken( this ).length() > 0;
	}
	private boolean isFirstStart() {
		return AppPreferenceController.isFirstStarted( this ).equals( "yes" );
	}

	public void onCameraButtonClicked() {
		ActivityHelper.startPhotoManipulationActivity( this );
	}

	public void onMyProfileButtonClicked() {
		// Passes an empty profile id, where FriendsSearchActivity passes the clicked user's id.
		ActivityHelper.startProfileActivity( MainActivity.this, "" );
	}

	public void onFriendsButtonClicked() {
		ActivityHelper.startShopActivity( this );
	}

	public void onDiscoverButtonClicked() {
		ActivityHelper.startDiscoverActivity( this );
	}

	public void onHomeButtonClicked() {
		ActivityHelper.startHomeActivity( this );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch( item.getItemId() ) {
			case R.id.menu_loggoff:
				// Clearing the token makes hasLoginData false on the next start, and clearing the
				// server flag makes registerWithGCM call the server again after the next login.
				AppPreferenceController.saveDeviceAuthToken( this, "" );
				GCMRegistrar.setRegisteredOnServer( this, false );
				ActivityHelper.startLoginActivity( this );
				finish();
				return true;
			case R.id.menu_imprint:
				ActivityHelper.startImprintViewActivity( this );
				return true;
			default:
				return super.onOptionsItemSelected( item );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.activity_main, menu );
		return true;
	}

}
