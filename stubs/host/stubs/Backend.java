/*
 * Stand-in for the operator's backend (the api/*.php service on :1733, vpad/* on :8080 and the notice
 * page), which can't be had here. A small HTTP server on 127.0.0.1: the app's fixed addresses reach it
 * through the HTTP client's proxy setting (http.proxyHost / http.proxyPort), so it routes on the path.
 * It keeps accounts, passwords, balances, card use, call tasks, feedback and card orders for the run,
 * and serves what the operator publishes (ads, pictures, notices, messages, tariff texts, config, the
 * upgrade record, the recharge cards) from stubs/backend/data.json. It records a call task; it places
 * no call.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend {

	public static final Path DIR = Paths.get("stubs", "backend");

	public static class Account {
		public String password;
		public double balance;
		public String validDate;
	}

	public final JSONObject data;
	public final Map<String, Account> accounts = new ConcurrentHashMap<>();
	public final Map<String, Boolean> usedCards = new ConcurrentHashMap<>();
	public final List<String[]> calls = new ArrayList<>();// caller, called, time
	public final List<String[]> feedback = new ArrayList<>();// tel, content
	public final List<String[]> orders = new ArrayList<>();// tel, card number
	private final HttpServer server;

	public Backend() throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	// 让应用的固定地址经代理到达本服务
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = form(ex.getRequestURI().getRawQuery());
		p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		try {
			synchronized (this) {
				if (path.startsWith("/api/")) {
					api(ex, path.substring(5), p);
				} else if (path.startsWith("/vpad/pic/")) {
					send(ex, 200, "image/png", Files.readAllBytes(DIR.resolve(Paths.get(path).getFileName())));
				} else if (path.equals("/ad/notice.html")) {
					send(ex, 200, "text/plain", data.getString("urgentNotice"));
				} else {
					vpad(ex, path, p);
				}
			}
		} catch (JSONException | NoSuchFileException e) {
			send(ex, 404, "text/plain", "not found");
		}
	}

	private void api(HttpExchange ex, String name, Map<String, String> p) throws IOException, JSONException {
		Account account = accounts.get(p.getOrDefault("regnum", ""));
		boolean ok = false;
		String extra = "";
		switch (name) {
		case "userregister.php":
			if (account == null && !p.getOrDefault("regpwd", "").isEmpty()) {
				Account a = new Account();
				a.password = p.get("regpwd");
				a.balance = data.getDouble("registerGift");
				a.validDate = new SimpleDateFormat("yyyy-MM-dd")
						.format(new Date(System.currentTimeMillis() + data.getLong("validDays") * 86400000L));
				accounts.put(p.get("regnum"), a);
				ok = true;
			}
			break;
		case "userlogin.php":
			ok = account != null && account.password.equals(p.get("regpwd"));
			break;
		case "editpassword.php":
			ok = account != null && account.password.equals(p.get("oldpwd")) && !p.getOrDefault("newpwd", "").isEmpty();
			if (ok) {
				account.password = p.get("newpwd");
			}
			break;
		case "queryaccount.php":
			ok = account != null;
			if (ok) {
				extra = "<Val>" + String.format("%.2f", account.balance) + "</Val><TimeLong>"
						+ (int) (account.balance / data.getDouble("ratePerMinute")) + "</TimeLong><Date>" + account.validDate + "</Date>";
			}
			break;
		case "addaccount.php":
			JSONObject card = findCard(p.get("cardno"));
			ok = account != null && card != null && !usedCards.containsKey(card.getString("cardno"))
					&& card.getString("password").equals(p.get("addpwd"));
			if (ok) {
				usedCards.put(card.getString("cardno"), true);
				account.balance += card.getDouble("value");
			}
			// 充值接口的应答带 UTF-8 BOM
			send(ex, 200, "text/xml", "\uFEFF" + xml(ok, extra));
			return;
		case "subcalltask.php":
			Account caller = accounts.get(p.getOrDefault("caller", ""));
			ok = caller != null && caller.balance > 0 && !p.getOrDefault("called", "").isEmpty();
			if (ok) {
				calls.add(new String[] { p.get("caller"), p.get("called"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
			}
			break;
		case "querycdr.php":
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>话单 ")
					.append(escape(p.get("user_acctname"))).append("</h3><table>");
			for (String[] call : calls) {
				if (call[0].equals(p.get("user_acctname"))) {
					html.append("<tr><td>").append(escape(call[1])).append("</td><td>").append(call[2]).append("</td></tr>");
				}
			}
			send(ex, 200, "text/html; charset=utf-8", html.append("</table></body></html>").toString());
			return;
		default:
			send(ex, 404, "text/plain", "not found");
			return;
		}
		send(ex, 200, "text/xml", xml(ok, extra));
	}

	private void vpad(HttpExchange ex, String path, Map<String, String> p) throws IOException, JSONException {
		JSONObject answer;
		switch (path) {
		case "/vpad/getTurnPicture/getANDByTel":
			answer = data.getJSONObject("dial");
			break;
		case "/vpad/getTurnPicture/getHomePictureList":
			answer = data.getJSONObject("home");
			break;
		case "/vpad/getTurnPicture/getInformationList":
			answer = succeed().put("msgList", data.getJSONArray("messages"));
			break;
		case "/vpad/getTurnPicture/saveContentByTel":
			feedback.add(new String[] { p.get("tel"), p.get("content") });
			answer = succeed();
			break;
		case "/vpad/getTurnPicture/updateOrderCardByTel":
			orders.add(new String[] { p.get("tel"), p.get("xuhao") });
			answer = succeed();
			break;
		case "/vpad/app/getAppConfig.do":
			answer = data.getJSONObject("config");
			break;
		case "/vpad/app/getAppUpgradeRecorde":
			answer = succeed().put("version", data.getJSONObject("version"));
			break;
		default:
			send(ex, 404, "text/plain", "not found");
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", answer.toString());
	}

	private JSONObject findCard(String cardno) throws JSONException {
		JSONArray cards = data.getJSONArray("cards");
		for (int i = 0; i < cards.length(); i++) {
			if (cards.getJSONObject(i).getString("cardno").equals(cardno)) {
				return cards.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject succeed() throws JSONException {
		return new JSONObject().put("status", new JSONObject().put("succeed", "1"));
	}

	private static String xml(boolean ok, String extra) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result><Ret>" + (ok ? 0 : 1) + "</Ret>" + extra + "</Result>";
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static Map<String, String> form(String s) {
		Map<String, String> map = new HashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
