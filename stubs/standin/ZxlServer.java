package standin;

import com.eu.remote.Algorithm;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the current version's server, which can't be had: its HTTP API (POST
 * &lt;webServiceName&gt;&lt;endpoint&gt; with form or multipart params, answers
 * {flag, msg, data:[...], totalRows}), its web pages under &lt;wapUrlName&gt;, images under /ehr and
 * files under /zxl. It listens on loopback only and keeps its state in memory: companies with
 * seats, employees, sessions, check codes, tasks, projects, sign-ins, notes and uploaded files.
 * Every answer is computed from that state. The methods marked "test's own call" are for tests.
 */
public class ZxlServer {
	public static final int PORT = 18080;
	public static final String ENTRY_KEY = "zxl-entry-key";
	static final String API = "/zxl/";
	static final long DAY = 24L * 3600 * 1000;
	static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	private static ZxlServer instance;

	/**
	 * The running server, started on first use with its chat server. A test host may load this
	 * class more than once in one JVM: the copy in use takes the ports over from the others.
	 */
	public static synchronized ZxlServer get() {
		Object running = System.getProperties().get(STOP_KEY);
		if (instance == null || running != instance.stopper) {
			if (running instanceof Runnable) {
				((Runnable) running).run();
			}
			if (instance == null) {
				instance = new ZxlServer();
			}
			try {
				instance.listen();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	private static final String STOP_KEY = "standin.ZxlServer.stop";

	static class Company {
		long id;
		String name, shortName;
		int seats = 10;
		int seatRequests;
	}

	public static class Employee {
		public long id, companyId;
		public String name, mobile, email = "";
		String password, signature = "", dateOfBirth = "", photo = "", position = "";
		public int isActive, isAdmin, gender;
		String initialPassword;
	}

	public static class Task {
		public long id, companyId, creatorId, executorId, projectId;
		public String desc, target = "";
		public Date start, expire;
		public boolean complete;
		public int commentType, rework;
		public Set<Long> cc = new HashSet<Long>();
		public List<String[]> checklist = new ArrayList<String[]>();
		List<String[]> attachments = new ArrayList<String[]>();
		public Map<Long, Integer> unread = new HashMap<Long, Integer>();
	}

	static class Feedback {
		long taskId, creatorId;
		int type;
		String text;
		Date time;
		List<String[]> files = new ArrayList<String[]>();
	}

	private Runnable stopper;
	/** The other version's server, started and stopped with this one. */
	public final EhrServer ehr = new EhrServer();
	private final Random random = new Random();
	private long nextId = 1;
	final Map<Long, Company> companies = new LinkedHashMap<Long, Company>();
	final Map<Long, Employee> employees = new LinkedHashMap<Long, Employee>();
	final Map<String, Long> sessions = new HashMap<String, Long>();
	final Map<String, Long> chatTokens = new HashMap<String, Long>();
	final Map<String, String> checkCodes = new HashMap<String, String>();
	final Map<Long, Task> tasks = new LinkedHashMap<Long, Task>();
	final List<Feedback> feedbacks = new ArrayList<Feedback>();
	final Map<Long, String[]> projects = new LinkedHashMap<Long, String[]>();
	final Map<Long, Set<String>> signDays = new HashMap<Long, Set<String>>();
	final List<String[]> notes = new ArrayList<String[]>();
	final List<String[]> bulletins = new ArrayList<String[]>();
	final List<String> logs = new ArrayList<String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int versionCode = 1;
	private String versionName = "1.0";
	private int upgrade;

	private void listen() throws IOException {
		// A server just stopped may hold its port a moment longer.
		for (int i = 0; i < 100; i++) {
			try {
				bind();
				return;
			} catch (java.net.BindException e) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException stop) {
					throw new IOException(stop);
				}
			}
		}
		bind();
	}

	private void bind() throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		final java.net.ServerSocket chat;
		final HttpServer other;
		try {
			chat = ChatServer.start(this, ChatServer.PORT);
		} catch (IOException e) {
			server.stop(0);
			throw e;
		}
		try {
			other = ehr.start();
		} catch (IOException e) {
			server.stop(0);
			chat.close();
			throw e;
		}
		stopper = new Runnable() {
			@Override
			public void run() {
				server.stop(0);
				other.stop(0);
				try {
					chat.close();
				} catch (IOException e) {
					// already closed
				}
			}
		};
		System.getProperties().put(STOP_KEY, stopper);
	}

