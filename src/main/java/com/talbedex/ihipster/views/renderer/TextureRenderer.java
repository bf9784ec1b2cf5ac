package com.talbedex.ihipster.views.renderer;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture as a quad that keeps the texture's aspect, centred in the view.
 */
public class TextureRenderer {

	private static final String VERTEX_SHADER =
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_texcoord;\n" +
			"varying vec2 v_texcoord;\n" +
			"void main() {\n" +
			"  gl_Position = a_position;\n" +
			"  v_texcoord = a_texcoord;\n" +
			"}\n";

	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
			"uniform sampler2D tex_sampler;\n" +
			"varying vec2 v_texcoord;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n" +
			"}\n";

	/** Texture rows run top down, GL's y up: the quad's bottom takes the texture's last row. */
	private static final float[] TEX_VERTICES = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };

	private int program;
	private int texSamplerHandle;
	private int texCoordHandle;
	private int posCoordHandle;

	private FloatBuffer texVertices;
	private FloatBuffer posVertices;

	private int viewWidth;
	private int viewHeight;
	private int texWidth;
	private int texHeight;

	/**
	 * Builds the program; call it on the GL thread.
	 */
	public void init() {
		program = GLToolbox.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
		texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
		posCoordHandle = GLES20.glGetAttribLocation(program, "a_position");
		texVertices = floatBuffer(TEX_VERTICES);
		posVertices = floatBuffer(new float[8]);
		computeOutputVertices();
	}

	public void updateTextureSize(int width, int height) {
		texWidth = width;
		texHeight = height;
		computeOutputVertices();
	}

	public void updateViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		computeOutputVertices();
	}

	/**
	 * Clears the view and draws this texture.
	 */
	public void renderTexture(int textureId) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glUseProgram(program);
		GLES20.glViewport(0, 0, viewWidth, viewHeight);
		GLES20.glDisable(GLES20.GL_BLEND);

		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texVertices);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		GLES20.glVertexAttribPointer(posCoordHandle, 2, GLES20.GL_FLOAT, false, 0, posVertices);
		GLES20.glEnableVertexAttribArray(posCoordHandle);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(texSamplerHandle, 0);

		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * The quad in GL's -1..1 view space: full width with the height shrunk for a wide texture, or
	 * the other way round for a tall one.
	 */
	private void computeOutputVertices() {
		if (posVertices == null || texWidth == 0 || texHeight == 0 || viewWidth == 0 || viewHeight == 0) {
			return;
		}
		float relativeAspect = ((float) viewWidth / viewHeight) / ((float) texWidth / texHeight);
		float x = relativeAspect > 1f ? 1f / relativeAspect : 1f;
		float y = relativeAspect > 1f ? 1f : relativeAspect;
		posVertices.put(new float[] { -x, -y, x, -y, -x, y, x, y }).position(0);
	}

	private static FloatBuffer floatBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
