// Stands in for the app's backend web service (webservice.php): an in-memory HTTP server on 127.0.0.1.
// Run from the project root: javac -d /tmp/ws stubs/webservicestub/WebServiceStub.java
//   && java -cp /tmp/ws webservicestub.WebServiceStub [port]   (default 8089; base URL http://127.0.0.1:<port>/webservices/)
// Labels come from -Dwebservicestub.arrays=<arrays.xml> (default src/main/res/values/arrays.xml).
package webservicestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Runs a loopback HTTP server that answers POSTs to paths ending in webservice.php according to
 * their action parameter, and serves stored images by GET under /uploads/. Each body is read as
 * multipart or as URL-encoded form, with body fields overriding query fields. Dispatch then runs
 * under the one store lock against in-memory users, friend requests, friendships, messages and
 * images. Replies are JSON objects whose status is "true", or "false" with a message. Profile
 * answers are kept as numeric codes or bit masks and shown as labels from the name and value
 * arrays read from arrays.xml at start-up.
 */
public class WebServiceStub {

	private static final String[][] MATCH = {
		{"match_height", "height"}, {"match_ethnicity", "ethnicity"}, {"match_body_type", "body_type"},
		{"match_eye_color", "eye_color"}, {"match_hair_color", "hair_color"},
		{"match_desired_sex_position", "desired_sex_position"}, {"match_religion", "religion"},
		{"match_education", "education"}, {"match_smoke", "smoke"}, {"match_drink", "drink"},
		{"match_interests", "interests"}};
	private static final String[][] ARRAYS = {
		{"height", "height"}, {"ethnicity", "ethnicity"}, {"body_type", "body_type"}, {"eye_color", "eye"},
		{"hair_color", "hair"}, {"religion", "religion"}, {"education", "edu"}, {"smoke", "smoke"},
		{"drink", "drink"}, {"desired_sex_position", "position"}, {"interests", "interest"},
		{"relationship", "relationship"}};
	private static final Set<String> MASKS = new HashSet<String>(Arrays.asList("desired_sex_position", "relationship", "interests"));
	private static final Set<String> LABELED = new HashSet<String>(Arrays.asList("height", "ethnicity", "body_type", "eye_color",
			"hair_color", "religion", "education", "smoke", "drink"));
	private static final Pattern NAME = Pattern.compile("(?i)[;:\\s]name=\"?([^\";\r\n]*)\"?");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	private final HttpServer server;
	private final ExecutorService pool;
	private final Object store = new Object();
	private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	private final List<String[]> requests = new ArrayList<String[]>();
	private final Set<String> friends = new HashSet<String>();
	private final List<String[]> messages = new ArrayList<String[]>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String[][]> labels = new HashMap<String, String[][]>();
	private int nextUser = 1, nextImage = 1;

