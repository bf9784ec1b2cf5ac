/*
 * Reads the picture path and aspect from the launching intent, decodes the file and hands the
 * bitmap to CropImageView, which holds the crop frame in picture pixels. The rotate buttons
 * replace the bitmap with a turned copy and give it to the view again. Save reads the frame back
 * from the view, cuts it out, may scale it, writes it and finishes with a result. A missing path
 * or a file that cannot be decoded cancels before any view is set up.
 */
package com.talbedex.ihipster.cropimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.talbedex.ihipster.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at the extra "image-path" to a frame of "aspectX":"aspectY", turned as chosen,
 * scaled to "outputX" x "outputY" when "scale" is set, and writes it as a JPEG over the same path.
 */
public class CropImage extends Activity {

	private String imagePath;
	private Bitmap bitmap;
	private CropImageView cropImageView;
	private int aspectX;
	private int aspectY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);

		imagePath = getIntent().getStringExtra("image-path");
		aspectX = getIntent().getIntExtra("aspectX", 0);
		aspectY = getIntent().getIntExtra("aspectY", 0);
		// Either a null path or a failed decode leaves bitmap null, so the activity cancels here.
		// Every later method can then take a non-null bitmap for granted.
		bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropImageView = (CropImageView) findViewById(R.id.image);
		cropImageView.setImage(bitmap, aspectX, aspectY);

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.rotateLeft).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotate(-90);
			}
		});
		findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotate(90);
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSaveClicked();
			}
		});
	}

	private void rotate(float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Each turn builds on the current bitmap, so turns add up: two right turns give 180
		// degrees. A quarter turn swaps width and height, so the view gets the image again and
		// recentres its frame, and the user's drag is lost.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		cropImageView.setImage(bitmap, aspectX, aspectY);
	}

	private void onSaveClicked() {
		Rect rect = cropImageView.getCropRect();
		// The rect is in the bitmap's own pixels and stays inside it. For example, a 1000x600
		// picture at 1:1 gives a 600x600 frame at left 200.
		Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
		int outputX = getIntent().getIntExtra("outputX", 0);
		int outputY = getIntent().getIntExtra("outputY", 0);
		// Scaling needs the flag and both sizes above zero; otherwise the cut keeps its own size.
		// The given size is used as it stands, so it can change the cut's proportions.
		if (getIntent().getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
		}
		try {
			// RESULT_OK is set only once the stream has closed without an IOException; either way
			// the activity finishes.
			FileOutputStream out = new FileOutputStream(imagePath);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
