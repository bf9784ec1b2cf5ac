package com.talbedex.ihipster.helpers;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives TextViews the app's Dosis faces, loaded once each from the assets.
 */
public class FontUtils {

	public enum DosisFont {
		BOOK, MEDIUM
	}

	private static final String BOOK_FONT = "fonts/Dosis-Book.ttf";
	private static final String MEDIUM_FONT = "fonts/Dosis-Medium.ttf";
	private static final String BOLD_FONT = "fonts/Dosis-Bold.ttf";

	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private static synchronized Typeface getTypeface(AssetManager assets, String file) {
		Typeface typeface = typefaces.get(file);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(assets, file);
			typefaces.put(file, typeface);
		}
		return typeface;
	}

	/**
	 * Gives every TextView in the tree under view the book face, or the bold face where its tag is
	 * "bold". A null view is passed over.
	 */
	public static void setCustomFont(View view, AssetManager assets) {
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTypeface(getTypeface(assets, "bold".equals(textView.getTag()) ? BOLD_FONT : BOOK_FONT));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setCustomFont(group.getChildAt(i), assets);
			}
		}
	}

	/**
	 * Gives the TextView with this id the chosen face. A missing view is passed over.
	 */
	public static void setFontToTextViewById(Activity activity, int id, DosisFont font) {
		TextView textView = (TextView) activity.findViewById(id);
		if (textView != null) {
			textView.setTypeface(getTypeface(activity.getAssets(), font == DosisFont.MEDIUM ? MEDIUM_FONT : BOOK_FONT));
		}
	}
}
