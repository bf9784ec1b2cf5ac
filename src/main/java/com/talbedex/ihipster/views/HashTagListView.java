package com.talbedex.ihipster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedex.ihipster.R;

import java.util.ArrayList;

/**
 * The photo's tags, each shown as a view of the tag layout.
 */
public class HashTagListView extends LinearLayout {

	private final ArrayList<String> tags = new ArrayList<String>();

	public HashTagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addTag(String tag) {
		TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tag, this, false);
		view.setText("#" + tag);
		addView(view);
		tags.add(tag);
	}

	/**
	 * The tags added, in order.
	 */
	public ArrayList<String> getTags() {
		return tags;
	}
}
