package standin;

import com.eu.exe.utils.math.Algorithm;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the other version's server, which can't be had. It speaks the protocol
 * service.net.NetWorkService uses: POST &lt;webServiceName&gt;act=&lt;action&gt; with params in
 * the URL or a form body, raw-JPEG uploads (uploadHeadPortraitOld) and GET reads (captcha, files).
 * A session is the login's sid, checked by entry = MD5(sid + seed + webEntryKey). Answers are
 * {flag, data:[...], pageIndex, pageRows, pageNum, totalRows}, computed from state kept in memory:
 * companies, users, privileges, free-trial applications and the client version. It listens on
 * loopback only; ZxlServer starts and stops it. The methods marked "test's own call" are for
 * tests: companies are unpaid and have no approved trial unless such a call says otherwise.
 */
public class EhrServer {
	public static final int PORT = 18081;
	static final String SERVICE = "/zxl/";
	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** Wrong passwords after which a login needs the captcha, and after which it is refused. */
	static final int CODE_AFTER = 3, LOCK_AFTER = 20;

	public static class Company {
		public long id;
		public String name, shortName = "";
		public int pay, activate = 1;
		public Date createTime = new Date(), outDate;
	}

	public static class User {
		public long id, companyId, orgId;
		public String email, password, name, mobile = "", code = "", photo = "", orgName = "";
		public int admin, manager, failures, gender;
		/** Further card fields (posName, dateOfBirth, dateOfEntrant, regularStaff, workPhone ...). */
		public Map<String, String> card = new HashMap<String, String>();
		public boolean stopped;
		public Set<String> privileges = new LinkedHashSet<String>();
		/** Test's own call: the HR records kept of this employee, by the action that lists them. */
		public Map<String, List<Map<String, Object>>> records = new HashMap<String, List<Map<String, Object>>>();
	}

	public static class Trial {
		long id, companyId;
		String shortName, url;
		int isAudited, isPass, isReaded;
		String remark = "";
		Date createTime = new Date(), auditTime, start, end;
	}

	private final Random random = new Random();
	long nextId = 1;
	final Map<Long, Company> companies = new LinkedHashMap<Long, Company>();
	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<String, Long> sessions = new HashMap<String, Long>();
	final Map<String, String> captchas = new HashMap<String, String>();
	final List<Trial> trials = new ArrayList<Trial>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	String version = "1.0", describe = "", url = "";
	int upgrade;
	final EhrTasks tasks = new EhrTasks(this);
	final EhrCompany company = new EhrCompany(this);
	final EhrRecruit recruit = new EhrRecruit(this);

	public synchronized void reset() {
		companies.clear(); users.clear(); sessions.clear(); captchas.clear(); trials.clear(); files.clear();
		version = "1.0"; describe = ""; url = ""; upgrade = 0;
		tasks.reset();
		company.reset();
		recruit.reset();
	}

	/** Test's own call: a company with its administrator, who logs in by email and password. */
	public synchronized User addCompany(String name, String email, String password) {
		Company company = new Company();
		company.id = nextId++;
		company.name = name;
		companies.put(company.id, company);
		User admin = addUser(company.id, email, password, name);
		admin.admin = 1;
		return admin;
	}

	/** Test's own call: an employee of the company who may log in. */
	public synchronized User addUser(long companyId, String email, String password, String name) {
		User user = new User();
		user.id = nextId++;
		user.companyId = companyId;
		user.email = email;
		user.password = Algorithm.getMD5Str(password);
		user.name = name;
		users.put(user.id, user);
		return user;
	}

	/** Test's own call: the company as the licence records it (pay 1 = paid, outDate = expiry). */
	public synchronized Company company(long id) {
		return companies.get(id);
	}

	/** Test's own call: the client version getClient offers. */
	public synchronized void setClient(String version, String describe, String url, int upgrade) {
		this.version = version;
		this.describe = describe;
		this.url = url;
		this.upgrade = upgrade;
	}

	/** Test's own call: a project the employee leads; answers its id. */
	public synchronized long addProject(User owner, String name, Date start, Date end) {
		return tasks.addProject(owner, name, start, end).id;
	}

