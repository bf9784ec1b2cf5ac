/*
 * Drives PhotoManipulationActivity through the whole flow: a gallery pick, CropImage, the
 * accessory, filter and frame bars, the export, PhotoTagsActivity and UploadService. It checks
 * pixels of the exported file and what the server receives. Gallery is a content provider
 * registered under the MediaStore authority, and its static path is the only file it reports, so
 * each test sets path before a pick is delivered. Results of started activities are passed back
 * with receiveResult, using the intents they were started with. The third test covers an
 * unreadable pick and a recreated editor that must still accept the crop.
 */
package com.talbedex.ihipster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talbedex.ihipster.AppTestSupport;
import com.talbedex.ihipster.R;
import com.talbedex.ihipster.backend.BackendServer;
import com.talbedex.ihipster.cropimage.CropImage;
import com.talbedex.ihipster.services.UploadService;
import com.talbedex.ihipster.views.SandboxView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoManipulationActivityTest extends AppTestSupport {

	/**
	 * Strongly blue (red 30, blue 220), so a grey pixel in the export shows that the filter was
	 * applied.
	 */
	private static final int PHOTO_COLOR = Color.rgb(30, 120, 220);

	/** The gallery's media store: it knows one picture's file. */
	public static class Gallery extends ContentProvider {
		/**
		 * The field is static because Robolectric creates the provider itself. Tests set it before
		 * each pick.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// MatrixCursor.addRow needs as many values as there are columns, so this one-value row
			// only fits a query that asks for exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Grey here means red and green each lie within 11 of blue. For example, (90, 95, 100) is
	 * grey, but PHOTO_COLOR (30, 120, 220) is not.
	 */
	private static boolean isGrey(int color) {
		return Math.abs(Color.red(color) - Color.blue(color)) < 12 && Math.abs(Color.green(color) - Color.blue(color)) < 12;
	}

	@Test
	public void photoIsCroppedDressedFilteredFramedAndUploadedWithItsTags() throws Exception {
		logIn("anna");
		final PhotoManipulationActivity editor = Robolectric.buildActivity(PhotoManipulationActivity.class).setup().get();
		LinearLayout bar = (LinearLayout) editor.findViewById(R.id.photomanipulation_itemChooseLayout);
		// Before any photo is loaded, the bar holds two entries.
		assertEquals(2, bar.getChildCount());

		// A photo that is not square, picked from the gallery, then cropped square.
		Bitmap taken = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		// A 600x400 source makes sure the crop has to square it. It is saved as JPEG in the cache
		// dir for Gallery to report.
		taken.eraseColor(PHOTO_COLOR);
		File photo = new File(context().getCacheDir(), "gallery.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		taken.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		Gallery.path = photo.getPath();
		// Registered after path is set. From here on, queries on the media authority reach
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// Item 1 of the dialog the editor showed on start is the gallery pick; the started chooser
		// intent is taken from it next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The returned media uri is resolved through Gallery to the file written above.
		shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));

		Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		crop.findViewById(R.id.save).performClick();
		// The crop's own result code is passed back. The editor then builds its filter previews,
		// which must number eight.
		shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
		waitFor(() -> editor.filterViewList != null && editor.filterViewList.size() == 8);

		// An accessory from the first category, drawn once as the screen would.
		bar.getChildAt(0).performClick();
		// Choosing the first category swaps the bar to that category's items, three children here.
		// Child 1 is then placed on the sandbox.
		assertEquals(3, bar.getChildCount());
		bar.getChildAt(1).performClick();
		SandboxView sandbox = editor.getSandBoxView();
		// Drawing once into an offscreen bitmap of the sandbox's size runs the draw pass a visible
		// screen would.
		sandbox.draw(new Canvas(Bitmap.createBitmap(sandbox.getWidth(), sandbox.getHeight(), Bitmap.Config.ARGB_8888)));

		editor.findViewById(R.id.photomanipulation_filter_button).performClick();
		// Filter mode fills the bar with the eight previews. Child 3 is applied, and the progress
		// dialog closing marks the end of the filtering.
		assertEquals(8, bar.getChildCount());
		bar.getChildAt(3).performClick();
		waitFor(() -> !editor.progressDialog.isShowing());

		editor.findViewById(R.id.photomanipulation_frame_button).performClick();
		assertEquals(2, bar.getChildCount());
		for (int i = 0; i < 2; i++) {
			// Frames are told apart by the asset name in each child's tag, so the red one is
			// chosen whatever its position.
			if (((String) bar.getChildAt(i).getTag()).endsWith("red.png")) {
				bar.getChildAt(i).performClick();
			}
		}

		// The earlier dialog is kept so the wait can end on a newer dialog that is not a progress
		// dialog, which is the export's dialog.
		final AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		editor.findViewById(R.id.photomanipulation_done_button).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != entry
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		Bitmap export = BitmapFactory.decodeFile(editor.currentExportedFile.getPath());
		// The export is 800 square, even though the source was 600x400.
		assertEquals(800, export.getWidth());
		assertEquals(800, export.getHeight());
		// The point x = 4 at mid height lies in the border of the red frame.
		int frame = export.getPixel(4, 400);
		assertTrue(Color.red(frame) > 150 && Color.blue(frame) < 100);
		// (100, 100) lies inside the frame and away from the centred accessory, so it shows the
		// filtered photo: grey, with blue still above 60.
		int background = export.getPixel(100, 100);
		assertTrue(isGrey(background) && Color.blue(background) > 60);
		// Maps the sandbox centre into export pixels using a scale taken from the width alone. For
		// example, a 400 by 400 sandbox gives scale 2.0 and the point (400, 400).
		float scale = 800f / sandbox.getWidth();
		int accessory = export.getPixel((int) (sandbox.getWidth() / 2 * scale), (int) (sandbox.getHeight() / 2 * scale));
		// The round glasses, grey under the filter and darker than the photo.
		assertTrue(isGrey(accessory) && Color.blue(background) - Color.blue(accessory) > 10);

		// Upload, through the tags screen and the upload service.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the export dialog starts PhotoTagsActivity for a result.
		Intent tagsIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
		PhotoTagsActivity tags = Robolectric.buildActivity(PhotoTagsActivity.class, tagsIntent).setup().get();
		((EditText) tags.findViewById(R.id.hashTagEditText)).setText("sunset");
		tags.findViewById(R.id.addHashTagButton).performClick();
		tags.findViewById(R.id.publishButton).performClick();
		// Publishing returns PHOTOUPLOAD_IN_PROGRESS, and passing that code back must make the
		// editor finish.
		assertEquals(PhotoTagsActivity.PHOTOUPLOAD_IN_PROGRESS, shadowOf(tags).getResultCode());
		shadowOf(editor).receiveResult(tagsIntent, shadowOf(tags).getResultCode(), null);
		assertTrue(editor.isFinishing());

		// The upload service was started from the tags screen, not from the editor.
		Intent upload = shadowOf(tags).getNextStartedService();
		final ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, upload).create()
				.startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Upload complete", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT));
		// The server's first picture is this upload, because the test sends no other.
		BackendServer.Picture uploaded = server.pictures().get(0);
		assertEquals(Arrays.asList("sunset"), uploaded.tags);
		Bitmap received = BitmapFactory.decodeByteArray(uploaded.data, 0, uploaded.data.length);
		// The server received the 800 px export, not the 600x400 source.
		assertEquals(800, received.getWidth());
	}

	@Test
	public void twoUploadsStartedAtOnceSendEachItsOwnPhotoAndTags() throws Exception {
		logIn("anna");
		// One service instance takes both starts, so the two uploads can run at the same time.
		final ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create();
		for (int i = 1; i <= 2; i++) {
			File photo = new File(context().getCacheDir(), "upload" + i + ".jpg");
			FileOutputStream out = new FileOutputStream(photo);
			// Widths of 8 and 16 mark which upload a picture came from, because width / 8 gives
			// back i.
			out.write(jpeg(8 * i, 8, PHOTO_COLOR));
			out.close();
			Intent upload = new Intent(context(), UploadService.class)
					.putExtra(UploadService._UPLOADSERVICE_FILENAME_, photo.getPath())
					.putStringArrayListExtra(UploadService._UPLOADSERVICE_TAGS_, new ArrayList<String>(Arrays.asList("tag" + i)));
			// withIntent before each startCommand gives each start its own intent and start id i.
			service.withIntent(upload).startCommand(0, i);
		}
		waitFor(() -> server.pictures().size() == 2);
		for (BackendServer.Picture picture : server.pictures()) {
			int width = BitmapFactory.decodeByteArray(picture.data, 0, picture.data.length).getWidth();
			// For example, the 16 px picture must carry tag2, so two uploads that swapped their
			// tags would fail here.
			assertEquals(Arrays.asList("tag" + width / 8), picture.tags);
		}
		// Each upload stops the service for its own start only.
		waitFor(() -> shadowOf(service.get()).getStopSelfId() != 0);
	}

	@Test
	public void anUnreadablePickIsToldAndARecreatedEditorStillTakesTheCrop() throws Exception {
		// The controller is kept so that the activity can be recreated later in the test.
		ActivityController<PhotoManipulationActivity> controller = Robolectric.buildActivity(PhotoManipulationActivity.class).setup();
		PhotoManipulationActivity editor = controller.get();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/1"));

		// The picked picture's file is gone: the user is told and can pick again.
		Gallery.path = new File(context().getCacheDir(), "gone.jpg").getPath();
		// The pick dialog shown on start is kept to check that it is still showing after the
		// failure.
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(entry).clickOnItem(1);
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		// No crop is started for a file that cannot be read.
		assertEquals(null, shadowOf(editor).getNextStartedActivityForResult());
		assertEquals("The picked image could not be read.", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isShowing());

		// A readable 60x40 JPEG is now written where Gallery points, and the same uri is picked
		// again.
		File photo = new File(context().getCacheDir(), "gallery.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(jpeg(60, 40, PHOTO_COLOR));
		out.close();
		Gallery.path = photo.getPath();
		shadowOf(entry).clickOnItem(1);
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		// The crop intent is taken before recreation, so it was started by the first editor.
		Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;

		// The editor is recreated while the crop screen is open. Until the photo is there, frame
		// mode shows no previews.
		final PhotoManipulationActivity recreated = controller.recreate().get();
		// Frame mode with no photo yet must leave the bar empty instead of failing.
		recreated.findViewById(R.id.photomanipulation_frame_button).performClick();
		assertEquals(0, ((LinearLayout) recreated.findViewById(R.id.photomanipulation_itemChooseLayout)).getChildCount());
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		crop.findViewById(R.id.save).performClick();
		// The result goes to the recreated instance, which must still be able to load the crop.
		shadowOf(recreated).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
		waitFor(() -> recreated.filterViewList != null && recreated.filterViewList.size() == 8);
	}
}
