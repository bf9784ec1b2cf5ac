/*
 * Binds a list of Profile objects to list rows, each showing the username, city and photo. Each
 * constructor stores the host screen in one of two fields and leaves the other null, and row taps
 * go to whichever one is set. Accept and decline buttons appear only for profiles that are not yet
 * friends, and only when the host is FriendsActivity. Rows are recycled, so every bind resets
 * visibility, tags and listeners.
 */
package com.talbedex.ihipster.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.activity.FriendsActivity;
import com.talbedex.ihipster.activity.FriendsSearchActivity;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.lazylist.LazyAdapter;
import com.talbedex.ihipster.models.Profile;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends LazyAdapter {
	
	Context context;
	FriendsActivity friendsActivity;
	FriendsSearchActivity searchActivity;
	List<Profile> profiles;

	/**
	 * Used by the friends screen; searchActivity stays null, so row taps and the answer buttons go
	 * to friendsActivity.
	 */
	public FriendListAdapter(FriendsActivity friendsActivity, List<Profile> profiles) {
		super(friendsActivity, null);
		this.friendsActivity = friendsActivity;
		this.context = friendsActivity;
		this.searchActivity = null;
		this.profiles = profiles;
	}
	
	/**
	 * Used by the search screen; friendsActivity is null here, which hides the accept and decline
	 * buttons in every row.
	 */
	public FriendListAdapter(FriendsSearchActivity friendSearchActivity, ArrayList<Profile> profiles) {
		super(friendSearchActivity, null);
		this.friendsActivity = null;
		this.context = friendSearchActivity;
		this.searchActivity = friendSearchActivity;
		this.profiles = profiles;
	}

	@Override
	public int getCount() {
		return profiles.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Fonts are applied only when a row is first inflated; a recycled view keeps the fonts it
		// got then.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.activity_friends_listviewitem, null);
			FontUtils.setCustomFont(vi, context.getAssets());
		}

		Profile profile = profiles.get(position);

		// The listener reads the id back from the tag rather than capturing profile, so a recycled
		// row reports the profile it was last bound to.
		vi.setTag(profile.id);
		vi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String friendId = (String)v.getTag();
				if (friendsActivity != null ){
					friendsActivity.onFriendClicked(friendId);
				}
				else if (searchActivity != null ) {
					searchActivity.onFriendClicked(friendId);
				}
			}
		});

		TextView username = (TextView) vi.findViewById(R.id.friends_listitem_username);
		TextView city = (TextView) vi.findViewById(R.id.friends_listitem_city);

		username.setText(profile.username);
		city.setText(profile.city);

		ImageView image = (ImageView) vi.findViewById(R.id.image);
		ImageButton acceptButton = (ImageButton) vi.findViewById(R.id.acceptButton);
		ImageButton declineButton = (ImageButton) vi.findViewById(R.id.declineButton);

		// Pending requests can only be answered from the friends activity
	    if (profile.isFriend || this.friendsActivity == null){
			acceptButton.setVisibility(View.GONE);
			declineButton.setVisibility(View.GONE);						
	    } else {
	    	acceptButton.setVisibility(View.VISIBLE);
			declineButton.setVisibility(View.VISIBLE);			
			
			acceptButton.setTag(profile.id);
			declineButton.setTag(profile.id);
	
			acceptButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					friendsActivity.acceptFriendship((String)v.getTag());
				}			
			});
	
			declineButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					friendsActivity.declineFriendship((String)v.getTag());
				}
			});
	    }

		// A photo URL that is null or the literal text "null" counts as missing and shows the stub
		// drawable without calling the loader.
		if (profile.photourl != null && !"null".equals(profile.photourl)){
			imageLoader.DisplayImage(profile.photourl, image);
		} else {
			image.setImageResource(R.drawable.stub);
		}

		return vi;
	}
}
