package com.talbedex.ihipster.adapter;

import android.widget.Adapter;

import com.talbedex.ihipster.models.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the pictures an adapter holds, read without binding a cell (binding the last one asks
 * for the next page).
 */
public final class AdapterImages {

	private AdapterImages() {
	}

	public static List<String> ids(Adapter adapter) {
		List<Image> images = adapter instanceof HipsterPictureGridAdapter ? ((HipsterPictureGridAdapter) adapter).images
				: ((HipsterPictureStreamAdapter) adapter).images;
		List<String> ids = new ArrayList<String>();
		for (Image image : images) {
			ids.add(image.id);
		}
		return ids;
	}
}