	/** Test's own call: an organisation of the company; the employee joins it. */
	public synchronized long addOrg(User member, String name) {
		member.orgId = company.addOrg(member.companyId, name);
		member.orgName = name;
		return member.orgId;
	}

	/** Test's own call: a bulletin, or with rule true a company rule. */
	public synchronized long addBulletin(long companyId, boolean rule, String title, String text) {
		return company.addBulletin(companyId, rule, title, text);
	}

	/** Test's own call: a resume sent to the company; answers its id. */
	public synchronized long addResume(long companyId, String name, String major) {
		return recruit.addResume(companyId, name, major).id;
	}

	/** Test's own call: a position resumes may be bound to. */
	public synchronized long addPosition(long companyId, String name) {
		return recruit.addPosition(companyId, name);
	}

	/**
	 * Test's own call: the licence desk audits the company's latest application. A passed one
	 * gives the company a paid trial of that many days from now; the account expires at its end.
	 */
	public synchronized void auditTrial(long companyId, boolean pass, int days, String remark) {
		for (int i = trials.size() - 1; i >= 0; i--) {
			Trial t = trials.get(i);
			if (t.companyId == companyId) {
				t.isAudited = 1;
				t.isPass = pass ? 1 : 0;
				t.remark = remark;
				t.auditTime = t.start = new Date();
				t.end = new Date(t.start.getTime() + days * 24L * 3600 * 1000);
				if (pass) {
					companies.get(companyId).pay = 1;
					companies.get(companyId).outDate = t.end;
				}
				return;
			}
		}
	}

	/** Test's own call: a file the server hands out at that path, such as a client package. */
	public synchronized void putFile(String path, byte[] body) {
		files.put(path, body);
	}

	/** Test's own call: the captcha last drawn. */
	public synchronized String lastCaptcha() {
		return captchas.get("last");
	}

	HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		return server;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			byte[] request = ZxlServer.readAll(exchange.getRequestBody());
			synchronized (this) {
				if (path.startsWith(SERVICE + "act=")) {
					// The client glues params to the path without a '?'.
					Map<String, List<String>> params = ZxlServer.parseForm(path.substring(SERVICE.length()));
					params.putAll(ZxlServer.query(exchange));
					String action = first(params, "act");
					if ("getCode".equals(action)) {
						type = "image/png";
						body = captcha(exchange);
					} else {
						String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
						if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
							params.putAll(ZxlServer.parseForm(new String(request, "UTF-8")));
						}
						// org.json writes a whole double as 2; remainDays keeps its decimal point, as the client reads it as a Double.
						body = answer(action, params, exchange, request).toString()
								.replaceAll("(\"remainDays\":-?\\d+)([,}])", "$1.0$2").getBytes("UTF-8");
					}
				} else {
					byte[] file = files.get(URLDecoder.decode(path, "UTF-8"));
					status = file == null ? 404 : 200;
					body = file == null ? new byte[0] : file;
					type = "application/octet-stream";
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		ZxlServer.respond(exchange, status, type, body);
	}

	static String first(Map<String, List<String>> params, String key) {
		List<String> values = params.get(key);
		return values == null || values.isEmpty() ? null : values.get(0).trim();
	}

