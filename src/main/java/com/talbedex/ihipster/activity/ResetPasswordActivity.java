/*
 * Password reset screen built on LoginActivity. The button sends the typed email through
 * resetController, whose reply goes to onResetResult. That method reads "code": 200 shows a
 * success toast and closes the screen, 500 shows a server error, and any other code reports an
 * unknown address. A missing or non-integer code shows a protocol error. On every failure the
 * screen stays open so the user can try again.
 */
package com.talbedex.ihipster.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.FontUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends LoginActivity {

	
	NetworkController resetController;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_resetpassword);
		
		FontUtils.setCustomFont(findViewById(R.id.topView), getAssets()); // Apply Dosis Font...
		
		Button button =(Button) findViewById(R.id.loginActivity_ButtonLogin);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onResetButtonClicked();
			}
		});
		
		// Created in onCreate, so it exists before any tap can reach onResetButtonClicked.
		resetController = new NetworkController() {

			@Override
			public void onNetworkResult(JSONObject result) {
				onResetResult(result);
			}
		};

	}

	protected void onResetResult(JSONObject result) {
		try {
			
			// Only code 200 closes the screen. Every other outcome below just shows a long toast.
			if (result.getInt("code")==200) {
				Toast toast = Toast.makeText(this, "Recovery EMail has been Sent.", Toast.LENGTH_SHORT);
				toast.show();
				finish();
				return; // all right.
			}
			else
				if (result.getInt("code")==500) {
					Toast toast = Toast.makeText(this, "Server Error!", Toast.LENGTH_LONG);
					toast.show();	
				}
				else {
					Toast toast = Toast.makeText(this, "Error no such E-Mail Address.", Toast.LENGTH_LONG);
					toast.show();		
				}
		}
		catch (JSONException e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(this, "Network Protocoll Error!", Toast.LENGTH_LONG);
			toast.show();	

		}

	}

	protected String getEMailAdress() {
		EditText t = (EditText) findViewById(R.id.loginActivity_EditTextEMail);
		return t.getText().toString();		
	} 

	public void onResetButtonClicked() {
		try {
			// The typed email is sent as is, even if empty. A JSONException here is only logged.
			resetController.resetPassword(this, getEMailAdress());
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
