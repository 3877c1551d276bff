// Stand-in for the line-test web service that the app calls (an ASMX service: GET
// .../mobile/services.asmx/METHOD, the JSON answer inside <string xmlns="...">). The real one drives
// DSLAMs, switches, OLTs and ONTs, which cannot be had here: this one answers the methods that the app
// calls from the users, lines and ONTs of stubs/service/data.json, and keeps what the tools change in memory.
package asmx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves every request path through one handler: the last path segment names the web method, the
 * query string gives its arguments, and each answer is a JSON object with an Error block, sent as
 * escaped text inside an XML string element. All state lives in the parsed data tree, which the
 * tool methods change in place, so changes last only as long as the server runs.
 */
public class ServiceStandIn implements HttpHandler {
	/**
	 * A relative path, so start resolves it against the working directory.
	 */
	public static final String DATA = "stubs/service/data.json";
	// the result block of TestPort_JSON by TelSys_Id: 1 xDSL, 2 SL2, 3 SML, 4 GPON
	static final String[] RESULT_BLOCK = { "", "XDSLTestResult", "SWL2TestResult", "XDSLTestResult", "GPONTestResult" };

	/**
	 * A shared tree that answer reads and changes; answer is synchronized, so requests on this
	 * handler change it one at a time.
	 */
	private final JsonObject data;
	/**
	 * The last backup name issued, kept so that names stay distinct and increasing even within one
	 * millisecond.
	 */
	private long lastBackupDate;

	ServiceStandIn(JsonObject data) {
		this.data = data;
	}

