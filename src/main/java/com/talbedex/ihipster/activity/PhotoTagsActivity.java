/*
 * Lets the user attach hashtags to a photo whose file name comes in the launching intent, then
 * hands the file name and tags to UploadService and closes. onCreate stores the file name, wires
 * the add and publish buttons, and calls addCityTag, which pre-fills a city tag from the last
 * known device location through reverse geocoding. Tags build up in the HashTagListView, and
 * onUploadButtonClicked reads whatever the list holds at the moment publish is pressed.
 */
package com.talbedex.ihipster.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.services.UploadService;
import com.talbedex.ihipster.views.HashTagListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoTagsActivity  extends Activity {
	public static String PHOTO_FILENAME = "__PhotoTagsActivity_PHOTO_FILENAME";
	public static final int PHOTOUPLOAD_IN_PROGRESS=255;
	
	public String imageFileName = null;
	

	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title bar
        setContentView(R.layout.activity_phototag);


        // If the extra is missing this stays null, and onUploadButtonClicked forwards that null to
        // the upload service unchanged.
        imageFileName = getIntent().getStringExtra(PHOTO_FILENAME);
        
        Button b = (Button)findViewById(R.id.addHashTagButton);
        b.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onAddHashTagButtonClicked();
			}
		});
        
        Button b2 = (Button)findViewById(R.id.publishButton);
        b2.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onUploadButtonClicked();
			}
		});
        
        addCityTag();
        
        FontUtils.setCustomFont(findViewById(R.id.topView), getAssets());
        FontUtils.setFontToTextViewById(this,R.id.header_text, FontUtils.DosisFont.BOOK);
	}
	
	/**
	 * Asks every provider, enabled or not, for its cached last fix. It walks the provider list
	 * from the end, so later entries win, and returns null when none has a fix. No new location
	 * request is made, so the result can be stale.
	 */
	private Location getGPS() {
	    LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
	    List<String> providers = lm.getProviders(false);

	    Location l = null;

	    for (int i=providers.size()-1; i>=0; i--) {
	        l = lm.getLastKnownLocation(providers.get(i));
	        if (l != null) break;
	    }

	    return l;
	}

	private void addCityTag() {
		Location lastKnownLocation = getGPS();
		if (lastKnownLocation!=null) {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());   
			List<Address> addresses;
			try {
				// Only one address is requested. A geocoder failure lands in the IOException
				// branch, so the screen simply opens without a city tag.
				addresses = gcd.getFromLocation(lastKnownLocation.getLatitude(),
				                                lastKnownLocation.getLongitude() , 1);
				if (addresses != null && addresses.size() > 0) {
					HashTagListView hashTagListView = (HashTagListView)findViewById(R.id.hastTagListView);
					hashTagListView.addTag(addresses.get(0).getLocality());
				}
				
			} catch (IOException e) {
				
				e.printStackTrace();
			}    
		}
	}
	
	protected void onUploadButtonClicked() {
		// Upload button clicked
		Intent i = new Intent().setClass(this, UploadService.class);
		i.putExtra(UploadService._UPLOADSERVICE_FILENAME_, this.imageFileName);
		
		// Add all tags as string
		HashTagListView hashTagListView = (HashTagListView)findViewById(R.id.hastTagListView);
		// The list is read at press time, so it includes the geocoded city tag and every tag added
		// by hand.
		ArrayList<String> tags = hashTagListView.getTags();
		i.putStringArrayListExtra(UploadService._UPLOADSERVICE_TAGS_, tags);
		startService(i);

		// PHOTOUPLOAD_IN_PROGRESS tells the caller the upload was handed to the service. The activity
		// closes without waiting for the upload to finish.
		setResult(PHOTOUPLOAD_IN_PROGRESS,null);		
		finish();
		
	}

	protected void onAddHashTagButtonClicked() {
		// Get new tag
		EditText hashEdit = (EditText)findViewById(R.id.hashTagEditText);
		String text = hashEdit.getText().toString();
		// Empty input is ignored, but nothing is trimmed, so text made only of spaces is still
		// added as a tag.
		if (text.length()!=0) {
			hashEdit.setText("");
			
			// Add it to the HashTagListView
			HashTagListView hashTagListView = (HashTagListView)findViewById(R.id.hastTagListView);
			hashTagListView.addTag(text);
		
			// Applies the custom font again across the top view now that the tag list holds a new
			// entry.
			FontUtils.setCustomFont(findViewById(R.id.topView), getAssets());
		
		} 
		
	}



}
