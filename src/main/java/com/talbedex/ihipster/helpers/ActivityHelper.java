/*
 * Static helpers that each build an explicit Intent for one screen class, add any extras that
 * screen defines, and start it from the given Context. No state is kept between calls, so each
 * method stands alone and callers pick the one matching the target screen. Four of the helpers
 * open the same HtmlViewActivity and differ only in the asset path extra they pass. Extras are
 * always stored under the key constants declared by the target class, so sender and receiver share
 * one name.
 */
package com.talbedex.ihipster.helpers;

import android.content.Context;
import android.content.Intent;

import com.talbedex.ihipster.activity.DiscoverActivity;
import com.talbedex.ihipster.activity.DiscoverSearchActivity;
import com.talbedex.ihipster.activity.FriendsActivity;
import com.talbedex.ihipster.activity.FriendsSearchActivity;
import com.talbedex.ihipster.activity.HomeActivity;
import com.talbedex.ihipster.activity.HtmlViewActivity;
import com.talbedex.ihipster.activity.LoginActivity;
import com.talbedex.ihipster.activity.MainActivity;
import com.talbedex.ihipster.activity.PhotoManipulationActivity;
import com.talbedex.ihipster.activity.PhotoTagsActivity;
import com.talbedex.ihipster.activity.PictureDetailActivity;
import com.talbedex.ihipster.activity.ProfileActivity;
import com.talbedex.ihipster.activity.RegisterActivity;
import com.talbedex.ihipster.activity.ResetPasswordActivity;
import com.talbedex.ihipster.activity.SettingsActivity;
import com.talbedex.ihipster.activity.ShopActivity;
import com.talbedex.ihipster.models.Image;

public class ActivityHelper {

	/**
	 * Start the Photo Activity from anywhere.
	 * @param c The current Activity's Context instance.
	 */
	public static void startPhotoManipulationActivity(Context c){
		Intent intent = new Intent().setClass(c, PhotoManipulationActivity.class);
		c.startActivity(intent);
	}

	/**
	 * The profile id travels as a String extra under ProfileActivity.PROFILE_ID. A null profileID
	 * is still put, so the key is present with a null value.
	 */
	public static void startProfileActivity(Context c, String profileID){
		Intent intent = new Intent().setClass(c, ProfileActivity.class);
		intent.putExtra(ProfileActivity.PROFILE_ID, profileID);

		c.startActivity(intent);
	}
	
	/**
	 * Uses the generic HTML viewer, where only the asset path string selects which bundled page is
	 * shown, here "html/agb".
	 */
	public static void startAGBViewActivity(Context c){
		Intent intent = new Intent().setClass(c, HtmlViewActivity.class);
		intent.putExtra(HtmlViewActivity.HTML_VIEW_ASSET_PATH, "html/agb");

		c.startActivity(intent);
	}

	/**
	 * Same pattern as the other HTML helpers, with "html/tutorial" as the asset path.
	 */
	public static void startTutorialViewActivity(Context c){
		Intent intent = new Intent().setClass(c, HtmlViewActivity.class);
		intent.putExtra(HtmlViewActivity.HTML_VIEW_ASSET_PATH, "html/tutorial");

		c.startActivity(intent);
	}

	/**
	 * Same HTML viewer with the "html/datasecurity" path. Adding a new page only needs a new path
	 * string, not a new screen class.
	 */
	public static void startDataSecurityViewActivity(Context c){
		Intent intent = new Intent().setClass(c, HtmlViewActivity.class);
		intent.putExtra(HtmlViewActivity.HTML_VIEW_ASSET_PATH, "html/datasecurity");

		c.startActivity(intent);
	}

	/**
	 * Same HTML viewer with the "html/imprint" path.
	 */
	public static void startImprintViewActivity(Context c){
		Intent intent = new Intent().setClass(c, HtmlViewActivity.class);
		intent.putExtra(HtmlViewActivity.HTML_VIEW_ASSET_PATH, "html/imprint");

		c.startActivity(intent);
	}

	/**
	 * Only the filename string goes into the Intent, not image data, so the extras stay small.
	 */
	public static void startPhotoTagActivity(Context c, String photoFilename){
		Intent intent = new Intent().setClass(c, PhotoTagsActivity.class);
		intent.putExtra(PhotoTagsActivity.PHOTO_FILENAME, photoFilename);

		c.startActivity(intent);
	}

	public static void startSettingsActivity(Context c){
		Intent intent = new Intent().setClass(c, SettingsActivity.class);
		c.startActivity(intent);
	}

	public static void startShopActivity(Context c){
		Intent intent = new Intent().setClass(c, ShopActivity.class);
		c.startActivity(intent);
	}
	
	public static void startFriendsActivity(Context c) {
		Intent intent = new Intent().setClass(c, FriendsActivity.class);
		c.startActivity(intent);		
	}
	
	public static void startFriendsSearchActivity(Context c) {
		Intent intent = new Intent().setClass(c, FriendsSearchActivity.class);
		c.startActivity(intent);		
	}

	/**
	 * Overload of startFriendsActivity that also sends PROFILE_ID. The no-argument form sends no
	 * extra at all.
	 */
	public static void startFriendsActivity(Context c, String profileID) {
		Intent intent = new Intent().setClass(c, FriendsActivity.class);
		intent.putExtra(FriendsActivity.PROFILE_ID, profileID);
		c.startActivity(intent);		
	}
	
	public static void startDiscoverActivity(Context c) {
		Intent intent = new Intent().setClass(c, DiscoverActivity.class);
		c.startActivity(intent);		
	}
	
	public static void startDiscoverSearchActivity(Context c) {
		Intent intent = new Intent().setClass(c, DiscoverSearchActivity.class);
		c.startActivity(intent);		
	}
	
	public static void startLoginActivity(Context c){
		Intent intent = new Intent().setClass(c, LoginActivity.class);
		c.startActivity(intent);
	}
	
	public static void startResetPasswordActivity(Context c){
		Intent intent = new Intent().setClass(c, ResetPasswordActivity.class);
		c.startActivity(intent);
	}
	
	public static void startHomeActivity(Context c){
		Intent intent = new Intent().setClass(c, HomeActivity.class);
		c.startActivity(intent);
	}

	/**
	 * Image implements Serializable, so putExtra resolves to the Serializable overload and the
	 * whole object, fields included, is copied into the Intent rather than just its id.
	 */
	public static void startPictureDetailActivity(Context c, Image image) {
		Intent intent = new Intent().setClass(c, PictureDetailActivity.class);
		intent.putExtra(PictureDetailActivity.IMAGE_OBJECT, image);
		c.startActivity(intent);	
	}
	
	/**
	 * Identical to startPictureDetailActivity except that REQUEST_FOCUS is set to true. The plain
	 * variant leaves the extra absent rather than false.
	 */
	public static void startPictureDetailActivityWithRequestedFocus(Context c, Image image) {
		Intent intent = new Intent().setClass(c, PictureDetailActivity.class);
		intent.putExtra(PictureDetailActivity.IMAGE_OBJECT, image);
		intent.putExtra(PictureDetailActivity.REQUEST_FOCUS, true);
		
		c.startActivity(intent);	
	}
	
	public static void startRegisterActivity(Context c){
		Intent intent = new Intent().setClass(c, RegisterActivity.class);
		c.startActivity(intent);
	}
	
	public static void startMainActivity(Context c){
		Intent intent = new Intent().setClass(c, MainActivity.class);
		c.startActivity(intent);
	}
}
