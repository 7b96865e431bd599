// Stand-in for the services the app talks to (the fixture service, news, videos, the ad service
// and the message service), which can't be had: one HTTP server on 127.0.0.1 that computes each
// answer from the JSON data file its caller names, read anew on every request. The file holds
// "matches" (the app's wire format: id, groupId, teamAId, teamBId, date, location, result, status),
// "news" and "videos" (title, date, link, imageLink), "ads" (app code -> network number) and
// "message" (the message service's JSON).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceStandIn {

	private static final int STATUS_FINISHED = 3;

	private final File data;
	private final HttpServer server;
	private final Map<String, Integer> requests = new ConcurrentHashMap<String, Integer>();

	private ServiceStandIn(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ServiceStandIn start(File data) throws IOException {
		return new ServiceStandIn(data);
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** How many requests reached a path ending with the given text. */
	public int requests(String pathEnd) {
		int count = 0;
		for (Map.Entry<String, Integer> e : requests.entrySet()) {
			if (e.getKey().endsWith(pathEnd)) {
				count += e.getValue();
			}
		}
		return count;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.merge(path, 1, Integer::sum);
		try {
			JSONObject json = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
			if (path.endsWith("/matches/fixture")) {
				send(exchange, matches(json, true, false).toString(), true);
			} else if (path.endsWith("/matches/second-stage")) {
				send(exchange, matches(json, false, false).toString(), true);
			} else if (path.endsWith("/matches/next")) {
				send(exchange, matches(json, null, true).toString(), true);
			} else if (path.endsWith("/matches/group-standings")) {
				send(exchange, standings(json).toString(), true);
			} else if (path.endsWith("/news") || path.endsWith("/videos")) {
				String key = path.substring(path.lastIndexOf('/') + 1);
				send(exchange, newestFirst(json.optJSONArray(key)).toString(), true);
			} else if (path.endsWith("/admode")) {
				String app = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^app=", ""), "UTF-8");
				send(exchange, String.valueOf(json.getJSONObject("ads").getInt(app)), false);
			} else if (path.endsWith("/message")) {
				send(exchange, json.getJSONObject("message").toString(), false);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (JSONException | ParseException e) {
			exchange.sendResponseHeaders(500, -1);
		}
		exchange.close();
	}

	private static void send(HttpExchange exchange, String body, boolean gzip) throws IOException {
		if (gzip) {
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		if (gzip) {
			out = new GZIPOutputStream(out);
		}
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	private static Date date(JSONObject item) throws JSONException, ParseException {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm Z", Locale.US).parse(item.getString("date"));
	}

	private static boolean isGroupMatch(JSONObject match) throws JSONException {
		return match.getString("groupId").matches("[A-H]");
	}

	/** Group matches (true), the others (false) or either (null); upcoming: not finished and from now on. */
	private static JSONArray matches(JSONObject json, Boolean groupStage, boolean upcoming) throws JSONException, ParseException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		Date now = new Date();
		JSONArray all = json.getJSONArray("matches");
		for (int i = 0; i < all.length(); i++) {
			JSONObject match = all.getJSONObject(i);
			if (groupStage != null && isGroupMatch(match) != groupStage) {
				continue;
			}
			if (upcoming && (match.optInt("status") == STATUS_FINISHED || date(match).before(now))) {
				continue;
			}
			list.add(match);
		}
		return sorted(list, false);
	}

	private static JSONArray newestFirst(JSONArray entries) throws JSONException, ParseException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; entries != null && i < entries.length(); i++) {
			list.add(entries.getJSONObject(i));
		}
		return sorted(list, true);
	}

	private static JSONArray sorted(List<JSONObject> list, boolean newestFirst) throws JSONException, ParseException {
		Map<JSONObject, Date> dates = new LinkedHashMap<JSONObject, Date>();
		for (JSONObject item : list) {
			dates.put(item, date(item));
		}
		Comparator<JSONObject> byDate = Comparator.comparing(dates::get);
		list.sort(newestFirst ? byDate.reversed() : byDate);
		return new JSONArray(list);
	}

	/** Per group, every team of its matches, counted from the finished ones and ranked. */
	private static JSONArray standings(JSONObject json) throws JSONException {
		Map<String, Map<String, int[]>> groups = new TreeMap<String, Map<String, int[]>>();
		JSONArray all = json.getJSONArray("matches");
		for (int i = 0; i < all.length(); i++) {
			JSONObject match = all.getJSONObject(i);
			if (!isGroupMatch(match)) {
				continue;
			}
			Map<String, int[]> teams = groups.computeIfAbsent(match.getString("groupId"), k -> new LinkedHashMap<String, int[]>());
			// mp, w, d, l, gf, ga, p
			int[] a = teams.computeIfAbsent(match.getString("teamAId"), k -> new int[7]);
			int[] b = teams.computeIfAbsent(match.getString("teamBId"), k -> new int[7]);
			if (match.optInt("status") == STATUS_FINISHED) {
				String[] score = match.getString("result").split("-");
				count(a, Integer.parseInt(score[0].trim()), Integer.parseInt(score[1].trim()));
				count(b, Integer.parseInt(score[1].trim()), Integer.parseInt(score[0].trim()));
			}
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, Map<String, int[]>> group : groups.entrySet()) {
			List<Map.Entry<String, int[]>> teams = new ArrayList<Map.Entry<String, int[]>>(group.getValue().entrySet());
			teams.sort(Comparator.comparing((Map.Entry<String, int[]> t) -> t.getValue()[6])
					.thenComparing(t -> t.getValue()[4] - t.getValue()[5])
					.thenComparing(t -> t.getValue()[4]).reversed());
			JSONArray teamStandings = new JSONArray();
			for (Map.Entry<String, int[]> team : teams) {
				int[] c = team.getValue();
				teamStandings.put(new JSONObject().put("teamId", team.getKey()).put("mp", c[0]).put("w", c[1])
						.put("d", c[2]).put("l", c[3]).put("gf", c[4]).put("ga", c[5]).put("p", c[6]));
			}
			result.put(new JSONObject().put("id", group.getKey()).put("teamStandings", teamStandings));
		}
		return result;
	}

	private static void count(int[] team, int goalsFor, int goalsAgainst) {
		team[0]++;
		team[goalsFor > goalsAgainst ? 1 : goalsFor == goalsAgainst ? 2 : 3]++;
		team[4] += goalsFor;
		team[5] += goalsAgainst;
		team[6] += goalsFor > goalsAgainst ? 3 : goalsFor == goalsAgainst ? 1 : 0;
	}
}
