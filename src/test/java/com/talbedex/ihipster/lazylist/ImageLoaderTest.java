/*
 * Checks ImageLoader against the local BackendServer on port 18765. A view shows the stub drawable
 * at once and the downloaded bitmap later, and the loader's file for the url holds exactly the
 * served bytes. Urls that fail in any way leave the stub in place.
 */
package com.talbedex.ihipster.lazylist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.talbedex.ihipster.AppTestSupport;
import com.talbedex.ihipster.R;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest extends AppTestSupport {

	@Test
	public void showsTheStubThenThePictureAndKeepsItsFile() throws Exception {
		byte[] picture = jpeg(24, 12, 0xFFCC0000);
		String url = "http://localhost:18765/images/" + upload(register("anna"), picture) + ".jpg";
		final ImageView view = new ImageView(context());

		ImageLoader.getInstance(context()).DisplayImage(url, view);
		assertEquals(R.drawable.stub, shadowOf(view.getDrawable()).getCreatedFromResId());
		// Polls because the picture arrives later than DisplayImage returns; width 24 tells the
		// served bitmap apart from the stub.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 24);
		assertArrayEquals(picture, Files.readAllBytes(ImageLoader.getInstance(context()).getFileForUrl(url).toPath()));
	}

	@Test
	public void leavesTheStubForAUrlThatCannotBeLoaded() throws Exception {
		ImageLoader loader = ImageLoader.getInstance(context());
		// The urls are a literal "null" string, an empty string, an image id the server answers
		// with 404, and port 1, where the test expects no server.
		String[] urls = { "null", "", "http://localhost:18765/images/404.jpg", "http://localhost:1/dead.jpg" };
		ImageView[] views = new ImageView[urls.length];
		for (int i = 0; i < urls.length; i++) {
			views[i] = new ImageView(context());
			loader.DisplayImage(urls[i], views[i]);
		}
		settle();
		for (ImageView view : views) {
			assertEquals(R.drawable.stub, shadowOf(view.getDrawable()).getCreatedFromResId());
		}
	}
}
