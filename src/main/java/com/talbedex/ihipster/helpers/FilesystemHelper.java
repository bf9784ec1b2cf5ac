package com.talbedex.ihipster.helpers;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FilesystemHelper {

	/**
	 * Creates a new temporary file on the SDCARD root, and returns it's Uri.
	 * @param filename The filename of the temporary file.
	 * @return An Uri pointing to this file, or null when external storage is not mounted.
	 */
	public static Uri getTempUri(String filename){
		File file = getTempFile(filename);
		return file == null ? null : Uri.fromFile(file);
	}
	
	/**
	 * Creates a new temporary file on the SDCARD root
	 * @param filename The filename of the temporary file.
	 * @return The File pointing to <tt>filename</tt>.
	 */
	public static File getTempFile(String filename) {
		// The file stays null when external storage is not mounted, so callers of either method
		// must expect that case.
		File file = null;
		if(isSDCARDMounted()){
			file = new File(Environment.getExternalStorageDirectory(), filename);
			try {
				// A failed create is ignored, so the File is returned even if it does not exist.
				// An existing file is kept as it is, not truncated.
				file.createNewFile();
			} catch (IOException e) {}
		}
		return file;
	}

	/**
	 * Checks if the SDCARD is mounted.
	 * @return True if the SDCARD is ready to use, false otherwise.
	 */
	private static boolean isSDCARDMounted(){
		String status = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts as ready; a read-only mount returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}
}
