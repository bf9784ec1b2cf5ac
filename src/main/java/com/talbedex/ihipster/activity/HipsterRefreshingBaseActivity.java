/*
 * Base activity that adds a reload item to the options menu and routes it to a hook. Subclasses
 * override onMenuReloadPressed to refetch their data and adapterRequestedMoreData to load further
 * pages; both do nothing here.
 */
package com.talbedex.ihipster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talbedex.ihipster.R;

public class HipsterRefreshingBaseActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}

	public void onMenuReloadPressed() {

	}

	public void adapterRequestedMoreData() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the reload item is handled; every other item falls through to Activity's default
		// handling.
		switch( item.getItemId() ) {
			case R.id.menu_reload:
				onMenuReloadPressed();
				return true;
			default:
				return super.onOptionsItemSelected( item );
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate( R.menu.activity_basereloading, menu );
		return true;
	}

}
