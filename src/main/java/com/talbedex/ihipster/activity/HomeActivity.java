package com.talbedex.ihipster.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.adapter.HipsterPictureStreamAdapter;
import com.talbedex.ihipster.controllers.NetworkController;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.models.Image;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the home image stream and loads it page by page, using the image count as the offset.
 */
public class HomeActivity extends HipsterRefreshingBaseActivity {

	NetworkController			netStreamController	= null;

	ArrayList<Image>			images;
	HipsterPictureStreamAdapter	adapter;

	/**
	 * Counts the images received so far and is the offset of the next page request.
	 */
	int							currentOffset		= 0;
	/**
	 * Set once an empty page arrives, and stops further page requests until the stream is
	 * reloaded.
	 */
	boolean						endReached			= false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.activity_home );
		netStreamController = new NetworkController() {

			@Override
			public void onNetworkResult(JSONObject result) {
				onStreamResult( result );
			}
		};

		netStreamController.getGetHomeImages( this, 0 );
		FontUtils.setCustomFont( findViewById( R.id.topView ), getAssets() );
		FontUtils.setFontToTextViewById( this, R.id.header_text, FontUtils.DosisFont.BOOK );
	}

	public void onStreamResult(JSONObject result) {

		// a non-zero offset means this result is a further page for the existing adapter
		boolean appendImages = currentOffset != 0;
		try {
			List<Image> list = new ArrayList<Image>();
			JSONArray images = result.getJSONArray( "images" );
			if( images.length() == 0 ) {
				endReached = true;
			}

			for( int i = 0; i < images.length(); i++ ) {
				JSONObject pic = images.getJSONObject( i );
				Image image = Image.convertJSONToImage( pic );
				if( appendImages ) {
					adapter.addImage( image );
				} else {
					list.add( image );
				}
				// For example, pages of 10 and 10 images give a next request at offset 20.
				currentOffset++;
			}
			if( appendImages ) {
				adapter.notifyDataSetChanged();
			} else {
				adapter = new HipsterPictureStreamAdapter( this, list );
				ListView listView = (ListView) findViewById( R.id.homeActivity_listView );
				listView.setAdapter( adapter );

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void adapterRequestedMoreData() {
		Log.v( "iHipster", "Adapter requestet more Data! current offset: " + currentOffset );
		if( !endReached ) {
			netStreamController.getGetHomeImages( this, currentOffset );
		}

	}

	@Override
	public void onMenuReloadPressed() {
		// Resetting the offset makes the next result replace the adapter instead of appending to
		// it, and the new stream pages on to its own end.
		currentOffset = 0;
		endReached = false;
		netStreamController.getGetHomeImages( this, 0 );
	}

}
