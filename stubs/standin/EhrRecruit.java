package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the other version's stand-in server (EhrServer): resumes with their states, tags,
 * positions, communication plans and comments, kept in memory. A resume's page is served under
 * /resume/&lt;id&gt;.html from its stored fields.
 */
class EhrRecruit {
	/** Resume states as the app's resumeState table numbers them: 5 hired and 6 dropped are final. */
	static final String[] STATES = { "新简历", "待沟通", "待面试", "已面试", "已录用", "已淘汰" };

	/** The actions on one resume, named by its resumeId. */
	static final List<String> RESUME_ACTIONS = Arrays.asList("updateReadState", "updateResumeState", "bindPosition",
			"inquireCommunicatePlan", "insertOtherCommunicatePlan", "inquireCommentByResume", "insertResumeComment",
			"addHotTag", "deleteResume");

	static class Resume {
		long id, companyId, positionId;
		String name, gender = "1", major = "", lastCompany = "", lastPosition = "", email = "", mobile = "", degree = "本科";
		int age = 25, years = 1, state = 1, read;
		List<String> tags = new ArrayList<String>();
	}

	static class Plan {
		long id, resumeId, employeeId;
		int type, state = 1;
		String note;
		Date start, end;
	}

	final EhrServer server;
	final Map<Long, Resume> resumes = new LinkedHashMap<Long, Resume>();
	final Map<Long, String[]> positions = new LinkedHashMap<Long, String[]>();
	final List<Plan> plans = new ArrayList<Plan>();
	final List<String[]> comments = new ArrayList<String[]>();

	EhrRecruit(EhrServer server) {
		this.server = server;
	}

	void reset() {
		resumes.clear(); positions.clear(); plans.clear(); comments.clear();
	}

	Resume addResume(long companyId, String name, String major) {
		Resume r = new Resume();
		r.id = server.nextId++;
		r.companyId = companyId;
		r.name = name;
		r.major = major;
		resumes.put(r.id, r);
		page(r);
		return r;
	}

	long addPosition(long companyId, String name) {
		long id = server.nextId++;
		positions.put(id, new String[] { String.valueOf(companyId), name });
		return id;
	}

