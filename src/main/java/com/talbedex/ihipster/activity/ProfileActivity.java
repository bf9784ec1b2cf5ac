/*
 * Shows a user's profile screen and lets the viewer act on it. onCreate wires the buttons, reads
 * the profile id from the launching intent and asks a network controller for the profile and its
 * images. The reply goes to onPictureFetchResult, which fills the header views, avatar, counters
 * and picture grid, and stores the JSON and relationship status that later taps depend on. The
 * settings/add/remove button acts according to the stored status, and each friendship action
 * fetches the profile again on reply so the button and counters follow the server. The photos and
 * avatar taps pass the stored JSON as a string to other activities, and an avatar change that
 * returns RESULT_OK triggers a fresh fetch.
 */
package com.talbedex.ihipster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.adapter.HipsterPictureGridAdapter;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.lazylist.ImageLoader;
import com.talbedex.ihipster.models.Image;
import com.talbedex.ihipster.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends HipsterRefreshingBaseActivity {
	
	/**
	 * Intent extra key for the id of the profile to show. When the extra is absent,
	 * currentProfileID stays null and that null is what the fetches and friendship calls receive.
	 */
	public static String PROFILE_ID="__ProfileActivity_PROFILE_ID";
	/**
	 * Request code that onActivityResult matches to recognise the avatar chooser's reply.
	 */
	static final int AVATAR_CHOOSE_REQUEST =1337;
	
	ExpandableHeightGridView grid;
	
	/**
	 * Last status applied by setProfileRelationShipStatus. onCreate seeds it with "ownprofile"
	 * before any fetch, so the avatar and settings handlers never see null. A fetch then
	 * overwrites it with the server's value.
	 */
	private String relationshipstatus=null;
	
	/**
	 * Controller shared by the first fetch, the reload after an avatar change and the menu reload.
	 * Its callback sends every reply to onPictureFetchResult.
	 */
	NetworkController fetchPictureController;
	
	/**
	 * Whole last response, with its "profile" and "images" keys. It is null until the first reply
	 * arrives, which the photos and avatar handlers check before using it.
	 */
	JSONObject profile;
	
	HipsterPictureGridAdapter adapter;
	
	private String currentProfileID=null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_myprofile);
        
        
        FontUtils.setCustomFont(findViewById(R.id.topView), getAssets()); // Apply Dosis Font...

        // Seeding "ownprofile" only sets the field. The button keeps its layout text and icon
        // until a fetched status changes them.
        setProfileRelationShipStatus("ownprofile");
        
        Button b =(Button) findViewById(R.id.profile_button_settings_add_remove);
        b.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				onSettingsAddRemoveFriendButtonClicked();
				
			}
		});

        LinearLayout photosButton = (LinearLayout) findViewById(R.id.profile_button_photos);
        LinearLayout friendsButton = (LinearLayout) findViewById(R.id.profile_button_friends);
        
        photosButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				onPhotosButtonClicked();
				
			}
		});
        friendsButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				onFriendsButtonClicked();
				
			}
		});
        
        ImageView profileAvatar = (ImageView) findViewById(R.id.profile_avatarImageView);
        profileAvatar.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onAvatarImageClicked();
			}
        });
        // Short info starts INVISIBLE, so it keeps its space, while the URL starts GONE. Both are
        // set to VISIBLE or GONE once a fetch result arrives.
        TextView shortInfo = (TextView) findViewById(R.id.profile_shortInfo);
        shortInfo.setVisibility(View.INVISIBLE);
        
        TextView url = (TextView) findViewById(R.id.profile_URL);
        url.setVisibility(View.GONE);
        
        FontUtils.setFontToTextViewById(this, R.id.profile_NameTextView, FontUtils.DosisFont.BOOK);
       
        // Has to be read before the fetch below, which is given this id.
        this.currentProfileID=getIntent().getStringExtra(PROFILE_ID);
       
        
        
    	grid =(ExpandableHeightGridView) findViewById(R.id.myprofile_pictureGrid);
    	
    	fetchPictureController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				onPictureFetchResult(result);
			}
		};
		
		// The answer comes back through onNetworkResult above and is handled in
		// onPictureFetchResult.
		fetchPictureController.getProfilePrivateImageList(this, currentProfileID);
    }
    
    /**
     * Without an id, the friends screen is opened through the overload that takes no profile.
     */
    protected void onFriendsButtonClicked() {
		if (this.currentProfileID!=null) {
			ActivityHelper.startFriendsActivity(this, currentProfileID);
		}
    	else {
    		ActivityHelper.startFriendsActivity(this);
    	}
	}

    
	protected void onPhotosButtonClicked() {
		// Before the first fetch has returned there is nothing to show.
		if (profile == null) {
			return;
		}
    	Intent intent = new Intent().setClass(this,ProfilePictureActivity.class);
    	intent.putExtra(ProfilePictureActivity.PROFILE_JSON, profile.toString());
    	startActivity(intent);
		
	}

	protected void onAvatarImageClicked() {
    	
    	// Only the own profile may change its avatar. Other statuses ignore the tap, and so does a
    	// tap before the fetch, when the status is only the seeded "ownprofile".
    	if (profile != null && relationshipstatus.equals("ownprofile")) {
    		Intent intent = new Intent().setClass(this, AvatarChooseActivity.class);
    		intent.putExtra(AvatarChooseActivity.PROFILE_JSON, profile.toString());
    		startActivityForResult(intent,AVATAR_CHOOSE_REQUEST);
    	}
    	
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refetches only when the chooser reports RESULT_OK, so the new avatar URL is loaded. A
		// cancelled choice leaves the screen as it was.
		if (requestCode==AVATAR_CHOOSE_REQUEST) {
			if (resultCode==RESULT_OK) {
				fetchPictureController.getProfilePrivateImageList(this, currentProfileID);
			}
		}
	}
	
	
	
	/**
	 * Stores the response before parsing, so profile is set even if a key below is missing. For
	 * each text field, the literal string "null" (what org.json's getString returns for a JSON
	 * null) becomes an empty string, which makes the setter hide that view.
	 */
	private void onPictureFetchResult(JSONObject result) {
		this.profile=result; // save the profile...		
		
		
		// A missing key throws JSONException and is only logged. Setters already called keep their
		// new values, while the later fields and the grid keep their old ones.
		try {
			
			List<Image> list = new ArrayList<Image>();
			
			JSONObject profiledata = result.getJSONObject("profile");
			
			if (!profiledata.getString("shortInfo").equals("null")) {
				setProfileShortInfo(profiledata.getString("shortInfo"));
			}
			else setProfileShortInfo("");
			if (!profiledata.getString("website").equals("null")) {
				setProfileURL(profiledata.getString("website"));
			}
			else setProfileURL("");
			if (!profiledata.getString("birthday").equals("null")) {
				setProfileBirthday(profiledata.getString("birthday"));
			}
			else setProfileBirthday("");
			if (!profiledata.getString("city").equals("null")) {
				setProfileCity(profiledata.getString("city"));
			}
			else setProfileCity("");
			if (!profiledata.getString("email").equals("null")) {
				setProfileMail(profiledata.getString("email"));
			}
			else setProfileMail("");
			
			String gender="";
			
			// "male" gives the short male label, and any other non-null value gives the short
			// female label.
			if (!profiledata.getString("gender").equals("null")) {
				if (profiledata.getString("gender").equals("male")) { 
					gender=getString(R.string.gender_short_male);
				}
				else { 
					gender=getString(R.string.gender_short_female);
				}
			}
			else gender="";
			
			if (!profiledata.getString("profileUsername").equals("null")) {
				setProfileUserName(profiledata.getString("profileUsername"));
			}
			else setProfileUserName("");
			
			
			
			
			// Falls back to "name" when "realname" is null, then appends two spaces and the gender
			// label. For example, realname "Ann" with gender "female" shows "Ann" + "  " + the
			// short female string.
			if (!profiledata.getString("realname").equals("null")) {
				setProfileName(profiledata.getString("realname")+"  "+gender);
			}
			else setProfileName(profiledata.getString("name")+"  "+gender);
			
			setProfilePictureURL(profiledata.getString("avatarUrl"));
			// Updates the stored status and the button label. A status other than the five known
			// ones is stored but changes nothing on screen.
			setProfileRelationShipStatus(profiledata.getString("relationshipstatus"));
			setProfileImagesCounter(profiledata.getString("imagesUploadedNum"));
			setProfileFriendsCounter(profiledata.getString("friendsNum"));
			
			JSONArray images = result.getJSONArray("images");
			for (int i=0;i<images.length();i++) {
				
				JSONObject pic = images.getJSONObject(i);
				list.add(Image.convertJSONToImage(pic));
			}
			
			// Builds a new adapter on every fetch, which replaces the grid's previous pictures.
			adapter = new HipsterPictureGridAdapter(this,list);
			grid.setAdapter(adapter);
			
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void setProfileName(String name) {
		TextView v = (TextView) findViewById(R.id.profile_username);
		v.setText(name);
	}
	
	/**
	 * This setter and the ones after it share one rule: empty text hides the view with GONE so it
	 * takes no space, and any other text makes it visible.
	 */
	private void setProfileBirthday(String text) {
		
		TextView v = (TextView) findViewById(R.id.profile_birthday);
		
		if (text.length()>0) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			v.setVisibility(View.GONE);
		}
		
		v.setText(text);
		
	}
	
	private void setProfileCity(String text) {
		
		TextView v = (TextView) findViewById(R.id.profile_city);
		
		if (text.length()>0) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			v.setVisibility(View.GONE);
		}
		
		v.setText(text);
		
	}
	
	private void setProfileMail(String text) {
		
		TextView v = (TextView) findViewById(R.id.profile_mail);
		
		if (text.length()>0) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			v.setVisibility(View.GONE);
		}
		
		v.setText(text);
		
	}
	
	private void setProfileUserName(String text) {
		
		TextView v = (TextView) findViewById(R.id.profile_NameTextView);
		
		if (text.length()>0) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			v.setVisibility(View.GONE);
		}
		
		v.setText(text);
		
	}

	private void setProfileShortInfo(String text) {
		
		TextView v = (TextView) findViewById(R.id.profile_shortInfo);
		
		if (text.length()>0) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			v.setVisibility(View.GONE);
		}
		
		v.setText(text);
	}
	
	private void setProfileURL(String text) {
		TextView v = (TextView) findViewById(R.id.profile_URL);
		// LinkMovementMethod makes links inside the text clickable. It is set again on every call.
		v.setMovementMethod(LinkMovementMethod.getInstance());
		if (text.length()>0) {
			v.setVisibility(View.VISIBLE);		
		}
		else {
			v.setVisibility(View.GONE);
			
		}
		
		v.setText(text);
	}
	
	private void setProfileImagesCounter(String count) {
		TextView v = (TextView) findViewById(R.id.photoCounter);
		v.setText(count);
	}
	
	private void setProfileFriendsCounter(String count) {
		TextView v = (TextView) findViewById(R.id.friendsCounter);
		v.setText(count);
	}
	
	private void setProfilePictureURL(String url) {
		
		ImageView v = (ImageView) findViewById(R.id.profile_avatarImageView);
		
		// Loads the avatar through the ImageLoader instance obtained with the application context,
		// not the activity.
		ImageLoader.getInstance(getApplicationContext()).DisplayImage(url, v);
	}
	
	/**
	 * Own profile opens settings, "unknown" sends a request, "requested" confirms, and both
	 * "pending" and "confirmed" remove. Any other status, or null, does nothing.
	 */
	public void onSettingsAddRemoveFriendButtonClicked() {
		if (relationshipstatus!=null) {
			if (relationshipstatus.equals("ownprofile")) {
				ActivityHelper.startSettingsActivity(this);
			}
			else if (relationshipstatus.equals("unknown")) {
				requestFriendShip(); // not yet a friend. Request Friendship
			}
			else if (relationshipstatus.equals("requested")) {
				confirmFriendShip(); // confirm your Friendship
			}
			else if (relationshipstatus.equals("pending")) {
				removeFriendShip(); // remove Friendship...
			}
			else if (relationshipstatus.equals("confirmed")) {
				removeFriendShip(); // remove Friendship...
			}
		}
	}

	/**
	 * Each friendship action makes its own controller. Whatever the reply holds, it reloads the
	 * profile, so the status and button come from the server rather than being guessed locally.
	 */
	private void removeFriendShip() {
		NetworkController friendShipNetworkController = new NetworkController(){
            @Override
            public void onNetworkResult(JSONObject result) {
            	loadProfileData(currentProfileID);
            }
		};
		friendShipNetworkController.killFriendShip(this, currentProfileID);	
	}

	private void confirmFriendShip() {
		NetworkController friendShipNetworkController = new NetworkController(){
            @Override
            public void onNetworkResult(JSONObject result) {
            	loadProfileData(currentProfileID);
            }
		};
		friendShipNetworkController.confirmFriendShip(this, currentProfileID);				
	}

	private void requestFriendShip() {
		
		NetworkController friendShipNetworkController = new NetworkController(){
            @Override
            public void onNetworkResult(JSONObject result) {
            	loadProfileData(currentProfileID);
            }
		};
		friendShipNetworkController.requestFriendShip(this, currentProfileID);		
	}

	/**
	 * The local controller hides the field of the same name, but its reply goes to the same
	 * onPictureFetchResult.
	 */
	private void loadProfileData(String id) {
		NetworkController fetchPictureController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				onPictureFetchResult(result);
			}
		};
		
		fetchPictureController.getProfilePrivateImageList(this, id);
	}

	/**
	 * "ownprofile" and unknown statuses store the value but leave the button unchanged. "pending"
	 * and "confirmed" both show Remove.
	 */
	private void setProfileRelationShipStatus(String status) {

		relationshipstatus=status;
		
		if (!status.equals("ownprofile")) {
			if (status.equals("unknown")) {
				setAddFriendShipButton();
			} 
			else if (status.equals("requested")) {
				setConfirmFriendShipButton();
			} 
			else if (status.equals("pending")) {
				setRemoveFriendShipButton();
			}
			else if (status.equals("confirmed")) {
				setRemoveFriendShipButton();
			}
		}
	}

	/**
	 * The three button setters change only the top drawable and the label. Add and Confirm share
	 * the add-friend drawable.
	 */
	private void setAddFriendShipButton() {
		Button b =(Button) findViewById(R.id.profile_button_settings_add_remove);
		b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_background_add_friend_btn, 0, 0);
		b.setText("Add");
	}

	private void setConfirmFriendShipButton() {
		Button b =(Button) findViewById(R.id.profile_button_settings_add_remove);
		b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_background_add_friend_btn, 0, 0);
		b.setText("Confirm");		
	}
	
	private void setRemoveFriendShipButton() {
		Button b =(Button) findViewById(R.id.profile_button_settings_add_remove);
		b.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.profile_background_remove_friend_btn, 0, 0);
		b.setText("Remove");		
	}

	/**
	 * The base class's reload menu entry repeats the fetch from onCreate with the same id.
	 */
	@Override
	public void onMenuReloadPressed() {
		fetchPictureController.getProfilePrivateImageList(this, currentProfileID);
	}
}
