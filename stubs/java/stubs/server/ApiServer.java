// Stands in for the app's REST server (/api/v1/...) and for the app store's details page (/store/apps/details).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves JSON over HTTP on the loopback address at port 18765, built once per JVM by start() from
 * the /stubdata resources metadata.json, feeds.json and store.json, with requests handled on
 * daemon threads. handle() strips trailing slashes, routes on method plus path, and reads both the
 * query and the body as form fields. POST /api/v1/devices finds the user with the same
 * device_uuid, or adds one with a random 32-hex-digit token and the next id, and returns that user
 * without the password. The other four /api/v1 routes look up the user by the token inside a Basic
 * Authorization header and answer 401 when none matches. Unknown routes get 404 and runtime errors
 * 500. Methods that read or change the user list hold the instance lock, and publish() changes the
 * version that GET /store/apps/details returns.
 */
public class ApiServer {

	public static final int PORT = 18765;
	public static final int PAGE_SIZE = 10;
	private static final List<String> REGISTER_FIELDS = Arrays.asList("device_uuid", "secondary_email", "gcm_token",
			"latitude", "longitude");
	private static final List<String> UPDATE_FIELDS = Arrays.asList("first_name", "phone_number", "address",
			"date_of_birth", "email", "secondary_email", "gcm_token", "latitude", "longitude", "access_token", "fb_uid",
			"password");
	private static final List<String> USER_KEYS = Arrays.asList("authentication_token", "id", "email",
			"secondary_email", "facebook_email", "first_name", "is_volunteer", "phone_number", "address", "date_of_birth");
	private static ApiServer running = null;

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final String metadata;
	private final JsonArray feeds;
	private final Map<String, String> store = new ConcurrentHashMap<String, String>();
	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "ApiServer");
		t.setDaemon(true);
		return t;
	});

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized ApiServer start() {
		if (running == null) {
			try {
				running = new ApiServer();
			} catch (IOException e) {
				throw new IllegalStateException("cannot start the API server on localhost:" + PORT, e);
			}
		}
		return running;
	}

	private ApiServer() throws IOException {
		metadata = gson.toJson(load("metadata.json"));
		feeds = load("feeds.json").getAsJsonArray();
		for (Map.Entry<String, JsonElement> e : load("store.json").getAsJsonObject().entrySet())
			store.put(e.getKey(), e.getValue().getAsString());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		synchronized (ApiServer.class) {
			http.stop(0);
			executor.shutdown();
			if (running == this)
				running = null;
		}
	}

	/** Copies of the stored users, in the order they registered (the password field included). */
	public synchronized List<JsonObject> users() {
		List<JsonObject> copy = new ArrayList<JsonObject>();
		for (JsonObject user : users)
			copy.add(user.deepCopy());
		return copy;
	}

	/** Sets the version the store publishes for a package; null unpublishes it. */
	public void publish(String pkg, String version) {
		if (version == null)
			store.remove(pkg);
		else
			store.put(pkg, version);
	}

	private static JsonElement load(String name) throws IOException {
		InputStream in = ApiServer.class.getResourceAsStream("/stubdata/" + name);
		if (in == null)
			throw new IOException("/stubdata/" + name + " is not on the class path");
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader); // lenient: the files start with a // comment
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
			String route = ex.getRequestMethod() + " " + path;
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (route.equals("GET /store/apps/details")) {
				String version = store.get(String.valueOf(query.get("id")));
				if (version == null) {
					send(ex, 404, "{\"error\":\"not found\"}");
					return;
				}
				JsonObject page = new JsonObject();
				page.addProperty("softwareVersion", version);
				send(ex, 200, gson.toJson(page));
				return;
			}
			if (route.equals("POST /api/v1/devices")) {
				send(ex, 200, register(body));
				return;
			}
			if (!Arrays.asList("PUT /api/v1/devices", "PUT /api/v1/volunteer", "GET /api/v1/meta_data",
					"GET /api/v1/business_feeds").contains(route)) {
				send(ex, 404, "{\"error\":\"not found\"}");
				return;
			}
			JsonObject user = authorized(ex.getRequestHeaders().getFirst("Authorization"));
			if (user == null) {
				send(ex, 401, "{\"error\":\"unauthorized\"}");
				return;
			}
			if (route.equals("GET /api/v1/meta_data"))
				send(ex, 200, metadata);
			else if (route.equals("GET /api/v1/business_feeds"))
				send(ex, 200, gson.toJson(page(query.get("page"))));
			else if (route.equals("PUT /api/v1/devices"))
				send(ex, 200, update(user, body));
			else if (body.get("is_volunteer") == null)
				send(ex, 400, "{\"error\":\"is_volunteer missing\"}");
			else
				send(ex, 200, volunteer(user, Boolean.parseBoolean(body.get("is_volunteer"))));
		} catch (RuntimeException e) {
			send(ex, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
		}
	}

	private synchronized String register(Map<String, String> fields) {
		String device = fields.get("device_uuid");
		JsonObject user = null;
		for (JsonObject u : users)
			if (device != null && u.has("device_uuid") && device.equals(u.get("device_uuid").getAsString()))
				user = u;
		if (user == null) {
			user = new JsonObject();
			user.addProperty("authentication_token", String.format("%032x", new BigInteger(128, random)));
			user.addProperty("id", users.size() + 1);
			user.addProperty("is_volunteer", false);
			users.add(user);
		}
		store(user, fields, REGISTER_FIELDS);
		return answer(user);
	}

	private synchronized String update(JsonObject user, Map<String, String> fields) {
		store(user, fields, UPDATE_FIELDS);
		if (fields.containsKey("email"))
			user.addProperty("facebook_email", fields.get("email"));
		return answer(user);
	}

	private synchronized String volunteer(JsonObject user, boolean volunteer) {
		user.addProperty("is_volunteer", volunteer);
		return answer(user);
	}

	private static void store(JsonObject user, Map<String, String> fields, List<String> names) {
		for (String name : names)
			if (fields.containsKey(name))
				user.addProperty(name, fields.get(name));
	}

	/** The user's keys first (null when unset), then any other stored field but the password. */
	private String answer(JsonObject user) {
		JsonObject out = new JsonObject();
		for (String key : USER_KEYS)
			out.add(key, user.has(key) ? user.get(key) : JsonNull.INSTANCE);
		for (Map.Entry<String, JsonElement> e : user.entrySet())
			if (!out.has(e.getKey()) && !e.getKey().equals("password"))
				out.add(e.getKey(), e.getValue());
		return gson.toJson(out);
	}

	/** "Basic " + URL-safe Base64 (padding optional) of "token:X"; null when no stored user has that token. */
	private synchronized JsonObject authorized(String header) {
		if (header == null || !header.startsWith("Basic "))
			return null;
		String token;
		try {
			String b64 = header.substring(6).trim().replace('+', '-').replace('/', '_');
			token = new String(Base64.getUrlDecoder().decode(b64), StandardCharsets.UTF_8).split(":", 2)[0];
		} catch (IllegalArgumentException e) {
			return null;
		}
		for (JsonObject u : users)
			if (token.equals(u.get("authentication_token").getAsString()))
				return u;
		return null;
	}

	private JsonArray page(String pageParam) {
		int page;
		try {
			page = Integer.parseInt(pageParam);
		} catch (NumberFormatException e) {
			page = 1;
		}
		JsonArray items = new JsonArray();
		if (page < 1 || page > feeds.size())
			return items;
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, feeds.size()); i++)
			items.add(feeds.get(i));
		return items;
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded == null || encoded.isEmpty())
			return fields;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// no kept-alive connection outlives a stop()
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** For manual use: runs the server until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("API server on http://localhost:" + PORT + "/api/v1/");
		Thread.currentThread().join();
	}
}
