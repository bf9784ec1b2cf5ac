/*
 * Binds Profile search results to list rows under the FriendsActivity host, using the same row
 * layout as the friends list. Row taps pass the profile id to onFriendClicked. Every profile not
 * marked as a friend gets visible accept and decline buttons wired to acceptFriendship and
 * declineFriendship with its id, and friends get them hidden. Rows are recycled, so each bind
 * resets these tags and listeners.
 */
package com.talbedex.ihipster.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.activity.FriendsActivity;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.lazylist.LazyAdapter;
import com.talbedex.ihipster.models.Profile;

import java.util.List;

public class TagSearchResultListAdapter extends LazyAdapter {
	
	FriendsActivity friendsActivity;
	List<Profile> profiles;

	public TagSearchResultListAdapter(FriendsActivity friendsActivity, List<Profile> profiles) {
		super(friendsActivity, null);
		this.friendsActivity = friendsActivity;
		this.profiles = profiles;
	}

	@Override
	public int getCount() {
		return profiles.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.activity_friends_listviewitem, null);
			// Fonts are set only when a row is inflated; recycled rows keep them.
			FontUtils.setCustomFont(vi, this.friendsActivity.getAssets());
		}

		Profile profile = profiles.get(position);

		// The tap handler reads the id from the tag, so a recycled row always reports the profile
		// it currently shows.
		vi.setTag(profile.id);
		vi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String friendId = (String)v.getTag();
				friendsActivity.onFriendClicked(friendId);
			}
		});

		TextView username = (TextView) vi.findViewById(R.id.friends_listitem_username);
		TextView city = (TextView) vi.findViewById(R.id.friends_listitem_city);

		username.setText(profile.username);
		city.setText(profile.city);

		ImageView image = (ImageView) vi.findViewById(R.id.image);
		ImageButton acceptButton = (ImageButton) vi.findViewById(R.id.acceptButton);
		ImageButton declineButton = (ImageButton) vi.findViewById(R.id.declineButton);

	    // Unlike FriendListAdapter, this does not check the host, so any result that is not a
	    // friend can be accepted or declined.
	    if (profile.isFriend){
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
		// A missing photo, either null or the text "null", shows the stub drawable instead of
		// calling the loader.
		if (profile.photourl != null && !"null".equals(profile.photourl)){
			imageLoader.DisplayImage(profile.photourl, image);
		} else {
			image.setImageResource(R.drawable.stub);
		}

		return vi;
	}
}
