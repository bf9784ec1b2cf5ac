/*
 * Covers four small pieces: the hashtag list in PhotoTagsActivity, the height
 * ExpandableHeightGridView measures, the toast from Util.checkNetworkError, and the text from
 * ViewHelper.humanReadableByteCount.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbedex.ihipster.activity.PhotoTagsActivity;
import com.talbedex.ihipster.activity.ProfileActivity;
import com.talbedex.ihipster.helpers.Util;
import com.talbedex.ihipster.helpers.ViewHelper;
import com.talbedex.ihipster.views.ExpandableHeightGridView;
import com.talbedex.ihipster.views.HashTagListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsAndHelpersTest extends AppTestSupport {

	@Test
	public void tagListShowsEachTagAddedAndIgnoresAnEmptyOne() {
		PhotoTagsActivity tags = Robolectric.buildActivity(PhotoTagsActivity.class).setup().get();
		EditText input = (EditText) tags.findViewById(R.id.hashTagEditText);
		HashTagListView list = (HashTagListView) tags.findViewById(R.id.hastTagListView);
		// The empty middle entry must add nothing, which leaves two tags and two child views.
		for (String tag : new String[] { "sun", "", "sea" }) {
			input.setText(tag);
			tags.findViewById(R.id.addHashTagButton).performClick();
		}
		assertEquals(Arrays.asList("sun", "sea"), list.getTags());
		assertEquals(2, list.getChildCount());
		// Each child shows its tag with a leading "#".
		assertEquals("#sea", ((TextView) list.getChildAt(1)).getText().toString());
	}

	@Test
	public void profileGridGrowsToHoldAllItsRows() throws Exception {
		String anna = logIn("anna");
		for (int i = 0; i < 7; i++) {
			upload(anna, jpeg(8, 8, 0xFF000000 | i * 0x101010));
		}
		// Without a PROFILE_ID extra the activity shows the signed-in user's own pictures.
		final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
		final ExpandableHeightGridView grid = (ExpandableHeightGridView) profile.findViewById(R.id.myprofile_pictureGrid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
		// The width is fixed at 300 px and the height left unspecified, so the measured height is
		// what the grid asks for to show every row.
		grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Three columns of cells 100dp high: seven pictures take three rows.
		int cell = Math.round(100 * profile.getResources().getDisplayMetrics().density);
		// Seven pictures in three columns make rows of 3, 3 and 1, so three rows, each 100dp
		// converted with the display density.
		assertEquals(3 * cell, grid.getMeasuredHeight());
	}

	@Test
	public void networkErrorIsToldOnlyWithoutAReply() throws Exception {
		// A null reply counts as an error: the call returns false and shows the toast.
		assertFalse(Util.checkNetworkError(context(), null));
		assertEquals("Network Error!", ShadowToast.getTextOfLatestToast());
		// The reset lets the next check prove that no toast follows.
		ShadowToast.reset();
		// Any JSON reply counts as reaching the server, even one with code 500, so the call
		// returns true and shows no toast.
		assertTrue(Util.checkNetworkError(context(), new JSONObject().put("code", 500)));
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void byteCountsReadInBothUnitSystems() {
		// 999 stays below one unit. With SI units, 1536 / 1000 = 1.536 shows as 1.5 kB, and
		// 2000000 / 1000² = 2.0 MB. With binary units, 1536 / 1024 = 1.5 KiB.
		assertEquals("999 B", ViewHelper.humanReadableByteCount(999, true));
		assertEquals("1.5 kB", ViewHelper.humanReadableByteCount(1536, true));
		assertEquals("1.5 KiB", ViewHelper.humanReadableByteCount(1536, false));
		assertEquals("2.0 MB", ViewHelper.humanReadableByteCount(2000000, true));
	}
}
