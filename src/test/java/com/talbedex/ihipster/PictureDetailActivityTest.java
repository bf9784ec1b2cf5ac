/*
 * Opens PictureDetailActivity by image id or with a full Image object, and checks what it shows
 * and sends. The picture and its comment are created first over HTTP by another user. The screen
 * then loads them, draws a smiley in a comment as an image span, appends a posted comment,
 * disables the like button on click and lets the owner delete the picture from the menu. Each
 * effect on the server is checked by waiting until BackendServer's state reflects it.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbedex.ihipster.activity.PictureDetailActivity;
import com.talbedex.ihipster.models.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PictureDetailActivityTest extends AppTestSupport {

	@Test
	public void showsCommentsWithSmileysPostsOneAndLikesWhenOpenedById() throws Exception {
		// Bert owns the picture and its comment, and anna is logged in as the viewer.
		String bert = register("bert");
		logIn("anna");
		String id = upload(bert, jpeg(16, 16, 0xFF00AA00), "park");
		// The ":)" in this comment must be drawn as exactly one image span.
		post("/comments/postImageComment", bert, "imageid", id, "text", "sunny :)");

		Intent intent = new Intent(context(), PictureDetailActivity.class).putExtra(PictureDetailActivity.IMAGE_ID, id);
		// Share, on a picture that never arrives (deleted since), has nothing to share and ends.
		Intent gone = new Intent(context(), PictureDetailActivity.class).putExtra(PictureDetailActivity.IMAGE_ID, "gone");
		shadowOf(Robolectric.buildActivity(PictureDetailActivity.class, gone).setup().get()).clickMenuItem(R.id.menu_share);
		// Share shows a progress dialog. Waiting for it to close shows that the failed load ended
		// the share.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());

		final PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
		final LinearLayout comments = (LinearLayout) detail.findViewById(R.id.commentsLayout);
		// One child, bert's comment, added once the picture's comments arrive.
		waitFor(() -> comments.getChildCount() == 1);
		assertEquals("bert", ((TextView) detail.findViewById(R.id.picture_detailView_username_TextView)).getText().toString());
		assertEquals("park", ((TextView) detail.findViewById(R.id.tagTextView)).getText().toString());
		CharSequence text = ((TextView) comments.getChildAt(0).findViewById(R.id.commentView_text)).getText();
		assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);

		((EditText) detail.findViewById(R.id.editComment_textEdit)).setText("nice");
		detail.findViewById(R.id.sendButton).performClick();
		// The posted comment is appended as a second child, under the logged-in user's name.
		waitFor(() -> comments.getChildCount() == 2);
		assertEquals("anna", ((TextView) comments.getChildAt(1).findViewById(R.id.commentView_username)).getText().toString());

		Button like = (Button) detail.findViewById(R.id.likeButton);
		like.performClick();
		// The button is disabled at once, before the server records the like.
		assertFalse(like.isEnabled());
		// Only one picture exists, so index 0 is the one liked.
		waitFor(() -> server.pictures().get(0).likes.contains(server.user("anna").id));
	}

	@Test
	public void ownerDeletesThePictureFromTheMenu() throws Exception {
		String bert = logIn("bert");
		String id = upload(bert, jpeg(16, 16, 0xFF00AA00));
		// The picture is fetched with its owner's token, so the server marks it mine.
		Image image = Image.convertJSONToImage(post("/image/getImage", bert, "imageid", id).getJSONObject("image"));
		assertTrue(image.mine);

		Intent intent = new Intent(context(), PictureDetailActivity.class).putExtra(PictureDetailActivity.IMAGE_OBJECT, image);
		final PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
		shadowOf(detail).clickMenuItem(R.id.menu_delete);
		// The screen finishing is the sign that the delete reply was handled, after which the
		// server holds no pictures.
		waitFor(() -> detail.isFinishing());
		assertTrue(server.pictures().isEmpty());
	}
}
