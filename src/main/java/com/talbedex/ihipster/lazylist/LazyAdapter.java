package com.talbedex.ihipster.lazylist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Base of the picture and profile adapters: it gives them the activity's inflater and the shared
 * image loader. Subclasses write getCount and getView.
 */
public abstract class LazyAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected ImageLoader imageLoader;

	public LazyAdapter(Activity activity, String[] data) {
		inflater = activity.getLayoutInflater();
		imageLoader = ImageLoader.getInstance(activity);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
