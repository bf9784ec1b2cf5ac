/*
 * Exercises the friend list and the user search, building friendships and requests through direct
 * HTTP posts before each screen opens. Rows are bound by calling the list adapter's getView into a
 * FrameLayout made for the purpose, so the tests can read them without any layout pass. After each
 * click that talks to the server, the test waits until the list holds a different adapter, which
 * marks that the reply has been applied. The assertions then read the rows of that new adapter.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbedex.ihipster.activity.FriendsActivity;
import com.talbedex.ihipster.activity.FriendsSearchActivity;
import com.talbedex.ihipster.activity.ProfileActivity;
import com.talbedex.ihipster.controllers.AppPreferenceController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest extends AppTestSupport {

	/** Row i of the list, bound in a parent as the list would. */
	private static View row(ListView list, int i) {
		// A parent is given and the row is attached to it, so the row can later be bound again
		// into the same parent through getParent, as the avatar check does.
		FrameLayout parent = new FrameLayout(list.getContext());
		View row = list.getAdapter().getView(i, null, parent);
		parent.addView(row);
		return row;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.friends_listitem_username)).getText().toString();
	}

	@Test
	public void acceptsOneRequestAndDeclinesAnother() throws Exception {
		String anna = logIn("anna");
		String annaId = server.user("anna").id;
		String carol = register("carol");
		// Gives carol a 16 by 16 avatar. That width is what the test later uses to tell her avatar
		// from any other drawable.
		post("/profile/setSettings", carol, "avatarImageId", upload(carol, jpeg(16, 16, 0xFF778899)));
		// Anna gets two requests, from carol and from dave. Erin's request to carol, confirmed by
		// carol, makes erin carol's friend without touching anna's lists.
		post("/profile/requestFriendship", carol, "profile_id", annaId);
		post("/profile/requestFriendship", register("dave"), "profile_id", annaId);
		post("/profile/requestFriendship", register("erin"), "profile_id", server.user("carol").id);
		post("/profile/confirmFriendShip", carol, "profile_id", server.user("erin").id);

		final FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		final ListView list = (ListView) friends.findViewById(R.id.friendActivity_listView);
		// Two rows, the pending requests to anna, with carol first and offering accept.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("carol", name(row(list, 0)));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.acceptButton).getVisibility());
		// Carol's row shows her avatar; bound again for dave, who has none, it shows it no more.
		final View carolsRow = row(list, 0);
		final ImageView avatar = (ImageView) carolsRow.findViewById(R.id.image);
		// The avatar loads in the background, so the test waits for a bitmap of width 16.
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);
		list.getAdapter().getView(1, carolsRow, (FrameLayout) carolsRow.getParent());
		assertEquals("dave", name(carolsRow));
		assertFalse(avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);

		// Keeps the current adapter, so the wait below can detect the reply to accept, which
		// installs a new adapter.
		final Object requests = list.getAdapter();
		row(list, 0).findViewById(R.id.acceptButton).performClick();
		waitFor(() -> list.getAdapter() != requests);
		// After the accept, dave's pending request is listed first, and carol now appears as a
		// friend with no accept button.
		assertEquals("dave", name(row(list, 0)));
		assertEquals("carol", name(row(list, 1)));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.acceptButton).getVisibility());

		final Object afterAccept = list.getAdapter();
		row(list, 0).findViewById(R.id.declineButton).performClick();
		waitFor(() -> list.getAdapter() != afterAccept);
		// Declining dave leaves only carol. The server's friend map for anna then holds exactly
		// one entry.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("carol", name(row(list, 0)));
		JSONObject lists = post("/profile/getFriends", anna).getJSONObject("friends");
		assertEquals(1, lists.getJSONObject("friends").length());

		row(list, 0).performClick();
		// Tapping a friend row opens that user's profile, with the profile id passed as an extra.
		ProfileActivity carols = follow(friends, ProfileActivity.class);
		assertEquals(server.user("carol").id, carols.getIntent().getStringExtra(ProfileActivity.PROFILE_ID));

		// Carol's friends, anna and erin, asked anna nothing: no row offers an answer.
		carols.findViewById(R.id.profile_button_friends).performClick();
		final ListView others = (ListView) follow(carols, FriendsActivity.class).findViewById(R.id.friendActivity_listView);
		// Carol's profile opens a friend list of her own, with her two friends anna and erin.
		waitFor(() -> others.getAdapter() != null && others.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			assertEquals(View.GONE, row(others, i).findViewById(R.id.acceptButton).getVisibility());
		}

		// Lists that came back empty show no rows.
		friends.onFriendsResult(new JSONObject("{\"friends\":{\"friends\":{},\"friends_requested\":{}}}"));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void searchFindsAUser() throws Exception {
		logIn("anna");
		register("carol");
		register("bert");

		final FriendsSearchActivity search = Robolectric.buildActivity(FriendsSearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.Friends_friendSearchListView);
		((EditText) search.findViewById(R.id.tagInput)).setText("Ca");
		// Typing alone starts the search. Of carol and bert only carol matches, and a search row
		// never offers accept.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("carol", name(row));
		assertEquals(View.GONE, row.findViewById(R.id.acceptButton).getVisibility());
		row.performClick();
		follow(search, ProfileActivity.class);

		// A reply without users, as when the session has ended, empties the list.
		AppPreferenceController.saveDeviceAuthToken(context(), "ended");
		// Keeps the adapter, to detect the reply to the next search, which is made with a token
		// the server does not know.
		final ListAdapter found = list.getAdapter();
		((EditText) search.findViewById(R.id.tagInput)).setText("Car");
		waitFor(() -> list.getAdapter() != found);
		assertTrue(list.getAdapter().isEmpty());
	}
}
