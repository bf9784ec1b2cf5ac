/*
 * Binds Image objects to full-width rows showing the picture, owner avatar, owner name, date, tags
 * and counters for likes, comments and views. The screen width is read once in the constructor and
 * passed to the loader for each picture. Tapping the row or the views counter opens the picture's
 * detail screen, and the comment counter opens it through the focus-requesting variant. The like
 * counter sends a like and updates the count in place. As in the grid adapter, binding the last
 * row asks the activity for more data.
 */
package com.talbedex.ihipster.adapter;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.activity.HipsterRefreshingBaseActivity;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.lazylist.ImageLoader;
import com.talbedex.ihipster.lazylist.LazyAdapter;
import com.talbedex.ihipster.models.Image;

import java.util.List;

public class HipsterPictureStreamAdapter extends LazyAdapter {

	HipsterRefreshingBaseActivity activity;
	List<Image> images;
	DisplayMetrics metrics;
	
	public HipsterPictureStreamAdapter(HipsterRefreshingBaseActivity activity, List<Image> images) {
		super(activity, null);
		this.activity = activity;
		this.images = images;
		
		// Measured only here, so a change in width after the adapter is built is not picked up
		// when pictures are loaded.
		metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		
	}


	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		
		if (vi == null) {
			vi = inflater.inflate(R.layout.picture_detailview, null);
			FontUtils.setCustomFont(vi, activity.getAssets());
		}
		
		Image image = images.get(position);
		
		vi.setTag(image);
		vi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Image image = (Image)v.getTag();
				onPictureClicked(image);
			}
		});

		ImageView imageView = (ImageView)vi.findViewById(R.id.imageView);
		if (image.url != null && !"null".equals(image.url)){
			imageLoader.DisplayImageWithSize(image.url, imageView, metrics.widthPixels);
		} else {
			// Clearing the drawable matters for recycled rows, which would otherwise still show
			// the previous image's picture.
			imageView.setImageDrawable(null);
		}

		// Unlike the main picture, the avatar is loaded through the shared ImageLoader instance,
		// and only an empty string counts as missing, not the text "null".
		if (image.avatarUrl != null && !image.avatarUrl.equals("")){
			ImageLoader.getInstance(this.activity.getApplicationContext()).DisplayImage(image.avatarUrl, (ImageView)vi.findViewById(R.id.pictureDetailView_imageView_avatar));
		} else {
			((ImageView)vi.findViewById(R.id.pictureDetailView_imageView_avatar)).setImageResource(R.drawable.stub);
		}

		Button likeButton = (Button)vi.findViewById(R.id.likeButton);		
		// Counters are shown with a trailing space, for example "12 "; the like handler keeps the
		// same format.
		likeButton.setText(image.likes+" ");
		likeButton.setTag(image);
		// An image already marked liked shows a disabled button, so it cannot be liked again from
		// this row.
		likeButton.setEnabled(!image.liked);
		likeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Image image = (Image) v.getTag();
								
				// The like request is sent without a result handler. The count is raised locally
				// from the likes text, for example "12" shows as "13 ", and kept in the image so
				// that the row shows it when bound again. Text that is not an integer makes
				// parseInt throw NumberFormatException.
				NetworkController likeController = new NetworkController();
				likeController.likeImage(activity, image.id);
				
				int likes = Integer.parseInt(image.likes);
				likes++;
				image.likes = String.valueOf(likes);
				image.liked = true;
				
				Button button = (Button)v;
				button.setText(String.valueOf(likes)+" ");
				button.setEnabled(false);
			}
		});

		Button commentButton = (Button)vi.findViewById(R.id.commentButton);
		commentButton.setText(image.comments+" ");
		commentButton.setTag(image);
		commentButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Image image= (Image)v.getTag();
				onCommentButtonClicked(image);
			}
		});
		
		Button viewsButton = (Button)vi.findViewById(R.id.viewButton);
		viewsButton.setText(image.views+" ");
		viewsButton.setTag(image);
		viewsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Image image= (Image)v.getTag();
				onPictureClicked(image);				
			}
		});

		TextView usernameView = (TextView)vi.findViewById(R.id.picture_detailView_username_TextView);
		usernameView.setText(image.ownerName);
		
		TextView dateView = (TextView)vi.findViewById(R.id.picture_detailView_date_TextView);
		dateView.setText(image.created);
		
		TextView tagView = (TextView)vi.findViewById(R.id.tagTextView);
		LinearLayout tagLayout = (LinearLayout)vi.findViewById(R.id.tagViewLayout);
		
		// INVISIBLE rather than GONE, so the tag area still takes up its space in the row when
		// there are no tags.
		if (image.tags.equals("") ){
			tagLayout.setVisibility(View.INVISIBLE);
		}
		else{
			tagLayout.setVisibility(View.VISIBLE);
			tagView.setText(image.tags);
		}
		
		// Fires on every bind of the last position, so the activity may be asked for more data
		// more than once.
		if (position == images.size()-1){
			activity.adapterRequestedMoreData();
		}

		return vi;
	}

	public void addImage(Image image) {
		images.add(image);
	}
	
	public void onPictureClicked(Image img){
		
		Log.v("iHipser", "clicked Picture:"+img);	
		ActivityHelper.startPictureDetailActivity(activity, img);

	}
	
	public void onCommentButtonClicked(Image img){
		Log.v("iHipser", "clicked commentbutton of Picture:"+img);	
		ActivityHelper.startPictureDetailActivityWithRequestedFocus(activity, img);
	
	}
}
