package com.talbedex.ihipster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;


import com.talbedex.ihipster.backend.BackendServer;
import com.talbedex.ihipster.controllers.AppPreferenceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in empty for each test, and helps tests wait for the app's network
 * replies, follow the screens it opens and put other users' data on the server.
 */
public abstract class AppTestSupport {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, for the app's background work to land. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/** Lets background work that leaves no mark to wait for finish, then runs what it posted. */
	protected static void settle() throws Exception {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen that from opened last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Registers an account on the server and returns its token. */
	protected static String register(String name) throws Exception {
		return post("/profile/register",
				new JSONObject().put("user", name).put("pass", "secret").put("email", name + "@example.org")).getString("token");
	}

	/** Registers an account and logs the app in with it. */
	protected static String logIn(String name) throws Exception {
		String token = register(name);
		AppPreferenceController.saveDeviceAuthToken(context(), token);
		return token;
	}

	protected static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection connection = connect(path, "application/json");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		return read(connection);
	}

	protected static JSONObject post(String path, String token, Object... keysAndValues) throws Exception {
		JSONObject body = new JSONObject().put("token", token);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return post(path, body);
	}

	/** Uploads a picture as the app does and returns its id. */
	protected static String upload(String token, byte[] jpeg, String... tags) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("data", new StringBody(new JSONObject().put("token", token).put("tags", new JSONArray(tags)).toString(),
				StandardCharsets.UTF_8));
		entity.addPart("uploadedfile", new ByteArrayBody(jpeg, "picture.jpg"));
		HttpURLConnection connection = connect("/image/addNewImage", entity.getContentType().getValue());
		OutputStream out = connection.getOutputStream();
		entity.writeTo(out);
		out.close();
		return read(connection).getString("id");
	}

	/** A JPEG of one colour. */
	protected static byte[] jpeg(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	private static HttpURLConnection connect(String path, String contentType) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + BackendServer.PORT + path)
				.openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		return connection;
	}

	private static JSONObject read(HttpURLConnection connection) throws Exception {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		in.close();
		return new JSONObject(bytes.toString("UTF-8"));
	}
}