	// Starts the stand-in on 127.0.0.1 (port 0: a free one) with a fresh copy of the data file.
	public static HttpServer start(int port) throws IOException {
		// The file is read on each start, so every server begins from the file's state and not
		// from changes made by an earlier one.
		String json = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ServiceStandIn(JsonParser.parseString(json).getAsJsonObject()));
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		// The port comes from the first argument, else 0; with 0 the printed port is the one the
		// system picked.
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// For a path ending in services.asmx/TestPort_JSON the method is TestPort_JSON; the rest
		// of the path is ignored.
		String method = path.substring(path.lastIndexOf('/') + 1);
		JsonObject answer = answer(method, query(exchange.getRequestURI().getRawQuery()));
		byte[] body;
		// Null comes back only when the credentials match and the method is unknown; with bad
		// credentials any method, known or not, gets error 1 with status 200.
		if (answer == null) {
			body = ("Unknown web method " + method).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, body.length);
		} else {
			String ns = method.equals("LoginMobile_JSON") || method.equals("TestPort_JSON")
					? "http://namespace.example/" : "http://telco-service.example/";
			// The ampersand must be escaped first, or the ampersands of the later &lt; and &gt;
			// would be escaped a second time.
			String json = answer.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n<string xmlns=\"" + ns + "\">" + json + "</string>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		// A request without a query gives an empty map; pairs with no '=' or an empty name are
		// skipped, only values are URL-decoded (so + becomes a space), and a repeated name keeps
		// its last value.
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}

	synchronized JsonObject answer(String method, Map<String, String> q) {
		// Each of the two takes the first name present among its aliases, so username wins over
		// linetestUser when both are sent; if none is present the null matches no user.
		JsonObject user = user(first(q, "username", "linetestUser", "altUser"), first(q, "password", "linetestPassword", "altPass"));
		if (user == null)
			return error("1", "Sai tên đăng nhập hoặc mật khẩu");
		if (method.equals("LoginMobile_JSON")) {
			// The copy keeps the stored user's Password while the answer leaves it out.
			JsonObject answer = ok("Đăng nhập thành công"), shown = user.deepCopy();
			shown.remove("Password");
			answer.add("User", shown);
			return answer;
		}
		if (method.equals("TestPort_JSON"))
			return testPort(q.get("input"));
		if (method.equals("Tool_ResetPort_Json") || method.equals("OltRebootONT_Json"))
			return portTool(method, method.equals("OltRebootONT_Json") ? q.get("portStr") : q.get("port"));
		if (method.equals("Tool_SynchronizeLDAP_Json"))
			return synchronizeLdap(q.get("megaVNNAccount"));
		if (method.startsWith("GNMS_"))
			return gnms(method, q);
		return null;
	}

	JsonObject testPort(String input) {
		JsonObject line = line(input);
		if (line == null)
			return error("2", "Không tìm thấy account hoặc port " + input);
		// The result block is the stored one, not a copy, so growth added to it stays: a counter
		// of 1000 with growth 250 reads 1250 on the first test and 1500 on the next.
		JsonObject result = result(line);
		// ---the octet counters of a line that is up grow between two tests
		if (line.has("growth"))
			for (Map.Entry<String, JsonElement> counter : line.getAsJsonObject("growth").entrySet())
				result.addProperty(counter.getKey(),
						String.valueOf(result.get(counter.getKey()).getAsLong() + counter.getValue().getAsLong()));
		// Every top-level block of the line goes into the answer except ports and growth, which
		// only serve lookup and the counters.
		JsonObject answer = ok("Thành công");
		for (Map.Entry<String, JsonElement> block : line.entrySet())
			if (!block.getKey().equals("ports") && !block.getKey().equals("growth"))
				answer.add(block.getKey(), block.getValue());
		return answer;
	}

	JsonObject portTool(String method, String port) {
		// Since line also matches accounts, an account name works here in place of a port.
		JsonObject line = line(port);
		if (line == null)
			return error("2", "Không tìm thấy port " + port);
		JsonObject result = result(line);
		// Only a result holding OnuID counts as GPON, so any other line is refused with error 3.
		if (method.equals("OltRebootONT_Json")) {
			if (!result.has("OnuID"))
				return error("3", "Port " + port + " không phải port GPON");
			result.addProperty("OnuLastOnlineTime", now());
			return ok("Đã reboot ONT " + result.get("OnuSerialNumber").getAsString());
		}
		// A reset stamps OnuLastOnlineTime on a GPON result and PortTime on others, and raises a
		// kept reinit count by one, as from 3 to 4.
		result.addProperty(result.has("OnuID") ? "OnuLastOnlineTime" : "PortTime", now());
		if (result.has("Cd_ReInits_Count"))
			result.addProperty("Cd_ReInits_Count", String.valueOf(result.get("Cd_ReInits_Count").getAsInt() + 1));
		return ok("Đã reset port " + port);
	}

	JsonObject synchronizeLdap(String account) {
		// The account is matched ignoring case after trimming, and PortVisa is set to the first
		// port name of the matching line.
		for (JsonElement line : data.getAsJsonArray("lines")) {
			JsonObject vnn = line.getAsJsonObject().getAsJsonObject("Account");
			if (vnn != null && vnn.get("Account").getAsString().equalsIgnoreCase(account.trim())) {
				vnn.addProperty("PortVisa", line.getAsJsonObject().getAsJsonArray("ports").get(0).getAsString());
				return ok("Đã đồng bộ Visa cho " + account);
			}
		}
		return error("2", "Không tìm thấy account " + account);
	}

	JsonObject gnms(String method, Map<String, String> q) {
		// String.valueOf turns a missing serial into the text null instead of throwing; if two
		// ONTs match, the last one wins.
		String serial = q.get("ontSerial");
		JsonObject ont = null;
		for (JsonElement each : data.getAsJsonArray("onts"))
			if (each.getAsJsonObject().get("serial").getAsString().equalsIgnoreCase(String.valueOf(serial).trim()))
				ont = each.getAsJsonObject();
		if (ont == null)
			return error("2", "Không tìm thấy ONT " + serial);
		JsonObject info = ont.getAsJsonObject("Info");
		boolean gw040h = info.get("modelName").getAsString().equals("GW040H");
		// The backups list is created on the first GNMS call for an ONT, so every branch below can
		// use it.
		if (!ont.has("backups"))
			ont.add("backups", new JsonArray());
		JsonArray backups = ont.getAsJsonArray("backups");
		// Branches that add a block to this answer fall through to the return at the end; the
		// others return their own message.
		JsonObject answer = ok("Thành công");
		if (method.equals("GNMS_RebootOnt_Json")) {
			info.addProperty("lastReboot", now());
			return ok("Đã reboot ONT " + serial);
		} else if (method.equals("GNMS_CreateBackup_Json")) {
			// ---a backup keeps the ONT's Wi-Fi configuration, named by its date in milliseconds
			lastBackupDate = Math.max(System.currentTimeMillis(), lastBackupDate + 1);
			JsonObject backup = new JsonObject();
			backup.addProperty("backup_date", String.valueOf(lastBackupDate));
			backup.add("softwareVersion", info.get("softwareVersion"));
			// The copy keeps the backup fixed when the Wifi settings are changed later.
			backup.add("Wifi", ont.get("Wifi").deepCopy());
			backups.add(backup);
			return ok("Đã tạo file backup " + lastBackupDate);
		} else if (method.equals("GNMS_GetListBackup_Json")) {
			JsonArray list = new JsonArray();
			for (JsonElement backup : backups) {
				// Each listed backup is a copy without its Wifi block, so the stored backup keeps
				// its configuration.
				JsonObject shown = backup.getAsJsonObject().deepCopy();
				shown.remove("Wifi");
				list.add(shown);
			}
			answer.add("Backups", list);
		} else if (method.equals("GNMS_DeleteBackup_Json") || method.equals("GNMS_RestoreOnt_Json")) {
			JsonObject backup = null;
			// If two backups share a date the last wins; a missing date_bk matches none, since
			// equals(null) is false.
			for (JsonElement each : backups)
				if (each.getAsJsonObject().get("backup_date").getAsString().equals(q.get("date_bk")))
					backup = each.getAsJsonObject();
			if (backup == null)
				return error("2", "Không tìm thấy file backup " + q.get("date_bk"));
			if (method.equals("GNMS_DeleteBackup_Json")) {
				backups.remove(backup);
				return ok("Đã xóa file backup " + q.get("date_bk"));
			}
			// The restored settings are a copy, so the backup stays unchanged and can be restored
			// again after later edits.
			ont.add("Wifi", backup.get("Wifi").deepCopy());
			return ok("Đã khôi phục cấu hình " + q.get("date_bk"));
		} else if (method.equals("GNMS_GetOntInfo_Json")) {
			answer.add("Info", info);
		} else if (method.equals("GNMS_GetWifiInfo_Json") || method.equals("GNMS_GetWifiInfo_GW040H_Json")) {
			// The GW040H variant is refused for other models, while the plain one serves any
			// model.
			if (method.contains("GW040H") && !gw040h)
				return error("3", "ONT " + serial + " không phải GW040H");
			answer.add("Wifi", ont.get("Wifi"));
		} else if (method.equals("GNMS_SetWifiInfo_Json") || method.equals("GNMS_SetWifiInfo_GW040H")) {
			// ---the radio is named by its type, or on a GW040H by its index
			boolean byIndex = gw040h && method.endsWith("GW040H");
			// Only a GW040H with the GW040H method matches on index; every other case matches the
			// type against the alttype parameter, and the first matching radio is changed.
			String key = byIndex ? "index" : "type", radioName = q.get(byIndex ? "index" : "alttype");
			for (JsonElement each : ont.getAsJsonArray("Wifi")) {
				JsonObject radio = each.getAsJsonObject();
				if (radio.has(key) && radio.get(key).getAsString().equals(radioName)) {
					// Each setting is stored as sent; a missing parameter is stored as JSON null.
					radio.addProperty("ssid", q.get("ontssid"));
					radio.addProperty("password", q.get("ontpass"));
					radio.addProperty("enable", q.get("ontenable"));
					radio.addProperty("authMode", q.get("ontauthMode"));
					radio.addProperty("encrypt", q.get("ontencrypt"));
					return ok("Đã lưu cấu hình " + radio.get("type").getAsString());
				}
			}
			return error("2", "Không tìm thấy Wifi " + radioName);
		} else if (method.equals("GNMS_PingHost_Json")) {
			// ---a ping cannot be sent from here: the round trips come from the ONT's record of its hosts
			String host = q.get("pingHost");
			// A host named in pingTimes with the value 12 reports 4 of 4 received and 12 ms; any
			// other host reports 0 received and a timeout.
			JsonElement time = ont.getAsJsonObject("pingTimes").get(host);
			JsonObject ping = new JsonObject();
			ping.addProperty("host", host);
			ping.addProperty("sent", "4");
			ping.addProperty("received", time == null ? "0" : "4");
			ping.addProperty("avgTime", time == null ? "Request timed out" : time.getAsString() + " ms");
			answer.add("data", ping);
		} else {
			return null;
		}
		return answer;
	}

	JsonObject user(String username, String password) {
		// Both fields must match exactly, case included; the first user in file order that matches
		// is returned.
		for (JsonElement user : data.getAsJsonArray("users")) {
			JsonObject each = user.getAsJsonObject();
			if (each.get("Username").getAsString().equals(username) && each.get("Password").getAsString().equals(password))
				return each;
		}
		return null;
	}

	// A line by one of its port names (IP:R/S/SL/P, SysID:R/S/SL/P, with /OnuID on GPON) or its VNN or MyTV account.
	JsonObject line(String input) {
		// Lines are searched in file order, and within a line the ports (ignoring case) come
		// before the VNN and MyTV accounts; the first match is returned.
		String name = String.valueOf(input).trim();
		for (JsonElement each : data.getAsJsonArray("lines")) {
			JsonObject line = each.getAsJsonObject();
			for (JsonElement port : line.getAsJsonArray("ports"))
				if (port.getAsString().equalsIgnoreCase(name))
					return line;
			for (String block : new String[] { "Account", "MyTVAccount" })
				if (line.has(block) && line.getAsJsonObject(block).get("Account").getAsString().equalsIgnoreCase(name))
					return line;
		}
		return null;
	}

	static JsonObject result(JsonObject line) {
		// TelSys_Id indexes RESULT_BLOCK, so 1 and 3 both use XDSLTestResult.
		return line.getAsJsonObject(RESULT_BLOCK[line.getAsJsonObject("Device").get("TelSys_Id").getAsInt()]);
	}

	static String first(Map<String, String> q, String... names) {
		for (String name : names)
			if (q.containsKey(name))
				return q.get(name);
		return null;
	}

	static String now() {
		// A new formatter on each call, as SimpleDateFormat instances are not thread-safe; the
		// time is local.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
	}

	static JsonObject ok(String message) {
		// Success is the same Error block with code 0.
		return error("0", message);
	}

	// The Error block that every answer has; ErrorCode "0" is success.
	static JsonObject error(String code, String message) {
		JsonObject error = new JsonObject(), answer = new JsonObject();
		error.addProperty("ErrorCode", code);
		error.addProperty("ErrorMessage", message);
		answer.add("Error", error);
		return answer;
	}
}
