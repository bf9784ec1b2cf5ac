/*
 * Shows one image with its like, comment and view counts, owner, date, tags and comments, and lets
 * the user like it, comment, share it, save it to the gallery or delete it. The image arrives
 * either as a serialized Image extra, which renders at once, or only as an ID, which
 * imageLoaderController fetches; that fetch result also feeds the comment list. renderImageModel
 * starts a separate comment request through netCommentsController, and every comment response ends
 * in onGetComments, which rebuilds the list from scratch. Share and save both copy the cached
 * image on a background task into currentExportedFile, which each call's own onPostExecute then
 * uses.
 */
package com.talbedex.ihipster.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.helpers.SmileyHelper;
import com.talbedex.ihipster.lazylist.ImageLoader;
import com.talbedex.ihipster.lazylist.Utils;
import com.talbedex.ihipster.models.Image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to show details to the images. Displays an image with its comments.
 *
 */
public class PictureDetailActivity extends HipsterRefreshingBaseActivity {
	// Intent constaints to pass in with.
	public static String IMAGE_OBJECT = "__PictureDetailActivity_IMAGE";
	public static String IMAGE_ID = "__IMAGE_ID";
	public final static String REQUEST_FOCUS="__PictureDetailActivity_REQUEST_FOCUS";
	
	/**
	 * Image exported to the file system for sharing or saving.
	 */
	File currentExportedFile = null;
	NetworkController netCommentsController = null;
	NetworkController imageLoaderController = null;
	LinearLayout tagViewLayout;
	/**
	 * Read once from the intent and cleared by the first comment load that uses it, so the
	 * keyboard opens automatically only once.
	 */
	private boolean requestFocusOnLoad;
	/**
	 * Set from the intent, or from image.id when a full Image was passed. onMenuReloadPressed uses
	 * it to fetch the image again.
	 */
	private String imageID;
	Image image = null;
	private ProgressDialog progressDialog;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);					//Remove title bar
		setContentView(R.layout.activity_picturedetail);
		
		FontUtils.setCustomFont(findViewById(R.id.topView), getAssets());
		
		
		imageID = getIntent().getStringExtra(IMAGE_ID);
		image = (Image) getIntent().getSerializableExtra(IMAGE_OBJECT);
		requestFocusOnLoad = getIntent().getBooleanExtra(REQUEST_FOCUS, false);

		tagViewLayout = (LinearLayout)findViewById(R.id.tagViewLayout);
		// Starts hidden; each touch on the image runs fadeInTagView.
		tagViewLayout.setVisibility(View.INVISIBLE);
		
		ImageView iView = (ImageView)findViewById(R.id.imageView);
		iView.setOnTouchListener(new View.OnTouchListener() {
			@Override		
			public boolean onTouch(View arg0, MotionEvent arg1) {
				fadeInTagView();
				// Returning false leaves the touch event unconsumed, so other handling of it still
				// happens.
				return false;
			}
		});
		
		/*****
		 * Image Loader Network Controller handling result and displaying Image
		 */
		imageLoaderController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				try {
					// A parse failure leaves the previous image untouched and skips rendering, but
					// the comments in the same response are still processed below.
					JSONObject imageJObj = result.getJSONObject("image");
					image = Image.convertJSONToImage(imageJObj);
					
					renderImageModel();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				onGetComments(result);
			}
		};
		
		/********
		 * Comment controller handling comment result
		 */
		netCommentsController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				onGetComments(result);
			}
		};
		
		// Trigger loading of image ...
		if (image!=null) {
			// Rendering here also starts a second comment request, so comments can arrive twice.
			// That is harmless because onGetComments clears the layout before filling it.
			renderImageModel();
			imageID = image.id;
		} else
			if (imageID!=null) {		
				// When neither extra is present, nothing loads and the screen stays empty.
				imageLoaderController.getImage(this, imageID);
			} 
		
		Button b = (Button)findViewById(R.id.sendButton);
		b.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onSendButtonClicked();
			}
		});	
		FontUtils.setFontToTextViewById(this,R.id.header_text, FontUtils.DosisFont.BOOK);
				
	}
	
	private void renderImageModel() {
		if (image!=null) {
			ImageView iView = (ImageView)findViewById(R.id.imageView);
		
			// Start Comment retrieval post request for this image
			netCommentsController.getImageComments(this, image.id);

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Forces a square view as wide as the screen. For example, a 720-pixel-wide display
			// gives a 720×720 view, and that width is also passed to the loader as the target
			// size.
			iView.setMinimumHeight(metrics.widthPixels);
			iView.setMinimumWidth(metrics.widthPixels);
			
			iView.setMaxHeight(metrics.widthPixels);
			iView.setMaxWidth(metrics.widthPixels);
			
			ImageLoader il = new ImageLoader(this);
			il.DisplayImageUseNoCache(image.url, iView, metrics.widthPixels);
			
			// Add on click handler to display profile info
			FrameLayout fl = (FrameLayout)findViewById(R.id.profile_frame);
			fl.setTag(image);
			fl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Image image = (Image) view.getTag();
					//Start profile
					ActivityHelper.startProfileActivity(PictureDetailActivity.this, image.profile_id);
				}
			});
			
			// Add Like buttons
			Button likeButton = (Button)this.findViewById(R.id.likeButton);
			likeButton.setText(""+image.likes+" ");
			likeButton.setTag(image);
			// Only a picture the user hasn't liked yet can be liked
			likeButton.setEnabled(!image.liked);
			likeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Image image = (Image) view.getTag();
					// Send controller;
					NetworkController c = new NetworkController();
					c.likeImage(PictureDetailActivity.this, image.id);
					// The like count is held as a string, so it is parsed here; a non-numeric
					// value would throw. Only the button label changes, for example "12" becomes
					// "13 ", while image.likes keeps "12". Disabling the button blocks a second
					// increment.
					int likes = Integer.parseInt(image.likes);
					likes ++;
					Button likeButton = (Button)PictureDetailActivity.this.findViewById(R.id.likeButton);
					likeButton.setText(likes+" ");
					likeButton.setEnabled(false);
				}
			});
			
			Button commentButton = (Button)this.findViewById(R.id.commentButton);
			commentButton.setText(""+image.comments+" ");
			commentButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					onCommentButtonClicked();
				}
			});
			
			Button viewButton = (Button)this.findViewById(R.id.viewButton);
			viewButton.setText(""+image.views+" ");
			
			TextView usernameTextView = (TextView)this.findViewById(R.id.picture_detailView_username_TextView);
			usernameTextView.setText(image.ownerName);
			
			TextView dateTextView = (TextView)this.findViewById(R.id.picture_detailView_date_TextView);
			dateTextView.setText(image.created);
			
			TextView tagsTextView = (TextView)this.findViewById(R.id.tagTextView);
			tagsTextView.setText(image.tags);
			
			// A JSON null can arrive as the literal text "null", so it is treated like an empty
			// URL and no avatar is loaded.
			if (image.avatarUrl != null && !"".equals(image.avatarUrl) && !"null".equals(image.avatarUrl)) {
				ImageLoader imgLoader = ImageLoader.getInstance(getApplicationContext());
				imgLoader.DisplayImage(image.avatarUrl, (ImageView)findViewById(R.id.pictureDetailView_imageView_avatar));
			}
		}

	}

	protected void fadeInTagView() {
		
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_view);
		tagViewLayout.startAnimation(fadeInAnimation);
	}

	protected void onCommentButtonClicked() {
		// Set focus on the edit text  
		EditText et = (EditText)findViewById(R.id.editComment_textEdit);
		et.setFocusableInTouchMode(true);										// This enable focussing also for already displayend elements
		et.requestFocus();														// request new focus
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);	// Showa a soft input keyboard
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * A null result is ignored entirely, including the pending focus request. Each comment needs
	 * userName, text, created and userId. A missing key throws, which stops the loop and keeps the
	 * comments added so far; the focus step after the catch still runs.
	 */
	protected void onGetComments(JSONObject result) {
		if (result != null) {
			try {
				JSONArray comments = result.getJSONArray("comments");
				
				
				LinearLayout cLayout = (LinearLayout)PictureDetailActivity.this.findViewById(R.id.commentsLayout);
				
				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				
				cLayout.removeAllViews();		// Clear all Views
				for (int i = 0; i<comments.length(); i++) {
					JSONObject comment = comments.getJSONObject(i);
					
					// Append comment to layout
					View view = li.inflate(R.layout.comment_cellview, null);
					    
					TextView tv = (TextView)view.findViewById(R.id.commentView_username);
					tv.setText(comment.getString("userName"));
					tv.setTag("bold");		// Bold text for user name
					
					tv = (TextView)view.findViewById(R.id.commentView_text);
					tv.setText(SmileyHelper.getSmiledText(this,comment.getString("text")));
					
					tv = (TextView)view.findViewById(R.id.commentView_Date);
					tv.setText(comment.getString("created"));
					
					ImageView imgView = (ImageView)view.findViewById(R.id.comments_imageView_avatar);
					// The commenter's ID is kept on the avatar view so the shared click listener
					// can read it back.
					imgView.setTag(comment.getString("userId"));
					if (comment.has("avatarUrl") && !"null".equals(comment.optString("avatarUrl"))) {
						ImageLoader imgLoader = ImageLoader.getInstance(this);
						imgLoader.DisplayImage(comment.getString("avatarUrl"), imgView);
					}
					// Add click listener to start user profile
					imgView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String userId = (String) view.getTag();
							ActivityHelper.startProfileActivity(PictureDetailActivity.this, userId);
						} 
					});
					   
					FontUtils.setCustomFont(view, getAssets());
					cLayout.addView(view);
				}
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only the first load focuses the field, so the refresh after sending leaves the
			// keyboard hidden.
			if (requestFocusOnLoad) {
				requestFocusOnLoad = false;
				onCommentButtonClicked();
			}
		}
		
	}

	// Update the comments 
	private void commentWasSend() {
		// Reached only from the post callback, which onSendButtonClicked creates only after
		// checking that image is not null.
		netCommentsController.getImageComments(this, image.id);
	}
	
	protected void onSendButtonClicked() {
		EditText et = (EditText) findViewById(R.id.editComment_textEdit);
		String text = et.getText().toString();
		
		// Nothing is sent when the field is empty or the image has not loaded yet. The field is
		// cleared as soon as the request goes out, without waiting for the response.
		if (text.length()>0 && image != null) {
			NetworkController commentPostController = new NetworkController() {
				@Override
				public void onNetworkResult(JSONObject result) {
					PictureDetailActivity.this.commentWasSend();
				}	
			};
			
			commentPostController.postImageComment(this, image.id, text);
			et.setText("");
			
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);	// Hide the keyboard keyboard
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			sharePhoto();
			break;
		case R.id.menu_save:
			savePhotoToGallery();
			break;
		case R.id.menu_delete:
			deleteImage(image);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The owner's menu is chosen only if the image is already loaded and marked as the user's
		// own. Otherwise the regular menu is used.
		if (image != null && image.mine) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.activity_picturedetail_mine, menu);
		} else {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.activity_picturedetail, menu);
		}
		return true;
	}
	
	@Override
	public void onMenuReloadPressed() {
		// Reload image
		imageLoaderController.getImage(this, imageID);
	}
	
