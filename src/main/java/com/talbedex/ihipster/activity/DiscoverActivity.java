/*
 * Shows a paged grid of discover images in one of two modes, "random" or "" (newest). Two buttons
 * choose the mode, and each one is disabled while its mode is active. Every mode switch or reload
 * resets the paging state and requests offset 0. Each reply goes through onPictureFetchResult,
 * which builds a new adapter for a first page and appends to the existing one otherwise.
 * adapterRequestedMoreData asks for later pages, using the count of images received as the offset,
 * until an empty page sets endReached.
 */
package com.talbedex.ihipster.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.adapter.HipsterPictureGridAdapter;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.ActivityHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.models.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverActivity extends HipsterRefreshingBaseActivity {

	HipsterPictureGridAdapter adapter;
	GridView grid;

	NetworkController fetchPictureController;

	boolean searchOpened;

	/**
	 * Sent to the server as given; the "new" button sets it to the empty string.
	 */
	String searchMode = "random";
	/**
	 * Nothing in this class assigns it again, so discover requests go out with an empty tag.
	 */
	String selectedTag = "";

	/**
	 * Counts the images received since the last reset. A nonzero value makes the next reply append
	 * rather than replace. endReached stops further page requests once an empty page has arrived,
	 * until the next reset.
	 */
	int currentOffset = 0;
	boolean endReached = false;

	Button m_randomBtn = null;
	Button m_newBtn = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide window title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discover);

		grid = (GridView) findViewById(R.id.myprofile_pictureGrid);
		fetchPictureController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				onPictureFetchResult(result);
			}
		};

		FontUtils.setCustomFont(findViewById(R.id.topView), this.getAssets());
		FontUtils.setFontToTextViewById(this,R.id.header_text, FontUtils.DosisFont.BOOK);

		m_randomBtn = (Button) findViewById(R.id.randomDiscoverButton);
		m_newBtn = (Button) findViewById(R.id.newDiscoverButton);

		m_randomBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchRandomMode();
			}
		});

		m_newBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchNewMode();
			}
		});

		// Starts in random mode, which also sends the first request.
		searchRandomMode();
	}

	private void searchNewMode() {
		searchMode = "";
		currentOffset = 0;
		endReached = false;

		m_randomBtn.setEnabled(true);
		m_newBtn.setEnabled(false);

		fetchPictureController.getGetDiscoverImages(this, this.selectedTag, this.searchMode, 0);
	}

	private void searchRandomMode() {
		searchMode = "random";
		currentOffset = 0;
		endReached = false;

		m_randomBtn.setEnabled(false);
		m_newBtn.setEnabled(true);

		fetchPictureController.getGetDiscoverImages(this, this.selectedTag, this.searchMode, 0);
	}

	private void onPictureFetchResult(JSONObject result) {
		if (result != null) {
			// Decided when the reply arrives: resetting the offset to 0 before a request makes its
			// reply replace the grid. Example: after a first page of 20 images currentOffset is
			// 20, so the next reply is appended and raises it to 40.
			boolean appendImages = (currentOffset != 0);

			List<Image> list = new ArrayList<Image>();
			try {
				JSONArray images = result.getJSONArray("images");

				// no more results ?
				if (images.length() == 0)
					this.endReached = true;

				for (int i = 0; i < images.length(); i++) {
					JSONObject pic = images.getJSONObject(i);

					Image image = Image.convertJSONToImage(pic);
					if (appendImages)
						this.adapter.addImage(image);
					else
						list.add(image);
					// Counted in both branches, so the offset equals the number of images received
					// since the last reset.
					currentOffset++;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!appendImages) {
				this.adapter = new HipsterPictureGridAdapter(this, list);
				grid.setAdapter(adapter);

			} else {
				// A single notify after the loop covers every image added through addImage.
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void adapterRequestedMoreData() {
		Log.v("iHipster", "Adapter requestet more Data! current offset: " + currentOffset);

		// The image count is the offset, so the server continues after the last image received.
		if (!endReached)
			fetchPictureController.getGetDiscoverImages(this, this.selectedTag, this.searchMode, currentOffset);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_discover, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_search:
			ActivityHelper.startDiscoverSearchActivity(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onMenuReloadPressed() {
		// Same reset as a mode switch, keeping the current mode.
		this.currentOffset = 0;
		this.endReached = false;
		fetchPictureController.getGetDiscoverImages(this, this.selectedTag, this.searchMode, 0);
	}
}