	private void page(Resume r) {
		String html = "<html><body><h1>" + r.name + "</h1><p>" + r.degree + " " + r.major + "</p><p>" + r.lastCompany + " "
				+ r.lastPosition + "</p><p>" + r.mobile + " " + r.email + "</p></body></html>";
		try {
			server.files.put("/resume/" + r.id + ".html", html.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The answer to a recruitment action, or null when the action is not one of these. */
	JSONObject answer(EhrServer.User me, String action, Map<String, List<String>> params) throws Exception {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String flag = "SUCCESS";
		Resume r = resumes.get((long) EhrServer.parse(EhrServer.first(params, "resumeId"), -1));
		r = r != null && r.companyId == me.companyId ? r : null;
		if (action.equals("inquireResume")) {
			String keyword = EhrServer.first(params, "keyword"), read = EhrServer.first(params, "readState");
			int state = EhrServer.parse(EhrServer.first(params, "resumeState"), -1);
			for (Resume each : resumes.values()) {
				if (each.companyId == me.companyId && (keyword == null || (each.name + each.major + each.lastPosition).contains(keyword))
						&& (read == null || read.equals(String.valueOf(each.read))) && (state < 1 || state > 6 || state == each.state)) {
					data.add(row(each));
				}
			}
		} else if (action.equals("inquireResumePosition")) {
			for (Map.Entry<Long, String[]> p : positions.entrySet()) {
				if (p.getValue()[0].equals(String.valueOf(me.companyId))) {
					data.add(EhrServer.row("refPosId", p.getKey(), "refPosName", p.getValue()[1]));
				}
			}
		} else if (action.equals("searchCommunicatePlan")) {
			for (Plan p : plans) {
				if (String.valueOf(p.employeeId).equals(EhrServer.first(params, "empId"))) {
					data.add(row(p));
				}
			}
		} else if (!RESUME_ACTIONS.contains(action)) {
			return null;
		} else if (r == null) {
			flag = "INVALID";
		} else if (action.equals("updateReadState")) {
			r.read = 1;
		} else if (action.equals("updateResumeState")) {
			int state = EhrServer.parse(EhrServer.first(params, "resumeState"), -1);
			if (state < 1 || state > 6 || r.state == 5 || r.state == 6) {
				flag = "INVALID";
			} else {
				r.state = state;
				data.add(EhrServer.row("resumeState", r.state));
			}
		} else if (action.equals("bindPosition")) {
			String[] position = positions.get((long) EhrServer.parse(EhrServer.first(params, "positionId"), -1));
			if (position == null || !position[0].equals(String.valueOf(me.companyId))) {
				flag = "INVALID";
			} else {
				r.positionId = EhrServer.parse(EhrServer.first(params, "positionId"), -1);
				data.add(EhrServer.row("refPosName", position[1]));
			}
		} else if (action.equals("inquireCommunicatePlan")) {
			for (Plan p : plans) {
				if (p.resumeId == r.id) data.add(row(p));
			}
		} else if (action.equals("insertOtherCommunicatePlan")) {
			flag = insertPlan(me, r, params);
		} else if (action.equals("inquireCommentByResume")) {
			for (String[] c : comments) {
				if (c[0].equals(String.valueOf(r.id))) {
					data.add(EhrServer.row("commentLevel", c[1], "commentContent", c[2], "commentTime", c[3], "empIdDic", c[4],
							"commentType", c[5]));
				}
			}
		} else if (action.equals("insertResumeComment")) {
			String content = EhrServer.first(params, "commentContent");
			if (content == null || content.isEmpty()) {
				flag = "INVALID";
			} else {
				// The comment's type follows its plan's: 0 plain, 1 interview, 2 second interview.
				int type = 0;
				for (Plan p : plans) {
					type = String.valueOf(p.id).equals(EhrServer.first(params, "planId")) ? Math.min(2, p.type) : type;
				}
				comments.add(new String[] { String.valueOf(r.id), String.valueOf(EhrServer.first(params, "commentLevel")), content,
						EhrTasks.MINUTE.format(new Date()), me.name, String.valueOf(type) });
			}
		} else if (action.equals("addHotTag")) {
			r.tags.add(EhrServer.first(params, "tagName"));
		} else if (action.equals("deleteResume")) {
			resumes.remove(r.id);
		}
		return EhrServer.result(flag, data, params);
	}

	/**
	 * A plan must not start before the current minute, must end after it starts and must not
	 * overlap another plan of the same employee.
	 */
	private String insertPlan(EhrServer.User me, Resume r, Map<String, List<String>> params) throws ParseException {
		Plan plan = new Plan();
		plan.resumeId = r.id;
		plan.employeeId = me.id;
		plan.type = EhrServer.parse(EhrServer.first(params, "planType"), 3);
		plan.note = String.valueOf(EhrServer.first(params, "planNote"));
		plan.start = EhrTasks.MINUTE.parse(EhrServer.first(params, "planStartTime"));
		plan.end = EhrTasks.MINUTE.parse(EhrServer.first(params, "planEndTime"));
		if (!plan.end.after(plan.start) || plan.start.getTime() < System.currentTimeMillis() - 60 * 1000) {
			return "PLANTIME_IS_ERROR";
		}
		for (Plan p : plans) {
			if (p.employeeId == me.id && p.start.before(plan.end) && plan.start.before(p.end)) {
				return "PLANTIME_CONFLICT";
			}
		}
		plan.id = server.nextId++;
		plans.add(plan);
		return "SUCCESS";
	}

	private Map<String, Object> row(Resume r) {
		String[] position = positions.get(r.positionId);
		return EhrServer.row("resumeId", r.id, "name", r.name, "imageUrl", "", "lastPosition", r.lastPosition, "gender", r.gender,
				"genderDic", "1".equals(r.gender) ? "男" : "女", "age", r.age, "major", r.major, "readState", r.read,
				"serviceYearDic", r.years + "年", "lastCompany", r.lastCompany, "degreeDic", r.degree, "graduatedFrom", "",
				"email", r.email, "mobile", r.mobile, "resumeState", r.state, "source", 1, "stateName", STATES[r.state - 1],
				"resumeUrl", "/resume/" + r.id + ".html", "refPosName", position == null ? "" : position[1],
				"impression", new JSONArray(r.tags));
	}

	private Map<String, Object> row(Plan p) {
		Resume r = resumes.get(p.resumeId);
		EhrServer.User u = server.users.get(p.employeeId);
		return EhrServer.row("planId", p.id, "planType", p.type, "planState", p.state, "name", r == null ? "" : r.name,
				"mobile", r == null ? "" : r.mobile, "receiveEmail", r == null ? "" : r.email, "planStartTime",
				EhrTasks.MINUTE.format(p.start), "planEndTime", EhrTasks.MINUTE.format(p.end), "contactEmpIdDic", u.name,
				"respEmpIdDic", u.name, "planNote", p.note);
	}
}
