/*
 * Uploads one image file with its tags each time the service is started, and shows the progress in
 * a notification. onStart reads the file path and tag list from the intent and passes them to a
 * new thread that runs runUpload. runUpload sets up the notification and a NetworkController whose
 * callbacks update the byte counters and redraw the bar. When the server answers, the service is
 * stopped for that start id. The notification fields and the counters are shared by every running
 * upload.
 */
package com.talbedex.ihipster.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.activity.ProfileActivity;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ViewHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends Service {
	
	/**
	 * Intent extra keys read by onStart: an ArrayList<String> of tags and the path of the file to
	 * upload.
	 */
	public static final String _UPLOADSERVICE_TAGS_ = "tags";
	public static final String _UPLOADSERVICE_FILENAME_ = "filename";
	private static final String TAG = "iHipsterUploadService";
	/**
	 * Every notify call uses this id, so each update replaces the same single notification.
	 */
	protected static final int ID = 0;


	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through start
		// intents.
		return null;
	}
	
	@Override
	public void onCreate(){
		Log.d(TAG, "onCreate");
	}
	
	@Override
	public void onDestroy(){
		Log.d(TAG, "onDestroy");
	}
	
	/**
	 * Clears the progress bar on the same notification and then ends the service, unless a later
	 * start is still to finish. The result itself is not read.
	 */
	private void onServerResult(JSONObject result, int startid){
		builder.setContentText("Upload complete")
        // Removes the progress bar
        		.setProgress(0,0,false);
		notifyManager.notify(ID, builder.build());
		stopSelf(startid);
	}
	
	@Override
	public void onStart(Intent intent, final int startid){
		// With no intent there is no file or tag list to read, so no upload thread is created.
		if (intent == null){
			Log.d(TAG, "Intent is null, cannot run.");
			return;
		}
		
		Log.d(TAG, "onStart");
		Toast.makeText(this, "Upload Service Started", Toast.LENGTH_LONG).show();
		final ArrayList<String> tags = intent.getStringArrayListExtra(_UPLOADSERVICE_TAGS_);
		final String filename = intent.getStringExtra(_UPLOADSERVICE_FILENAME_);

		 // The upload runs off the main thread. Each thread gets this start's tags and filename,
		 // so a later start cannot change what it uploads.
		 new Thread(new Runnable() {
		     public void run() {
		    	 runUpload(filename, tags, startid);
		     }
		   }).start();
		
	}
	
	NotificationManager notifyManager = null;
	NotificationCompat.Builder builder = null;
	
	long totalBytes = 0, totalBytesUploaded = 0;
	
	private void updateProgressBar(){
		// The division is done in float, so 512 of 2048 bytes gives 0.25 * 100 = 25. The int cast
		// truncates, so 99.9 shows as 99.
		int percentage = (int)((float)totalBytesUploaded/ (float)totalBytes * 100);
		Log.i("iHipster-UploadService", "Uploaded: "+percentage);
		
		String humantotal = ViewHelper.humanReadableByteCount(totalBytes, true);
		String humandone = ViewHelper.humanReadableByteCount(totalBytesUploaded, true);
		
		// start the profile activity
		Intent notificationIntent = new Intent().setClass(this, ProfileActivity.class);
		builder
				.setProgress(100, percentage, false)
				.setContentText(
						"Upload in progress: "+percentage+"% (" + humandone + ")")
				.setContentTitle("iHipster Upload " + humantotal)
				.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT));
		
		notifyManager.notify(ID, builder.build());
	}
	
	private void runUpload(String filename, ArrayList<String> tags, final int startid){
		// Each upload stores a new manager and builder in the shared fields. The most recent
		// upload's builder is then the one that updateProgressBar and onServerResult change.
		notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(this);
		builder.setContentTitle("iHipster Upload")
		    .setContentText("Upload in progress")
		    .setSmallIcon(R.drawable.ic_launcher);
		
		NetworkController nc = new NetworkController(){
			@Override
			public void onNetworkResult(JSONObject result) {
				// The captured startid lets onServerResult stop only the start that began this
				// upload.
				onServerResult(result, startid);
			}
			
			@Override
			public void onUploadProgressStart(long bytesToBeUploaded){
				totalBytes = bytesToBeUploaded;
				// Uploads run one after another: the count of the one before starts again at 0.
				totalBytesUploaded = 0;
				updateProgressBar();
			}
			
			@Override
			public void onUploadProgress(long bytesUploaded){
				totalBytesUploaded = bytesUploaded;
				updateProgressBar();
			}
			
		};
		
		Log.d(TAG, "file:"+filename);
		try {
			// If this throws a JSONException, the stack trace is printed and runUpload returns.
			nc.uploadImageFileToProfile(this, filename, tags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

}