	// ---- test's own calls ----

	/** Test's own call: forget everything. */
	public synchronized void reset() {
		companies.clear(); employees.clear(); sessions.clear(); chatTokens.clear(); checkCodes.clear();
		tasks.clear(); feedbacks.clear(); projects.clear(); signDays.clear(); notes.clear();
		bulletins.clear(); logs.clear(); files.clear();
		versionCode = 1; versionName = "1.0"; upgrade = 0;
		ehr.reset();
	}

	/** Test's own call: the check code last sent to this mobile for this type (0 register, 1 reset). */
	public synchronized String checkCode(String mobile, int type) {
		return checkCodes.get(type + ":" + mobile);
	}

	/** Test's own call: the version record getClient answers. */
	public synchronized void setClientVersion(int code, String name, boolean forced) {
		versionCode = code; versionName = name; upgrade = forced ? 1 : 0;
	}

	/** Test's own call: the initial password sent to an invited colleague. */
	public synchronized String initialPassword(String mobile) {
		Employee e = byLogin(mobile);
		return e == null ? null : e.initialPassword;
	}

	/** Test's own call: a company with its admin (active), logged in with this mobile and password. */
	public synchronized long addCompany(String name, String shortName, String adminName, String mobile, String password) {
		Company c = newCompany(name, shortName);
		Employee admin = newEmployee(c, adminName, mobile, Algorithm.getMD5Str(password));
		admin.isAdmin = 1;
		admin.isActive = 1;
		return admin.id;
	}

	/** Test's own call: an inactive colleague invited by that admin; gives the initial password. */
	public synchronized String invite(String adminMobile, String name, String mobile) {
		Employee e = newEmployee(companies.get(byLogin(adminMobile).companyId), name, mobile, null);
		TaskApi.invite(this, e);
		return e.initialPassword;
	}

	/** Test's own call: the seats of the company whose admin has this mobile. */
	public synchronized void setSeats(String adminMobile, int seats) {
		companies.get(byLogin(adminMobile).companyId).seats = seats;
	}

	/** Test's own call: a chat token for that employee, as inquireMomoToken issues one. */
	public synchronized String chatToken(String mobile) {
		String token = Long.toHexString(random.nextLong());
		chatTokens.put(token, byLogin(mobile).id);
		return token;
	}

	/** Test's own call: the notes sent, each "from to content". */
	public synchronized List<String> notes() {
		List<String> sent = new ArrayList<String>();
		for (String[] note : notes) {
			sent.add(note[0] + " " + note[1] + " " + note[2]);
		}
		return sent;
	}

	/** Test's own call: a bulletin of the company whose admin has this mobile. */
	public synchronized void addBulletin(String adminMobile, String title, String text) {
		bulletins.add(new String[] { String.valueOf(byLogin(adminMobile).companyId), title, text, TIME.format(new Date()) });
	}

	/** Test's own call: the last fail log or suggestion received. */
	public synchronized String lastLog() {
		return logs.isEmpty() ? null : logs.get(logs.size() - 1);
	}

	/** Test's own call: the photo path and birth date of that employee. */
	public synchronized String photo(String mobile) {
		return byLogin(mobile).photo;
	}

	public synchronized String birth(String mobile) {
		return byLogin(mobile).dateOfBirth;
	}

	/** Test's own call: how often the company of that admin asked for more seats. */
	public synchronized int seatRequests(String adminMobile) {
		return companies.get(byLogin(adminMobile).companyId).seatRequests;
	}

	public synchronized Employee employee(String mobile) {
		return byLogin(mobile);
	}

	/** Test's own call: a task from one employee to another, started a day ago, due in that many days. */
	public synchronized long addTask(String creatorMobile, String executorMobile, String desc, double daysToExpire) {
		Task t = new Task();
		t.id = nextId();
		t.creatorId = byLogin(creatorMobile).id;
		t.companyId = byLogin(creatorMobile).companyId;
		t.executorId = byLogin(executorMobile).id;
		t.desc = desc;
		t.start = new Date(System.currentTimeMillis() - DAY);
		t.expire = new Date(System.currentTimeMillis() + (long) (daysToExpire * DAY));
		tasks.put(t.id, t);
		return t.id;
	}

