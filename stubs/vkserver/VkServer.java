/*
 * Unlike the VK API, which keeps real accounts and data on its servers, every sign-in here yields
 * the first person of wall.json, and likes, posts and storage last only while the process runs.
 */
package vkserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the VK API server, which cannot be reached here: it runs the methods the app calls
 * on its own local state. The group walls and the people come from wall.json beside this class;
 * likes, reposts, posts, storage, group joins and messages are kept in memory.
 */
public final class VkServer {
	/** An error answer of the API, with its message. */
	public static class ApiException extends Exception {
		ApiException(String message) {
			super(message);
		}
	}

	private static final Map<String, String[]> scopes = new HashMap<>();
	private static final Map<String, Integer> tokens = new HashMap<>();
	private static final Map<Integer, Map<String, String>> storage = new HashMap<>();
	private static final Set<String> likes = new HashSet<>();
	private static final Set<String> reposts = new HashSet<>();
	private static final Set<String> groups = new HashSet<>();
	private static final List<String> messages = new ArrayList<>();
	private static JSONObject data;

	private VkServer() {
	}

	private static JSONObject data() throws Exception {
		if (data == null) {
			try (InputStream in = VkServer.class.getResourceAsStream("wall.json")) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
					bytes.write(buffer, 0, n);
				data = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
			}
		}
		return data;
	}

	/** Signs in the device's own account, the first person of the data, and returns {token, user id}. */
	public static String[] authorize(String appId, String[] scope) {
		try {
			// No login or app check happens: appId is ignored and the token always belongs to the
			// first person, whereas VK OAuth signs in the account the user chooses.
			int userId = data().getJSONArray("users").getJSONObject(0).getInt("id");
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, userId);
			scopes.put(token, scope);
			return new String[]{token, Integer.toString(userId)};
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String param(Map<String, Object> params, String name) {
		Object value = params.get(name);
		return value == null ? null : value.toString();
	}

	public static JSONObject call(String method, Map<String, Object> params, String token) throws Exception {
		Integer user = token == null ? null : tokens.get(token);
		if (user == null)
			throw new ApiException("User authorization failed: no access_token passed.");
		Object response;
		switch (method) {
			case "users.get":
				response = new JSONArray().put(person(user));
				break;
			case "storage.set": {
				Map<String, String> values = storage.computeIfAbsent(user, k -> new HashMap<>());
				if (param(params, "value") == null)
					values.remove(param(params, "key"));
				else
					values.put(param(params, "key"), param(params, "value"));
				response = 1;
				break;
			}
			case "storage.get": {
				Map<String, String> values = storage.get(user);
				String value = values == null ? null : values.get(param(params, "key"));
				response = value == null ? "" : value;
				break;
			}
			case "storage.getKeys":
				// The API's offset and count are ignored here, so every key comes back.
				response = new JSONArray(storage.containsKey(user) ? storage.get(user).keySet() : new HashSet<String>());
				break;
			case "wall.search":
				// Matches a plain case-insensitive substring of the text, and count gives the
				// number returned, where the API reports every post found.
				response = search(user, param(params, "domain"), param(params, "query"), Integer.parseInt(param(params, "count")));
				break;
			case "likes.add":
			case "likes.delete": {
				JSONObject post = findPost(Integer.parseInt(param(params, "owner_id")), Integer.parseInt(param(params, "item_id")));
				like(user, post, method.equals("likes.add"));
				response = new JSONObject().put("likes", post.getJSONObject("likes").getInt("count"));
				break;
			}
			case "wall.repost": {
				// No copy is added to the user's wall and no post_id is answered, unlike the API's
				// repost.
				String[] ids = param(params, "object").substring("wall".length()).split("_");
				JSONObject post = findPost(Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
				String key = user + ":" + ids[0] + "_" + ids[1];
				if (reposts.add(key))
					add(post.getJSONObject("reposts"), 1);
				like(user, post, true);
				response = new JSONObject().put("success", 1)
						.put("reposts_count", post.getJSONObject("reposts").getInt("count"))
						.put("likes_count", post.getJSONObject("likes").getInt("count"));
				break;
			}
			case "video.get":
				// Only one videos id is looked up, where the API takes a list.
				response = new JSONObject().put("count", 1).put("items", new JSONArray().put(findVideo(param(params, "videos"))));
				break;
			case "wall.post": {
				// owner_id and attachments are ignored: the post always goes on the user's own
				// wall.
				JSONArray wall = walls().optJSONArray("id" + user);
				if (wall == null)
					walls().put("id" + user, wall = new JSONArray());
				int id = wall.length() + 1;
				wall.put(new JSONObject().put("id", id).put("from_id", user).put("owner_id", user)
						.put("text", param(params, "message")).put("comments", new JSONObject().put("count", 0))
						.put("likes", new JSONObject().put("count", 0)).put("reposts", new JSONObject().put("count", 0)));
				response = new JSONObject().put("post_id", id);
				break;
			}
			case "groups.join":
				groups.add(user + ":" + param(params, "group_id"));
				response = 1;
				break;
			case "friends.get":
				// Every other person counts as a friend, and whole person objects come back even
				// without fields, where the API gives only ids.
				response = friends(user, Integer.parseInt(param(params, "offset")), Integer.parseInt(param(params, "count")));
				break;
			case "messages.send":
				messages.add(param(params, "user_ids") + ":" + param(params, "message"));
				response = messages.size();
				break;
			case "account.getAppPermissions":
				response = permissions(scopes.get(token));
				break;
			default:
				throw new ApiException("Unknown method passed: " + method);
		}
		return new JSONObject().put("response", response);
	}

	private static JSONObject walls() throws Exception {
		return data().getJSONObject("walls");
	}

	private static JSONObject person(int id) throws Exception {
		JSONArray users = data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getInt("id") == id)
				return users.getJSONObject(i);
		throw new ApiException("Invalid user id");
	}

	private static JSONObject friends(int user, int offset, int count) throws Exception {
		JSONArray users = data().getJSONArray("users");
		JSONArray items = new JSONArray();
		int total = 0;
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getInt("id") == user)
				continue;
			if (total >= offset && items.length() < count)
				items.put(users.getJSONObject(i));
			total++;
		}
		return new JSONObject().put("count", total).put("items", items);
	}

	private static JSONObject search(int user, String domain, String query, int count) throws Exception {
		JSONArray wall = walls().optJSONArray(domain);
		if (wall == null)
			throw new ApiException("Invalid domain: " + domain);
		JSONArray items = new JSONArray();
		for (int i = 0; i < wall.length() && items.length() < count; i++) {
			JSONObject post = wall.getJSONObject(i);
			if (query != null && !post.getString("text").toLowerCase().contains(query.toLowerCase()))
				continue;
			JSONObject copy = new JSONObject(post.toString());
			String key = user + ":" + post.getInt("owner_id") + "_" + post.getInt("id");
			copy.getJSONObject("likes").put("user_likes", likes.contains(key) ? 1 : 0).put("can_like", 1).put("can_publish", 1);
			copy.getJSONObject("reposts").put("user_reposted", reposts.contains(key) ? 1 : 0);
			items.put(copy);
		}
		return new JSONObject().put("count", items.length()).put("items", items);
	}

	private static JSONObject findPost(int ownerId, int id) throws Exception {
		for (Iterator<String> domains = walls().keys(); domains.hasNext(); ) {
			JSONArray wall = walls().getJSONArray(domains.next());
			for (int i = 0; i < wall.length(); i++) {
				JSONObject post = wall.getJSONObject(i);
				if (post.getInt("owner_id") == ownerId && post.getInt("id") == id)
					return post;
			}
		}
		throw new ApiException("Access denied: post not found");
	}

	private static JSONObject findVideo(String ids) throws Exception {
		String[] parts = ids.split("_");
		for (Iterator<String> domains = walls().keys(); domains.hasNext(); ) {
			JSONArray wall = walls().getJSONArray(domains.next());
			for (int i = 0; i < wall.length(); i++) {
				JSONArray attachments = wall.getJSONObject(i).optJSONArray("attachments");
				for (int j = 0; attachments != null && j < attachments.length(); j++) {
					JSONObject video = attachments.getJSONObject(j).optJSONObject("video");
					if (video != null && video.getInt("owner_id") == Integer.parseInt(parts[0])
							&& video.getInt("id") == Integer.parseInt(parts[1])
							&& (parts.length < 3 || parts[2].equals(video.optString("access_key"))))
						return video;
				}
			}
		}
		throw new ApiException("Video not found: " + ids);
	}

	private static void like(int user, JSONObject post, boolean add) throws JSONException {
		String key = user + ":" + post.getInt("owner_id") + "_" + post.getInt("id");
		if (add ? likes.add(key) : likes.remove(key))
			add(post.getJSONObject("likes"), add ? 1 : -1);
	}

	private static void add(JSONObject counter, int delta) throws JSONException {
		counter.put("count", counter.getInt("count") + delta);
	}

	/** The permission bits of a granted scope, as the API numbers them. */
	private static int permissions(String[] scope) {
		Map<String, Integer> bits = new HashMap<>();
		bits.put("friends", 2);
		bits.put("video", 16);
		bits.put("messages", 4096);
		bits.put("wall", 8192);
		bits.put("offline", 65536);
		bits.put("groups", 262144);
		int mask = 0;
		for (String name : scope)
			mask |= bits.getOrDefault(name, 0);
		return mask;
	}
}
