/*
 * Sends the app's API requests to paths under the api_url string resource and hands each parsed
 * JSON reply back on the main thread. The two fields are shared by all requests on one instance:
 * each request method stores its Context in lastContext first, and most also replace dialog.
 * postData and onPostExecute read those fields later, so a request started before an earlier one
 * finishes changes what the earlier one sees. Each request method fills a three-slot String array
 * of URL, JSON body and file path. PostDataTask hands that array to postData on a background
 * thread. The callback methods are empty in this class, so replies and upload progress only reach
 * code that overrides them.
 */
package com.talbedex.ihipster.controllers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.helpers.Util;
import com.talbedex.ihipster.network.CustomMultiPartEntity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public call builds a JSON body, may show a blocking progress dialog, and posts it on a
 * PostDataTask. Replies arrive through onNetworkResult.
 */
public class NetworkController {
	/**
	 * Read by postData for the API string resources and by onPostExecute, which skips the result
	 * callback while this is null; every request method sets it before starting its task.
	 */
	Context lastContext;
	/**
	 * Only the most recent dialog is held here; GCMRegister, searchTags, searchProfile and
	 * uploadImageFileToProfile show none and leave this field as it was, so their completion
	 * dismisses whatever earlier dialog is still stored.
	 */
	ProgressDialog dialog;
	
