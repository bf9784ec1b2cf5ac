package com.talbedex.ihipster.helpers;

import java.util.Locale;

public class ViewHelper {

	/**
	 * A byte count as text: 1536 gives "1.5 kB" with si (units of 1000), "1.5 KiB" without (units
	 * of 1024).
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
	}
}
