/*
 * Keeps two string values in the app's private shared preferences file, a device auth token and a
 * first-start flag, and returns a fixed picture resolution.
 */
package com.talbedex.ihipster.controllers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceController {
	public static final String PREFS_NAME = "iHipsterSettings";
	
	public static String getDeviceAuthToken(Context mContext) {
		  SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
		  Context.MODE_PRIVATE);
		  // Returns an empty string until saveDeviceAuthToken has stored a value, so the request
		  // builders in NetworkController send an empty token rather than omitting the key.
		  String authToken = settings.getString("DeviceToken","");
		  return authToken;	
	}
	public static void saveDeviceAuthToken(Context mContext,String authToken) {
		  SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
		  Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = settings.edit();
		  editor.putString("DeviceToken", authToken);
		  // Commit the edits!
		  editor.commit();
	}	
	
	//first start
	public static String isFirstStarted(Context mContext) {
		  SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
		  Context.MODE_PRIVATE);
		  // Defaults to "yes", so a fresh install reads as a first start until
		  // saveStartedSomeTimes writes "no"; callers compare the string, not a boolean.
		  String firstStart = settings.getString("FirstStart","yes");
		  return firstStart;	
	}	
	
	public static void saveStartedSomeTimes(Context mContext) {
		  SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME,
		  Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = settings.edit();
		  editor.putString("FirstStart", "no");
		  // Commit the edits!
		  editor.commit();
	}	
	
	public static int getPictureResolution() {
		// Constant value; nothing is read from preferences.
		return 800;
	}	
}
