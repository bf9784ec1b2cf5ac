package com.talbedex.ihipster.helpers;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONObject;

public class Util {

	/**
	 * The device's language as a two-letter code, for example "en" or "de".
	 */
	public static String deviceToAPILanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Returns whether there is a result to hand on. A null result (no answer, no JSON object, an
	 * empty object) tells the user of a network error. Any reply object is handed on, whatever its
	 * "code".
	 */
	public static boolean checkNetworkError(Context context, JSONObject result) {
		if (result == null) {
			Toast.makeText(context, "Network Error!", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
}
