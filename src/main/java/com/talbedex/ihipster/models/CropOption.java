/*
 * Groups a display title and icon with the Intent they stand for.
 */
package com.talbedex.ihipster.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
