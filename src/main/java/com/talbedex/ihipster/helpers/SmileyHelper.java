/*
 * Turns a plain string into a Spannable in which each occurrence of a text smiley carries an
 * ImageSpan of its drawable.
 */
package com.talbedex.ihipster.helpers;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.talbedex.ihipster.R;

public class SmileyHelper {

	private static final String[] SMILEYS = { ":)", ":D" };
	/**
	 * Paired by index with SMILEYS, so both arrays must keep the same length and order.
	 */
	private static final int[] SMILEY_IMAGES = { R.drawable.face_smile, R.drawable.face_laughing };

	/**
	 * The text with each text smiley shown as its image.
	 */
	public static Spannable getSmiledText(Context context, String text) {
		SpannableString spannable = new SpannableString(text);
		for (int i = 0; i < SMILEYS.length; i++) {
			int start = text.indexOf(SMILEYS[i]);
			while (start >= 0) {
				int end = start + SMILEYS[i].length();
				spannable.setSpan(new ImageSpan(context, SMILEY_IMAGES[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes just after each match, so ":):)" gets two spans.
				start = text.indexOf(SMILEYS[i], end);
			}
		}
		return spannable;
	}
}
