/*
 * Lists the friends of the profile whose id arrives under PROFILE_ID, with pending requests shown
 * ahead of existing friends. Replies to getFriends reach onFriendsResult, which rebuilds the
 * shared profiles list from the nested "friends" object and installs a new FriendListAdapter each
 * time. Accepting and declining both go through netAcceptFriendshipController. Its reply is not
 * read and only triggers a new fetch, so the list shows the server state after each change. The
 * reload menu action repeats the same fetch.
 */
package com.talbedex.ihipster.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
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

public class FriendsActivity extends HipsterRefreshingBaseActivity {

    public static String PROFILE_ID = "__FriendsActivity_PROFILE_ID";
    private String id = null;

    NetworkController netGetFriendsController;
    NetworkController netAcceptFriendshipController;
    ArrayList<Profile> profiles;
    FriendListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide window title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_friends);

        // Null when the extra is missing; it is passed unchanged to every friends request.
        id = getIntent().getStringExtra(PROFILE_ID);

        netGetFriendsController = new NetworkController() {
            @Override
            public void onNetworkResult(JSONObject result) {
                FriendsActivity.this.onFriendsResult(result);
            }
        };

        netAcceptFriendshipController = new NetworkController() {
            @Override
            public void onNetworkResult(JSONObject result) {
                FriendsActivity.this.onAcceptFriendshipResult(result);
            }
        };

        // Created before the first fetch because each result handler clears and refills this list.
        profiles = new ArrayList<Profile>();

        netGetFriendsController.getFriends(this, id);
        
		FontUtils.setCustomFont(findViewById(R.id.topView), this.getAssets());
		FontUtils.setFontToTextViewById(this,R.id.header_text, FontUtils.DosisFont.BOOK);

    }

    /**
     * Called after accepting or declining a friendship.. just refresh the list.
     */
    public void onAcceptFriendshipResult(JSONObject result) {
        profiles.clear();
        netGetFriendsController.getFriends(this, id);
    }

    public void onFriendsResult(JSONObject result) {
        Log.v("iHipser", "onFriendsResult...");

        try {
            // reset profiles list
            profiles.clear();

            // get main result
            JSONObject friendsMainResult = result.getJSONObject("friends");

            // Both maps sit inside the outer "friends" object; if that object is missing,
            // getJSONObject throws, and the already cleared list is shown empty.
            JSONObject friends = friendsMainResult.optJSONObject("friends");
            JSONObject friends_requested = friendsMainResult.optJSONObject("friends_requested");

            // An empty object has no names, so it is skipped like a missing one.
            if (friends_requested != null && friends_requested.length() > 0) {
                // Both maps are keyed by profile id; each key is used only to look up its entry,
                // and the Profile id comes from the entry's own "id" field.
                JSONArray ids = friends_requested.names();

                for (int i = 0; i < ids.length(); i++) {
                    String currentprofileId = ids.getString(i);
                    // getJSONObject throws if an entry is not an object, which stops parsing of
                    // both maps and keeps what was collected so far.
                    JSONObject friend = friends_requested.getJSONObject(currentprofileId);
                    profiles.add(convertFriendToProfile(friend));
                }
            }

            // Added after the requests, so pending requests come first in the list.
            if (friends != null && friends.length() > 0) {
                JSONArray ids = friends.names();

                for (int i = 0; i < ids.length(); i++) {
                    String currentprofileId = ids.getString(i);
                    JSONObject friend = friends.getJSONObject(currentprofileId);
                    profiles.add(convertFriendToProfile(friend));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // pass data to listview
        adapter = new FriendListAdapter(this, profiles);
        // The adapter is installed even after a parse error, showing whatever was collected before
        // it.
        ListView view = (ListView) findViewById(R.id.friendActivity_listView);

        view.setAdapter(adapter);
    }

    private Profile convertFriendToProfile(JSONObject friend) throws JSONException {
        Log.v("iHipser", "Friend:" + friend);

        Profile pro = new Profile();

        // optString returns "" for missing fields, so an entry with few fields still yields a
        // Profile.
        pro.firstname = friend.optString("firstname");
        pro.lastname = friend.optString("lastname");
        pro.username = friend.optString("name");
        pro.city = friend.optString("city");

        // a JSON null city comes back as the string "null"
        if (pro.city != null && pro.city.equals("null"))
            pro.city = "";

        pro.id = friend.optString("id");
        pro.photourl = friend.optString("avatarUrl");
        // optBoolean gives false when isFriend is missing, so such entries count as not friends.
        pro.isFriend = friend.optBoolean("isFriend");

        return pro;
    }

    /**
     * Shows the profile of the clicked friend.
     */
    public void onFriendClicked(String id) {
        Log.v("iHipser", "clicked Friend:" + id);
        ActivityHelper.startProfileActivity(this, id);
    }

    /**
     * Accepts a friendship request.
     */
    public void acceptFriendship(String id) {
        Log.v("iHipser", "accepting Friend:" + id);
        netAcceptFriendshipController.confirmFriendShip(this, id);
    }

    /**
     * Uses the same controller as accepting, so a decline also ends in a new fetch of the list.
     */
    public void declineFriendship(String id) {
        Log.v("iHipser", "declining Friend:" + id);
        netAcceptFriendshipController.killFriendShip(this, id);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_friends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_search:
                ActivityHelper.startFriendsSearchActivity(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onMenuReloadPressed() {
        // Unlike the accept path it does not clear profiles first, but onFriendsResult clears the
        // list when the reply arrives.
        netGetFriendsController.getFriends(this, id);
    }
}
