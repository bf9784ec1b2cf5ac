/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on localhost, on the
 * port that the app's api_url names. It keeps users, tokens, profiles, settings, friendships,
 * pictures (their files too), likes, comments and tags in memory and answers every path that
 * NetworkController posts to, each reply computed from what it holds. Tests and the start call
 * start(); main() runs it alone.
 */
package com.talbedex.ihipster.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

	public static final int PORT = 18765;

	/** The profile fields each privacy flag hides, by the flag's name without its prefix. */
	private static final String[] PRIVATE_FIELDS = { "Name", "Gender", "City", "ZipCode", "Birthday", "Email", "Website", "ShortInfo" };
	private static final String[] NOTIFICATION_FLAGS = { "commentPushNotification", "likePushNotification",
			"friendshipConfirmPushNotification", "friendshipRequestPushNotification", "commentEmailNotification",
			"likeEmailNotification", "friendshipConfirmEmailNotification", "friendshipRequestEmailNotification" };
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	private static BackendServer running;

	public static class User {
		public String id, name, pass, email, gcmKey;
		public String firstname, lastname, gender = "none", city, zipCode, birthday, website, shortInfo, avatarImageId;
		public final Map<String, String> flags = new HashMap<String, String>();
		public boolean deletionRequested;
	}

	public static class Picture {
		public String id, ownerId, created;
		public byte[] data;
		public final List<String> tags = new ArrayList<String>();
		public final Set<String> likes = new LinkedHashSet<String>();
		public final Set<String> viewers = new LinkedHashSet<String>();
		public final List<JSONObject> comments = new ArrayList<JSONObject>();
		public int notifications;
	}

	private final HttpServer server;
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	/** A friendship request from the first id to the second; confirmed ones stand both ways. */
	private final Set<String> requests = new LinkedHashSet<String>();
	private final Set<String> friendships = new LinkedHashSet<String>();
	/** Newest last. */
	private final List<Picture> pictures = new ArrayList<Picture>();
	private int nextId = 1;

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> handle(exchange));
		server.start();
	}

	/** Starts the server on PORT, or empties the one this JVM runs already. */
	public static synchronized BackendServer start() throws IOException {
		if (running == null) {
			running = new BackendServer(PORT);
		} else {
			running.reset();
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Backend stand-in listening on http://localhost:" + PORT);
	}

	public synchronized void reset() {
		users.clear();
		tokens.clear();
		requests.clear();
		friendships.clear();
		pictures.clear();
		// Ids go on counting, so that a picture's url never names an earlier one.
	}

	/** The account of this name, for tests that look at what the app left on the server. */
	public synchronized User user(String name) {
		for (User user : users.values()) {
			if (user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}

	public synchronized List<Picture> pictures() {
		return new ArrayList<Picture>(pictures);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		int status = 200;
		String contentType = "application/json";
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/images/")) {
				reply = imageFile(path.substring("/images/".length()).replace(".jpg", ""));
				contentType = "image/jpeg";
				if (reply == null) {
					status = 404;
					reply = new byte[0];
				}
			} else {
				byte[] body = exchange.getRequestBody().readAllBytes();
				String type = exchange.getRequestHeaders().getFirst("Content-Type");
				JSONObject request;
				byte[] file = null;
				if (type != null && type.startsWith("multipart/form-data")) {
					Map<String, byte[]> parts = Multipart.parse(body, type);
					request = new JSONObject(new String(parts.get("data"), StandardCharsets.UTF_8));
					file = parts.get("uploadedfile");
				} else {
					request = new JSONObject(new String(body, StandardCharsets.UTF_8));
				}
				synchronized (this) {
					reply = answer(path, request, file).toString().getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = "{\"code\":500,\"message\":\"ERR_SERVER\"}".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private synchronized byte[] imageFile(String id) {
		Picture picture = picture(id);
		return picture == null ? null : picture.data;
	}

	private JSONObject answer(String path, JSONObject request, byte[] file) throws JSONException {
		switch (path) {
		case "/profile/login":
			return login(request);
		case "/profile/register":
			return register(request);
		case "/profile/resetPassword":
			return byEmail(request.optString("email")) != null ? ok() : error(404, "ERR_UNKNOWN_EMAIL");
		default:
			break;
		}
		User caller = tokens.get(request.optString("token"));
		if (caller == null) {
			return error(401, "ERR_INVALID_TOKEN");
		}
		switch (path) {
		case "/profile/deleteProfile":
			caller.deletionRequested = true;
			return ok().put("message", "CONFIRMATION_MAIL_SENT");
		case "/profile/GCMRegister":
			caller.gcmKey = request.optString("key");
			return reply(201);
		case "/profile/getSettings":
			return ok().put("profile", settings(caller));
		case "/profile/setSettings":
			return setSettings(caller, request);
		case "/profile/searchUser":
			return searchUsers(caller, request.optString("search"));
		case "/profile/getFriends":
			return friends(caller, request.optString("profile_id"));
		case "/profile/requestFriendship":
			return requestFriendship(caller, request.optString("profile_id"));
		case "/profile/confirmFriendShip":
			return confirmFriendship(caller, request.optString("profile_id"));
		case "/profile/killFriendShip":
			String other = request.optString("profile_id");
			requests.remove(caller.id + ">" + other);
			requests.remove(other + ">" + caller.id);
			friendships.remove(pair(caller.id, other));
			return ok();
		case "/image/getHomeImages":
			return homeImages(caller, request);
		case "/image/getDiscoverImages":
			return discoverImages(caller, request);
		case "/image/getUserPrivateImages":
			return userImages(caller, request.optString("userId"));
		case "/image/addNewImage":
			return addImage(caller, request, file);
		case "/tag/searchTags":
			return searchTags(request.optString("search"), request.optString("mode"));
		default:
			break;
		}
		Picture picture = picture(request.optString("imageid"));
		if (picture == null) {
			return error(404, "ERR_NO_SUCH_IMAGE");
		}
		switch (path) {
		case "/image/getImage":
			opened(caller, picture);
			return ok().put("image", toJSON(caller, picture)).put("comments", comments(picture));
		case "/comments/getImageComments":
			opened(caller, picture);
			return ok().put("comments", comments(picture));
		case "/comments/postImageComment":
			JSONObject comment = new JSONObject().put("userId", caller.id).put("text", request.optString("text"))
					.put("created", now());
			picture.comments.add(comment);
			notifyOwner(caller, picture);
			return ok();
		case "/image/like":
			if (!picture.likes.add(caller.id)) {
				return error(409, "ERR_ALREADY_LIKED");
			}
			notifyOwner(caller, picture);
			return ok();
		case "/image/deleteImage":
			if (!picture.ownerId.equals(caller.id)) {
				return error(403, "ERR_NOT_OWNER");
			}
			pictures.remove(picture);
			if (picture.id.equals(caller.avatarImageId)) {
				caller.avatarImageId = null;
			}
			return ok();
		default:
			return error(404, "ERR_UNKNOWN_PATH");
		}
	}

	private JSONObject login(JSONObject request) throws JSONException {
		User user = user(request.optString("user"));
		if (user == null || !user.pass.equals(request.optString("pass"))) {
			return error(401, "ERR_INVALID_USER_OR_PASSWORD");
		}
		return ok().put("token", newToken(user));
	}

	private JSONObject register(JSONObject request) throws JSONException {
		String name = request.optString("user");
		String email = request.optString("email");
		if (user(name) != null) {
			return error(409, "ERR_USERNAME_EXISTS");
		}
		if (!EMAIL.matcher(email).matches()) {
			return error(400, "ERR_EMAIL_INVALID");
		}
		if (byEmail(email) != null) {
			return error(409, "ERR_EMAIL_EXISTS");
		}
		User user = new User();
		user.id = String.valueOf(nextId++);
		user.name = name;
		user.pass = request.optString("pass");
		user.email = email;
		users.put(user.id, user);
		return ok().put("token", newToken(user));
	}

	private String newToken(User user) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		return token;
	}

	private User byEmail(String email) {
		for (User user : users.values()) {
			if (user.email.equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	private JSONObject settings(User user) throws JSONException {
		JSONObject profile = new JSONObject().put("firstname", orNull(user.firstname)).put("lastname", orNull(user.lastname))
				.put("email", orNull(user.email)).put("city", orNull(user.city)).put("zipCode", orNull(user.zipCode))
				.put("birthday", orNull(user.birthday)).put("website", orNull(user.website))
				.put("shortInfo", orNull(user.shortInfo)).put("gender", user.gender);
		for (String field : PRIVATE_FIELDS) {
			profile.put("hide" + field, flag(user, "hide" + field));
			profile.put("hide" + field + "Friends", flag(user, "hide" + field + "Friends"));
		}
		for (String name : NOTIFICATION_FLAGS) {
			profile.put(name, flag(user, name));
		}
		return profile;
	}

	private static String flag(User user, String name) {
		String value = user.flags.get(name);
		return value == null ? "0" : value;
	}

	/** Takes what the call sends and keeps what it leaves out. */
	private JSONObject setSettings(User user, JSONObject request) throws JSONException {
		user.firstname = request.optString("firstName", user.firstname);
		user.lastname = request.optString("lastName", user.lastname);
		user.gender = request.optString("gender", user.gender);
		user.city = request.optString("city", user.city);
		user.zipCode = request.optString("zipCode", user.zipCode);
		user.birthday = request.optString("birthday", user.birthday);
		user.email = request.optString("email", user.email);
		user.website = request.optString("website", user.website);
		user.shortInfo = request.optString("shortInfo", user.shortInfo);
		String avatar = request.optString("avatarImageId", null);
		if (avatar != null) {
			Picture picture = picture(avatar);
			if (picture == null || !picture.ownerId.equals(user.id)) {
				return error(404, "ERR_NO_SUCH_IMAGE");
			}
			user.avatarImageId = avatar;
		}
		for (String field : PRIVATE_FIELDS) {
			copyFlag(user, request, "hide" + field);
			copyFlag(user, request, "hide" + field + "Friends");
		}
		for (String name : NOTIFICATION_FLAGS) {
			copyFlag(user, request, name);
		}
		return ok();
	}

	private static void copyFlag(User user, JSONObject request, String name) {
		if (request.has(name)) {
			user.flags.put(name, "1".equals(request.optString(name)) ? "1" : "0");
		}
	}

	/** What viewer may see of owner's field: null where unset or hidden by owner's flags. */
	private Object visible(User viewer, User owner, String field, String value) {
		if (value == null || value.length() == 0) {
			return JSONObject.NULL;
		}
		if (!viewer.id.equals(owner.id)) {
			String flag = "hide" + field + (friendships.contains(pair(viewer.id, owner.id)) ? "Friends" : "");
			if ("1".equals(owner.flags.get(flag))) {
				return JSONObject.NULL;
			}
		}
		return value;
	}

	private String realname(User user) {
		return ((user.firstname == null ? "" : user.firstname) + " " + (user.lastname == null ? "" : user.lastname)).trim();
	}

	private Object avatarUrl(User user) {
		return user.avatarImageId == null ? JSONObject.NULL : url(user.avatarImageId);
	}

	private String relationship(User caller, User other) {
		if (caller.id.equals(other.id)) {
			return "ownprofile";
		}
		if (friendships.contains(pair(caller.id, other.id))) {
			return "confirmed";
		}
		if (requests.contains(other.id + ">" + caller.id)) {
			return "requested";
		}
		if (requests.contains(caller.id + ">" + other.id)) {
			return "pending";
		}
		return "unknown";
	}

	private JSONObject userImages(User caller, String userId) throws JSONException {
		User owner = userId.length() == 0 ? caller : users.get(userId);
		if (owner == null) {
			return error(404, "ERR_NO_SUCH_USER");
		}
		Object gender = visible(caller, owner, "Gender", "none".equals(owner.gender) ? null : owner.gender);
		JSONObject profile = new JSONObject().put("id", owner.id).put("name", owner.name).put("profileUsername", owner.name)
				.put("realname", visible(caller, owner, "Name", realname(owner))).put("gender", gender)
				.put("city", visible(caller, owner, "City", owner.city))
				.put("birthday", visible(caller, owner, "Birthday", owner.birthday))
				.put("email", visible(caller, owner, "Email", owner.email))
				.put("website", visible(caller, owner, "Website", owner.website))
				.put("shortInfo", visible(caller, owner, "ShortInfo", owner.shortInfo))
				.put("avatarUrl", avatarUrl(owner)).put("relationshipstatus", relationship(caller, owner))
				.put("friendsNum", String.valueOf(friendsOf(owner).size()));
		List<Picture> own = new ArrayList<Picture>();
		for (Picture picture : newestFirst()) {
			if (picture.ownerId.equals(owner.id)) {
				own.add(picture);
			}
		}
		profile.put("imagesUploadedNum", String.valueOf(own.size()));
		return ok().put("profile", profile).put("images", toJSON(caller, own));
	}

	private List<User> friendsOf(User user) {
		List<User> friends = new ArrayList<User>();
		for (User other : users.values()) {
			if (friendships.contains(pair(user.id, other.id))) {
				friends.add(other);
			}
		}
		return friends;
	}

	private JSONObject userEntry(User caller, User user) throws JSONException {
		return new JSONObject().put("id", user.id).put("name", user.name)
				.put("firstname", visible(caller, user, "Name", user.firstname))
				.put("lastname", visible(caller, user, "Name", user.lastname))
				.put("city", visible(caller, user, "City", user.city)).put("avatarUrl", avatarUrl(user))
				.put("isFriend", friendships.contains(pair(caller.id, user.id)));
	}

	private JSONObject searchUsers(User caller, String search) throws JSONException {
		JSONArray found = new JSONArray();
		for (User user : users.values()) {
			if (user != caller && startsWith(user.name, search)) {
				found.put(userEntry(caller, user));
			}
		}
		return ok().put("users", found);
	}

	private JSONObject friends(User caller, String profileId) throws JSONException {
		User owner = profileId.length() == 0 ? caller : users.get(profileId);
		if (owner == null) {
			return error(404, "ERR_NO_SUCH_USER");
		}
		JSONObject lists = new JSONObject();
		JSONObject friends = new JSONObject();
		for (User friend : friendsOf(owner)) {
			// Each of the owner's friends is a friend, whoever asks: the list offers them no answer.
			friends.put(friend.id, userEntry(caller, friend).put("isFriend", true));
		}
		if (friends.length() > 0) {
			lists.put("friends", friends);
		}
		if (owner == caller) {
			JSONObject requested = new JSONObject();
			for (User user : users.values()) {
				if (requests.contains(user.id + ">" + caller.id)) {
					requested.put(user.id, userEntry(caller, user));
				}
			}
			if (requested.length() > 0) {
				lists.put("friends_requested", requested);
			}
		}
		return ok().put("friends", lists);
	}

	private JSONObject requestFriendship(User caller, String otherId) throws JSONException {
		User other = users.get(otherId);
		if (other == null || other == caller) {
			return error(404, "ERR_NO_SUCH_USER");
		}
		if (!"unknown".equals(relationship(caller, other))) {
			return error(409, "ERR_ALREADY_REQUESTED");
		}
		requests.add(caller.id + ">" + other.id);
		return ok();
	}

	private JSONObject confirmFriendship(User caller, String otherId) throws JSONException {
		if (!requests.remove(otherId + ">" + caller.id)) {
			return error(404, "ERR_NO_SUCH_REQUEST");
		}
		friendships.add(pair(caller.id, otherId));
		return ok();
	}

	private static String pair(String a, String b) {
		return a.compareTo(b) < 0 ? a + "&" + b : b + "&" + a;
	}

	private JSONObject homeImages(User caller, JSONObject request) throws JSONException {
		List<Picture> found = new ArrayList<Picture>();
		for (Picture picture : newestFirst()) {
			if (picture.ownerId.equals(caller.id) || friendships.contains(pair(caller.id, picture.ownerId))) {
				found.add(picture);
			}
		}
		return page(caller, found, request);
	}

	private JSONObject discoverImages(User caller, JSONObject request) throws JSONException {
		String tag = request.optString("tag");
		String mode = request.optString("mode");
		List<Picture> found = new ArrayList<Picture>();
		for (Picture picture : newestFirst()) {
			if (tag.length() == 0 || ("tags".equals(mode) && picture.tags.contains(tag))
					|| ("users".equals(mode) && users.get(picture.ownerId).name.equals(tag))) {
				found.add(picture);
			}
		}
		if ("random".equals(mode)) {
			// One order per caller, so that the pages of a random run follow each other.
			Collections.shuffle(found, new Random(caller.id.hashCode()));
		}
		return page(caller, found, request);
	}

	private JSONObject page(User caller, List<Picture> found, JSONObject request) throws JSONException {
		int offset = Math.max(0, request.optInt("offset"));
		int end = Math.min(found.size(), offset + Math.max(0, request.optInt("limit", 10)));
		return ok().put("images", toJSON(caller, offset < end ? found.subList(offset, end) : new ArrayList<Picture>()));
	}

	private JSONObject addImage(User caller, JSONObject request, byte[] file) throws JSONException {
		if (file == null) {
			return error(400, "ERR_NO_FILE");
		}
		Picture picture = new Picture();
		picture.id = String.valueOf(nextId++);
		picture.ownerId = caller.id;
		picture.created = now();
		picture.data = file;
		JSONArray tags = request.optJSONArray("tags");
		for (int i = 0; tags != null && i < tags.length(); i++) {
			picture.tags.add(tags.getString(i));
		}
		pictures.add(picture);
		return reply(201).put("id", picture.id);
	}

	private JSONObject searchTags(String search, String mode) throws JSONException {
		Set<String> names = new LinkedHashSet<String>();
		if ("users".equals(mode)) {
			for (User user : users.values()) {
				if (startsWith(user.name, search)) {
					names.add(user.name);
				}
			}
		} else {
			for (Picture picture : newestFirst()) {
				for (String tag : picture.tags) {
					if (startsWith(tag, search)) {
						names.add(tag);
					}
				}
			}
		}
		JSONArray found = new JSONArray();
		for (String name : names) {
			found.put(new JSONObject().put("users".equals(mode) ? "user" : "tag", name));
		}
		return ok().put("tags", found);
	}

	private static boolean startsWith(String name, String search) {
		return name.toLowerCase(Locale.ROOT).startsWith(search.toLowerCase(Locale.ROOT));
	}

	/** The owner opening a picture has seen what others did to it. */
	private void opened(User caller, Picture picture) {
		picture.viewers.add(caller.id);
		if (picture.ownerId.equals(caller.id)) {
			picture.notifications = 0;
		}
	}

	private void notifyOwner(User caller, Picture picture) {
		if (!picture.ownerId.equals(caller.id)) {
			picture.notifications++;
		}
	}

	private JSONArray comments(Picture picture) throws JSONException {
		JSONArray comments = new JSONArray();
		for (JSONObject comment : picture.comments) {
			User author = users.get(comment.getString("userId"));
			comments.put(new JSONObject(comment.toString()).put("userName", author.name).put("avatarUrl", avatarUrl(author)));
		}
		return comments;
	}

	private JSONArray toJSON(User caller, List<Picture> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (Picture picture : list) {
			array.put(toJSON(caller, picture));
		}
		return array;
	}

	private JSONObject toJSON(User caller, Picture picture) throws JSONException {
		User owner = users.get(picture.ownerId);
		return new JSONObject().put("id", picture.id).put("image", url(picture.id)).put("oId", owner.id)
				.put("ownerName", owner.name).put("avatarUrl", avatarUrl(owner)).put("created", picture.created)
				.put("likes", String.valueOf(picture.likes.size())).put("liked", picture.likes.contains(caller.id))
				.put("comments", String.valueOf(picture.comments.size()))
				.put("views", String.valueOf(picture.viewers.size())).put("notifications", picture.notifications)
				.put("own", owner == caller).put("tags", new JSONArray(picture.tags));
	}

	private List<Picture> newestFirst() {
		List<Picture> list = new ArrayList<Picture>(pictures);
		Collections.reverse(list);
		return list;
	}

	private Picture picture(String id) {
		for (Picture picture : pictures) {
			if (picture.id.equals(id)) {
				return picture;
			}
		}
		return null;
	}

	private static String url(String imageId) {
		return "http://localhost:" + PORT + "/images/" + imageId + ".jpg";
	}

	private static Object orNull(String value) {
		return value == null ? JSONObject.NULL : value;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	private static JSONObject ok() throws JSONException {
		return reply(200);
	}

	private static JSONObject reply(int code) throws JSONException {
		return new JSONObject().put("code", code);
	}

	private static JSONObject error(int code, String message) throws JSONException {
		return reply(code).put("message", message);
	}
}
