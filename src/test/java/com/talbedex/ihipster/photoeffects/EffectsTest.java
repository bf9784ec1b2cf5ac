/*
 * Runs each photo effect on small bitmaps built in memory and compares output pixels with values
 * worked out from the filters' settings. run() fills a 4 x 3 bitmap with one colour, checks that
 * the effect keeps the size, and returns pixel (1, 1), whose neighbours all lie inside the bitmap.
 * assertRGB allows 3 per channel for rounding.
 */
package com.talbedex.ihipster.photoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.talbedex.ihipster.photoeffects.effects.BleachEffect;
import com.talbedex.ihipster.photoeffects.effects.BlueEffect;
import com.talbedex.ihipster.photoeffects.effects.GrayScaleEffect;
import com.talbedex.ihipster.photoeffects.effects.LatteEffect;
import com.talbedex.ihipster.photoeffects.effects.NoEffect;
import com.talbedex.ihipster.photoeffects.effects.OilEffect;
import com.talbedex.ihipster.photoeffects.effects.PunchEffect;
import com.talbedex.ihipster.photoeffects.effects.SofortEffect;
import com.talbedex.ihipster.photoeffects.effects.VintageEffect;
import com.talbedex.ihipster.photoeffects.effects.old.EmbossEffect;
import com.talbedex.ihipster.photoeffects.effects.old.SaturationEffect;
import com.talbedex.ihipster.photoeffects.factory.EffectFactory;
import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	/**
	 * Every run() input is filled with this colour; the expected values below are worked from red
	 * 100, green 150 and blue 200.
	 */
	private static final int INPUT = Color.rgb(100, 150, 200);

	private static int run(PhotoEffect effect) {
		Bitmap src = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		src.eraseColor(INPUT);
		Bitmap out = effect.runEffect(src);
		assertEquals(4, out.getWidth());
		assertEquals(3, out.getHeight());
		return out.getPixel(1, 1);
	}

	private static void assertRGB(int r, int g, int b, int actual) {
		assertEquals("red", r, Color.red(actual), 3);
		assertEquals("green", g, Color.green(actual), 3);
		assertEquals("blue", b, Color.blue(actual), 3);
	}

	@Test
	public void factoryEffectsChangeThePixelsAsTheyConfigureTheFilters() {
		// The factory lists eight effects, and NoEffect hands back the very bitmap it was given
		// rather than a copy.
		assertEquals(8, EffectFactory.getEffects().size());
		Bitmap src = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		assertSame(src, new NoEffect().runEffect(src));
		// brightness then contrast, both 1.3
		assertRGB(130, 215, 255, run(new PunchEffect(1.3f, 1.3f)));
		// contrast 0.8 and brightness 1.05, then red and green at 0.26
		// RGBAdjustFilter takes its factors as 1 + the value: red and green times 1.26
		assertRGB(137, 190, 193, run(new VintageEffect()));
		// Greyscale must give three equal channels; the expected 141 lies within the tolerance of
		// the weighted grey 140.75 named in the saturation check below.
		int grey = run(new GrayScaleEffect());
		assertEquals(Color.red(grey), Color.blue(grey));
		assertEquals(Color.green(grey), Color.blue(grey));
		assertRGB(141, 141, 141, grey);
		// gamma 1.4, then brightness and contrast 0.9
		assertRGB(118, 154, 186, run(new BleachEffect()));
		// gamma 1.4, then brightness and contrast 0.9
		assertRGB(118, 154, 186, run(new SofortEffect()));
		assertRGB(89, 134, 179, run(new LatteEffect()));
		// blue times 1.5
		assertRGB(100, 150, 255, run(new BlueEffect()));
	}

	/**
	 * A 16-pixel grey ramp in steps of 16 (0, 16, ..., 240) has 16 distinct pixels, so fewer than
	 * 16 distinct outputs shows that the oil filter merged neighbouring shades.
	 */
	@Test
	public void oilPaintsAGradientInFewerShades() {
		Bitmap src = Bitmap.createBitmap(16, 1, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 16; x++) {
			src.setPixel(x, 0, Color.rgb(x * 16, x * 16, x * 16));
		}
		Bitmap out = new OilEffect().runEffect(src);
		java.util.Set<Integer> shades = new java.util.HashSet<Integer>();
		for (int x = 0; x < 16; x++) {
			shades.add(out.getPixel(x, 0));
		}
		// Pixel 3, grey 48, must also differ from its input.
		assertNotEquals(src.getPixel(3, 0), out.getPixel(3, 0));
		assertEquals(true, shades.size() < 16);
	}

	@Test
	public void embossAndSaturationKeepAlphaAndWorkOnNeighbours() {
		// Flat areas sum to zero: all 127 after the offset.
		assertRGB(127, 127, 127, run(new EmbossEffect()));
		// This is a black 3 x 3 bitmap with a dark, partly transparent centre, whose alpha of 200
		// must come through the emboss unchanged.
		Bitmap edge = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		edge.eraseColor(Color.BLACK);
		edge.setPixel(1, 1, Color.argb(200, 10, 10, 10));
		int centre = new EmbossEffect().runEffect(edge).getPixel(1, 1);
		assertEquals(200, Color.alpha(centre));
		// 4 x 10 for the centre, corners black: 40 + 127
		assertRGB(167, 167, 167, centre);

		// The name is checked, then the colour: red goes to (100 + 140.75) / 2 = 120.4, green to
		// (150 + 140.75) / 2 = 145.4 and blue to (200 + 140.75) / 2 = 170.4.
		assertEquals("Saturation", new SaturationEffect().getEffectName());
		// Halfway to the grey of 140.75
		assertRGB(120, 145, 170, run(new SaturationEffect()));
	}
}