	/** Test's own call: a project of the company whose admin has this mobile. */
	public synchronized long addProject(String adminMobile, String name) {
		long id = nextId();
		projects.put(id, new String[] { String.valueOf(byLogin(adminMobile).companyId), name });
		return id;
	}

	/** Test's own call: a feedback on a task by that employee. */
	public synchronized void addFeedback(long taskId, String mobile, String text) {
		TaskApi.feedback(this, tasks.get(taskId), byLogin(mobile), 0, text, new HashMap<String, List<String>>());
	}

	/** Test's own call: the paths of the files sent with a task's feedback. */
	public synchronized List<String> feedbackFiles(long taskId) {
		List<String> paths = new ArrayList<String>();
		for (Feedback f : feedbacks) {
			for (String[] file : f.taskId == taskId ? f.files : new ArrayList<String[]>()) {
				paths.add(file[1]);
			}
		}
		return paths;
	}

	/** Test's own call: the ids of all projects, oldest first. */
	public synchronized List<Long> projectIds() {
		return new ArrayList<Long>(projects.keySet());
	}

	/** Test's own call: a project's name. */
	public synchronized String projectName(long projectId) {
		String[] project = projects.get(projectId);
		return project == null ? null : project[1];
	}

	/** Test's own call: the ids of all tasks, oldest first. */
	public synchronized List<Long> taskIds() {
		return new ArrayList<Long>(tasks.keySet());
	}

	/** Test's own call: the task as the stand-in keeps it. */
	public synchronized Task task(long id) {
		return tasks.get(id);
	}

	/** Test's own call: a checklist item or an attachment (a file under /upload) of a task. */
	public synchronized void addToTask(long taskId, String checkItem, String fileName, byte[] file) {
		Task t = tasks.get(taskId);
		if (checkItem != null) {
			t.checklist.add(new String[] { String.valueOf(nextId()), checkItem, "0" });
		}
		if (fileName != null) {
			String path = "/upload/" + nextId() + "/" + fileName;
			files.put(path, file);
			t.attachments.add(new String[] { fileName, path });
		}
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			byte[] request = readAll(exchange.getRequestBody());
			synchronized (this) {
				if (path.startsWith(API) && !path.startsWith(API + "upload/")) {
					Map<String, List<String>> params = parseParams(exchange, request);
					body = api(path.substring(API.length()), params).toString().getBytes("UTF-8");
				} else if (path.startsWith("/wap/")) {
					type = "text/html; charset=utf-8";
					body = Pages.page(this, path.substring(5).replace(".html", ""), query(exchange)).getBytes("UTF-8");
				} else {
					byte[] file = files.get(path.replaceFirst("^/(ehr|zxl)", ""));
					status = file == null ? 404 : 200;
					body = file == null ? new byte[0] : file;
					type = "application/octet-stream";
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		respond(exchange, status, type, body);
	}

	/** Sends the whole answer, an empty body as no body. */
	static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, List<String>> query(HttpExchange exchange) throws IOException {
		return parseForm(exchange.getRequestURI().getRawQuery());
	}

	static Map<String, List<String>> parseForm(String form) throws IOException {
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		if (form == null || form.isEmpty()) {
			return params;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			add(params, key, value);
		}
		return params;
	}

	static void add(Map<String, List<String>> params, String key, String value) {
		List<String> values = params.get(key);
		if (values == null) {
			params.put(key, values = new ArrayList<String>());
		}
		values.add(value);
	}

	/** Form fields of a form or multipart body; an uploaded file is stored and named by "upload". */
	private Map<String, List<String>> parseParams(HttpExchange exchange, byte[] body) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType == null || !contentType.startsWith("multipart/form-data")) {
			Map<String, List<String>> params = parseForm(new String(body, "UTF-8"));
			params.putAll(query(exchange));
			return params;
		}
		Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes("ISO-8859-1");
		int pos = indexOf(body, boundary, 0);
		while (pos >= 0) {
			int start = pos + boundary.length + 2;
			int next = indexOf(body, boundary, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			String header = new String(body, start, headerEnd - start, "UTF-8");
			byte[] content = new byte[next - 2 - (headerEnd + 4)];
			System.arraycopy(body, headerEnd + 4, content, 0, content.length);
			String name = between(header, "name=\"", "\"");
			if (header.contains("filename=\"")) {
				String path = "/upload/" + (nextId++) + "/" + between(header, "filename=\"", "\"");
				files.put(path, content);
				add(params, "upload", path);
			} else {
				add(params, name, new String(content, "UTF-8"));
			}
			pos = next;
		}
		return params;
	}

	private static String between(String s, String from, String to) {
		int a = s.indexOf(from) + from.length();
		return s.substring(a, s.indexOf(to, a));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- answers ----

	static JSONObject answer(String flag, String msg, JSONArray data, int totalRows) throws JSONException {
		return new JSONObject().put("flag", flag).put("msg", msg).put("data", data).put("totalRows", totalRows);
	}

	static JSONObject ok(JSONObject... rows) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject row : rows) {
			data.put(row);
		}
		return answer("SUCCESS", "", data, rows.length);
	}