	private static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private WebServiceStub(int port) throws IOException {
		loadLabels(System.getProperty("webservicestub.arrays", "src/main/res/values/arrays.xml"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "webservicestub");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public static WebServiceStub start(int port) {
		try {
			return new WebServiceStub(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** A copy of what is stored for the user, for checks that no action reads back (survey answers). */
	public Map<String, String> stored(String userId) {
		synchronized (store) {
			return new HashMap<String, String>(users.get(userId));
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		WebServiceStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("http://127.0.0.1:" + stub.port() + "/webservices/");
		Thread.currentThread().join();
	}

	private void loadLabels(String path) {
		Map<String, List<String>> arrays = new HashMap<String, List<String>>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (!(nodes.item(i) instanceof Element)) continue;
				Element e = (Element) nodes.item(i);
				List<String> items = new ArrayList<String>();
				NodeList its = e.getElementsByTagName("item");
				for (int j = 0; j < its.getLength(); j++) items.add(unescape(its.item(j).getTextContent()));
				arrays.put(e.getAttribute("name"), items);
			}
		} catch (Exception e) {
			System.err.println("webservicestub: cannot read " + path + ": " + e);
		}
		for (String[] a : ARRAYS) {
			List<String> names = arrays.get(a[1] + "_arr"), values = arrays.get(a[1] + "_values_arr");
			if (names != null && values != null)
				labels.put(a[0], new String[][]{names.toArray(new String[0]), values.toArray(new String[0])});
		}
	}

	// Android resource text: backslash escapes, unescaped double quotes only delimit.
	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
			} else if (c != '"') {
				b.append(c);
			}
		}
		return b.toString().trim();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (method.equals("GET") && path.contains("/uploads/")) {
				String file = path.substring(path.lastIndexOf("/uploads/") + 9);
				byte[] data;
				synchronized (store) {
					data = images.get(file);
				}
				if (data == null) {
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				} else {
					String lower = file.toLowerCase();
					send(ex, 200, lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg", data);
				}
			} else if (method.equals("POST") && path.endsWith("webservice.php")) {
				String host = ex.getRequestHeaders().getFirst("Host");
				String base = "http://" + (host == null ? "127.0.0.1:" + port() : host)
						+ path.substring(0, path.length() - "webservice.php".length()) + "uploads/";
				Map<String, String> p = new HashMap<String, String>();
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				parseBody(ex, p, files);
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				try {
					Map<String, Object> r;
					synchronized (store) {
						r = dispatch(p, files, base);
					}
					reply.put("status", "true");
					reply.putAll(r);
				} catch (Fail f) {
					reply.put("status", "false");
					reply.put("message", f.getMessage());
				}
				send(ex, 200, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("status", "false");
			reply.put("message", "Server error: " + e);
			send(ex, 500, "application/json; charset=utf-8", json(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parseBody(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		byte[] body = ex.getRequestBody().readAllBytes();
		Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
		if (type.toLowerCase().startsWith("multipart/") && bm.find()) {
			parseMultipart(body, bm.group(1).trim(), p, files);
			return;
		}
		Matcher cm = Pattern.compile("(?i)charset=\"?([^\";\\s]+)").matcher(type);
		String charset = cm.find() ? cm.group(1) : "UTF-8";
		String query = ex.getRequestURI().getRawQuery();
		parseForm(query == null ? "" : query, "UTF-8", p);
		parseForm(new String(body, StandardCharsets.ISO_8859_1), charset, p);
	}

	private static void parseForm(String s, String charset, Map<String, String> p) throws IOException {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			if (start < body.length && body[start] == '\r') start++;
			if (start < body.length && body[start] == '\n') start++;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int end = next;
			if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd >= 0 && headEnd + 4 <= end) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				Matcher nm = NAME.matcher(head), fm = FILENAME.matcher(head);
				if (nm.find()) {
					byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
					if (fm.find()) {
						p.put(nm.group(1), fm.group(1));
						files.put(nm.group(1), content);
					} else {
						p.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- JSON ----

	private static String json(Object o) {
		StringBuilder b = new StringBuilder();
		json(o, b);
		return b.toString();
	}

	private static void json(Object o, StringBuilder b) {
		if (o instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) b.append(',');
				first = false;
				quote(String.valueOf(e.getKey()), b);
				b.append(':');
				json(e.getValue(), b);
			}
			b.append('}');
		} else if (o instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object e : (List<?>) o) {
				if (!first) b.append(',');
				first = false;
				json(e, b);
			}
			b.append(']');
		} else {
			quote(o == null ? "" : String.valueOf(o), b);
		}
	}

	private static void quote(String s, StringBuilder b) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '"': b.append("\\\""); break;
				case '\\': b.append("\\\\"); break;
				case '\n': b.append("\\n"); break;
				case '\r': b.append("\\r"); break;
				case '\t': b.append("\\t"); break;
				default:
					if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
			}
		}
		b.append('"');
	}

	// ---- actions ----

	private Map<String, Object> dispatch(Map<String, String> p, Map<String, byte[]> files, String base) {
		String action = s(p.get("action")).trim();
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		switch (action) {
			case "start_your_profile": {
				String email = s(p.get("email")).trim();
				if (email.isEmpty()) throw new Fail("Email is required");
				if (byEmail(email) != null) throw new Fail("Email already exists");
				Map<String, String> u = new HashMap<String, String>();
				String id = String.valueOf(nextUser++);
				u.put("user_id", id);
				u.put("quickblox_id", "0");
				copy(p, u, "email", "password", "username", "location", "zip", "dob", "sex", "latitude", "longitude");
				u.put("email", email);
				users.put(id, u);
				r.put("user_id", id);
				return r;
			}
			case "login": {
				Map<String, String> u = byEmail(s(p.get("email")).trim());
				if (u == null) throw new Fail("Email not registered");
				if (!s(u.get("password")).equals(s(p.get("password")))) throw new Fail("Wrong password");
				r.put("user_id", u.get("user_id"));
				r.put("dob", s(u.get("dob")));
				r.put("zip", s(u.get("zip")));
				return r;
			}
			case "forgot_password":
				if (byEmail(s(p.get("email")).trim()) == null) throw new Fail("Email not registered");
				return r;
			case "search": {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> o : users.values())
					if (searchFits(p, o))
						list.add(pick(o, base, "id=user_id", "username", "dob", "image", "location", "latitude", "longitude", "quickblox_id"));
				r.put("result", list);
				return r;
			}
			default:
		}
		Map<String, String> u = user(p, "user_id");
		String me = u.get("user_id");
		switch (action) {
			case "user_set_location":
				copy(p, u, "latitude", "longitude");
				return r;
			case "add_device":
				copy(p, u, "device_id", "device_type");
				return r;
			case "user_set_qbid":
				copy(p, u, "quickblox_id");
				return r;
			case "setting": {
				String y = s(p.get("dob_year")).trim(), m = s(p.get("dob_month")).trim(), d = s(p.get("dob_day")).trim();
				if (!y.isEmpty() && !m.isEmpty() && !d.isEmpty()) u.put("dob", y + "-" + pad(m) + "-" + pad(d));
				copy(p, u, "zip");
				return r;
			}
			case "about_me_physical":
				copy(p, u, "height", "ethnicity", "body_type", "eye_color", "hair_color", "desired_sex_position", "match_sex");
				return r;
			case "about_me_social":
				copy(p, u, "relationship", "religion", "occupation", "education", "smoke", "drink");
				return r;
			case "your_interests":
				copy(p, u, "interests");
				return r;
			case "about_me_essay":
				copy(p, u, "about_me");
				return r;
			case "survey_part_one":
			case "survey_part_two":
			case "survey_part_three":
			case "survey_part_four":
				for (int i = 1; i <= 7; i++)
					if (p.containsKey("answer" + i)) u.put(action + "_answer" + i, p.get("answer" + i));
				return r;
			case "about_my_match_physical":
				copy(p, u, "match_height", "match_ethnicity", "match_body_type", "match_eye_color", "match_desired_sex_position", "match_hair_color");
				return r;
			case "about_my_match_interests":
				copy(p, u, "match_interests");
				return r;
			case "about_my_match_social":
				copy(p, u, "match_agerange", "match_religion", "match_education", "match_smoke", "match_drink");
				return r;
			case "get_user_info":
				r.put("data", pick(u, base, "username", "dob", "quickblox_id", "image", "location", "latitude", "longitude"));
				return r;
			case "get_user_info_physical":
				r.put("data", pick(u, base, "height", "body_type", "eye_color", "hair_color", "desired_sex_position", "ethnicity"));
				return r;
			case "get_user_info_social":
				r.put("data", pick(u, base, "relationship", "interests", "religion", "occupation", "education", "smoke", "drink", "general_description=about_me"));
				return r;
			case "get_user_info_mymatch": {
				List<String> keys = new ArrayList<String>();
				keys.add("match_agerange");
				for (String[] m : MATCH) keys.add(m[0]);
				r.put("data", pick(u, base, keys.toArray(new String[0])));
				return r;
			}
			case "send_friend_request": {
				String f = user(p, "friend_id").get("user_id");
				if (f.equals(me)) throw new Fail("You cannot send a friend request to yourself");
				if (friends.contains(me + ">" + f)) throw new Fail("Already friends");
				if (request(me, f) != null || request(f, me) != null) throw new Fail("Friend request already sent");
				requests.add(new String[]{me, f});
				return r;
			}
			case "accept_friend_request":
			case "deny_friend_request": {
				String f = user(p, "friend_id").get("user_id");
				String[] q = request(f, me);
				if (q == null) throw new Fail("No pending friend request");
				requests.remove(q);
				if (action.startsWith("accept")) {
					friends.add(me + ">" + f);
					friends.add(f + ">" + me);
				}
				return r;
			}
			case "get_friend_requests": {
				List<Object> list = new ArrayList<Object>();
				for (String[] q : requests)
					if (q[1].equals(me)) list.add(pick(users.get(q[0]), base, "user_id", "username", "birthdate=dob", "image=@url"));
				r.put("data", list);
				return r;
			}
			case "get_friends": {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> o : users.values())
					if (friends.contains(me + ">" + o.get("user_id")))
						list.add(pick(o, base, "profile_id=user_id", "username", "birthdate=dob", "image=@url"));
				int pending = 0;
				for (String[] q : requests)
					if (q[1].equals(me)) pending++;
				r.put("no_of_friend_request", String.valueOf(pending));
				r.put("result", list);
				return r;
			}
			case "send_msg": {
				String f = user(p, "friend_id").get("user_id");
				messages.add(new String[]{me, f, s(p.get("text")), String.valueOf(System.currentTimeMillis())});
				return r;
			}
			case "get_chat": {
				String f = user(p, "friend_id").get("user_id");
				List<Object> list = new ArrayList<Object>();
				for (String[] m : messages) {
					if (m[0].equals(me) && m[1].equals(f) || m[0].equals(f) && m[1].equals(me)) {
						Map<String, String> o = new LinkedHashMap<String, String>();
						o.put("user_id", m[0]);
						o.put("user_img", s(users.get(m[0]).get("image")));
						o.put("text", m[2]);
						list.add(o);
					}
				}
				r.put("data", list);
				return r;
			}
			case "my_mailbox": {
				Map<String, String[]> last = new LinkedHashMap<String, String[]>();
				for (int i = messages.size() - 1; i >= 0; i--) {
					String[] m = messages.get(i);
					String other = m[0].equals(me) ? m[1] : m[1].equals(me) ? m[0] : null;
					if (other != null && !last.containsKey(other)) last.put(other, m);
				}
				List<Object> list = new ArrayList<Object>();
				for (Map.Entry<String, String[]> e : last.entrySet()) {
					Map<String, String> o = pick(users.get(e.getKey()), base, "user_id", "username", "image");
					o.put("lastmsg", e.getValue()[2]);
					o.put("timeago", timeAgo(Long.parseLong(e.getValue()[3])));
					list.add(o);
				}
				r.put("data", list);
				return r;
			}
			case "my_matches":
			case "preferred_match": {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> o : users.values())
					if (o != u && (action.equals("my_matches") ? fits(u, o) : fits(o, u)))
						list.add(pick(o, base, "profile_id=user_id", "username", "birthdate=dob", "image=@url", "email"));
				r.put("result", list);
				return r;
			}
			case "get_neighbours": {
				double radius;
				try {
					radius = Double.parseDouble(s(p.get("radius")).trim());
				} catch (NumberFormatException e) {
					throw new Fail("Invalid radius");
				}
				double[] here = location(u);
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> o : users.values()) {
					double[] there = location(o);
					if (o != u && here != null && there != null && km(here, there) <= radius)
						list.add(pick(o, base, "user_id", "username", "birthdate=dob", "image=@url", "location", "latitude", "longitude"));
				}
				r.put("data", list);
				return r;
			}
			case "upload_profile_image": {
				byte[] data = files.get("image");
				if (data == null || data.length == 0) throw new Fail("No image received");
				String name = s(p.get("image"));
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				int dot = name.lastIndexOf('.');
				String ext = dot < 0 ? "" : name.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
				String file = "u" + me + "_" + (nextImage++) + "." + (ext.isEmpty() ? "jpg" : ext);
				images.put(file, data);
				u.put("image", file);
				return r;
			}
			default:
				throw new Fail("Unknown action: " + action);
		}
	}

	// ---- helpers ----

	private static String s(String v) {
		return v == null ? "" : v;
	}

	private static String pad(String v) {
		return v.length() == 1 && Character.isDigit(v.charAt(0)) ? "0" + v : v;
	}

	private static long num(String v) {
		try {
			return Long.parseLong(s(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void copy(Map<String, String> from, Map<String, String> to, String... keys) {
		for (String k : keys)
			if (from.containsKey(k)) to.put(k, from.get(k));
	}

	private Map<String, String> byEmail(String email) {
		for (Map<String, String> u : users.values())
			if (s(u.get("email")).equalsIgnoreCase(email)) return u;
		return null;
	}

	private Map<String, String> user(Map<String, String> p, String key) {
		Map<String, String> u = users.get(s(p.get(key)).trim());
		if (u == null) throw new Fail("Unknown " + key + ": " + s(p.get(key)));
		return u;
	}

	private String[] request(String from, String to) {
		for (String[] q : requests)
			if (q[0].equals(from) && q[1].equals(to)) return q;
		return null;
	}

	// Each spec is "outKey" or "outKey=field"; field "@url" is the full image URL ("" without image).
	private Map<String, String> pick(Map<String, String> u, String base, String... specs) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String spec : specs) {
			int eq = spec.indexOf('=');
			String key = eq < 0 ? spec : spec.substring(0, eq), field = eq < 0 ? spec : spec.substring(eq + 1);
			if (field.equals("@url")) o.put(key, u.containsKey("image") ? base + u.get("image") : "");
			else o.put(key, value(u, field));
		}
		return o;
	}

	private String value(Map<String, String> u, String field) {
		String v = u.get(field);
		if (MASKS.contains(field) || field.startsWith("match_") && !field.equals("match_agerange") && !field.equals("match_sex"))
			return String.valueOf(num(v));
		if (LABELED.contains(field))
			return label(field, num(v));
		return s(v);
	}

	private String label(String field, long v) {
		String[][] a = labels.get(field);
		if (a != null && v != 0)
			for (int i = 0; i < a[1].length && i < a[0].length; i++)
				if (num(a[1][i]) == v) return a[0][i];
		return "";
	}

	private List<String> maskLabels(String field, long mask) {
		List<String> out = new ArrayList<String>();
		String[][] a = labels.get(field);
		if (a != null)
			for (int i = 1; i < a[1].length && i < a[0].length; i++)
				if ((num(a[1][i]) & mask) != 0) out.add(a[0][i]);
		return out;
	}

	private static int age(String dob) {
		try {
			String[] a = dob.trim().split("-");
			LocalDate b = LocalDate.of(Integer.parseInt(a[0].trim()), Integer.parseInt(a[1].trim()), Integer.parseInt(a[2].trim()));
			return Period.between(b, LocalDate.now()).getYears();
		} catch (Exception e) {
			return -1;
		}
	}

	private static int[] range(String r) {
		try {
			String[] a = s(r).split(",");
			return new int[]{Integer.parseInt(a[0].trim()), Integer.parseInt(a[1].trim())};
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean inRange(Map<String, String> u, int[] range) {
		int age = age(s(u.get("dob")));
		return range == null || age >= 0 && age >= range[0] && age <= range[1];
	}

	private static boolean fits(Map<String, String> chooser, Map<String, String> other) {
		if (!inRange(other, range(chooser.get("match_agerange")))) return false;
		for (String[] m : MATCH) {
			long mask = num(chooser.get(m[0]));
			if (mask != 0 && (mask & num(other.get(m[1]))) == 0) return false;
		}
		return true;
	}

	private boolean searchFits(Map<String, String> p, Map<String, String> u) {
		if (!inRange(u, range(p.get("match_agerange")))) return false;
		for (String[] m : MATCH) {
			String sent = s(p.get(m[0])).trim();
			if (sent.isEmpty()) continue;
			Set<String> wanted = new HashSet<String>();
			for (String w : sent.split(",")) wanted.add(w.trim().toLowerCase());
			List<String> have = MASKS.contains(m[1]) ? maskLabels(m[1], num(u.get(m[1]))) : Arrays.asList(label(m[1], num(u.get(m[1]))));
			boolean any = false;
			for (Iterator<String> it = have.iterator(); it.hasNext() && !any; ) {
				String h = it.next();
				any = !h.isEmpty() && wanted.contains(h.toLowerCase());
			}
			if (!any) return false;
		}
		return true;
	}

	// Missing, unreadable or 0,0 (what sign-up sends before a fix) counts as no location.
	private static double[] location(Map<String, String> u) {
		try {
			double lat = Double.parseDouble(s(u.get("latitude")).trim()), lon = Double.parseDouble(s(u.get("longitude")).trim());
			return lat == 0 && lon == 0 ? null : new double[]{lat, lon};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double km(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String timeAgo(long millis) {
		long sec = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
		if (sec < 60) return "just now";
		if (sec < 3600) return sec / 60 + " min ago";
		if (sec < 86400) return sec / 3600 + " hours ago";
		return sec / 86400 + " days ago";
	}
}
