// Stand-in for the remote location service the car services call (it can't be had here). It runs
// on this machine (127.0.0.1) and answers from a places file it ships (stubs/location/places.tsv):
//   GET  /locationSearch.do?location=LAT,LNG&radius=M&types=T&keyword=K&language=L
//        places within radius metres, of one of the types (|-separated) and with the keyword in
//        the name, address or types, nearest first ("null" or empty types/keyword: no filter)
//   GET  /locationDetail.do?reference=R&language=L   one place with address and phone
//   GET  /banner.html                                the services screen's banner page
//   POST /log.do                                     the banner click log; the stand-in keeps it
// Answers are JSON with a "status" named as in the app's StatusCode (OK, ZERO_RESULTS,
// INVALID_REQUEST, UNKNOWN_ERROR). Run it alone with: java standin.location.LocationServer [port]
// [places file] [banner file]; the tests start it themselves.
package standin.location;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LocationServer {
	private final HttpServer server;
	private final List<String[]> places = new ArrayList<String[]>();
	private final byte[] banner;
	private final List<String> clickLog = Collections.synchronizedList(new ArrayList<String>());

	private LocationServer(int port, File placesFile, File bannerFile) throws IOException {
		for (String line : Files.readAllLines(placesFile.toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				places.add(line.split("\t"));
			}
		}
		banner = Files.readAllBytes(bannerFile.toPath());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public static LocationServer start(int port, File placesFile, File bannerFile) throws IOException {
		return new LocationServer(port, placesFile, bannerFile);
	}

	public void stop() {
		server.stop(0);
	}

	/** The bodies POSTed to /log.do, oldest first. */
	public List<String> clickLog() {
		return new ArrayList<String>(clickLog);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		int code = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		if (path.equals("/locationSearch.do")) {
			body = search(query).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/locationDetail.do")) {
			body = detail(query.get("reference")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/banner.html")) {
			type = "text/html; charset=UTF-8";
			body = banner;
		} else if (path.equals("/log.do") && exchange.getRequestMethod().equals("POST")) {
			String entry = new String(exchange.getRequestBody().readAllBytes(), Charset.forName("EUC-KR"));
			clickLog.add(entry);
			System.out.println("click log: " + entry);
			type = "text/plain; charset=EUC-KR";
			body = "0".getBytes(StandardCharsets.US_ASCII);
		} else {
			code = 404;
			type = "text/plain";
			body = "not found".getBytes(StandardCharsets.US_ASCII);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String search(Map<String, String> query) {
		final double lat;
		final double lng;
		double radius;
		try {
			String[] location = query.get("location").split(",");
			lat = Double.parseDouble(location[0]);
			lng = Double.parseDouble(location[1]);
			radius = Double.parseDouble(query.get("radius"));
		} catch (RuntimeException e) {
			return "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
		}
		String types = filter(query.get("types"));
		String keyword = filter(query.get("keyword"));
		List<String[]> found = new ArrayList<String[]>();
		for (String[] place : places) {
			if (distance(lat, lng, place) > radius) {
				continue;
			}
			if (types != null && !hasType(place, types)) {
				continue;
			}
			if (keyword != null && !(place[1] + " " + place[2] + " " + place[6]).toLowerCase(Locale.ROOT).contains(keyword)) {
				continue;
			}
			found.add(place);
		}
		Collections.sort(found, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
			}
		});
		StringBuilder json = new StringBuilder("{\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK")
				.append("\",\"results\":[");
		for (int i = 0; i < found.size(); i++) {
			String[] place = found.get(i);
			json.append(i == 0 ? "" : ",").append(placeJson(place)).append(",\"vicinity\":").append(quote(place[2])).append('}');
		}
		return json.append("]}").toString();
	}

	private String detail(String reference) {
		if (reference == null || reference.isEmpty()) {
			return "{\"status\":\"INVALID_REQUEST\"}";
		}
		for (String[] place : places) {
			if (place[0].equals(reference)) {
				return "{\"status\":\"OK\",\"result\":" + placeJson(place) + ",\"formatted_address\":" + quote(place[2])
						+ ",\"formatted_phone_number\":" + quote(place[3]) + "}}";
			}
		}
		return "{\"status\":\"ZERO_RESULTS\"}";
	}

	/** A place's common fields, as a JSON object left open for more. */
	private static String placeJson(String[] place) {
		StringBuilder types = new StringBuilder();
		for (String type : place[6].split(",")) {
			types.append(types.length() == 0 ? "" : ",").append(quote(type));
		}
		return "{\"reference\":" + quote(place[0]) + ",\"name\":" + quote(place[1]) + ",\"types\":[" + types
				+ "],\"geometry\":{\"location\":{\"lat\":" + place[4] + ",\"lng\":" + place[5] + "}}";
	}

	private static boolean hasType(String[] place, String types) {
		for (String wanted : types.split("\\|")) {
			for (String type : place[6].split(",")) {
				if (type.equals(wanted)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String filter(String value) {
		return value == null || value.isEmpty() || value.equals("null") ? null : value.toLowerCase(Locale.ROOT);
	}

	/** Great-circle distance in metres. */
	private static double distance(double lat, double lng, String[] place) {
		double lat2 = Math.toRadians(Double.parseDouble(place[4]));
		double lat1 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(Double.parseDouble(place[5]) - lng);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		File placesFile = new File(args.length > 1 ? args[1] : "stubs/location/places.tsv");
		File bannerFile = new File(args.length > 2 ? args[2] : "stubs/location/banner.html");
		start(port, placesFile, bannerFile);
		System.out.println("location service stand-in on http://127.0.0.1:" + port + "/");
	}
}
