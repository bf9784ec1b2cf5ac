/*
 * A search screen that uses a ViewSwitcher to move between a list of matching tags or users and a
 * paged image grid for the chosen entry. Typing sends the text to tagSearchController in the
 * current mode, "tags" or "users", and onTagsResult refills the list. Tapping an entry shows the
 * grid, puts the entry into the input without reopening the list, and fetches images from offset
 * 0. searchOpened records which view is showing and must change together with every switcher call.
 * ignoreNextTextChange lets one programmatic setText skip the text watcher. Image paging uses
 * currentOffset and endReached in the same way as the discover grid.
 */
package com.talbedex.ihipster.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.adapter.HipsterPictureGridAdapter;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.models.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverSearchActivity extends HipsterRefreshingBaseActivity {

	HipsterPictureGridAdapter adapter;
	GridView grid;

	Button userSearchButton;
	Button tagSearchButton;

	ViewSwitcher switcher;
	EditText tagInput;

	NetworkController fetchPictureController;
	NetworkController tagSearchController;
	ArrayList<String> tagsArrayList;

	ListView tagsListView;
	/**
	 * Set just before a programmatic setText, so that the next onTextChanged call is swallowed
	 * instead of reopening the tag list.
	 */
	boolean ignoreNextTextChange;

	/**
	 * True while the tag list is showing; onTagClicked sets it false when it switches to the grid,
	 * and typing or cancel sets it back.
	 */
	boolean searchOpened;

	String searchMode;
	String selectedTag;

	int currentOffset = 0;
	boolean endReached = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide window title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_discover_search);

		switcher = (ViewSwitcher) findViewById(R.id.discoverViewSwitcher);
		selectedTag = "";

		tagsArrayList = new ArrayList<String>();

		tagsListView = ((ListView) findViewById(R.id.Discover_tagsListView));
		ignoreNextTextChange = false;
		tagsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// position indexes tagsArrayList directly, which holds because every list adapter
				// here is built over that same list.
				String tagClicked = tagsArrayList.get(position);
				onTagClicked(tagClicked);
			}
		});

		grid = (GridView) findViewById(R.id.myprofile_pictureGrid);
		fetchPictureController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {
				onPictureFetchResult(result);
			}
		};

		// This first fetch passes mode "" because searchMode is still null until
		// onTagSearchButtonClicked runs below.
		searchOpened = true;
		fetchPictureController.getGetDiscoverImages(this, this.selectedTag, "", 0);

		tagInput = (EditText) findViewById(R.id.tagInput);
		tagInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				onSearchTextChanged(arg0.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		tagSearchController = new NetworkController() {
			@Override
			public void onNetworkResult(JSONObject result) {

				onTagsResult(result);
			}
		};

		Button cancelButton = (Button) findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelButtonClicked();
			}
		});

		userSearchButton = (Button)findViewById(R.id.userSearchButton);
		userSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onUserSearchButtonClicked();
			}});

		tagSearchButton = (Button)findViewById(R.id.tagSearchButton);
		tagSearchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTagSearchButtonClicked();
			}});
		
		// Must run after tagInput and tagSearchController exist, since it reads the one and calls
		// the other; it selects tag mode and lists tags for the empty input.
		onTagSearchButtonClicked();
		
		FontUtils.setCustomFont(findViewById(R.id.topView), this.getAssets());
		FontUtils.setFontToTextViewById(this,R.id.header_text, FontUtils.DosisFont.BOOK);

	}

	protected void onTagSearchButtonClicked() {
		searchMode = "tags";
		tagSearchButton.setEnabled(false);
		userSearchButton.setEnabled(true);
		tagSearchController.searchTags(this, tagInput.getText().toString(),searchMode);		
	}
	
	protected void onUserSearchButtonClicked() {
		searchMode = "users";
		tagSearchButton.setEnabled(true);
		userSearchButton.setEnabled(false);
		tagSearchController.searchTags(this, tagInput.getText().toString(),searchMode);
	}

	protected void onCancelButtonClicked() {
		if (!this.searchOpened) {
			switcher.showPrevious();
			this.searchOpened = true;
		}

		// Cleared so that the setText below is handled by onSearchTextChanged like typed input.
		ignoreNextTextChange = false;
		tagInput.setText("");
		selectedTag = "";
		currentOffset = 0;
		tagSearchController.searchTags(this, tagInput.getText().toString(),searchMode);

	}

	protected void onTagClicked(String tagClicked) {
		if (this.searchOpened) {
			switcher.showPrevious();
			this.searchOpened = false;

		}
		// Must be set before setText, or its watcher callback would switch back to the tag list
		// and start a tag search for the clicked name.
		ignoreNextTextChange = true;
		tagInput.setText(tagClicked);
		selectedTag = tagClicked;
		currentOffset = 0;
		endReached = false;
		fetchPictureController.getGetDiscoverImages(this, this.selectedTag, this.searchMode, 0);

		// Hides the soft keyboard once an entry is chosen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.switcher.getWindowToken(), 0);
	}

	protected void onSearchTextChanged(String text) {
		// Consumes the flag, so only the one change caused by onTagClicked is ignored.
		if (ignoreNextTextChange) {
			ignoreNextTextChange = false;
			return;
		}

		if (!searchOpened) {
			switcher.showNext();
			this.searchOpened = true;
		}

		// Empties the list at once for an empty input; the search below still runs and its reply
		// fills the list again.
		if (text.length() == 0) {
			tagsArrayList.clear();
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
					tagsArrayList);
			tagsListView.setAdapter(arrayAdapter);
		}

		tagSearchController.searchTags(this, text,searchMode);
	}

	protected void onTagsResult(JSONObject result) {
		tagsArrayList.clear();

		JSONArray tagsJSONArray = result.optJSONArray("tags");

		// A reply without "tags" leaves the list empty.
		for (int i = 0; tagsJSONArray != null && i < tagsJSONArray.length(); i++) {

			// Entries that are not JSON objects are skipped.
			JSONObject obj = tagsJSONArray.optJSONObject(i);

			if (obj != null) {
				// tag or user
				String name = obj.optString("tag");
				// optString gives "" for a missing key, so an entry without "tag" falls back to
				// "user", and an entry with neither adds an empty string.
				if (name.length() == 0)
					name = obj.optString("user");
				tagsArrayList.add(name);
			}
		}

		// A new adapter per reply keeps the shown rows and tagsArrayList in step for click
		// lookups.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				tagsArrayList);
		tagsListView.setAdapter(arrayAdapter);

	}

	private void onPictureFetchResult(JSONObject result) {
		if (result != null) {
			// Offset 0 at reply time means a new adapter; otherwise the images are appended to the
			// current one.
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
					currentOffset++;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!appendImages) {
				this.adapter = new HipsterPictureGridAdapter(this, list);
				grid.setAdapter(adapter);

			} else {
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void adapterRequestedMoreData() {
		Log.v("iHipster", "Adapter requestet more Data! current offset: " + currentOffset);

		// Before the first page of a tag has arrived, the grid may still show the last list: its
		// last cell asks for nothing, as the first page is already on its way.
		if (!endReached && currentOffset != 0)
			fetchPictureController.getGetDiscoverImages(this, this.selectedTag, this.searchMode, currentOffset);
	}

	@Override
	public void onMenuReloadPressed() {
		// Reloads the selected entry from the first page in the current mode.
		this.currentOffset = 0;
		this.endReached = false;
		fetchPictureController.getGetDiscoverImages(this, this.selectedTag, this.searchMode, 0);
	}
}
