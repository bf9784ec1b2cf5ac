/*
 * Covers the picture streams: the home feed of the user's and friends' pictures, the discover grid
 * in random and new modes, and the tag and user search. Lists load in pages, 10 rows on home and
 * 20 cells in the grids. Binding the last row through the adapter's getView asks for the next page
 * at the current offset. A page with no pictures stops further paging until the stream is started
 * again from offset 0 by a reload, a mode switch, a new search or a delete. Each step waits for a
 * new adapter or count, because replies land through the main looper after background work.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.talbedex.ihipster.activity.DiscoverActivity;
import com.talbedex.ihipster.activity.DiscoverSearchActivity;
import com.talbedex.ihipster.activity.HomeActivity;
import com.talbedex.ihipster.adapter.AdapterImages;
import com.talbedex.ihipster.backend.BackendServer;
import com.talbedex.ihipster.controllers.AppPreferenceController;
import com.talbedex.ihipster.models.Image;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureStreamsTest extends AppTestSupport {

	/**
	 * One shared JPEG for every upload, so pictures differ only by id, owner and tags.
	 */
	private static final byte[] PICTURE = jpeg(16, 16, 0xFF3366CC);

	@Test
	public void homeShowsFriendsPicturesPagesOnAndLikes() throws Exception {
		String anna = logIn("anna");
		String bert = register("bert");
		String carol = register("carol");
		// Anna and bert become friends, and carol stays a stranger whose picture the home feed
		// must not show.
		post("/profile/requestFriendship", anna, "profile_id", server.user("bert").id);
		post("/profile/confirmFriendShip", bert, "profile_id", server.user("anna").id);
		String stranger = upload(carol, PICTURE);
		// 12 pictures split between bert and anna. With pages of 10, the first page holds 10 and
		// the next page 2.
		for (int i = 0; i < 12; i++) {
			upload(i % 2 == 0 ? bert : anna, PICTURE);
		}

		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.homeActivity_listView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());

		// Binding the last row asks for the next page, at offset 10.
		list.getAdapter().getView(9, null, list);
		waitFor(() -> list.getAdapter().getCount() == 12);
		for (int i = 0; i < 12; i++) {
			// Each row's tag is its Image, so ids can be read from rows as they are bound.
			Image image = (Image) list.getAdapter().getView(i, null, list).getTag();
			assertNotEquals(stranger, image.id);
		}

		Button like = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.likeButton);
		final String liked = ((Image) like.getTag()).id;
		like.performClick();
		// The count reads "1 " right after the click, before the server has the like.
		assertEquals("1 ", like.getText().toString());
		assertFalse(like.isEnabled());
		// Bound again, the row still shows the like.
		Button again = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.likeButton);
		assertEquals("1 ", again.getText().toString());
		assertFalse(again.isEnabled());
		// The emptiness check comes before find, which returns null when no picture has the id.
		waitFor(() -> !server.pictures().isEmpty() && find(liked).likes.contains(server.user("anna").id));
	}

	@Test
	public void reloadStartsAgainAndAnEmptyPageEndsPaging() throws Exception {
		String anna = logIn("anna");
		for (int i = 0; i < 10; i++) {
			upload(anna, PICTURE);
		}
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = (ListView) home.findViewById(R.id.homeActivity_listView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

		// The page at offset 10 is empty: no more pages are asked for after it.
		list.getAdapter().getView(9, null, list);
		// settle is used because an empty page changes nothing that could be waited for.
		settle();
		// This new picture would fill a next page. Asking again directly and still seeing 10 shows
		// that paging has stopped.
		upload(anna, PICTURE);
		home.adapterRequestedMoreData();
		settle();
		assertEquals(10, list.getAdapter().getCount());

		// Reload replaces the stream from offset 0, with the new picture first.
		final ListAdapter before = list.getAdapter();
		shadowOf(home).clickMenuItem(R.id.menu_reload);
		waitFor(() -> list.getAdapter() != before);
		assertEquals(10, list.getAdapter().getCount());
		// server.pictures() keeps upload order, so index 10 is the picture uploaded last, which
		// the reloaded stream shows first.
		assertEquals(server.pictures().get(10).id, AdapterImages.ids(list.getAdapter()).get(0));
		// After the reload, scrolling to the end pages on.
		list.getAdapter().getView(9, null, list);
		// The 11th picture arrives on the second page.
		waitFor(() -> list.getAdapter().getCount() == 11);
	}

	/**
	 * Scans the server's pictures for the id, returning null when it is gone, as after a delete.
	 */
	private BackendServer.Picture find(String id) {
		for (BackendServer.Picture picture : server.pictures()) {
			if (picture.id.equals(id)) {
				return picture;
			}
		}
		return null;
	}

	@Test
	public void discoverPagesBothModesAndLongPressDeletesOwnPicture() throws Exception {
		String anna = logIn("anna");
		String bert = register("bert");
		// newest holds ids newest first: anna's single picture is last, and each of bert's 21 is
		// inserted at the front.
		List<String> newest = new ArrayList<String>();
		newest.add(upload(anna, PICTURE));
		for (int i = 0; i < 21; i++) {
			newest.add(0, upload(bert, PICTURE));
		}

		final DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
		final GridView grid = (GridView) discover.findViewById(R.id.myprofile_pictureGrid);
		// The random button starts disabled as the current mode; clicking new later disables that
		// button in the same way.
		assertFalse(discover.findViewById(R.id.randomDiscoverButton).isEnabled());
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
		// Scrolled to the end, the grid binds its last cell, which asks for the page after the first 20.
		grid.getAdapter().getView(19, null, grid);
		waitFor(() -> grid.getAdapter().getCount() == 22);
		// Random mode shows all 22 pictures in no fixed order, so only the sets of ids are
		// compared.
		assertEquals(new HashSet<String>(newest), new HashSet<String>(AdapterImages.ids(grid.getAdapter())));
		// The page after the last is empty and ends the random run; the new mode pages on all the same.
		grid.getAdapter().getView(21, null, grid);
		settle();

		final ListAdapter random = grid.getAdapter();
		discover.findViewById(R.id.newDiscoverButton).performClick();
		assertFalse(discover.findViewById(R.id.newDiscoverButton).isEnabled());
		waitFor(() -> grid.getAdapter() != random && grid.getAdapter().getCount() == 20);
		grid.getAdapter().getView(19, null, grid);
		waitFor(() -> grid.getAdapter().getCount() == 22);
		assertEquals(newest, AdapterImages.ids(grid.getAdapter()));

		// Anna's picture is the oldest, so it is last in new order.
		String own = newest.get(21);
		final ListAdapter before = grid.getAdapter();
		FrameLayout cell = new FrameLayout(discover);
		// Binds anna's cell into a parent of its own, so it can be long-pressed.
		cell.addView(grid.getAdapter().getView(21, null, cell));
		// The long press is handled by the delete dialog, so no click follows it.
		assertTrue(cell.getChildAt(0).performLongClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete reloads the grid, with a first page of 20 from the 21 pictures left.
		waitFor(() -> grid.getAdapter() != before && grid.getAdapter().getCount() == 20);
		assertEquals(21, server.pictures().size());
		assertTrue(find(own) == null);
		// Binding the last cell above found the end; the reload that the delete made pages on.
		grid.getAdapter().getView(19, null, grid);
		// The 21st picture comes on the second page.
		waitFor(() -> grid.getAdapter().getCount() == 21);
	}

	@Test
	public void searchFindsTagsAndUsersAndShowsTheirPictures() throws Exception {
		String anna = logIn("anna");
		String bert = register("bert");
		// Anna's tags beach and berlin both start with "be". Bert's picture is tagged city, so
		// only the user search finds it.
		String beach = upload(anna, PICTURE, "beach");
		upload(anna, PICTURE, "berlin");
		String berts = upload(bert, PICTURE, "city");
		List<String> summer = new ArrayList<String>();
		// 21 summer pictures, one more than a grid page, so the summer grid must page once. The
		// ids are kept newest first.
		for (int i = 0; i < 21; i++) {
			summer.add(0, upload(anna, PICTURE, "summer"));
		}

		final DiscoverSearchActivity search = Robolectric.buildActivity(DiscoverSearchActivity.class).setup().get();
		final ListView tags = (ListView) search.findViewById(R.id.Discover_tagsListView);
		final GridView grid = (GridView) search.findViewById(R.id.myprofile_pictureGrid);
		ViewSwitcher switcher = (ViewSwitcher) search.findViewById(R.id.discoverViewSwitcher);
		EditText input = (EditText) search.findViewById(R.id.tagInput);

		input.setText("be");
		waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2);
		assertEquals("berlin", tags.getAdapter().getItem(0));
		assertEquals("beach", tags.getAdapter().getItem(1));
		final ListAdapter firstLoad = grid.getAdapter();
		// Choosing a tag switches to the grid and puts the tag into the input.
		shadowOf(tags).performItemClick(1);
		assertEquals(1, switcher.getDisplayedChild());
		assertEquals("beach", input.getText().toString());
		// The grid comes into view still holding the screen's first load, and binds its last cell.
		firstLoad.getView(firstLoad.getCount() - 1, null, grid);
		waitFor(() -> grid.getAdapter() != firstLoad && AdapterImages.ids(grid.getAdapter()).contains(beach));
		// settle lets any further page land before the test checks that the beach grid holds one
		// picture only.
		settle();
		assertEquals(Collections.singletonList(beach), AdapterImages.ids(grid.getAdapter()));

		// The beach grid runs to its end; a second tag still pages on.
		grid.getAdapter().getView(0, null, grid);
		search.findViewById(R.id.cancelButton).performClick();
		input.setText("su");
		waitFor(() -> tags.getAdapter().getCount() == 1 && "summer".equals(tags.getAdapter().getItem(0)));
		final ListAdapter beachGrid = grid.getAdapter();
		shadowOf(tags).performItemClick(0);
		// Choosing summer starts the grid again from offset 0, so it pages on after the beach grid
		// ended.
		waitFor(() -> grid.getAdapter() != beachGrid && grid.getAdapter().getCount() == 20);
		grid.getAdapter().getView(19, null, grid);
		waitFor(() -> grid.getAdapter().getCount() == 21);
		assertEquals(summer, AdapterImages.ids(grid.getAdapter()));

		search.findViewById(R.id.cancelButton).performClick();
		assertEquals(0, switcher.getDisplayedChild());
		// Switches the search to users, where "b" matches only bert.
		search.findViewById(R.id.userSearchButton).performClick();
		input.setText("b");
		waitFor(() -> tags.getAdapter().getCount() == 1 && "bert".equals(tags.getAdapter().getItem(0)));
		final ListAdapter before = grid.getAdapter();
		shadowOf(tags).performItemClick(0);
		waitFor(() -> grid.getAdapter() != before && AdapterImages.ids(grid.getAdapter()).contains(berts));
		// The user grid holds only bert's picture.
		assertEquals(Collections.singleton(berts), new HashSet<String>(AdapterImages.ids(grid.getAdapter())));

		// A reply without tags, as when the session has ended, empties the list.
		search.findViewById(R.id.cancelButton).performClick();
		// A token the server does not know, so its reply carries no tags.
		AppPreferenceController.saveDeviceAuthToken(context(), "ended");
		final ListAdapter found = tags.getAdapter();
		input.setText("be");
		waitFor(() -> tags.getAdapter() != found);
		assertTrue(tags.getAdapter().isEmpty());
	}
}
