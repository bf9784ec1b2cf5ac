/*
 * Searches user profiles as the user types and lists the matches. Each text change in the tag
 * input goes to onSearchTextChanged, which either clears the list for empty text or asks the
 * profile search controller for matches. The controller's reply comes back through
 * onProfilesResult, which rebuilds the list from the reply's "users" array via
 * convertFriendToProfile and installs a new FriendListAdapter. The profiles list is one shared
 * instance that is cleared and refilled in place rather than replaced.
 */
package com.talbedex.ihipster.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.adapter.FriendListAdapter;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.models.Profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsSearchActivity extends HipsterRefreshingBaseActivity {

	NetworkController	profileSearchController;

	String				searchMode;

	Button				tagSearchButton;
	EditText			tagInput;
	ListView			friendsListView;
	FriendListAdapter	adapter;
	int					currentOffset	= 0;
	boolean				endReached		= false;
	/**
	 * When true, the next text change is used up without a search and search results are not
	 * applied; onCreate starts it as false.
	 */
	boolean				ignoreNextTextChange;

	String				selectedTag;

	/**
	 * Backing list for every adapter built here; it is cleared and refilled in place, never
	 * reassigned after onCreate.
	 */
	ArrayList<Profile>	profiles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		ignoreNextTextChange = false;
		setContentView( R.layout.activity_friends_search );
		profiles = new ArrayList<Profile>();
		selectedTag = "";
		friendsListView = (ListView) findViewById( R.id.Friends_friendSearchListView );
		friendsListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		} );

		tagInput = (EditText) findViewById( R.id.tagInput );
		tagInput.addTextChangedListener( new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			// Runs on every edit, so each keystroke can start its own search request.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onSearchTextChanged( s.toString() );
			}
		} );
		profileSearchController = new NetworkController() {

			@Override
			public void onNetworkResult(JSONObject result) {
				onProfilesResult( result );

			}
		};
		FontUtils.setCustomFont( findViewById( R.id.topView ), getAssets() );
		FontUtils.setFontToTextViewById( this, R.id.header_text, FontUtils.DosisFont.BOOK );
	}

	protected void onSearchTextChanged(String text) {
		if( ignoreNextTextChange ) {
			ignoreNextTextChange = false;
		} else {

			// Empty text clears the list without a request, e.g. deleting the last character of
			// the query shows no profiles.
			if( text.length() == 0 ) {
				profiles.clear();
				adapter = new FriendListAdapter( this, profiles );
				friendsListView.setAdapter( adapter );
				return;
			}

			// The reply is handled by onProfilesResult, through the controller's onNetworkResult
			// override in onCreate.
			profileSearchController.searchProfile( this, text );
		}
	}

	protected void onProfilesResult(JSONObject result) {
		if( !ignoreNextTextChange ) {
			profiles.clear();

			JSONArray usersJSONArray = result.optJSONArray( "users" );
			// A reply without "users" leaves the list empty.
			for( int i = 0; usersJSONArray != null && i < usersJSONArray.length(); i++ ) {
				JSONObject obj = usersJSONArray.optJSONObject( i );

				// A JSONException for one entry is logged and only that entry is skipped; the rest
				// of the list is still built.
				try {
					profiles.add( convertFriendToProfile( obj ) );
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// A new adapter over the same list replaces the old one so the view shows the refilled
			// data.
			adapter = new FriendListAdapter( this, profiles );
			friendsListView.setAdapter( adapter );
		}
	}

	private Profile convertFriendToProfile(JSONObject friend) throws JSONException {
		Log.v( "iHiptser", "Friend:" + friend );
		Profile pro = new Profile();
		// optString returns an empty string for a missing key, so absent fields become empty text
		// rather than null.
		pro.firstname = friend.optString( "firstname" );
		pro.lastname = friend.optString( "lastname" );
		pro.username = friend.optString( "name" );
		pro.city = friend.optString( "city" );
		// optString reads a JSON null as the text "null", which is turned into an empty city here.
		if( pro.city != null ) {
			if( pro.city.equals( "null" ) ) {
				pro.city = "";
			}
		}
		pro.id = friend.optString( "id" );
		pro.photourl = friend.optString( "avatarUrl" );
		// optBoolean gives false when the key is missing.
		pro.isFriend = friend.optBoolean( "isFriend" );

		return pro;
	}

	public void onFriendClicked(String id) {
		Log.v( "iHipser", "clicked Friend:" + id );
		ActivityHelper.startProfileActivity( this, id );
	}

}