	/**
	 * AsyncTask that runs postData off the main thread and delivers the result on it; execute is
	 * called from the request methods, which therefore have to run on the main thread.
	 */
	private class PostDataTask extends AsyncTask<String, Long, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			// params comes from the execute() call: params[0] is the url.
			JSONObject bReturn = postData(params[0], params[1], params[2]);
			// Null here covers a failed request, a reply that is not JSON, or an empty object;
			// onPostExecute receives it either way.
			return bReturn;
		}

	    // Called when there is any file upload progress.
	    @Override
	    protected void onProgressUpdate(Long... progress) {
	    	Log.i("iHipster-Upload", "Progress:" + progress);
	    }
		
		// when the downloading has finished we get the result here
		@Override
		protected void onPostExecute(JSONObject result) {
			// Dismissed before the result is checked, so the dialog also closes when the request
			// failed.
			if (dialog != null) dialog.dismiss();
			// Util.checkNetworkError decides whether the reply is passed on; onNetworkResult is
			// called only when it returns true.
			if (lastContext != null)
				if (Util.checkNetworkError(lastContext, result)) {
					onNetworkResult(result);
				}
			}
	}

	/**
	 * Empty here; an override receives each reply that passed checkNetworkError, on the main
	 * thread.
	 */
	public void onNetworkResult(JSONObject result) {		
	}

	/**
	 * Called from postData on the background thread with the full multipart length, once per
	 * upload before the request is sent; an override that updates views has to switch to the main
	 * thread.
	 */
	public void onUploadProgressStart(long length) {			
	}
	
    /**
     * Called on the background thread with each count the multipart entity's listener reports
     * while the body is being written.
     */
    public void onUploadProgress(long l) {		
	}
	
	/**
	 * The JSONException from put propagates to the caller before any dialog is shown or task
	 * started, so a failed build leaves no dialog open.
	 */
	public void login(Context lastContext, String user, String pass)
			throws JSONException {
		
		// Stored first because postData reads string resources through it on the background thread
		// and onPostExecute checks it when the reply arrives.
		this.lastContext = lastContext;
		
		JSONObject objpass = new JSONObject();
		
		objpass.put("user", user);
		objpass.put("pass", pass);
		// ANDROID_ID identifies the device to the server; the token-based calls below send it
		// alongside the stored token.
		objpass.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
		objpass.put("devicename", android.os.Build.MODEL);
		objpass.put("device_language",Util.deviceToAPILanguage());
		
		// Not cancelable, so the back key cannot close it; it stays until onPostExecute dismisses
		// it.
		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
		
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		// The three slots are the positional contract with doInBackground: URL, JSON text, then a
		// file path where an empty string selects the plain JSON branch of postData.
		val[0] = lastContext.getString(R.string.api_url) + "/profile/login";
		val[1] = objpass.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	/**
	 * Like login, but also sends the email and the line-1 phone number from TelephonyManager;
	 * getLine1Number can return null, and put with a null value removes the key, so the number is
	 * then omitted.
	 */
	public void register(Context lastContext, String user, String pass,String mail)
			throws JSONException {
		
		this.lastContext = lastContext;
		
		JSONObject objpass = new JSONObject();
		
		objpass.put("user", user);
		objpass.put("pass", pass);
		objpass.put("email", mail);
		objpass.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
		objpass.put("devicename", android.os.Build.MODEL);
		objpass.put("device_language",Util.deviceToAPILanguage());
		TelephonyManager tm = (TelephonyManager)lastContext.getSystemService(Context.TELEPHONY_SERVICE);
		String phonenumber = tm.getLine1Number();
		objpass.put("phonenumber", phonenumber);
				
		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
		
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/register";
		val[1] = objpass.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	/**
	 * Sends only the email, with no token or device id, because there is no logged-in session to
	 * identify.
	 */
	public void resetPassword(Context lastContext, String mail)
			throws JSONException {
		
		this.lastContext = lastContext;
		
		JSONObject objpass = new JSONObject();
		
		objpass.put("email", mail);
				
		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
		
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/resetPassword";		
		val[1] = objpass.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void deleteProfile(Context lastContext)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		// A JSONException here is only printed; the request is still sent with whatever fields
		// were added before the failure.
		try {
			// The token is whatever saveDeviceAuthToken last stored, or an empty string if nothing
			// was stored.
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/deleteProfile";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
		public void getProfilePrivateImageList(Context lastContext, String id)
		{
			this.lastContext = lastContext;
			
			JSONObject obj = new JSONObject();
			
			try {
				obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
				obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
				// The id is sent under the key userId; a null id removes the key because put with
				// null removes the mapping.
				obj.put("userId", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}	

			dialog =new ProgressDialog(lastContext);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait...");
			dialog.show();
					
			PostDataTask tsk = new PostDataTask();
			String[] val = new String[3];
			val[0] = lastContext.getString(R.string.api_url) + "/image/getUserPrivateImages";		
			val[1] = obj.toString();
			val[2] = "";
			tsk.execute(val);
		}
	
	
	/**
	 * Shows no dialog, so nothing blocks the screen; its completion still runs onNetworkResult
	 * like every other call.
	 */
	public void GCMRegister(Context lastContext, String GCMKey)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("key", GCMKey);			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/GCMRegister";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}	
	
	// "tag" and "searchMode" are only sent when not empty
		public void getGetDiscoverImages(Context lastContext,String tag,String searchMode,int offset)
		{
			this.lastContext = lastContext;
			
			JSONObject obj = new JSONObject();
			
			try {
				obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
				obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
				obj.put("offset",offset);
				// The page size is fixed at 20 per request, twice the 10 used by getGetHomeImages;
				// offset is passed through unchanged.
				obj.put("limit",20);			
				// tag and searchMode must not be null: length() on null throws
				// NullPointerException, which the JSONException catch does not handle.
				if (tag.length() != 0)
					obj.put("tag", tag);
				if (searchMode.length() != 0)
					obj.put("mode",searchMode);
			} catch (JSONException e) {
				e.printStackTrace();
			}	

			dialog =new ProgressDialog(lastContext);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait...");
			dialog.show();
					
			PostDataTask tsk = new PostDataTask();
			String[] val = new String[3];
			val[0] = lastContext.getString(R.string.api_url) + "/image/getDiscoverImages";		
			val[1] = obj.toString();
			val[2] = "";
			tsk.execute(val);
		}

	
	public void getSettings(Context lastContext)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		// The message names the operation, unlike the generic text used by the other calls.
		dialog.setMessage("Please wait, fetching Settings...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/getSettings";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}	
	
		public void setSettings(Context lastContext,JSONObject settings)
		{
			this.lastContext = lastContext;

			try {
				// Writes into the caller's own JSONObject, so after the call that object holds
				// token and deviceid, replacing any keys of those names it already had.
				settings.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
				settings.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
			dialog =new ProgressDialog(lastContext);
			dialog.setCancelable(false);
			dialog.setMessage("Please wait, saving Settings...");
			dialog.show();
					
			PostDataTask tsk = new PostDataTask();
			String[] val = new String[3];
			val[0] = lastContext.getString(R.string.api_url) + "/profile/setSettings";		
			val[1] = settings.toString();
			val[2] = "";
			tsk.execute(val);
		}

	
	public void getGetHomeImages(Context lastContext,int offset)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("offset",offset);
			// Fixed at 10 items per page.
			obj.put("limit",10);			
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/image/getHomeImages";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	
	public void getImage(Context lastContext,String id)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			// Body shape {token, deviceid, imageid} is shared with deleteImage, getImageComments
			// and likeImage; only the URL path tells the server which action is meant.
			obj.put("imageid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/image/getImage";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}	
	
	public void deleteImage(Context lastContext,String id)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("imageid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/image/deleteImage";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void getImageComments(Context lastContext,String id)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("imageid", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/comments/getImageComments";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void postImageComment(Context lastContext,String id,String text)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("imageid", id);
			// The comment text is sent as given; a null text removes the key.
			obj.put("text", text);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/comments/postImageComment";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}

	public void likeImage(Context lastContext,String imageid)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("imageid", imageid);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/image/like";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	
	
	public void searchTags(Context lastContext, String search,String mode)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			// Shows no dialog, and search and mode are put as given, so a null value for either
			// drops its key.
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("search", search);
			obj.put("mode", mode);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/tag/searchTags";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void getFriends(Context lastContext,String id)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			// Without an id the request carries no profile_id.
			if (id != null)
				obj.put("profile_id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/getFriends";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void searchProfile(Context lastContext, String search)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			// A null search omits the key, leaving only token and device id in the body.
			if (search != null)
				obj.put("search", search);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/searchUser";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void confirmFriendShip(Context lastContext,String id)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			// Same body as killFriendShip and requestFriendShip; only the path differs.
			obj.put("profile_id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/confirmFriendShip";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void killFriendShip(Context lastContext,String id)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("profile_id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/killFriendShip";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}	
	
	
	public void requestFriendShip(Context lastContext,String id)
	{
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		try {
			obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
			obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));
			obj.put("profile_id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}	

		dialog =new ProgressDialog(lastContext);
		dialog.setCancelable(false);
		dialog.setMessage("Please wait...");
		dialog.show();
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/profile/requestFriendship";		
		val[1] = obj.toString();
		val[2] = "";
		tsk.execute(val);
	}
	
	public void uploadImageFileToProfile(Context lastContext,String fileName,ArrayList<String> tags) throws JSONException
	{
		// No dialog is shown. Progress is reported through onUploadProgressStart and
		// onUploadProgress instead, and the reply reaches onNetworkResult as for every other call.
		this.lastContext = lastContext;
		
		JSONObject obj = new JSONObject();
		
		// Unlike the other token-based builders, a JSONException here propagates to the caller and
		// no task is started.
		obj.put("token", AppPreferenceController.getDeviceAuthToken(lastContext));
		obj.put("deviceid", android.provider.Settings.Secure.getString(lastContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID));

		JSONArray a = new JSONArray();
		// A null tags list throws NullPointerException here; an empty list sends an empty JSON
		// array.
		for( String t : tags ) {
		  a.put(t);
		}
		obj.put("tags", a);		
				
		PostDataTask tsk = new PostDataTask();
		String[] val = new String[3];
		val[0] = lastContext.getString(R.string.api_url) + "/image/addNewImage";		
		val[1] = obj.toString();
		// A non-empty path in this slot makes postData send a multipart body with the file instead
		// of plain JSON.
		val[2] = fileName;
		tsk.execute(val);	
	}
	
	
	  // Posts data as JSON, or as multipart together with the file when a filename is given
	  public JSONObject postData(String URL,String data,String filename) {
      	// Applied both as the connect timeout and as the socket timeout, which limits each wait
      	// for data rather than the whole transfer, so a long upload that keeps sending is not cut
      	// off at 10 seconds.
      	int TIMEOUT_MILLISEC = 10000;
          HttpParams myParams = new BasicHttpParams();
          HttpConnectionParams.setConnectionTimeout(myParams, TIMEOUT_MILLISEC);
          HttpConnectionParams.setSoTimeout(myParams, TIMEOUT_MILLISEC);
          // create a new Httpclient
          HttpClient httpclient = new DefaultHttpClient(myParams);

          // Every failure is caught below and ends in the null return; nothing is thrown to the
          // task.
          try {
              // create a new httppost
              HttpPost httppost = new HttpPost(URL);
              // Both headers are sent on every request, JSON or multipart. The account is a
              // setting, read from the api_username and api_password strings.
              httppost.setHeader("X-REST-USERNAME", lastContext.getString(R.string.api_username));
              httppost.setHeader("X-REST-PASSWORD", lastContext.getString(R.string.api_password));

              // filename must not be null; the request methods pass an empty string to choose JSON
              // and a path to choose multipart.
              if (filename.length() != 0) {
            	  
            	  // The file is not checked here; if it cannot be opened, the IOException raised
            	  // while the body is written is caught below and the result is null.
            	  final File file = new File(filename);
            	  CustomMultiPartEntity multiPart = new CustomMultiPartEntity(
            	        new CustomMultiPartEntity.ProgressListener() {
            	            @Override
            	            public void transferred(long num) {
            	            	// Runs on the background thread while httpclient.execute writes
            	            	// the entity.
            	            	onUploadProgress(num);
            	            }
            	        });            	  
            	            	  
            	  // Only the JSON part is encoded as UTF-8; the file part uses FileBody's own
            	  // defaults.
            	  Charset chars = Charset.forName("UTF-8");

            	  multiPart.addPart("data", new StringBody(data, chars));
            	  multiPart.addPart("uploadedfile", new FileBody(file));
            	            	  
            	  // Read after both parts are added, so the length covers the JSON part and the
            	  // file together, for example a 2 KB JSON part and a 500 KB file give about 502
            	  // KB.
            	  this.onUploadProgressStart(multiPart.getContentLength());
            	  
            	  httppost.setEntity(multiPart);
            	  }
	              
              else {
                 // Only the JSON branch sets Content-type explicitly; in the multipart branch the
                 // entity supplies its own content type with the boundary.
                 httppost.setHeader("Content-type", "application/json");
                 StringEntity se = new StringEntity(data ,"UTF-8");
                 httppost.setEntity(se);
	              }

             // The status code is not checked: the body is parsed whatever the status, so a
             // non-JSON error page ends in the JSONException catch and a null return.
             HttpResponse response = httpclient.execute(httppost);
             HttpEntity entity = response.getEntity();
             if (entity != null) {
                 String str = EntityUtils.toString(entity);
                  Log.i("OUTPUT:", str);
                  JSONObject resData = new JSONObject(str);
                  // An empty object {} counts as no reply and falls through to the null return.
                  if (resData.length() != 0)
                	  return resData;
              }
          } catch (ClientProtocolException e) {
              e.printStackTrace();
          } catch (IOException e) {
              e.printStackTrace();
          } catch (JSONException e) {
              e.printStackTrace();
          } finally {
              // Each request has its own client, so its connections are released here.
              httpclient.getConnectionManager().shutdown();
          }
          // Reached for no entity, an empty object, or any caught exception; onPostExecute then
          // passes null to checkNetworkError.
          return null;
      }
	
}
