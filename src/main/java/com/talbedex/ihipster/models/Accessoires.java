/*
 * Plain record for one accessory list entry: its file, its thumbnail, and folder or back-entry
 * flags.
 */
package com.talbedex.ihipster.models;

import android.graphics.drawable.Drawable;

public class Accessoires {
	public boolean isFolder;
	public boolean isBack = false;
	
	public String filename;
	public Drawable thumbDrawable;

	public String thumbfilename;
}
