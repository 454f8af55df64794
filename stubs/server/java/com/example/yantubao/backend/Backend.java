/*
 * Replacement for the Yantubao backend, which can't be had: an in-memory HTTP and HTTPS server on 127.0.0.1 that
 * answers the API the app's models call (by path, whatever host the URL names), with the envelope
 * {"status":{"code":0,"message":""},"info":...}; a refused request gets a non-zero code and a message.
 * Reference data comes from backend-data.json; everything else is made through the API. HTTPS comes through a
 * CONNECT tunnel (the JVM's https.proxyHost/https.proxyPort) with a certificate made for the app's hosts by keytool.
 */
package com.example.yantubao.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Backend {
	private static final int PAGE_SIZE = 10;
	private static final String PIC_HOST = "http://mobile.campus.example/pic/";

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Object> data;
	/**
	 * Member records keyed by ID, in insertion order. Like the lists below, they are touched only
	 * under this object's lock, since the HTTP and HTTPS servers answer on threads of their own.
	 */
	private final Map<String, Map<String, String>> members = new LinkedHashMap<>();
	/**
	 * SID to member ID. Entries are never removed, so a session lasts as long as this Backend and
	 * one member may hold many.
	 */
	private final Map<String, String> sessions = new HashMap<>();
	/**
	 * Phone to the last code sent. A new send replaces it and a successful check removes it.
	 */
	private final Map<String, String> smsCodes = new HashMap<>();
	/**
	 * Followed member ID to the IDs of its fans, in the order they followed.
	 */
	private final Map<String, Set<String>> follows = new HashMap<>();
	private final List<Map<String, String>> asks = new ArrayList<>();
	private final List<Map<String, String>> answers = new ArrayList<>();
	private final List<Map<String, String>> dynamics = new ArrayList<>();
	private final List<Map<String, String>> replies = new ArrayList<>();
	/**
	 * Dynamic ID to the IDs of members who liked it. This order gives the order of names in sZan.
	 */
	private final Map<String, Set<String>> zans = new HashMap<>();
	private final List<Map<String, String>> messages = new ArrayList<>();
	/**
	 * Keyed by file name, "<id>.jpg" for uploads, as the /pic/ path asks for it.
	 */
	private final Map<String, byte[]> pictures = new HashMap<>();
	/** Requests that no member can be tied to: the reports, senior applications and needs that were sent. */
	public final List<Map<String, String>> reports = new ArrayList<>(), seniorRequests = new ArrayList<>(), needs = new ArrayList<>();
	/** The API paths that came in over plain HTTP, where anyone on the way could read them. */
	public final Set<String> cleartext = Collections.synchronizedSet(new LinkedHashSet<>());
	private static SSLContext sTls;
	/**
	 * One counter serves asks, answers, dynamics, replies, messages and pictures. IDs are unique
	 * across them, and page() can sort each list by ID as creation order.
	 */
	private int nextId = 1;
	/**
	 * Member IDs count apart from the others, starting at 10002; login names are "yt" plus the ID.
	 */
	private int nextMemberId = 10002;
	private HttpServer server;
	private HttpsServer tls;
	private ServerSocket tunnel;

	public Backend() {
		try (InputStreamReader in = new InputStreamReader(Backend.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
			data = gson.fromJson(in, new TypeToken<Map<String, Object>>() {}.getType());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Copies each record, so edits to members leave the parsed reference data as it was.
		for (Map<String, String> m : list("members")) members.put(m.get("ID"), new LinkedHashMap<>(m));
		byte[] blank = blankPicture();
		for (Map<String, String> banner : list("banners")) {
			String image = banner.get("sImage");
			// The key is the part after "/pic/", the same part handle() looks up: ".../pic/b1.jpg"
			// is served as "b1.jpg".
			pictures.put(image.substring(image.indexOf("/pic/") + 5), blank);
		}
	}

	/**
	 * Starts on free ports of 127.0.0.1 and points this JVM at them: http.proxy* at the HTTP server, https.proxy* at
	 * the tunnel to the HTTPS one, whose certificate HTTPS then trusts.
	 */
	public void start() throws IOException {
		// Port 0 picks a free port; the proxy properties below carry the chosen ports to the app's
		// connections.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// tls() caches its context, so this and the socket factory below share one key and one
		// trust store.
		tls.setHttpsConfigurator(new HttpsConfigurator(tls()));
		tls.createContext("/", this::handle);
		tls.start();
		// Plain TCP only: it reads the CONNECT request itself and forwards the rest to the HTTPS
		// server.
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(this::acceptTunnels);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		// Without this, HTTPS connections would reject the self-signed certificate the tunnel
		// leads to.
		HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
	}

	public void stop() {
		server.stop(0);
		tls.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A key and certificate for the app's hosts, made once with the JDK's keytool; the same context trusts it. */
	private static synchronized SSLContext tls() throws IOException {
		// Made once per JVM and shared by every Backend, so a restart does not run keytool again.
		if (sTls != null) return sTls;
		File store = File.createTempFile("backend", ".p12");
		// keytool must create the file itself; an existing empty file does not load as a keystore.
		store.delete();
		store.deleteOnExit();
		try {
			// The certificate lasts two days and names the app's hosts, so hostname checks pass
			// for each of them.
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend",
					"-keyalg", "EC", "-dname", "CN=backend", "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", "backend", "-ext", "SAN=dns:mobile.campus.example,dns:mobile.campus-app.example,dns:mobile.appservice.example")
					.inheritIO().start();
			if (keytool.waitFor() != 0) throw new IOException("keytool failed");
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, "backend".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "backend".toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The same store serves as trust store, so whoever uses this context trusts the
			// self-signed certificate.
			tmf.init(keys);
			sTls = SSLContext.getInstance("TLS");
			sTls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return sTls;
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** Accepts CONNECT requests and joins each to the HTTPS server, until the tunnel is closed. */
	private void acceptTunnels() {
		// accept() throws once the socket is closed, and the loop then ends on isClosed().
		while (!tunnel.isClosed()) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				StringBuilder head = new StringBuilder();
				// Reads one byte at a time so nothing past the blank line is taken from the
				// stream. Those bytes begin the TLS handshake and must reach the HTTPS server.
				while (!head.toString().endsWith("\r\n\r\n")) {
					int c = in.read();
					if (c < 0) throw new IOException("closed in the CONNECT request");
					head.append((char) c);
				}
				// The host named in the CONNECT line is ignored: every tunnel leads to this HTTPS
				// server.
				Socket https = new Socket("127.0.0.1", tls.getAddress().getPort());
				InputStream back = https.getInputStream();
				// Sent only after the HTTPS side is connected, so the client's handshake has
				// somewhere to go.
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				// One thread per direction. Each closes both sockets when its side ends, which
				// also stops the other.
				daemon(() -> pipe(in, https, client));
				daemon(() -> pipe(back, client, https));
			} catch (IOException e) {
				// the tunnel was closed, or a client went away
			}
		}
	}

	/** Copies what one socket reads to the other until either side closes, then closes both. */
	private static void pipe(InputStream from, Socket to, Socket fromSocket) {
		try (Socket a = fromSocket; Socket b = to) {
			from.transferTo(to.getOutputStream());
		} catch (IOException e) {
			// one side closed
		}
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
	}

	/** The last SMS code sent to this phone: what the member would read on it. */
	public synchronized String smsCode(String mobile) {
		// Synchronized because route() writes smsCodes on the servers' threads.
		return smsCodes.get(mobile);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		// Pictures are served without the envelope, and their paths are not counted in cleartext.
		if (path.startsWith("/pic/")) {
			synchronized (this) {
				body = pictures.get(path.substring(5));
			}
			type = "image/jpeg";
			if (body == null) {
				code = 404;
				body = new byte[0];
			}
		} else {
			if (!(exchange instanceof HttpsExchange)) cleartext.add(path);
			Map<String, String> p = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			// A second '?' in the query is taken as a separator: "a=1?b=2" gives a and b. Body
			// fields are parsed afterwards and win on a repeated key.
			if (query != null) parseForm(query.replace('?', '&'), p);
			parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			Object answer;
			try {
				// route() both checks and changes state. Changes made before a check refuses are
				// not undone.
				synchronized (this) {
					Object info = route(path, p);
					answer = info instanceof Message ? envelope(0, ((Message) info).message, ((Message) info).info) : envelope(0, "ok", info);
				}
			} catch (Refused e) {
				// Code 1 carries the refusal's own message. Any other runtime failure, such as a
				// number that does not parse, becomes code 2 with a generic message.
				answer = envelope(1, e.getMessage(), null);
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = envelope(2, "服务器错误", null);
			}
			String json = gson.toJson(answer);
			body = json.getBytes(StandardCharsets.UTF_8);
			System.out.println("[backend] " + path + " " + p.keySet() + " -> " + json.substring(0, Math.min(160, json.length())));
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// -1 tells the server there is no body; 0 would mean a chunked one.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			// The text "null" counts as empty, like a missing field. URLDecoder also turns '+'
			// into a space.
			into.put(key, "null".equals(value) ? "" : value);
		}
	}

	private static Map<String, Object> envelope(int code, String message, Object info) {
		Map<String, Object> status = new LinkedHashMap<>();
		status.put("code", code);
		status.put("message", message);
		Map<String, Object> env = new LinkedHashMap<>();
		env.put("status", status);
		// With no info the envelope holds status alone; the LinkedHashMap keeps status first.
		if (info != null) env.put("info", info);
		return env;
	}

	static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	private static void check(boolean ok, String message) {
		if (!ok) throw new Refused(message);
	}

	private Object route(String path, Map<String, String> p) {
		switch (path) {
		case "/member/sendregsms":
			check(p(p, "sMobile").length() == 11, "请输入正确的手机号");
			check(byMobile(p(p, "sMobile")) == null, "该手机号已注册");
			return sendSms(p(p, "sMobile"));
		case "/member/register": return register(p);
		case "/member/login": return login(p);
		case "/member/sendforgotsms":
			check(byMobile(p(p, "sMobile")) != null, "该手机号未注册");
			return sendSms(p(p, "sMobile"));
		case "/member/forgotpass": {
			Map<String, String> m = byMobile(p(p, "sMobile"));
			check(m != null, "该手机号未注册");
			// The code is used up here, so an empty new password below needs a fresh code.
			checkCode(p);
			check(!p(p, "sPass").isEmpty(), "请输入新密码");
			m.put("sPass", p(p, "sPass"));
			return null;
		}
		case "/member/sendeditphonesms":
			member(p);
			check(p(p, "sMobile").length() == 11, "请输入正确的手机号");
			check(byMobile(p(p, "sMobile")) == null, "该手机号已被使用");
			return sendSms(p(p, "sMobile"));
		case "/member/editphone": {
			Map<String, String> m = member(p);
			checkCode(p);
			check(byMobile(p(p, "sMobile")) == null, "该手机号已被使用");
			m.put("sMobile", p(p, "sMobile"));
			return null;
		}
		case "/member/editpass": {
			Map<String, String> m = member(p);
			check(m.get("sPass").equals(p(p, "sOldPass")), "原密码错误");
			check(!p(p, "sPass").isEmpty(), "请输入新密码");
			m.put("sPass", p(p, "sPass"));
			return null;
		}
		case "/member/editprofile": return editProfile(p);
		case "/member/seniorindex": {
			Map<String, String> viewer = member(p);
			// MemberID wins; the login name is used only when MemberID is empty.
			Map<String, String> m = p(p, "MemberID").isEmpty() ? byField(members.values(), "sLoginName", p(p, "sLoginName")) : members.get(p(p, "MemberID"));
			check(m != null, "用户不存在");
			// Only the first page of the member's dynamics, newest first.
			return map("senior", senior(m, viewer.get("ID")), "arrDynamic", page("arrDynamic", dynamics, d -> d.get("MemberID").equals(m.get("ID")), "", true, this::dynamic).get("arrDynamic"));
		}
		case "/myattention/attent": {
			Map<String, String> me = member(p);
			String other = p(p, "AttentionMemberID");
			check(members.containsKey(other), "用户不存在");
			check(!other.equals(me.get("ID")), "不能关注自己");
			Set<String> fans = follows.computeIfAbsent(other, k -> new LinkedHashSet<>());
			// A second attent by the same member removes the follow. lFans is the count after the
			// change.
			boolean now = fans.add(me.get("ID"));
			if (!now) fans.remove(me.get("ID"));
			return new Message(now ? "关注成功" : "已取消关注", map("lFans", String.valueOf(fans.size())));
		}
		case "/member/applysenior": {
			Map<String, String> m = member(p);
			// The picture IDs are those /attach/uploadpic returned, without the ".jpg" suffix.
			check(pictures.containsKey(p(p, "sIDPic") + ".jpg") && pictures.containsKey(p(p, "sCertPic") + ".jpg"), "请上传证件照片");
			check(!p(p, "dSenior").isEmpty() && !p(p, "dBirthday").isEmpty(), "请填写日期");
			m.put("SeniorRequestStatusID", "member_senior_request");
			seniorRequests.add(new HashMap<>(p));
			return null;
		}
		case "/ask/asklist": {
			member(p);
			String spec = p(p, "SpecialityID");
			// lType "2" lists asks with a prize, answered or not; any other lType lists unanswered
			// asks. An empty SpecialityID takes every subject.
			boolean bounty = "2".equals(p(p, "lType"));
			return page("arrAsk", asks, a -> (spec.isEmpty() || spec.equals(a.get("SpecialityID")))
					&& (bounty ? Integer.parseInt(a.get("lPrize")) > 0 : !"1".equals(a.get("bAnswered"))), p(p, "PaginationID"), true, this::ask);
		}
		case "/ask/myask":
			member(p);
			// Lists by the MemberID sent, not by the session's member.
			return page("arrAsk", asks, a -> a.get("MemberID").equals(p(p, "MemberID")), p(p, "PaginationID"), true, this::ask);
		case "/ask/myanswer": {
			Map<String, String> me = member(p);
			return answerPage(answers, a -> a.get("MemberID").equals(p(p, "MemberID")), p(p, "PaginationID"), true, me, this::myAnswer);
		}
		case "/ask/askinfo": member(p); return ask(askById(p(p, "AskID")));
		case "/ask/answerlist": {
			Map<String, String> me = member(p);
			// Refuses an unknown ask before paging, which would otherwise give an empty list.
			askById(p(p, "AskID"));
			return answerPage(answers, a -> a.get("AskID").equals(p(p, "AskID")), p(p, "PaginationID"), false, me, this::answer);
		}
		case "/ask/ask": {
			Map<String, String> m = member(p);
			check(!p(p, "sDescription").isEmpty(), "问题内容不能为空");
			check(!p(p, "SpecialityID").isEmpty(), "请选择科目");
			// New asks carry no prize; /ask/setprize adds it.
			asks.add(map("ID", id(), "MemberID", m.get("ID"), "sDescription", p(p, "sDescription"), "sAttach", p(p, "sAttach"),
					"SpecialityID", p(p, "SpecialityID"), "lPrize", "0", "bAnswered", "0", "dNewDate", now()));
			return null;
		}
		case "/ask/answer": {
			Map<String, String> m = member(p);
			Map<String, String> ask = askById(p(p, "AskID"));
			check(!p(p, "sDescription").isEmpty() || !p(p, "sAttach").isEmpty(), "回答内容不能为空");
			answers.add(map("ID", id(), "AskID", ask.get("ID"), "MemberID", m.get("ID"), "sDescription", p(p, "sDescription"),
					"sAttach", p(p, "sAttach"), "bAdopt", "0", "bThanks", "0", "dNewDate", now(), "dAdopt", ""));
			notify(ask.get("MemberID"), "answer", ask.get("ID"), m.get("sName") + " 回答了你的问题");
			return null;
		}
		case "/ask/adopt": {
			Map<String, String> m = member(p);
			Map<String, String> ask = askById(p(p, "AskID"));
			// The answer must belong to this ask; this is checked before who is adopting.
			Map<String, String> answer = answerOf(ask, p(p, "AnswerID"));
			check(ask.get("MemberID").equals(m.get("ID")), "只有提问者可以采纳");
			check(!"1".equals(ask.get("bAnswered")), "该问题已采纳过答案");
			answer.put("bAdopt", "1");
			answer.put("dAdopt", now());
			ask.put("bAnswered", "1");
			Map<String, String> answerer = members.get(answer.get("MemberID"));
			// The answerer gains the whole prize: lWealth 20 with lPrize 5 becomes 25. The prize
			// stays on the ask, and setprize takes nothing from the asker.
			answerer.put("lWealth", String.valueOf(Integer.parseInt(answerer.get("lWealth")) + Integer.parseInt(ask.get("lPrize"))));
			notify(answerer.get("ID"), "adopt", ask.get("ID"), m.get("sName") + " 采纳了你的回答");
			return null;
		}
		case "/ask/thanks": {
			Map<String, String> m = member(p);
			Map<String, String> ask = askById(p(p, "AskID"));
			Map<String, String> answer = answerOf(ask, p(p, "AnswerID"));
			check(ask.get("MemberID").equals(m.get("ID")), "只有提问者可以感谢");
			check(!"1".equals(answer.get("bThanks")), "已感谢过该回答");
			answer.put("bThanks", "1");
			notify(answer.get("MemberID"), "thanks", ask.get("ID"), m.get("sName") + " 感谢了你的回答");
			return null;
		}
		case "/ask/setprize": {
			Map<String, String> m = member(p);
			Map<String, String> ask = askById(p(p, "AskID"));
			check(ask.get("MemberID").equals(m.get("ID")), "只有提问者可以追加悬赏");
			check(!"1".equals(ask.get("bAnswered")), "该问题已采纳过答案");
			// An empty lPrize adds 5; a value that is not a number fails as code 2.
			int add = p(p, "lPrize").isEmpty() ? 5 : Integer.parseInt(p(p, "lPrize"));
			ask.put("lPrize", String.valueOf(Integer.parseInt(ask.get("lPrize")) + add));
			return null;
		}
		case "/ask/report": {
			Map<String, String> m = member(p);
			Map<String, String> ask = askById(p(p, "AskID"));
			check(!ask.get("MemberID").equals(m.get("ID")), "不能举报自己的问题");
			reports.add(map("AskID", ask.get("ID"), "MemberID", m.get("ID")));
			return null;
		}
		case "/mydynamic/dynamic":
			// Needs no SID.
			return page("arrDynamic", dynamics, d -> d.get("MemberID").equals(p(p, "MemberID")), p(p, "PaginationID"), true, this::dynamic);
		case "/mydynamic/nowuniversitycircle":
			return circle(p, "NowUniversityID");
		case "/mydynamic/universitycircle":
			return circle(p, "SpecialityID");
		case "/mydynamic/post": {
			Map<String, String> m = member(p);
			check(!p(p, "sContent").isEmpty(), "动态内容不能为空");
			dynamics.add(map("ID", id(), "MemberID", m.get("ID"), "sContent", p(p, "sContent"), "sAttach", p(p, "sAttach"), "dNewDate", now(), "lView", "0"));
			return null;
		}
		case "/mydynamic/del": {
			Map<String, String> m = member(p);
			Map<String, String> d = dynamicById(p(p, "MyDynamicID"));
			check(d.get("MemberID").equals(m.get("ID")), "只能删除自己的动态");
			dynamics.remove(d);
			return null;
		}
		case "/mydynamic/zan": {
			Map<String, String> m = member(p);
			Map<String, String> d = dynamicById(p(p, "MyDynamicID"));
			Set<String> likers = zans.computeIfAbsent(d.get("ID"), k -> new LinkedHashSet<>());
			// A second like by the same member takes it back.
			if (!likers.add(m.get("ID"))) likers.remove(m.get("ID"));
			Map<String, Object> info = dynamic(d);
			return map("lZan", info.get("lZan"), "sZan", info.get("sZan"));
		}
		case "/mydynamic/replylist": {
			member(p);
			Map<String, String> d = dynamicById(p(p, "MyDynamicID"));
			// The view count goes up only on the first page, not on each page loaded.
			if (p(p, "PaginationID").isEmpty()) d.put("lView", String.valueOf(Integer.parseInt(d.get("lView")) + 1));
			return page("arrMyDynamicReply", replies, r -> r.get("MyDynamicID").equals(p(p, "MyDynamicID")), p(p, "PaginationID"), false, this::reply);
		}
		case "/mydynamic/reply": {
			Map<String, String> m = member(p);
			Map<String, String> d = dynamicById(p(p, "MyDynamicID"));
			check(!p(p, "sContent").isEmpty(), "回复内容不能为空");
			// With no MemberID the reply goes to the dynamic's author.
			String to = p(p, "MemberID").isEmpty() ? d.get("MemberID") : p(p, "MemberID");
			check(members.containsKey(to), "用户不存在");
			replies.add(map("ID", id(), "MyDynamicID", d.get("ID"), "MemberID", m.get("ID"), "ToMemberID", to, "sContent", p(p, "sContent"), "dReply", now()));
			return map("lReply", dynamic(d).get("lReply"));
		}
		case "/mydynamic/delreply": {
			Map<String, String> m = member(p);
			Map<String, String> r = byField(replies, "ID", p(p, "MyDynamicReplyID"));
			check(r != null, "回复不存在");
			check(r.get("MemberID").equals(m.get("ID")), "只能删除自己的回复");
			replies.remove(r);
			return map("lReply", dynamic(dynamicById(r.get("MyDynamicID"))).get("lReply"));
		}
		case "/app/page": {
			Map<String, String> me = member(p);
			// Seniors other than the viewer, first page only, oldest first. PaginationID and
			// lTotal are fixed.
			return map("arrSenior", page("arrSenior", new ArrayList<>(members.values()), m -> "senior".equals(m.get("StudentTypeID")) && !m.get("ID").equals(me.get("ID")),
					"", false, m -> senior(m, me.get("ID"))).get("arrSenior"), "arrBanner", data.get("banners"), "PaginationID", "", "lTotal", "0");
		}
		case "/member/senior": return findSeniors(p);
		case "/member/uploadrequirement":
			// Needs no SID; every field sent is kept as it came.
			needs.add(new HashMap<>(p));
			return null;
		case "/fieldenum/province": return map("arrProvince", list("provinces"));
		case "/university/university": return map("arrUniversity", children("universities", "ProvinceID", p(p, "ProvinceID")));
		case "/college/college": return map("arrCollege", children("colleges", "UniversityID", p(p, "UniversityID")));
		case "/speciality/specialitybycollege": return map("arrSpeciality", children("specialities", "CollegeID", p(p, "CollegeID")));
		case "/systemmessage/message": {
			Map<String, String> me = member(p);
			return page("arrSystemMessage", messages, msg -> msg.get("MemberID").equals(me.get("ID")), p(p, "PaginationID"), true, msg -> msg);
		}
		case "/attach/uploadpic": {
			member(p);
			// Without sAttach the ID is "" and both picture URLs are empty.
			String id = p(p, "sAttach").isEmpty() ? "" : picture(p(p, "sAttach"));
			return map("ID", id, "arrPic", image(id));
		}
		case "/version/check": return data.get("version");
		default:
			throw new Refused("未知接口 " + path);
		}
	}

	/** An answer whose toast shows the given message. */
	static class Message {
		final String message;
		final Object info;

		Message(String message, Object info) {
			this.message = message;
			this.info = info;
		}
	}

	private static String p(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static <V> Map<String, V> map(Object... kv) {
		Map<String, V> m = new LinkedHashMap<>();
		// Arguments come in key, value pairs; an odd count throws. Insertion order is kept.
		for (int i = 0; i < kv.length; i += 2) {
			@SuppressWarnings("unchecked")
			V v = (V) kv[i + 1];
			m.put((String) kv[i], v);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, String>> list(String key) {
		return (List<Map<String, String>>) data.get(key);
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		// Minute precision, in this JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private Map<String, String> sendSms(String mobile) {
		// Six digits, zero-padded: 42 becomes "000042".
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		// smsCode() gives the same value.
		System.out.println("[backend] SMS code for " + mobile + ": " + code);
		return map();
	}

	private void checkCode(Map<String, String> p) {
		// An empty code is refused even when none was stored. The stored code is removed only
		// after a match.
		check(!p(p, "sCode").isEmpty() && p(p, "sCode").equals(smsCodes.get(p(p, "sMobile"))), "验证码错误");
		smsCodes.remove(p(p, "sMobile"));
	}

	private Map<String, String> byMobile(String mobile) {
		// An empty phone never matches, not even a member whose sMobile is empty.
		return mobile.isEmpty() ? null : byField(members.values(), "sMobile", mobile);
	}

	private static Map<String, String> byField(Iterable<Map<String, String>> items, String key, String value) {
		for (Map<String, String> m : items) if (value.equals(m.get(key))) return m;
		return null;
	}

	/** The member whose session the SID names; refused without one. */
	private Map<String, String> member(Map<String, String> p) {
		String id = sessions.get(p(p, "SID"));
		check(id != null, "登录已失效，请重新登录");
		return members.get(id);
	}

	private String newSession(String memberId) {
		// Two random longs in hex, without zero padding, so a SID is at most 32 characters.
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(sid, memberId);
		return sid;
	}

	private Map<String, String> register(Map<String, String> p) {
		String mobile = p(p, "sMobile");
		check(mobile.length() == 11, "请输入正确的手机号");
		check(byMobile(mobile) == null, "该手机号已注册");
		check(!p(p, "sPass").isEmpty(), "请输入密码");
		// The code is checked last, so a refused phone or password leaves it usable for another
		// try.
		checkCode(p);
		String id = String.valueOf(nextMemberId++);
		// The name is "研友" plus the last four digits, so 13800001234 gives "研友1234"; the first
		// member's login name is "yt10002". StudentTypeID is "senior" only when asked for, else
		// "examinee"; lWealth starts at 20.
		Map<String, String> m = map("ID", id, "sLoginName", "yt" + id, "sMobile", mobile, "sPass", p(p, "sPass"), "sName", "研友" + mobile.substring(7),
				"sAvatar", "", "SexID", "", "sSignature", "", "StudentTypeID", "senior".equals(p(p, "sStudentType")) ? "senior" : "examinee",
				"NowUniversityID", "", "UniversityID", "", "SpecialityID", "", "BeGoodAtID", "", "lExperience", "0", "lWealth", "20", "lLevel", "1",
				"bSeniorAuthentication", "0", "SeniorRequestStatusID", "");
		members.put(id, m);
		Map<String, String> info = senior(m, id);
		info.put("SID", newSession(id));
		return info;
	}

	private Map<String, String> login(Map<String, String> p) {
		Map<String, String> m = byMobile(p(p, "sMobile"));
		// The same message for an unknown phone and for a wrong password.
		check(m != null && m.get("sPass").equals(p(p, "sPass")), "手机号或密码错误");
		Map<String, String> info = senior(m, m.get("ID"));
		info.put("SID", newSession(m.get("ID")));
		return info;
	}

	private Map<String, String> editProfile(Map<String, String> p) {
		Map<String, String> m = member(p);
		// Changes the phone without an SMS code, unlike /member/editphone. An sPhone equal to the
		// current one is no change.
		if (!p(p, "sPhone").isEmpty() && !p(p, "sPhone").equals(m.get("sMobile"))) {
			check(p(p, "sPhone").matches("\\d{11}"), "请输入正确的手机号");
			check(byMobile(p(p, "sPhone")) == null, "该手机号已被使用");
			m.put("sMobile", p(p, "sPhone"));
		}
		// The avatar is stored as a full URL, while attachments hold bare IDs.
		if (!p(p, "sAvatar").isEmpty()) m.put("sAvatar", PIC_HOST + picture(p(p, "sAvatar")) + ".jpg");
		for (String key : new String[] { "sName", "SexID", "NowUniversityID", "UniversityID", "SpecialityID", "BeGoodAtID", "StudentTypeID" }) {
			// An empty field leaves the old value, so a field cannot be cleared here.
			if (!p(p, key).isEmpty()) m.put(key, p(p, key));
		}
		return map("sAvatar", m.get("sAvatar"));
	}

	/** A blank placeholder picture, for the banners of the reference data. */
	private static byte[] blankPicture() {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			// An all-black 64×30 PNG.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private String picture(String base64) {
		byte[] bytes;
		try {
			// Whitespace, line breaks included, is removed before decoding. Bad Base64 is refused
			// here rather than failing as code 2.
			bytes = Base64.getMimeDecoder().decode(base64.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new Refused("图片格式错误");
		}
		check(bytes.length > 0, "图片格式错误");
		String id = id();
		pictures.put(id + ".jpg", bytes);
		return id;
	}

	private static Map<String, String> image(String picId) {
		String url = picId.isEmpty() ? "" : PIC_HOST + picId + ".jpg";
		// Thumbnail and original share one URL.
		return map("sThumb", url, "sOrigPic", url);
	}

	private static List<Map<String, String>> images(String attach) {
		List<Map<String, String>> list = new ArrayList<>();
		// Attachments are ';'-separated picture IDs. Empty parts are skipped, and null gives an
		// empty list.
		if (attach != null) for (String id : attach.split(";")) if (!id.isEmpty()) list.add(image(id));
		return list;
	}

	private String name(String listKey, String id) {
		// A null or unknown ID gives "".
		Map<String, String> m = id == null ? null : byField(list(listKey), "ID", id);
		return m == null ? "" : m.get("sName");
	}

	private String subject(String id) {
		@SuppressWarnings("unchecked")
		Map<String, String> subjects = (Map<String, String>) data.get("subjects");
		// The subjects table wins over a speciality with the same ID.
		return subjects.containsKey(id) ? subjects.get(id) : name("specialities", id);
	}

	/** A member as the app's SeniorInfo, with fans and following as seen by the viewer. */
	private Map<String, String> senior(Map<String, String> m, String viewerId) {
		// Works on a copy: the password is dropped and sMobile is renamed sPhone before it reaches
		// the app.
		Map<String, String> s = new LinkedHashMap<>(m);
		s.remove("sPass");
		s.put("sPhone", s.remove("sMobile"));
		s.put("sNowUniversity", name("universities", m.get("NowUniversityID")));
		s.put("sUniversity", name("universities", m.get("UniversityID")));
		s.put("sSpeciality", name("specialities", m.get("SpecialityID")));
		List<String> goodAt = new ArrayList<>();
		for (String id : m.get("BeGoodAtID").split(";")) if (!id.isEmpty()) goodAt.add(subject(id));
		s.put("sBeGoodAt", String.join(",", goodAt));
		Set<String> fans = follows.getOrDefault(m.get("ID"), Collections.emptySet());
		s.put("lFans", String.valueOf(fans.size()));
		// A viewer of "" is never a fan, so bAttention is "0".
		s.put("bAttention", fans.contains(viewerId) ? "1" : "0");
		// Empty here; login and register set it on their own copy.
		s.put("SID", "");
		return s;
	}

	private Map<String, String> askById(String id) {
		Map<String, String> ask = byField(asks, "ID", id);
		check(ask != null, "问题不存在");
		return ask;
	}

	private Map<String, String> answerOf(Map<String, String> ask, String answerId) {
		Map<String, String> answer = byField(answers, "ID", answerId);
		check(answer != null && answer.get("AskID").equals(ask.get("ID")), "回答不存在");
		return answer;
	}

	private Map<String, Object> ask(Map<String, String> a) {
		Map<String, String> m = members.get(a.get("MemberID"));
		int count = 0;
		for (Map<String, String> an : answers) if (an.get("AskID").equals(a.get("ID"))) count++;
		// ID and AskID carry the same value, as do arrPic and arrAskPic; bNew is always "0".
		return map("ID", a.get("ID"), "AskID", a.get("ID"), "MemberID", m.get("ID"), "sName", m.get("sName"), "sAvatar", m.get("sAvatar"),
				"sLoginName", m.get("sLoginName"), "UniversityID", m.get("UniversityID"), "sUniversity", name("universities", m.get("UniversityID")),
				"SpecialityID", a.get("SpecialityID"), "sSpeciality", subject(a.get("SpecialityID")), "sDescription", a.get("sDescription"),
				"dNewDate", a.get("dNewDate"), "lPrize", a.get("lPrize"), "lAnswer", String.valueOf(count), "bAnswered", a.get("bAnswered"),
				"bNew", "0", "arrPic", images(a.get("sAttach")), "arrAskPic", images(a.get("sAttach")));
	}

	private Map<String, Object> answer(Map<String, String> an) {
		Map<String, String> m = members.get(an.get("MemberID"));
		return map("ID", an.get("ID"), "AskID", an.get("AskID"), "MemberID", m.get("ID"), "sLoginName", m.get("sLoginName"), "sName", m.get("sName"),
				"sAvatar", m.get("sAvatar"), "sDescription", an.get("sDescription"), "arrPic", images(an.get("sAttach")), "arrAskPic", images(""),
				"bAdopt", an.get("bAdopt"), "bSysAdopt", "0", "bThanks", an.get("bThanks"), "dNewDate", an.get("dNewDate"), "dAdopt", an.get("dAdopt"));
	}

	/** One of a member's answers, shown with its question and the asker. */
	private Map<String, Object> myAnswer(Map<String, String> an) {
		Map<String, Object> item = answer(an);
		Map<String, Object> ask = ask(askById(an.get("AskID")));
		// The member fields now name the asker, not the answerer. The answer's own text, date and
		// pictures stay.
		for (String key : new String[] { "MemberID", "sName", "sAvatar", "sLoginName", "lPrize", "sSpeciality", "SpecialityID", "sUniversity" }) item.put(key, ask.get(key));
		item.put("sAskDescription", ask.get("sDescription"));
		item.put("dAskNewDate", ask.get("dNewDate"));
		item.put("arrAskPic", ask.get("arrPic"));
		return item;
	}

	private Object answerPage(List<Map<String, String>> from, Predicate<Map<String, String>> filter, String cursor, boolean newestFirst,
			Map<String, String> viewer, java.util.function.Function<Map<String, String>, Object> view) {
		// Totals count every match, not only the page returned.
		int total = 0, adopted = 0;
		boolean iAnswered = false;
		for (Map<String, String> a : from) {
			if (!filter.test(a)) continue;
			total++;
			if ("1".equals(a.get("bAdopt"))) adopted++;
			if (a.get("MemberID").equals(viewer.get("ID"))) iAnswered = true;
		}
		Map<String, Object> info = page("arrAnswer", from, filter, cursor, newestFirst, view);
		info.put("lTotal", String.valueOf(total));
		info.put("lAdopt", String.valueOf(adopted));
		info.put("bIAnswer", iAnswered ? "1" : "0");
		return info;
	}

	private Map<String, String> dynamicById(String id) {
		Map<String, String> d = byField(dynamics, "ID", id);
		check(d != null, "动态不存在");
		return d;
	}

	private Map<String, Object> dynamic(Map<String, String> d) {
		Map<String, String> m = members.get(d.get("MemberID"));
		Set<String> likers = zans.getOrDefault(d.get("ID"), Collections.emptySet());
		List<String> names = new ArrayList<>();
		// Names follow the order of liking, joined by "、".
		for (String id : likers) names.add(members.get(id).get("sName"));
		int replyCount = 0;
		for (Map<String, String> r : replies) if (r.get("MyDynamicID").equals(d.get("ID"))) replyCount++;
		return map("ID", d.get("ID"), "MemberID", m.get("ID"), "sName", m.get("sName"), "sAvatar", m.get("sAvatar"), "lLevel", m.get("lLevel"),
				"bSeniorAuthentication", m.get("bSeniorAuthentication"), "StudentTypeID", m.get("StudentTypeID"), "sUniversity", name("universities", m.get("UniversityID")),
				"sNowUniversity", name("universities", m.get("NowUniversityID")), "sSpeciality", name("specialities", m.get("SpecialityID")), "sContent", d.get("sContent"),
				"dNewDate", d.get("dNewDate"), "lView", d.get("lView"), "lReply", String.valueOf(replyCount), "lZan", String.valueOf(likers.size()),
				"sZan", String.join("、", names), "sShareUrl", "http://mobile.app.example/share/dynamic?ID=" + d.get("ID"), "arrPic", images(d.get("sAttach")));
	}

	private Object circle(Map<String, String> p, String field) {
		member(p);
		String value = p(p, field);
		check(!value.isEmpty(), "请先完善资料");
		// Matches dynamics whose author's field equals the value sent, not the viewer's own value.
		return page("arrDynamic", dynamics, d -> value.equals(members.get(d.get("MemberID")).get(field)), p(p, "PaginationID"), true, this::dynamic);
	}

	private Map<String, String> reply(Map<String, String> r) {
		Map<String, String> from = members.get(r.get("MemberID"));
		Map<String, String> to = members.get(r.get("ToMemberID"));
		return map("ID", r.get("ID"), "MyDynamicID", r.get("MyDynamicID"), "MemberID", from.get("ID"), "from", from.get("sName"), "ToMemberID", to.get("ID"),
				"to", to.get("sName"), "sAvatar", from.get("sAvatar"), "sContent", r.get("sContent"), "dReply", r.get("dReply"));
	}

	private Object findSeniors(Map<String, String> p) {
		Predicate<Map<String, String>> filter = m -> {
			if (!"senior".equals(m.get("StudentTypeID"))) return false;
			Map<String, String> univ = byField(list("universities"), "ID", m.get("UniversityID"));
			Map<String, String> spec = byField(list("specialities"), "ID", m.get("SpecialityID"));
			return (p(p, "ProvinceID").isEmpty() || univ != null && univ.get("ProvinceID").equals(p(p, "ProvinceID")))
					&& (p(p, "UniversityID").isEmpty() || p(p, "UniversityID").equals(m.get("UniversityID")))
					&& (p(p, "CollegeID").isEmpty() || spec != null && spec.get("CollegeID").equals(p(p, "CollegeID")))
					&& (p(p, "SpecialityID").isEmpty() || p(p, "SpecialityID").equals(m.get("SpecialityID")));
		};
		// Needs no SID, and bAttention is always "0" since no viewer is known.
		Map<String, Object> info = page("arrSenior", new ArrayList<>(members.values()), filter, p(p, "PaginationID"), false, m -> senior(m, ""));
		info.put("arrBanner", new ArrayList<>());
		info.put("lTotal", "0");
		return info;
	}

	private List<Map<String, String>> children(String key, String parentKey, String parentId) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> m : list(key)) if (m.get(parentKey).equals(parentId)) result.add(map("ID", m.get("ID"), "sName", m.get("sName"), "sShortName", m.get("sName")));
		return result;
	}

	private void notify(String memberId, String type, String objectId, String content) {
		messages.add(map("ID", id(), "MemberID", memberId, "sContent", content, "sMessageType", type, "ObjectID", objectId, "dNewDate", now()));
	}

	/**
	 * One page of the items that pass the filter, in ID order (newest first when asked), after the place of the ID
	 * that is the cursor ("" for the first page; its item may since be deleted): {key: the items, PaginationID: the
	 * cursor of the next page}.
	 */
	private Map<String, Object> page(String key, List<Map<String, String>> items, Predicate<Map<String, String>> filter, String cursor,
			boolean newestFirst, java.util.function.Function<Map<String, String>, ?> view) {
		List<Map<String, String>> ordered = new ArrayList<>(items);
		// Sorts by numeric ID. newestFirst flips the sign, so the same comparator also tells what
		// comes after the cursor.
		java.util.Comparator<Map<String, String>> order = (a, b) -> Long.compare(Long.parseLong(a.get("ID")), Long.parseLong(b.get("ID"))) * (newestFirst ? -1 : 1);
		ordered.sort(order);
		// The cursor is compared by ID, not by position, so it works even when its item has been
		// deleted. Newest first over 9, 7, 4, 2 with cursor 7 starts at 4.
		Map<String, String> place = cursor.isEmpty() ? null : Collections.singletonMap("ID", cursor);
		List<Object> result = new ArrayList<>();
		String next = cursor;
		for (Map<String, String> item : ordered) {
			// Items at or before the cursor are skipped before the filter runs.
			if (place != null && order.compare(item, place) <= 0) continue;
			if (!filter.test(item)) continue;
			// Checked only when a further match exists, so the cursor moves to the last item
			// returned. With exactly ten left, the next page comes back empty with the same
			// cursor.
			if (result.size() == PAGE_SIZE) break;
			result.add(view.apply(item));
			next = item.get("ID");
		}
		return map(key, result, "PaginationID", next);
	}
}
