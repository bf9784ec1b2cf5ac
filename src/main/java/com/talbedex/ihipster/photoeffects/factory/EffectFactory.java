package com.talbedex.ihipster.photoeffects.factory;

import com.talbedex.ihipster.photoeffects.effects.BleachEffect;
import com.talbedex.ihipster.photoeffects.effects.BlueEffect;
import com.talbedex.ihipster.photoeffects.effects.GrayScaleEffect;
import com.talbedex.ihipster.photoeffects.effects.LatteEffect;
import com.talbedex.ihipster.photoeffects.effects.NoEffect;
import com.talbedex.ihipster.photoeffects.effects.PunchEffect;
import com.talbedex.ihipster.photoeffects.effects.SofortEffect;
import com.talbedex.ihipster.photoeffects.effects.VintageEffect;
import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the effect choices offered to the user, in display order.
 */
public class EffectFactory {

	/**
	 * This method returns a list containing all the applicable effects on a
	 * bitmap. User can choose any of the list item to apply the required effect
	 * type/style.
	 * 
	 * @return a List object containing all the applicable effects.
	 */

	public static List<PhotoEffect> getEffects() {
		// A new list with new effect instances is built on every call, so callers may change it
		// freely.
		List<PhotoEffect> effects = new ArrayList<PhotoEffect>();
		// NoEffect comes first, so index 0 is always the unchanged image.
		effects.add(new NoEffect());
		// Gives 1.3 for both values; a 0 here would leave the filter default in place.
		effects.add(new PunchEffect(1.3f, 1.3f));
		effects.add(new VintageEffect());
		effects.add(new GrayScaleEffect());
		effects.add(new BleachEffect());
		effects.add(new SofortEffect());
		effects.add(new LatteEffect());
		effects.add(new BlueEffect());
		return effects;
	}
}
