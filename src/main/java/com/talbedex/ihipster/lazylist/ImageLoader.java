package com.talbedex.ihipster.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.talbedex.ihipster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by url off the UI thread, through a memory cache and a file cache in the app's
 * cache folder, and shows the stub until a picture is there.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * The url each view waits for. Rows are recycled, so a late picture is shown only if its view
	 * still waits for it.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "lazylist");
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	public void DisplayImage(String url, ImageView imageView) {
		display(url, imageView, 0, true);
	}

	/**
	 * Decodes the picture down to about size pixels wide.
	 */
	public void DisplayImageWithSize(String url, ImageView imageView, int size) {
		display(url, imageView, size, true);
	}

	/**
	 * Goes to the network even when a copy is cached.
	 */
	public void DisplayImageUseNoCache(String url, ImageView imageView, int size) {
		display(url, imageView, size, false);
	}

	/**
	 * The file cache's file for this url; every download lands there.
	 */
	public File getFileForUrl(String url) {
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

	private void display(final String url, final ImageView imageView, final int size, final boolean useCache) {
		final String key = url + "#" + size;
		imageViews.put(imageView, url);
		imageView.setImageResource(R.drawable.stub);
		Bitmap cached = useCache ? memoryCache.get(key) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url, size, useCache);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(key, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * The picture from the file cache, or else from the network; null where it can't be loaded.
	 */
	private Bitmap getBitmap(String url, int size, boolean useCache) {
		File file = getFileForUrl(url);
		if (useCache) {
			Bitmap bitmap = decodeFile(file, size);
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			// The system may clear the cache folder while the app runs.
			cacheDir.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream is = connection.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				Utils.CopyStream(is, os);
			} finally {
				os.close();
				is.close();
				connection.disconnect();
			}
			return decodeFile(file, size);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes the file, halving it while it stays at least size pixels wide; size 0 keeps it whole.
	 */
	private Bitmap decodeFile(File file, int size) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int scale = 1;
		while (size > 0 && options.outWidth / (scale * 2) >= size) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
