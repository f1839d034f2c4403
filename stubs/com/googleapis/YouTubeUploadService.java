package com.googleapis;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for YouTube's video upload endpoint (YouTube cannot be reached from here): answers the
 * YouTube Data API's resumable upload on 127.0.0.1. POST {root}upload/youtube/v3/videos with the
 * video's metadata opens an upload and answers its address in Location; PUT of the bytes there
 * (Content-Range, in one or more chunks) stores them and, once all have come, answers the video
 * resource with a new video id. A request without a Bearer token is refused with 401.
 */
public class YouTubeUploadService implements HttpHandler {
	static final String PATH = "/upload/youtube/v3/videos";
	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	/** Open uploads by upload id: the metadata and the bytes received so far. */
	private final Map<String, String> metadata = new HashMap<String, String>();
	private final Map<String, ByteArrayOutputStream> received = new HashMap<String, ByteArrayOutputStream>();
	private final Map<String, byte[]> videos = new HashMap<String, byte[]>();

	private YouTubeUploadService(HttpServer server) {
		this.server = server;
	}

	/** Starts the endpoint on 127.0.0.1 at that port (0: a free one). */
	public static YouTubeUploadService start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		YouTubeUploadService service = new YouTubeUploadService(server);
		server.createContext("/", service);
		server.start();
		return service;
	}

	/** The root URL the YouTube client is built with, in place of https://www.googleapis.com/. */
	public String rootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The bytes stored for that video id, or null. */
	public synchronized byte[] video(String videoId) {
		return videos.get(videoId);
	}

	public static void main(String[] args) throws IOException {
		YouTubeUploadService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("YouTube upload stand-in at " + service.rootUrl());
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		String method = exchange.getRequestMethod();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		byte[] body = read(exchange);
		if (!exchange.getRequestURI().getPath().equals(PATH)) {
			reply(exchange, 404, null);
		} else if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
			reply(exchange, 401, "{\"error\":{\"code\":401,\"message\":\"Login Required\"}}");
		} else if (method.equals("POST") && query.contains("uploadType=resumable")) {
			String uploadId = newId(12);
			metadata.put(uploadId, body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
			received.put(uploadId, new ByteArrayOutputStream());
			exchange.getResponseHeaders().set("Location", rootUrl() + PATH.substring(1) + "?uploadType=resumable&upload_id=" + uploadId);
			reply(exchange, 200, null);
		} else if (method.equals("PUT") && query.contains("upload_id=")) {
			upload(exchange, query.substring(query.indexOf("upload_id=") + 10).split("&")[0], body);
		} else {
			reply(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"Unsupported upload\"}}");
		}
	}

	/** One chunk: Content-Range "bytes first-last/total", "bytes first-last/*" or "bytes *\/total". */
	private void upload(HttpExchange exchange, String uploadId, byte[] chunk) throws IOException {
		ByteArrayOutputStream bytes = received.get(uploadId);
		if (bytes == null) {
			reply(exchange, 404, "{\"error\":{\"code\":404,\"message\":\"No such upload\"}}");
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Content-Range");
		String[] parts = range == null ? new String[] { "*", "*" } : range.replace("bytes ", "").trim().split("/");
		if (!parts[0].equals("*") && Long.parseLong(parts[0].split("-")[0]) == bytes.size()) {
			bytes.write(chunk);
		}
		if (parts[1].equals("*") || Long.parseLong(parts[1]) != bytes.size()) {
			if (bytes.size() > 0) {
				exchange.getResponseHeaders().set("Range", "bytes=0-" + (bytes.size() - 1));
			}
			reply(exchange, 308, null);
			return;
		}
		String videoId = newId(8);
		videos.put(videoId, bytes.toByteArray());
		received.remove(uploadId);
		String meta = metadata.remove(uploadId).trim();
		// The sent metadata is echoed beside the id; YouTube answers with its own fuller video
		// resource.
		reply(exchange, 200, "{\"kind\":\"youtube#video\",\"id\":\"" + videoId + "\"" + (meta.length() > 2 ? "," : "")
				+ meta.substring(1));
	}

	/** A URL-safe random id: 8 bytes give the 11 characters of a YouTube video id. */
	private String newId(int size) {
		byte[] id = new byte[size];
		random.nextBytes(id);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(id);
	}

	private static byte[] read(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
		if (json != null) {
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
