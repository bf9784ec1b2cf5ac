/*
 * Serializable picture model with public fields. The static factory maps the keys of a server JSON
 * object onto those fields and flattens the tag array into one string.
 */
package com.talbedex.ihipster.models;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image implements Serializable {
	
	private static final long serialVersionUID = 4124810650062282077L;
	
	public String id;
	public String url;
	public String profile_id;
	public String comments;
	public String likes;
	public String views;
	public String tags;
	public String created;
	public String avatarUrl;
	public boolean liked;
	public String ownerName;
	public int notifications;
	
	public boolean mine;

	public static Image convertJSONToImage(JSONObject json) throws JSONException {
		Image img = new Image();
		// optString returns an empty string for a missing key, so absent text fields become ""
		// rather than null. Counts such as likes and views stay strings.
		img.id = json.optString("id");
		img.url = json.optString("image");
		img.profile_id = json.optString("oId");
		img.likes = json.optString("likes");
		// optBoolean yields false when "liked" is absent. The default for "own" is the same, just
		// written out.
		img.liked = json.optBoolean("liked");
		img.mine = json.optBoolean("own", false);
		img.views = json.optString("views");
		img.comments = json.optString("comments");
		img.avatarUrl = json.optString("avatarUrl");
		img.ownerName = json.optString("ownerName");
		img.created = json.optString("created");
		img.notifications = json.optInt("notifications");
		
		// Joins the tags with ", ", so ["a","b","c"] becomes "a, b, c". A missing or empty array
		// leaves tags as "".
		final JSONArray tags = json.optJSONArray("tags");
		img.tags = "";
		for(int i = 0; tags != null && i < tags.length(); i++) {
			if(img.tags.length()>0) {
				img.tags+=", ";
			}
			img.tags+=tags.optString(i);
		}
		
		return img;
	}
}
