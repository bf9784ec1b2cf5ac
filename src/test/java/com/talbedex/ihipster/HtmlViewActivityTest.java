/*
 * Checks that HtmlViewActivity loads the page for the default locale's language from the asset
 * folder named in its intent, falling back to English, and that ShopActivity loads its shop page.
 * The tests change the JVM default locale, so the locale is captured when each test instance is
 * made and restored after each test.
 */
package com.talbedex.ihipster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbedex.ihipster.activity.HtmlViewActivity;
import com.talbedex.ihipster.activity.ShopActivity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewActivityTest extends AppTestSupport {

	/**
	 * Captured when JUnit creates the test instance, before any test body changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static HtmlViewActivity open(String path) {
		Intent intent = new Intent(context(), HtmlViewActivity.class).putExtra(HtmlViewActivity.HTML_VIEW_ASSET_PATH, path);
		return Robolectric.buildActivity(HtmlViewActivity.class, intent).setup().get();
	}

	private static String loaded(android.app.Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void showsThePageForTheDeviceLanguageElseEnglish() {
		Locale.setDefault(Locale.ENGLISH);
		HtmlViewActivity imprint = open("html/imprint");
		assertEquals("file:///android_asset/html/imprint/en.html", loaded(imprint, R.id.WebView01));
		// The title comes from the string resource that matches the page shown.
		assertEquals(imprint.getString(R.string.settings_button_imprint),
				((TextView) imprint.findViewById(R.id.TextView01)).getText().toString());

		Locale.setDefault(Locale.FRENCH);
		// With French as the default, the English page is still loaded: the fallback to English
		// applies.
		assertEquals("file:///android_asset/html/tutorial/en.html", loaded(open("html/tutorial"), R.id.WebView01));
	}

	@Test
	public void shopLoadsItsPage() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		assertEquals("https://appshop.example/shop", loaded(shop, R.id.webView));
	}
}
