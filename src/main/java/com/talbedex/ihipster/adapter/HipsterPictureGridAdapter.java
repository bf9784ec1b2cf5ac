/*
 * Shows Image objects as grid cells and handles taps and long presses on them. A tap hides the
 * cell's notification badge, sets the image's notification count to zero and opens its detail
 * screen. A long press on one of the user's own images opens a delete dialog. The image waits in
 * currentToBeDeletedImage until OK sends the delete request or Cancel clears it, and a finished
 * delete makes the activity reload. Binding the last cell asks the activity for more data.
 */
package com.talbedex.ihipster.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.activity.HipsterRefreshingBaseActivity;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.lazylist.LazyAdapter;
import com.talbedex.ihipster.models.Image;

import java.util.List;

import org.json.JSONObject;

public class HipsterPictureGridAdapter extends LazyAdapter {

	HipsterRefreshingBaseActivity activity;
	List<Image> images;
	/**
	 * Null except while a delete dialog is open; the OK handler reads it here instead of capturing
	 * the image.
	 */
	Image currentToBeDeletedImage = null;

	public HipsterPictureGridAdapter(HipsterRefreshingBaseActivity activity, List<Image> images) {
		super(activity, null);
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.grid_imageitem, null);
		}

		Image image = images.get(position);

		vi.setTag(image);
		vi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the badge at once; setting notifications to 0 in onPictureClicked keeps it
				// hidden when the cell is bound again.
				ImageView imageView = (ImageView)v.findViewById(R.id.notificationView);
				imageView.setVisibility(View.INVISIBLE);
				Image image = (Image)v.getTag();
				onPictureClicked(image);
			}
		});
		
		vi.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Image image = (Image)v.getTag();
				onPictureLongClicked(image);
				// A long press on an own picture is handled by its delete dialog, so no click
				// follows. On another's picture it is not handled and the click still opens it.
				return image.mine;
			}
		});
		

		ImageView imageView = (ImageView) vi.findViewById(R.id.image);
		if (image.url != null && !"null".equals(image.url)){
			imageLoader.DisplayImage(image.url, imageView);
		} else {
			imageView.setImageResource(R.drawable.stub);
		}
		
		ImageView notificationView = (ImageView)vi.findViewById(R.id.notificationView);
		// The badge shows only on the user's own images that have at least one notification, for
		// example 2 on an image marked mine; a count of 0 or another user's image hides it.
		if (image.notifications > 0 && image.mine){
			notificationView.setVisibility(View.VISIBLE);
		} else {
			notificationView.setVisibility(View.INVISIBLE);
		}
		// With 20 images, binding position 19 sends the request. It fires on every bind of the
		// last position, including rebinds.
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
		img.notifications = 0;
		ActivityHelper.startPictureDetailActivity(activity, img);
	}
	
	public void deleteImage(Image img){
		Log.v("iHipser", "deleting long clicked Picture:"+img);
		

		// The reload runs only when the server answers, so the grid keeps showing the image until
		// then.
		NetworkController deleteController = new NetworkController(){
			
			@Override
			public void onNetworkResult(JSONObject response){
				activity.onMenuReloadPressed();
			}
		};
		deleteController.deleteImage(activity, img.id);
		
		// Cleared as soon as the request is sent; the result handler does not use it.
		currentToBeDeletedImage = null;
	}
	
	public void onPictureLongClicked(Image img){
		Log.v("iHipser", "long clicked Picture:"+img);	

		if (img != null && img.mine){
			currentToBeDeletedImage = img;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setPositiveButton(R.string.ok, new android.content.DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteImage(currentToBeDeletedImage);
					
				}
				
			});
			
			builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which) {
					currentToBeDeletedImage = null;
				}
				
			});
			
			builder.setTitle(R.string.delete_picture_text);
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}	
}
