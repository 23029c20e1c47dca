/*
 * Stand-in, not a real server: it plays the two servers that the app talks to and that can't be
 * had here, the game's config server and the Jalnotra ad server, on 127.0.0.1 at the port of the
 * app's settings (src/main/res/values/strings.xml). Tests and Launch run it in-process.
 * - GET serves the files of its folder (stubs/server/ by default): config.txt is the config that
 *   FlashCenter downloads, ad.png the ad picture.
 * - POST /ad and /test take the encrypted request in form field "name" and answer with the
 *   encrypted ad for its idApp, from that app's line in ads.txt; 404 for an app with no line, an
 *   empty reply for a request that does not decrypt.
 * - POST /report decrypts the report and prints it.
 * Each request is printed on the given stream.
 */
package server;

import com.jalnotra.android.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
	public static final int PORT = 8633;
	// The ad SDK's DES key (KyAdView).
	private static final String KEY = "jalnotra";
	private static final String[] AD_TAGS = {"adTime", "idAd", "adShowType", "adShowText", "adShowPic", "adLinkType", "adLink"};

	private final HttpServer server;
	private final File folder;
	private final PrintStream log;
	private final DesCipher cipher = new DesCipher(KEY);

	public StubServer(File folder, PrintStream log) throws IOException {
		this.folder = folder;
		this.log = log;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body = new byte[0];
		if (exchange.getRequestMethod().equals("POST")) {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String text = cipher.decrypt(formField(form, "name"));
			log.println("POST " + path + " " + text);
			if ((path.equals("/ad") || path.equals("/test")) && !text.isEmpty()) {
				String reply = adReply(text);
				if (reply == null) status = 404;
				else body = cipher.encrypt(reply).getBytes(StandardCharsets.UTF_8);
			}
		} else {
			log.println(exchange.getRequestMethod() + " " + path);
			File file = new File(folder, path);
			if (file.isFile()) body = Files.readAllBytes(file.toPath());
			else status = 404;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String formField(String form, String name) {
		for (String pair : form.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	/** The reply for the request's idApp, from its line in ads.txt; null when it has none. */
	private String adReply(String request) throws IOException {
		Matcher id = Pattern.compile("<idApp>(.*?)</idApp>").matcher(request);
		String appId = id.find() ? id.group(1) : "";
		for (String line : Files.readAllLines(new File(folder, "ads.txt").toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\\|", -1);
			if (line.startsWith("#") || fields.length != AD_TAGS.length + 1 || !fields[0].equals(appId)) continue;
			StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><ads><application idApp=\"");
			xml.append(escape(appId)).append("\">");
			for (int i = 0; i < AD_TAGS.length; i++) {
				xml.append('<').append(AD_TAGS[i]).append('>').append(escape(fields[i + 1]))
						.append("</").append(AD_TAGS[i]).append('>');
			}
			return xml.append("</application></ads>").toString();
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
