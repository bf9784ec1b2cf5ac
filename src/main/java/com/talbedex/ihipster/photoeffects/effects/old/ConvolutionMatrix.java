package com.talbedex.ihipster.photoeffects.effects.old;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square weight matrix run over each pixel and its neighbours.
 */
public class ConvolutionMatrix {

	public double[][] Matrix;
	public double Factor = 1;
	public double Offset = 0;

	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	public void applyConfig(double[][] config) {
		for (int y = 0; y < Matrix.length; y++) {
			System.arraycopy(config[y], 0, Matrix[y], 0, Matrix.length);
		}
	}

	/**
	 * A new bitmap whose every colour channel is the weighted 3x3 sum divided by Factor, plus
	 * Offset, clamped to 0..255; alpha is kept. Edge pixels take their nearest neighbours.
	 */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int j = 0; j < 3; j++) {
					for (int i = 0; i < 3; i++) {
						int c = in[clamp(y + j - 1, h - 1) * w + clamp(x + i - 1, w - 1)];
						double weight = matrix.Matrix[j][i];
						r += Color.red(c) * weight;
						g += Color.green(c) * weight;
						b += Color.blue(c) * weight;
					}
				}
				out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), channel(r, matrix), channel(g, matrix), channel(b, matrix));
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(max, value));
	}

	private static int channel(double sum, ConvolutionMatrix matrix) {
		return clamp((int) (sum / matrix.Factor + matrix.Offset), 255);
	}
}