/**
 *  Background ASYNC Task to generate File 
 */
	private class photoExportTask extends  AsyncTask<Void, Void, Void> {
		 
		/**
		 * The export runs off the UI thread. The base onPostExecute does nothing; save and share
		 * each override it to consume currentExportedFile once the copy has finished.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			outPutImageWorker();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		}
		
	}
	
/**
	 * Save photo into the default gallery.
	 */
	private void savePhotoToGallery() { 
		/* Copy the cached image to a temporary file first */	
		currentExportedFile = null;
		photoExportTask task = new photoExportTask() {
 
			@Override
			public void onPostExecute(Void result) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				
				// Insert the exported file into the gallery
				if (currentExportedFile!=null) {

					try {
						// Copies the exported file into the media store under the given title and
						// description and logs the returned URI. The exported copy on external
						// storage is left in place.
						String url = MediaStore.Images.Media.insertImage(getContentResolver(), 
								currentExportedFile.getAbsolutePath(), "iHipster Photo", "iHipster generated Photo");
						Log.v("iHipster","Saved to gallery"+url);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}				
			}
		};
		
		// The dialog is shown before the task starts and dismissed in onPostExecute. Save and
		// share share this one field, so each call replaces the last dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		task.execute(new Void[] { null });
	}
	
	/**
	 * Show the share dialog of the system and pass the image to it.
	 */
	private void sharePhoto() {
		/* Copy the cached image to a temporary file first */	
		currentExportedFile = null;
		photoExportTask task = new photoExportTask() {
 
			@Override
			public void onPostExecute(Void result) {
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
				
				// Start the share action with the exported file
				if (currentExportedFile!=null) {
					final Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "iHipster Photo");
					shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, "This is an Photo edited with the iHipster App.");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "this is a text of the app.");
					
					// Passes a file URI pointing at the external-storage copy made by
					// outPutImageWorker.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentExportedFile));
					
					PictureDetailActivity.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
				}				
			}
		};
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
		task.execute(new Void[] { null });
	}
	/**
	 * Finds the file that ImageLoader uses to cache image.url and copies it to external storage as
	 * shared_ followed by the current milliseconds and .jpg. A missing cache file or any copy
	 * error sets currentExportedFile back to null, so callers share or save nothing.
	 */
	private void outPutImageWorker() {
		// Until the image has loaded there is nothing to export.
		if (image == null) {
			return;
		}
		// Read from ImageLoader File name 
		ImageLoader imageLoader = new ImageLoader(this);
		File cacheFile = imageLoader.getFileForUrl(image.url);
		
		currentExportedFile = new File(Environment.getExternalStorageDirectory(),"shared_"+String.valueOf(System.currentTimeMillis())+".jpg");
		InputStream is;
		try {
			is = new FileInputStream(cacheFile);
			OutputStream os = new FileOutputStream(currentExportedFile);
			try {
				Utils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			currentExportedFile = null;
		} catch (IOException e) {
			currentExportedFile = null;
		}
	}
	
	/**
	 * Sends the delete request and closes this screen once the controller delivers a result.
	 */
	public void deleteImage(Image img) {
		Log.v("iHipser", "deleting long clicked Picture:"+img);
		NetworkController deleteController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				PictureDetailActivity.this.finish();
			}
		};
		deleteController.deleteImage(this, img.id);
	}
	
}
