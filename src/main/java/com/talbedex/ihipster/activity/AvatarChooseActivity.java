/*
 * Lets the user pick an avatar from the images of a profile that arrives as a JSON string in the
 * intent. onCreate reuses the profile layout with its upper controls hidden and sets the title. It
 * then parses the "images" array into a grid whose cell clicks call setAvatarImage. That method
 * sends the chosen image id to the server as the avatarImageId setting, and the activity closes
 * only from the network callback. No profile JSON closes it at once with RESULT_CANCELED.
 */
package com.talbedex.ihipster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.adapter.HipsterPictureGridAdapter;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.models.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarChooseActivity extends HipsterRefreshingBaseActivity {

	public static String PROFILE_JSON = "__ProfileActivity_PROFILE_JSON";
	JSONObject profile;
	HipsterPictureGridAdapter adapter;

	GridView grid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide window title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which Android accepts only before the content view is
		// set.
		setContentView(R.layout.activity_myprofile);

		LinearLayout h = (LinearLayout) findViewById(R.id.upperProfileControls);
		h.setVisibility(View.GONE);
		
		setProfileName("Choose avatar image");
		
		FontUtils.setCustomFont(findViewById(R.id.topView), this.getAssets());


		grid = (GridView) findViewById(R.id.myprofile_pictureGrid);
		String jsonString = getIntent().getStringExtra(PROFILE_JSON);

		if (jsonString == null)
		{
			// no profile passed -> finish activity
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		// A malformed string is only logged, so the activity stays open with no adapter on the
		// grid.
		try {
			profile = new JSONObject(jsonString);
			setJSONContent(profile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		FontUtils.setCustomFont(findViewById(R.id.topView), this.getAssets());


	}

	private void setJSONContent(JSONObject result) {
		try {
			List<Image> list = new ArrayList<Image>();

			JSONArray images = result.getJSONArray("images");

			for (int i = 0; i < images.length(); i++) {
				JSONObject pic = images.getJSONObject(i);
				list.add(Image.convertJSONToImage(pic));
			}

			// The anonymous subclass routes each cell click to setAvatarImage, so a single tap
			// both saves the choice and ends the activity.
			this.adapter = new HipsterPictureGridAdapter(this, list) {
				@Override
				public void onPictureClicked(Image img) {
					AvatarChooseActivity.this.setAvatarImage(img);
				}
			};
			this.grid.setAdapter(adapter);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * RESULT_OK is set and the activity closed only inside the network callback. The caller sees
	 * success only after the server has answered with code 200.
	 */
	private void setAvatarImage(Image img) {
		NetworkController setSettingsController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				
				// Only a successful save is reported; an error reply closes as a cancel.
				if (result.optInt("code") == 200) {
					AvatarChooseActivity.this.setResult(Activity.RESULT_OK);
				}
				AvatarChooseActivity.this.finish();
				return;
			}
		};
		
		
		JSONObject settings = new JSONObject();
		try {
			settings.put("avatarImageId",img.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only this request is started here; setResult and finish wait for its reply in
		// onNetworkResult above.
		setSettingsController.setSettings(this, settings);

	}


	/**
	 * Writes into the name field of the profile layout, which this screen uses as its title.
	 */
	private void setProfileName(String name) {
		TextView v = (TextView) findViewById(R.id.profile_NameTextView);
		v.setText(name);
	}

}