	/** The cookie that ties a captcha to the client asking for it, set on the first read. */
	private String cookie(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				if (part.trim().startsWith("EHRSESSION=")) {
					return part.trim().substring(11);
				}
			}
		}
		String id = Long.toHexString(random.nextLong());
		exchange.getResponseHeaders().add("Set-Cookie", "EHRSESSION=" + id + "; Path=/");
		return id;
	}

	/** Four digits drawn as seven-segment figures, remembered for the asking client. */
	private byte[] captcha(HttpExchange exchange) throws IOException {
		String code = String.valueOf(1000 + random.nextInt(9000));
		captchas.put(cookie(exchange), code);
		captchas.put("last", code);
		// Segments a-g of each digit, as bits 0-6.
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] rects = { { 2, 0, 10, 2 }, { 12, 2, 2, 10 }, { 12, 14, 2, 10 }, { 2, 24, 10, 2 }, { 0, 14, 2, 10 },
				{ 0, 2, 2, 10 }, { 2, 12, 10, 2 } };
		BufferedImage image = new BufferedImage(80, 36, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 36);
		g.setColor(new Color(0x1A237E));
		for (int i = 0; i < 4; i++) {
			int bits = segments[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((bits & (1 << s)) != 0) {
					g.fillRect(6 + i * 18 + rects[s][0], 5 + rects[s][1], rects[s][2], rects[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private JSONObject answer(String action, Map<String, List<String>> params, HttpExchange exchange, byte[] body)
			throws Exception {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		if ("login".equals(action)) {
			return login(params, exchange, data);
		} else if ("getClient".equals(action)) {
			data.add(row("version", version, "describe", describe, "lastUpdateTime", TIME.format(new Date()), "url", url,
					"upgrade", upgrade));
			return result("SUCCESS", data, params);
		} else if ("checkRegisterEmail".equals(action)) {
			return result(userByEmail(first(params, "userEmail")) != null ? "FAILURE_EMAIL_HAS_USED" : "SUCCESS", data, params);
		} else if ("register".equals(action)) {
			return register(params, data);
		}
		User user = session(params);
		if (user == null) {
			return result("UNLOGIN", data, params);
		}
		Company company = companies.get(user.companyId);
		JSONObject answer = tasks.answer(user, action, params);
		answer = answer != null ? answer : this.company.answer(user, action, params);
		answer = answer != null ? answer : recruit.answer(user, action, params);
		if (answer != null) {
			return answer;
		}
		if ("inquireUserPrivilege".equals(action)) {
			data.add(row("privilegeNameArray", new JSONArray(user.privileges)));
		} else if ("updatePassword".equals(action)) {
			if (!user.password.equals(first(params, "oldPassword"))) {
				return result("FAILURE_USER_PASSWORD_ERROR", data, params);
			}
			user.password = first(params, "password");
		} else if ("inquireFreeTrial".equals(action)) {
			for (int i = trials.size() - 1; i >= 0; i--) {
				Trial t = trials.get(i);
				if (t.companyId == company.id) {
					data.add(row("id", t.id, "isAudited", t.isAudited, "isPass", t.isPass, "isReaded", t.isReaded,
							"auditTime", format(t.auditTime), "remark", t.remark, "trialStartTime", format(t.start),
							"trialEndTime", format(t.end), "createTime", format(t.createTime)));
				}
			}
		} else if ("updateFreeTrialToRead".equals(action)) {
			for (Trial t : trials) {
				if (String.valueOf(t.id).equals(first(params, "id")) && t.companyId == company.id) {
					t.isReaded = 1;
				}
			}
		} else if ("checkShortName".equals(action)) {
			return result(shortNameTaken(first(params, "shortName"), company) ? "FAILURE_COMPANY_SHORT_NAME_HAS_USED"
					: "SUCCESS", data, params);
		} else if ("insertFreeTrial".equals(action)) {
			String shortName = first(params, "shortName");
			if (shortNameTaken(shortName, company)) {
				return result("FAILURE_COMPANY_SHORT_NAME_HAS_USED", data, params);
			}
			Trial t = new Trial();
			t.id = nextId++;
			t.companyId = company.id;
			t.shortName = company.shortName = shortName;
			t.url = first(params, "url");
			trials.add(t);
		} else if ("uploadHeadPortraitOld".equals(action)) {
			String path = "/files/" + nextId++ + ".jpg";
			files.put(path, body);
			return new JSONObject().put("operateFlg", "OS").put("bigurl", path);
		} else {
			return result("EXCEPTION", data, params);
		}
		return result("SUCCESS", data, params);
	}

	private JSONObject login(Map<String, List<String>> params, HttpExchange exchange, List<Map<String, Object>> data)
			throws JSONException {
		User user = userByEmail(first(params, "userName"));
		if (user == null || user.password == null) {
			return result("FAILURE_NO_USER", data, params);
		}
		Company company = companies.get(user.companyId);
		if (user.failures >= LOCK_AFTER) {
			return result("FAILURE_USER_PASSWORD_ERROR_TWENTY", data, params);
		}
		if (user.failures >= CODE_AFTER) {
			String code = first(params, "code");
			if (code == null) {
				return result("NEED_CODE", data, params);
			}
			if (!code.equals(captchas.remove(cookie(exchange)))) {
				return result("WRONG_CODE", data, params);
			}
		}
		if (!user.password.equals(first(params, "password"))) {
			user.failures++;
			return result(user.failures >= LOCK_AFTER ? "FAILURE_USER_PASSWORD_ERROR_TWENTY"
					: user.failures >= CODE_AFTER ? "NEED_CODE" : "FAILURE_USER_PASSWORD_ERROR", data, params);
		}
		user.failures = 0;
		if (user.stopped) {
			return result("FAILURE_USER_STOP", data, params);
		}
		if (company.outDate != null && company.outDate.before(new Date())) {
			return result("FAILURE_USER_OUT_DATE", data, params);
		}
		String sid = Long.toHexString(random.nextLong());
		sessions.put(sid, user.id);
		data.add(row("sid", sid, "userName", user.email, "companyName", company.name, "companyId", company.id,
				"pay", company.pay, "admin", user.admin, "activate", company.activate, "manager", user.manager,
				"orgId", user.orgId, "userEmail", user.email, "employeeId", user.id, "employeeName", user.name,
				"shortName", company.shortName, "createTime", format(company.createTime)));
		return result("SUCCESS", data, params);
	}

	private JSONObject register(Map<String, List<String>> params, List<Map<String, Object>> data) throws JSONException {
		String email = first(params, "userEmail");
		String name = first(params, "companyName");
		String password = first(params, "password");
		if (email == null || name == null || password == null || email.isEmpty() || name.isEmpty()) {
			return result("FAILURE_91", data, params);
		}
		if (userByEmail(email) != null) {
			return result("FAILURE_EMAIL_HAS_USED", data, params);
		}
		User admin = addCompany(name, email, "");
		admin.password = password;
		admin.mobile = first(params, "mobile") == null ? "" : first(params, "mobile");
		return result("SUCCESS", data, params);
	}

	/** The user whose sid this is, when the entry proves the client knows the shared key. */
	private User session(Map<String, List<String>> params) {
		String sid = first(params, "loginCode");
		Long id = sid == null ? null : sessions.get(sid);
		if (id == null || !Algorithm.getMD5Str(sid + first(params, "seed") + ZxlServer.ENTRY_KEY).equals(first(params, "entry"))) {
			return null;
		}
		return users.get(id);
	}

	/** The user by their email, or by the name an admin gave them at the company's short name. */
	User userByEmail(String email) {
		for (User user : users.values()) {
			String atCompany = user.email + "@" + companies.get(user.companyId).shortName;
			if (!user.email.isEmpty() && (user.email.equalsIgnoreCase(String.valueOf(email)) || atCompany.equalsIgnoreCase(String.valueOf(email)))) {
				return user;
			}
		}
		return null;
	}

	private boolean shortNameTaken(String shortName, Company own) {
		if (shortName == null || shortName.isEmpty()) {
			return true;
		}
		for (Company c : companies.values()) {
			if (c != own && shortName.equalsIgnoreCase(c.shortName)) {
				return true;
			}
		}
		return false;
	}

	static String format(Date date) {
		return date == null ? "" : TIME.format(date);
	}

	static Map<String, Object> row(Object... pairs) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			row.put((String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** The answer with the requested page of data: NO_DATA instead of SUCCESS when it is empty. */
	static JSONObject result(String flag, List<Map<String, Object>> data, Map<String, List<String>> params)
			throws JSONException {
		int rows = parse(first(params, "pageRows"), 999);
		int index = Math.max(1, parse(first(params, "pageIndex"), 1));
		JSONArray page = new JSONArray();
		for (int i = (index - 1) * rows; i < Math.min(data.size(), index * rows); i++) {
			page.put(new JSONObject(data.get(i)));
		}
		if ("SUCCESS".equals(flag) && data.isEmpty() && params.containsKey("pageIndex") && !isCommand(params)) {
			flag = "NO_DATA";
		}
		return new JSONObject().put("flag", flag).put("data", page).put("pageIndex", index).put("pageRows", rows)
				.put("pageNum", Math.max(1, (data.size() + rows - 1) / rows)).put("totalRows", data.size());
	}

	/** Actions that change state answer SUCCESS with no rows. */
	private static boolean isCommand(Map<String, List<String>> params) {
		String action = first(params, "act");
		return action != null && !action.startsWith("inquire") && !action.startsWith("get");
	}

	static int parse(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
