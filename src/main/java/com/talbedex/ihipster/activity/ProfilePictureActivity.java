/*
 * Shows a profile's pictures as a grid without fetching anything. It reuses the profile layout
 * with its upper controls hidden. The caller passes the whole profile response as a JSON string in
 * the intent. onCreate parses it, and setJSONContent turns its "images" array into Image objects
 * for an adapter whose picture clicks open the detail screen.
 */
package com.talbedex.ihipster.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.adapter.HipsterPictureGridAdapter;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.models.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePictureActivity extends HipsterRefreshingBaseActivity {
	
	GridView grid;
	
	/**
	 * Extra key holding the profile response as a string. ProfileActivity fills it from its stored
	 * JSON.
	 */
	public static String PROFILE_JSON="__ProfilePictureActivity_PROFILE_JSON";
	
	HipsterPictureGridAdapter adapter;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Same layout as the profile screen. Hiding upperProfileControls below leaves only the
        // title view and the grid.
        setContentView(R.layout.activity_myprofile);
        
        LinearLayout upperProfileControls = (LinearLayout) findViewById(R.id.upperProfileControls);
        upperProfileControls.setVisibility(View.GONE);
        
        
        // Puts the fixed title "Pictures" into the view that shows the user name on the profile
        // screen.
        setProfileName("Pictures");
        
        FontUtils.setCustomFont(findViewById(R.id.topView), getAssets()); // Apply Dosis Font...
        
    	grid =(GridView) findViewById(R.id.myprofile_pictureGrid);
    	
    	String jsonString = getIntent().getStringExtra(PROFILE_JSON);
    	
    	// Without the extra there is nothing to show, so the activity closes as cancelled. The
    	// return skips the rest of onCreate.
    	if (jsonString == null) {
    		setResult(RESULT_CANCELED);
    		finish();
    		return;
    	}
    	
    	// If parsing fails, the error is only logged, profile stays null and the grid stays empty.
    	try {
			profile = new JSONObject(jsonString);
			setJSONContent(profile);
		}
    	catch (JSONException e) {
			e.printStackTrace();
		}
    	
		FontUtils.setCustomFont(findViewById(R.id.topView), getAssets()); // Apply Dosis Font...
		FontUtils.setFontToTextViewById(this,R.id.profile_NameTextView, FontUtils.DosisFont.BOOK);
    }
    
    JSONObject profile;
    
    private void setJSONContent(JSONObject result)  {
		
    	try
    	{	
    		List<Image> list = new ArrayList<Image>();
			// A missing "images" key or a bad entry throws, so no adapter is set and the grid
			// stays empty.
			JSONArray images = result.getJSONArray("images");
			for (int i=0;i<images.length();i++) {
				
				JSONObject pic = images.getJSONObject(i);
				list.add(Image.convertJSONToImage(pic));
			}
			
			// Anonymous subclass whose only change is the click handler, which opens the picture
			// detail for the tapped image.
			adapter = new HipsterPictureGridAdapter(this,list) {

				@Override
				public void onPictureClicked(Image img) {
					ActivityHelper.startPictureDetailActivity(ProfilePictureActivity.this,img);
				}
			};
			grid.setAdapter(adapter);    		
    	}
    	catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setProfileName(String name) {
		TextView v = (TextView) findViewById(R.id.profile_NameTextView);
		v.setText(name);
	}
}
