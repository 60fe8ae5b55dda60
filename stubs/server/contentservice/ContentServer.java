/*
 * Each request goes through start's handler to answer, which matches the lower-cased path against
 * the fixed document paths and builds that reply's XML from sorted folder listings, escaping every
 * value through tag. Any other path is read as a file, with a thumb folder falling back to the
 * full image, and sent as 200 or 404. A thrown exception becomes a 500.
 */
package contentservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the wallpaper content service, which can't be had here. It serves a folder: each
 * sub-folder a category, each of its sub-folders an album, the image files in it the photos. Every
 * XML document the app asks for is built from that folder; any other path is the file under it.
 * It answers by path, whatever host the request names, since the app reaches it as a proxy.
 * Run: java stubs/server/contentservice/ContentServer.java PORT FOLDER
 */
public class ContentServer {

	static final String PHOTOS_PATH = "/other/app/appower/index.php/picinfo/photos/";
	static final String AD_CONFIG_PATH = "/other/app/appower/index.php/adconfig";
	static final String CONFIG_PATH = "/categories.xml";

	private final File root;

	private ContentServer(File root) {
		this.root = root;
	}

	public static HttpServer start(int port, File root) throws IOException {
		ContentServer content = new ContentServer(root);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				content.answer(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("content service on port " + server.getAddress().getPort() + ", folder " + args[1]);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String lower = path.toLowerCase();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		if (lower.equals("/mobile/xmlindex.aspx")) {
			int all = 0, today = 0;
			StringBuilder classes = new StringBuilder();
			for (File category : folders(root)) {
				for (File album : folders(category)) {
					for (File photo : photos(album)) {
						all++;
						if (LocalDate.ofInstant(Instant.ofEpochMilli(photo.lastModified()), ZoneId.systemDefault()).equals(LocalDate.now())) {
							today++;
						}
					}
				}
				classes.append("<ClassList>").append(tag("classID", category.getName())).append(tag("classname", category.getName()))
						.append(tag("url", base + "mobile/xmlList.aspx?id=" + category.getName())).append(tag("Num", folders(category).size()))
						.append("</ClassList>\n");
			}
			xml.append("<Index>").append(tag("AllImgNum", all)).append(tag("TodayNum", today)).append('\n').append(classes).append("</Index>");
		} else if (lower.equals("/mobile/xmllist.aspx")) {
			List<File> albums = folders(new File(root, query.get("id")));
			int size = Integer.parseInt(query.getOrDefault("pagesize", "10"));
			int page = Integer.parseInt(query.getOrDefault("page", "1"));
			xml.append("<List>").append(tag("PageNum", (albums.size() + size - 1) / size)).append(tag("PageSize", size)).append('\n');
			for (File album : albums.subList(Math.min(albums.size(), (page - 1) * size), Math.min(albums.size(), page * size))) {
				List<File> photos = photos(album);
				xml.append("<Album>").append(tag("ContentID", query.get("id") + "/" + album.getName())).append(tag("Title", album.getName()))
						.append(tag("PubDate", LocalDate.ofInstant(Instant.ofEpochMilli(album.lastModified()), ZoneId.systemDefault())))
						.append(tag("ImgNum", photos.size())).append(tag("Icon", photos.isEmpty() ? "" : base + relative(photos.get(0))))
						.append("</Album>\n");
			}
			xml.append("</List>");
		} else if (lower.equals("/mobile/xmlshow.aspx")) {
			xml.append("<Photos>\n");
			for (File photo : photos(new File(root, query.get("contentid")))) {
				xml.append(tag("ImgUrl", base + relative(photo))).append('\n');
			}
			xml.append("</Photos>");
		} else if (lower.startsWith(PHOTOS_PATH)) {
			String album = path.substring(PHOTOS_PATH.length(), path.lastIndexOf('/'));
			List<File> photos = photos(new File(root, album));
			xml.append("<Photos>").append(tag("photo_count", photos.size())).append('\n');
			for (File photo : photos) {
				xml.append(tag("ImgUrl", base + relative(photo))).append('\n');
			}
			xml.append("</Photos>");
		} else if (lower.equals(CONFIG_PATH)) {
			xml.append("<plist><array>\n");
			for (File category : folders(root)) {
				StringBuilder items = new StringBuilder();
				int count = 0;
				for (File album : folders(category)) {
					for (File photo : photos(album)) {
						items.append(tag("string", relative(photo)));
						count++;
					}
				}
				xml.append("<dict>").append(tag("key", "cateName")).append(tag("string", category.getName())).append(tag("key", "cateSize"))
						.append(tag("integer", count)).append(tag("key", "cateItems")).append("<array>").append(items).append("</array></dict>\n");
			}
			xml.append("</array></plist>");
		} else {
			File file = new File(root, lower.equals(AD_CONFIG_PATH) ? "adconfig.xml" : path);
			if (!file.isFile() && path.contains("/thumb/")) {
				file = new File(root, path.replace("/thumb/", "/"));
			}
			send(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null, file.getName().endsWith(".xml") ? "text/xml" : "image/jpeg");
			return;
		}
		send(exchange, xml.toString().getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
	}

	private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			values.put(kv[0].toLowerCase(), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return values;
	}

	private String relative(File file) {
		return root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
	}

	private static List<File> folders(File dir) {
		return list(dir, true);
	}

	private static List<File> photos(File dir) {
		return list(dir, false);
	}

	private static List<File> list(File dir, boolean folders) {
		File[] files = dir.listFiles();
		List<File> found = new ArrayList<>();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (folders ? f.isDirectory() : f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif)")) {
					found.add(f);
				}
			}
		}
		return found;
	}

	private static String tag(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}
}
