// Stand-in for the app store's details page, which the settings screen's version check reads (the
// real store can't be had here). It runs on this machine (127.0.0.1) and answers any GET with a
// page whose <div itemprop="softwareVersion"> holds the text of a version file, read anew on each
// request (stubs/store/version.txt by default), so editing the file changes what the store says.
// Run it alone with: java standin.store.StoreServer [port] [version file]; the app's setting
// version_check_url points at port 8091. The tests start it themselves.
package standin.store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StoreServer {
	private final HttpServer server;
	private final File versionFile;

	private StoreServer(int port, File versionFile) throws IOException {
		this.versionFile = versionFile;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public static StoreServer start(int port, File versionFile) throws IOException {
		return new StoreServer(port, versionFile);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String version = new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
		String page = "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>Launcher</title></head><body>\n"
				+ "<div itemprop=\"name\">Launcher</div>\n"
				+ "<div itemprop=\"softwareVersion\"> " + escape(version) + " </div>\n"
				+ "</body></html>\n";
		byte[] body = page.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
		File file = new File(args.length > 1 ? args[1] : "stubs/store/version.txt");
		start(port, file);
		System.out.println("Store stand-in on http://127.0.0.1:" + port + "/ reading " + file);
	}
}
