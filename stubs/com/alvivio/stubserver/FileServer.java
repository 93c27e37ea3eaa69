package com.alvivio.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the maker's file server that the app calls by URL: the avatar upload
 * (ModifiedDataActivity through HttpTools.uploadFile, the setting upload.url in server.properties)
 * and the file downloads (the avatar, and the update package at kfqupdate.downpath).
 * It binds 127.0.0.1 and keeps its files in one folder:
 * POST /fileupload/uploadf (multipart/form-data, one file part) stores the file and answers its URL,
 * GET /files/NAME serves a stored file (put the update package there too).
 * Start: java -cp target/classes com.alvivio.stubserver.FileServer [port] [folder]
 */
public class FileServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "target/files");
		start(port, dir);
		System.out.println("FileServer on http://127.0.0.1:" + port + "/ serving " + dir.getAbsolutePath());
	}

	/** Starts the server on 127.0.0.1 (port 0: a free one); stop it with stop(0). */
	public static HttpServer start(int port, final File dir) throws IOException {
		dir.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/fileupload/uploadf", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				int b = type == null ? -1 : type.indexOf("boundary=");
				if (!"POST".equals(ex.getRequestMethod()) || b < 0) {
					answer(ex, 400, "multipart POST expected".getBytes("UTF-8"));
					return;
				}
				byte[] body = readAll(ex.getRequestBody());
				byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes("ISO-8859-1");
				int start = indexOf(body, boundary, 0);
				int head = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
				int end = head < 0 ? -1 : indexOf(body, ("\r\n" + new String(boundary, "ISO-8859-1")).getBytes("ISO-8859-1"), head);
				if (end < 0) {
					answer(ex, 400, "no file part".getBytes("UTF-8"));
					return;
				}
				String headers = new String(body, start, head - start, "UTF-8");
				int f = headers.indexOf("filename=\"");
				String original = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
				int dot = original.lastIndexOf('.');
				String name = System.currentTimeMillis() + "-" + (int) (Math.random() * 10000)
						+ (dot < 0 ? "" : original.substring(dot).replaceAll("[^.A-Za-z0-9]", ""));
				try (OutputStream out = new FileOutputStream(new File(dir, name))) {
					out.write(body, head + 4, end - head - 4);
				}
				answer(ex, 200, ("http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + name).getBytes("UTF-8"));
			}
		});
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String name = ex.getRequestURI().getPath().substring("/files/".length());
				File file = new File(dir, name);
				if (!"GET".equals(ex.getRequestMethod()) || name.contains("/") || name.contains("..") || !file.isFile()) {
					answer(ex, 404, "not found".getBytes("UTF-8"));
					return;
				}
				answer(ex, 200, Files.readAllBytes(file.toPath()));
			}
		});
		server.start();
		return server;
	}

	private static void answer(HttpExchange ex, int code, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1)
			out.write(buffer, 0, len);
		return out.toByteArray();
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
