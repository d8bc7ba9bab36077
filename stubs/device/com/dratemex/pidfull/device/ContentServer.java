/*
 * Stand-in for the game's add-on content server (a Parse-style REST API), on 127.0.0.1 at a free
 * port. GET <url>classes/<Class>?where=<json> answers {"results": [...]}: the objects of that class
 * whose fields equal every field of "where". POST <url>classes/<Class> stores the posted object.
 * It starts with the objects of stubs/content-seed.json.
 */
package com.dratemex.pidfull.device;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
	private static final String PATH = "/parse/";
	private final HttpServer server;
	private final Map<String, List<JsonValue>> classes = new HashMap<String, List<JsonValue>>();

	private ContentServer() throws IOException {
		JsonValue seed;
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File("stubs/content-seed.json")), StandardCharsets.UTF_8)) {
			seed = new JsonReader().parse(in);
		}
		for (JsonValue type = seed.child; type != null; type = type.next)
			for (JsonValue object = type.child; object != null; object = object.next) objects(type.name).add(object);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public static ContentServer start() throws IOException {
		return new ContentServer();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/** The objects of a class, posted ones included. */
	public synchronized List<JsonValue> objects(String type) {
		return classes.computeIfAbsent(type, k -> new ArrayList<JsonValue>());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestURI().getPath().substring((PATH + "classes/").length());
		JsonValue answer;
		int status = 200;
		if (exchange.getRequestMethod().equals("POST")) {
			JsonValue object = new JsonReader().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
			List<JsonValue> stored = objects(type);
			// Ids are the class name plus a running count, e.g. "Item0". Parse gives random
			// ten-character ids and also answers with createdAt.
			String id = type + stored.size();
			object.addChild("objectId", new JsonValue(id));
			stored.add(object);
			answer = new JsonValue(JsonValue.ValueType.object);
			answer.addChild("objectId", new JsonValue(id));
			status = 201;
		} else {
			JsonValue where = new JsonValue(JsonValue.ValueType.object);
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null && query.startsWith("where="))
				where = new JsonReader().parse(URLDecoder.decode(query.substring(6), "UTF-8"));
			JsonValue results = new JsonValue(JsonValue.ValueType.array);
			for (JsonValue object : objects(type)) if (matches(object, where)) results.addChild(copy(object));
			answer = new JsonValue(JsonValue.ValueType.object);
			answer.addChild("results", results);
		}
		byte[] body = answer.toJson(JsonWriter.OutputType.json).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean matches(JsonValue object, JsonValue where) {
		for (JsonValue field = where.child; field != null; field = field.next)
			if (!object.has(field.name) || !object.get(field.name).asString().equals(field.asString())) return false;
		return true;
	}

	private static JsonValue copy(JsonValue object) {
		return new JsonReader().parse(object.toJson(JsonWriter.OutputType.json));
	}
}