	static JSONObject fail(String flag, String msg) throws JSONException {
		return answer(flag, msg, new JSONArray(), 0);
	}

	/** One page (1-based) of rows. */
	static JSONObject page(List<JSONObject> rows, Map<String, List<String>> p) throws JSONException {
		int index = Math.max(1, intParam(p, "pageIndex", 1));
		long size = Math.max(1, longParam(p, "pageRows", Integer.MAX_VALUE));
		JSONArray data = new JSONArray();
		for (long i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
			data.put(rows.get((int) i));
		}
		return answer("SUCCESS", "", data, rows.size());
	}

	static String param(Map<String, List<String>> p, String key) {
		List<String> values = p.get(key);
		return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
	}

	static List<String> params(Map<String, List<String>> p, String key) {
		List<String> values = p.get(key);
		return values == null ? new ArrayList<String>() : values;
	}

	static long longParam(Map<String, List<String>> p, String key, long otherwise) {
		String value = param(p, key);
		try {
			return value == null || value.isEmpty() ? otherwise : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static int intParam(Map<String, List<String>> p, String key, int otherwise) {
		return (int) longParam(p, key, otherwise);
	}

	/** The employee of a valid session: loginCode with seed and entry = MD5(sid + seed + key), or sid. */
	Employee session(Map<String, List<String>> p) {
		String sid = param(p, "loginCode");
		if (sid != null) {
			String entry = Algorithm.getMD5Str(sid + param(p, "seed") + ENTRY_KEY);
			if (!entry.equals(param(p, "entry"))) {
				return null;
			}
		} else {
			sid = param(p, "sid");
		}
		Long id = sid == null ? null : sessions.get(sid);
		return id == null ? null : employees.get(id);
	}

	Employee byLogin(String login) {
		for (Employee e : employees.values()) {
			if (login != null && (login.equals(e.mobile) || login.equalsIgnoreCase(e.email))) {
				return e;
			}
		}
		return null;
	}

	long nextId() {
		return nextId++;
	}

	Company newCompany(String name, String shortName) {
		Company c = new Company();
		c.id = nextId++;
		c.name = name;
		c.shortName = shortName;
		companies.put(c.id, c);
		return c;
	}

	Employee newEmployee(Company c, String name, String mobile, String password) {
		Employee e = new Employee();
		e.id = nextId++;
		e.companyId = c.id;
		e.name = name;
		e.mobile = mobile;
		e.password = password;
		employees.put(e.id, e);
		return e;
	}

	List<Employee> staff(long companyId) {
		List<Employee> staff = new ArrayList<Employee>();
		for (Employee e : employees.values()) {
			if (e.companyId == companyId) {
				staff.add(e);
			}
		}
		return staff;
	}

	String newSession(Employee e) {
		String sid = Long.toHexString(random.nextLong()) + Long.toHexString(e.id);
		sessions.put(sid, e.id);
		return sid;
	}

	String code() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	static String pinyin(String name) {
		StringBuilder sb = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
			sb.append(py != null && py.length > 0 ? py[0].replaceAll("[0-9]", "") : String.valueOf(ch).toLowerCase());
		}
		return sb.toString();
	}

	JSONObject loginData(Employee e, String sid) throws JSONException {
		Company c = companies.get(e.companyId);
		return new JSONObject().put("empId", e.id).put("sid", sid).put("isActive", e.isActive).put("isAdmin", e.isAdmin)
				.put("pushId", "emp" + e.id).put("companyName", c.name).put("shortName", c.shortName)
				.put("name", e.name).put("headUrl", e.photo);
	}

	JSONObject colleague(Employee e) throws JSONException {
		int doing = 0;
		for (Task t : tasks.values()) {
			if (t.executorId == e.id && !t.complete) {
				doing++;
			}
		}
		return new JSONObject().put("employeeId", e.id).put("employeeName", e.name).put("employeeCode", "E" + e.id)
				.put("photo", e.photo).put("pinyin", pinyin(e.name)).put("signature", e.signature)
				.put("mobile", e.mobile).put("email", e.email).put("organizationName", companies.get(e.companyId).name)
				.put("positionName", e.isAdmin == 1 ? "管理员" : e.position).put("dateOfBirth", e.dateOfBirth)
				.put("gender", e.gender).put("doingTaskCount", doing).put("isActive", e.isActive);
	}

	private JSONObject api(String endpoint, Map<String, List<String>> p) throws Exception {
		// Calls that need no session.
		if (endpoint.equals("getClient")) {
			return ok(new JSONObject().put("type", intParam(p, "type", 4)).put("versionCode", versionCode)
					.put("version", versionName).put("upgrade", upgrade).put("url", "http://localhost:" + PORT + "/zxl/app.apk")
					.put("lastUpdateTime", TIME.format(new Date())).put("describe", "版本 " + versionName));
		} else if (endpoint.equals("insertFailLog.json")) {
			logs.add(param(p, "content") + "\n" + param(p, "errorInfo"));
			return ok();
		} else if (endpoint.equals("login.json")) {
			Employee e = byLogin(param(p, "username"));
			if (e == null || !e.password.equals(param(p, "password"))) {
				return fail("FAILURE_USER_PASSWORD_ERROR", "用户名或密码错误");
			}
			return ok(loginData(e, newSession(e)));
		} else if (endpoint.equals("sendCheckCode.json")) {
			String mobile = param(p, "mobile");
			int type = intParam(p, "type", 0);
			boolean known = byLogin(mobile) != null;
			if (type == 0 && known) {
				return fail("MOBILE_EXIST", "该手机号已注册");
			} else if (type == 1 && !known) {
				return fail("MOBILE_NOT_EXIST", "该手机号未注册");
			}
			checkCodes.put(type + ":" + mobile, code());
			return ok();
		} else if (endpoint.equals("verifyCheckCode.json")) {
			String code = checkCodes.get(intParam(p, "type", 0) + ":" + param(p, "moblie"));
			return code != null && code.equals(param(p, "checkCode")) ? ok() : fail("CHECKCODE_ERROR", "验证码错误");
		} else if (endpoint.equals("inquirePostfixRepeat.json")) {
			for (Company c : companies.values()) {
				if (c.shortName.equalsIgnoreCase(param(p, "postfix"))) {
					return fail("POSTFIX_REPEAT", "该企业简称已被使用");
				}
			}
			return ok();
		} else if (endpoint.equals("register.json")) {
			String mobile = param(p, "mobile");
			String code = checkCodes.get("0:" + mobile);
			if (code == null || !code.equals(param(p, "checkcode"))) {
				return fail("CHECKCODE_ERROR", "验证码错误");
			} else if (byLogin(mobile) != null) {
				return fail("MOBILE_EXIST", "该手机号已注册");
			}
			for (Company c : companies.values()) {
				if (c.shortName.equalsIgnoreCase(param(p, "companyPostfix"))) {
					return fail("POSTFIX_REPEAT", "该企业简称已被使用");
				}
			}
			checkCodes.remove("0:" + mobile);
			Employee admin = newEmployee(newCompany(param(p, "companyName"), param(p, "companyPostfix")),
					param(p, "name"), mobile, param(p, "password"));
			admin.gender = intParam(p, "gender", 0);
			admin.isAdmin = 1;
			admin.isActive = 1;
			return ok(loginData(admin, newSession(admin)));
		} else if (endpoint.equals("resetPassword.json")) {
			String mobile = param(p, "mobile");
			String code = checkCodes.get("1:" + mobile);
			Employee e = byLogin(mobile);
			if (e == null || code == null || !code.equals(param(p, "chekcode"))) {
				return fail("CHECKCODE_ERROR", "验证码错误");
			}
			checkCodes.remove("1:" + mobile);
			e.password = param(p, "password");
			e.isActive = 1;
			return ok(loginData(e, newSession(e)));
		}

		Employee me = session(p);
		if (me == null) {
			return fail("UNLOGIN", "未登录");
		}
		Company company = companies.get(me.companyId);
		if (endpoint.equals("inquireMomoToken.json")) {
			String token = Long.toHexString(random.nextLong());
			chatTokens.put(token, me.id);
			return ok(new JSONObject().put("token", token));
		} else if (endpoint.equals("updatePassword.json")) {
			if (!me.password.equals(param(p, "oldPassword"))) {
				return fail("FAILURE_PASSWORD_ERROR", "原密码错误");
			}
			me.password = param(p, "newPassword");
			me.isActive = 1;
			sessions.values().remove(me.id);
			return ok(new JSONObject().put("sid", newSession(me)));
		} else if (endpoint.equals("insertSuggest.json")) {
			logs.add("suggest " + param(p, "account") + ": " + param(p, "content"));
			return ok();
		} else if (endpoint.equals("inquireEmployeeInfo.json")) {
			return ok(new JSONObject().put("employeeName", me.name).put("signature", me.signature).put("mobile", me.mobile)
					.put("photo", me.photo).put("email", me.email).put("dateOfBirth", me.dateOfBirth).put("gender", me.gender));
		} else if (endpoint.equals("updateEmployeeInfo.json")) {
			for (String key : p.keySet()) {
				String value = param(p, key);
				if (key.equals("employeeName")) me.name = value;
				else if (key.equals("signature")) me.signature = value;
				else if (key.equals("mobile")) me.mobile = value;
				else if (key.equals("email")) me.email = value;
				else if (key.equals("gender")) me.gender = Integer.parseInt(value);
				else if (key.equals("dateOfBirth")) me.dateOfBirth = value;
				else if (key.equals("photo")) me.photo = value;
			}
			return ok();
		} else if (endpoint.equals("uploadPhoto.json") || endpoint.equals("uploadAttachment.json")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String path : params(p, "upload")) {
				rows.add(new JSONObject().put("fileName", path.substring(path.lastIndexOf('/') + 1)).put("filePath", path));
			}
			return rows.isEmpty() ? fail("INVALID", "没有文件") : ok(rows.toArray(new JSONObject[0]));
		} else if (endpoint.equals("inquireIsSignedToday.json")) {
			Set<String> days = signDays.get(me.id);
			return ok(new JSONObject().put("signed", days != null && days.contains(DAY_FORMAT.format(new Date())) ? 1 : 0));
		} else if (endpoint.equals("insertSign.json")) {
			Set<String> days = signDays.get(me.id);
			if (days == null) {
				signDays.put(me.id, days = new HashSet<String>());
			}
			return days.add(DAY_FORMAT.format(new Date())) ? ok() : fail("SIGNED_TODAY", "今天已经签到过了");
		} else if (endpoint.equals("insertNote.json")) {
			for (String to : params(p, "receiveUser")) {
				notes.add(new String[] { String.valueOf(me.id), to, param(p, "content"), TIME.format(new Date()) });
			}
			return ok();
		} else if (endpoint.equals("inquireNoteGroupByEmp.json")) {
			return TaskApi.noteGroups(this, me, p);
		} else if (endpoint.equals("inquireCompanyBulletinList.json")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String[] b : bulletins) {
				if (b[0].equals(String.valueOf(company.id))) {
					rows.add(new JSONObject().put("title", b[1]).put("text", b[2]).put("createTime", b[3]));
				}
			}
			return page(rows, p);
		}
		return TaskApi.answer(this, endpoint, me, company, p);
	}
}
