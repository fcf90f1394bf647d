package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the other version's stand-in server (EhrServer): tasks, their feedback, projects and the
 * employee chooser, kept in memory. Progress, time progress, remaining days, overdue and risk are
 * computed from the stored dates and the last feedback.
 */
class EhrTasks {
	static final SimpleDateFormat MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	static final double DAY = 24 * 3600 * 1000.0;

	static class Task {
		long id, projectId, originatorId, executorId;
		String name, target = "", place = "", note = "", finishTime = "", lastFeedbackTime = "";
		int type = 2, progress, state = 1;
		Date start, end;
		boolean isNew = true, edited;
	}

	static class Feedback {
		long id, taskId, employeeId;
		int progress, state;
		String note, finishTime;
		Date time = new Date();
		List<String> files = new ArrayList<String>();
	}

	static class Project {
		long id, employeeId;
		String name, note = "", target = "", type = "1";
		Date start, end;
	}

	static class Evaluation {
		long id, projectId, employeeId;
		int score;
		String comment = "";
		Map<String, Integer> abilities = new LinkedHashMap<String, Integer>();
	}

	/** The ten abilities an evaluation scores, 1-5 for S, A, B, C, D. */
	static final String[] ABILITIES = { "leadership", "organizational", "learning", "innovation", "analysis", "communication",
			"technical", "responsible", "initiative", "cultureIdentify" };
	static final String GRADES = "SABCD";

	final EhrServer server;
	final Map<Long, Evaluation> evaluations = new LinkedHashMap<Long, Evaluation>();
	final Map<Long, Task> tasks = new LinkedHashMap<Long, Task>();
	final List<Feedback> feedbacks = new ArrayList<Feedback>();
	final Map<Long, Project> projects = new LinkedHashMap<Long, Project>();

	EhrTasks(EhrServer server) {
		this.server = server;
	}

	void reset() {
		tasks.clear(); feedbacks.clear(); projects.clear(); evaluations.clear();
	}

	/** The answer to a task action, or null when the action is not one of these. */
	JSONObject answer(EhrServer.User me, String action, Map<String, List<String>> params) throws Exception {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String flag = "SUCCESS";
		if (action.equals("inquireMyExecuteTask") || action.equals("inquireMyOriginateTask") || action.equals("inquireTeamTask")) {
			List<Task> list = new ArrayList<Task>();
			for (Task t : tasks.values()) {
				EhrServer.User executor = server.users.get(t.executorId);
				boolean mine = action.equals("inquireMyExecuteTask") ? t.executorId == me.id
						: action.equals("inquireMyOriginateTask") ? t.originatorId == me.id
								: executor != null && executor.companyId == me.companyId && executor.orgId == me.orgId && t.executorId != me.id;
				if (mine && (!"0".equals(EhrServer.first(params, "isFinish")) || t.progress < 100)
						&& (!"1".equals(EhrServer.first(params, "noFeedBack")) || feedbackCount(t) == 0)) {
					list.add(t);
				}
			}
			sort(list, EhrServer.parse(EhrServer.first(params, "orderType"), 1));
			for (Task t : list) {
				data.add(row(t));
			}
		} else if (action.equals("inquireMyTaskNum")) {
			int count = 0;
			for (Task t : tasks.values()) {
				count += t.executorId == me.id && t.isNew ? 1 : 0;
			}
			data.add(EhrServer.row("newTaskNumInMy", count));
		} else if (action.equals("inquireTaskByTaskId")) {
			Task t = task(me, params);
			if (t != null) {
				if (t.executorId == me.id) {
					t.isNew = t.edited = false;
				}
				data.add(row(t));
			}
		} else if (action.equals("inquireTask")) {
			for (Task t : tasks.values()) {
				if (companyOf(t) == me.companyId && matches(t, params)) {
					data.add(row(t));
				}
			}
		} else if (action.equals("inquireFeedBackInWorkBench")) {
			Task t = task(me, params);
			for (int i = feedbacks.size() - 1; t != null && i >= 0; i--) {
				Feedback f = feedbacks.get(i);
				if (f.taskId == t.id) {
					JSONArray files = new JSONArray();
					for (String file : f.files) {
						files.put(new JSONObject().put("filePath", file));
					}
					data.add(EhrServer.row("feedBackId", f.id, "empId", f.employeeId, "empName", name(f.employeeId),
							"taskName", t.name, "taskId", t.id, "projectId", t.projectId, "projectIdDic", projectName(t.projectId),
							"executeState", f.state, "progress", f.progress, "remainDays", remainDays(t), "createTime",
							MINUTE.format(f.time), "note", f.note, "finishTime", f.finishTime, "canDelete",
							f.employeeId == me.id ? 1 : 0, "attachment", files));
				}
			}
		} else if (action.equals("insertTask")) {
			long executorId = EhrServer.parse(EhrServer.first(params, "executorId"), -1);
			EhrServer.User executor = server.users.get(executorId);
			if (executor == null || executor.companyId != me.companyId) {
				flag = "INVALID";
			} else if (server.companies.get(me.companyId).pay != 1 && (executorId != me.id || !"1".equals(EhrServer.first(params, "taskType")))) {
				// Unpaid companies keep private tasks only.
				flag = "DENIED";
			} else {
				Task t = new Task();
				t.id = server.nextId++;
				t.originatorId = me.id;
				t.executorId = executorId;
				t.type = EhrServer.parse(EhrServer.first(params, "taskType"), 2);
				t.projectId = EhrServer.parse(EhrServer.first(params, "projectId"), 0);
				t.isNew = executorId != me.id;
				edit(t, params);
				tasks.put(t.id, t);
			}
		} else if (action.equals("updateTask") || action.equals("deleteTask") || action.equals("forwardTask")) {
			Task t = task(me, params);
			if (t == null) {
				flag = "INVALID";
			} else if (t.originatorId != me.id && t.executorId != me.id) {
				flag = "DENIED";
			} else if (action.equals("updateTask")) {
				edit(t, params);
				t.progress = EhrServer.parse(EhrServer.first(params, "executiveProgress"), t.progress);
				t.edited = true;
			} else if (action.equals("deleteTask")) {
				tasks.remove(t.id);
			} else {
				EhrServer.User executor = server.users.get((long) EhrServer.parse(EhrServer.first(params, "executorId"), -1));
				if (executor == null || executor.companyId != me.companyId) {
					flag = "INVALID";
				} else {
					Task copy = new Task();
					copy.id = server.nextId++;
					copy.originatorId = me.id;
					copy.executorId = executor.id;
					copy.projectId = t.projectId;
					copy.name = t.name; copy.target = t.target; copy.place = t.place; copy.note = t.note;
					copy.start = t.start; copy.end = t.end; copy.type = t.type;
					tasks.put(copy.id, copy);
				}
			}
		} else if (action.startsWith("insertFeedBack")) {
			Task t = task(me, params);
			if (t == null || t.executorId != me.id) {
				flag = t == null ? "INVALID" : "DENIED";
			} else {
				Feedback f = new Feedback();
				f.id = server.nextId++;
				f.taskId = t.id;
				f.employeeId = me.id;
				f.progress = t.progress = EhrServer.parse(EhrServer.first(params, "progress"), t.progress);
				f.state = t.state = EhrServer.parse(EhrServer.first(params, "executeState"), t.state);
				f.finishTime = t.finishTime = String.valueOf(EhrServer.first(params, "finishTime"));
				f.note = EhrServer.first(params, "note") == null ? "" : EhrServer.first(params, "note");
				if (params.get("filePath") != null) {
					f.files.addAll(params.get("filePath"));
				}
				t.lastFeedbackTime = MINUTE.format(f.time);
				feedbacks.add(f);
			}
		} else if (action.equals("inquireEmployeeInfo")) {
			String key = EhrServer.first(params, "keyWords");
			for (EhrServer.User u : server.users.values()) {
				if (u.companyId == me.companyId && (key == null || u.name.contains(key))) {
					data.add(EhrServer.row("employeeId", u.id, "employeeName", u.name, "employeeCode", u.code, "empEmail", u.email,
							"photo", u.photo));
				}
			}
		} else if (action.equals("inquireProject")) {
			for (Project p : projects.values()) {
				EhrServer.User owner = server.users.get(p.employeeId);
				String name = EhrServer.first(params, "projectName"), lead = EhrServer.first(params, "empName");
				String from = EhrServer.first(params, "startDate"), to = EhrServer.first(params, "endDate");
				String finished = EhrServer.first(params, "isFinish");
				if (owner.companyId == me.companyId && (name == null || p.name.contains(name)) && (lead == null || owner.name.contains(lead))
						&& (from == null || MINUTE.format(p.start).compareTo(from) >= 0)
						&& (to == null || MINUTE.format(p.end).substring(0, 10).compareTo(to) <= 0)
						&& (finished == null || finished.equals(projectProgress(p) >= 100 ? "1" : "0"))) {
					data.add(EhrServer.row("projectId", p.id, "projectName", p.name, "startTime", MINUTE.format(p.start),
							"endTime", MINUTE.format(p.end), "executiveProgress", projectProgress(p),
							"timeProgress", timeProgress(p.start, p.end)));
				}
			}
		} else if (action.equals("inquireProjectByKey")) {
			Project p = project(me, params);
			if (p != null) {
				int taskCount = 0, feedbackCount = 0;
				for (Task t : tasks.values()) {
					taskCount += t.projectId == p.id ? 1 : 0;
					feedbackCount += t.projectId == p.id ? feedbackCount(t) : 0;
				}
				data.add(EhrServer.row("projectName", p.name, "empId", p.employeeId, "empIdDic", name(p.employeeId), "startTime",
						MINUTE.format(p.start), "endTime", MINUTE.format(p.end), "projectNote", p.note, "target", p.target,
						"projectType", p.type, "executiveProgress", projectProgress(p), "timeProgress", timeProgress(p.start, p.end),
						"executorNum", executors(p).size(), "taskNum", taskCount, "feedBackNum", feedbackCount));
			}
		} else if (action.equals("insertProject") || action.equals("updateProject")) {
			Project p = action.equals("insertProject") ? new Project() : project(me, params);
			EhrServer.User lead = server.users.get((long) EhrServer.parse(EhrServer.first(params, "empId"), (int) me.id));
			if (p == null || lead == null || lead.companyId != me.companyId) {
				flag = "INVALID";
			} else if (p.id != 0 && p.employeeId != me.id && me.admin != 1) {
				flag = "DENIED";
			} else {
				String name = EhrServer.first(params, "projectName"), start = EhrServer.first(params, "startTime");
				String end = EhrServer.first(params, "endTime");
				p.name = name == null ? p.name : name;
				p.start = start == null ? p.start : MINUTE.parse(start);
				p.end = end == null ? p.end : MINUTE.parse(end);
				p.employeeId = lead.id;
				p.note = String.valueOf(EhrServer.first(params, "projectNote"));
				p.target = String.valueOf(EhrServer.first(params, "target"));
				p.type = String.valueOf(EhrServer.first(params, "projectType"));
				if (p.id == 0) {
					p.id = server.nextId++;
					projects.put(p.id, p);
				}
			}
		} else if (action.equals("deleteProject")) {
			Project p = project(me, params);
			if (p == null) {
				flag = "INVALID";
			} else if (p.employeeId != me.id && me.admin != 1) {
				flag = "DENIED";
			} else {
				projects.remove(p.id);
				boolean cascade = "1".equals(EhrServer.first(params, "cascadeDelete"));
				for (Task t : new ArrayList<Task>(tasks.values())) {
					if (t.projectId == p.id && cascade) tasks.remove(t.id);
					else if (t.projectId == p.id) t.projectId = 0;
				}
			}
		} else if (action.equals("inquireExecutor") || action.equals("inquireExecutiveAbilityRankList")
				|| action.equals("inquireParticipationRankList")) {
			Project p = project(me, params);
			if (p != null) {
				Map<Long, List<Task>> executors = executors(p);
				int all = 0;
				for (List<Task> list : executors.values()) all += list.size();
				for (Map.Entry<Long, List<Task>> e : executors.entrySet()) {
					int progress = 0, feedback = 0;
					for (Task t : e.getValue()) {
						progress += t.progress;
						feedback += feedbackCount(t);
					}
					Evaluation ev = evaluation(p.id, e.getKey());
					EhrServer.User u = server.users.get(e.getKey());
					data.add(EhrServer.row("executorId", e.getKey(), "executorIdDic", u.name, "posName", u.card.containsKey("posName") ? u.card.get("posName") : "",
							"participationDegree", e.getValue().size() * 100 / all, "efficiency", progress / e.getValue().size(),
							"taskNum", e.getValue().size(), "feedBackQuality", ev == null ? 0 : ev.score, "feedBackFrequency", feedback,
							"empPrjId", ev == null ? -1 : ev.id, "projectId", p.id));
				}
				final String key = action.equals("inquireParticipationRankList") ? "participationDegree" : "efficiency";
				Collections.sort(data, new Comparator<Map<String, Object>>() {
					@Override
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return (Integer) b.get(key) - (Integer) a.get(key);
					}
				});
			}
		} else if (action.equals("inquireFeedBack")) {
			Project p = project(me, params);
			for (int i = feedbacks.size() - 1; p != null && i >= 0; i--) {
				Feedback f = feedbacks.get(i);
				Task t = tasks.get(f.taskId);
				if (t != null && t.projectId == p.id) {
					data.add(EhrServer.row("progress", f.progress, "executeState", f.state, "executeStateDic", STATES[Math.max(0, Math.min(3, f.state - 1))],
							"createTime", MINUTE.format(f.time), "note", f.note, "attachment", f.files.isEmpty() ? "" : f.files.get(0)));
				}
			}
		} else if (action.equals("insertEmpProject") || action.equals("updateEmpProject")) {
			Evaluation ev = action.equals("insertEmpProject") ? new Evaluation() : evaluations.get((long) EhrServer.parse(EhrServer.first(params, "empPrjId"), -1));
			Project p = ev == null ? null : ev.id == 0 ? project(me, params) : projects.get(ev.projectId);
			if (ev == null || p == null || (ev.id == 0 && !executors(p).containsKey((long) EhrServer.parse(EhrServer.first(params, "employeeId"), -1)))) {
				flag = "INVALID";
			} else if (p.employeeId != me.id && me.admin != 1) {
				flag = "DENIED";
			} else {
				ev.projectId = p.id;
				ev.employeeId = EhrServer.parse(EhrServer.first(params, "employeeId"), (int) ev.employeeId);
				ev.score = EhrServer.parse(EhrServer.first(params, "score"), ev.score);
				ev.comment = String.valueOf(EhrServer.first(params, "comment"));
				for (String ability : ABILITIES) {
					String grade = EhrServer.first(params, ability);
					if (grade != null) ev.abilities.put(ability, EhrServer.parse(grade, 3));
				}
				if (ev.id == 0) {
					ev.id = server.nextId++;
					evaluations.put(ev.id, ev);
				}
			}
		} else if (action.equals("inquireEmpProjectByEmpPrjId")) {
			Evaluation ev = evaluations.get((long) EhrServer.parse(EhrServer.first(params, "empPrjId"), -1));
			if (ev != null) {
				data.add(EhrServer.row("score", ev.score, "scoreDic", grade(ev.score), "comment", ev.comment));
			}
		} else if (action.equals("inquireEmpAbilityScore")) {
			Evaluation latest = null;
			for (Evaluation ev : evaluations.values()) {
				latest = String.valueOf(ev.employeeId).equals(EhrServer.first(params, "employeeId")) ? ev : latest;
			}
			if (latest != null) {
				// All ten abilities; an ungraded one keeps the value the client sent (6, its "not graded", when it sent none).
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String ability : ABILITIES) {
					Integer score = latest.abilities.get(ability);
					row.put(ability, score != null ? score : EhrServer.parse(EhrServer.first(params, ability), 6));
					row.put(ability + "Dic", score != null ? grade(score) : "");
				}
				data.add(row);
			}
		} else {
			return null;
		}
		return EhrServer.result(flag, data, params);
	}

	static final String[] STATES = { "提前", "准时", "延迟", "严重超期" };

	static String grade(int score) {
		return score >= 1 && score <= 5 ? GRADES.substring(score - 1, score) : "";
	}

	private Project project(EhrServer.User me, Map<String, List<String>> params) {
		Project p = projects.get((long) EhrServer.parse(EhrServer.first(params, "projectId"), -1));
		return p != null && server.users.get(p.employeeId).companyId == me.companyId ? p : null;
	}

	/** The project's executors with their tasks in it. */
	private Map<Long, List<Task>> executors(Project p) {
		Map<Long, List<Task>> executors = new LinkedHashMap<Long, List<Task>>();
		for (Task t : tasks.values()) {
			if (t.projectId == p.id) {
				if (!executors.containsKey(t.executorId)) executors.put(t.executorId, new ArrayList<Task>());
				executors.get(t.executorId).add(t);
			}
		}
		return executors;
	}

	private Evaluation evaluation(long projectId, long employeeId) {
		for (Evaluation ev : evaluations.values()) {
			if (ev.projectId == projectId && ev.employeeId == employeeId) return ev;
		}
		return null;
	}

	/** Test's own call: a project of the employee's company. */
	Project addProject(EhrServer.User owner, String name, Date start, Date end) {
		Project p = new Project();
		p.id = server.nextId++;
		p.employeeId = owner.id;
		p.name = name;
		p.start = start;
		p.end = end;
		projects.put(p.id, p);
		return p;
	}

	private void edit(Task t, Map<String, List<String>> params) throws ParseException {
		String name = EhrServer.first(params, "taskName");
		t.name = name == null ? t.name : name;
		String start = EhrServer.first(params, "startTime"), end = EhrServer.first(params, "endTime");
		t.start = start == null ? t.start : MINUTE.parse(start);
		t.end = end == null ? t.end : MINUTE.parse(end);
		for (String key : new String[] { "target", "place", "note" }) {
			String value = EhrServer.first(params, key);
			if (value != null) {
				if (key.equals("target")) t.target = value;
				else if (key.equals("place")) t.place = value;
				else t.note = value;
			}
		}
	}

	private Task task(EhrServer.User me, Map<String, List<String>> params) {
		Task t = tasks.get((long) EhrServer.parse(EhrServer.first(params, "taskId"), -1));
		return t != null && companyOf(t) == me.companyId ? t : null;
	}

	private long companyOf(Task t) {
		EhrServer.User u = server.users.get(t.originatorId);
		return u == null ? -1 : u.companyId;
	}

	private boolean matches(Task t, Map<String, List<String>> params) {
		String v;
		return ((v = EhrServer.first(params, "taskName")) == null || t.name.contains(v))
				&& ((v = EhrServer.first(params, "projectId")) == null || v.equals(String.valueOf(t.projectId)))
				&& ((v = EhrServer.first(params, "projectName")) == null || projectName(t.projectId).contains(v))
				&& ((v = EhrServer.first(params, "executorId")) == null || v.equals(String.valueOf(t.executorId)))
				&& ((v = EhrServer.first(params, "executorName")) == null || name(t.executorId).contains(v))
				&& ((v = EhrServer.first(params, "originatorName")) == null || name(t.originatorId).contains(v))
				&& ((v = EhrServer.first(params, "orgName")) == null || server.users.get(t.executorId).orgName.equals(v))
				&& ((v = EhrServer.first(params, "executeState")) == null || v.equals(String.valueOf(t.state)))
				&& ((v = EhrServer.first(params, "isExceed")) == null || v.equals(String.valueOf(isExceed(t))))
				&& ((v = EhrServer.first(params, "isFinish")) == null || v.equals(t.progress >= 100 ? "1" : "0"))
				&& ((v = EhrServer.first(params, "startDate")) == null || MINUTE.format(t.start).compareTo(v) >= 0)
				&& ((v = EhrServer.first(params, "endDate")) == null || MINUTE.format(t.end).substring(0, 10).compareTo(v) <= 0);
	}

	/** orderType 1 by start, 2 by end, 3 by risk (highest first). */
	private void sort(List<Task> list, final int orderType) {
		Collections.sort(list, new Comparator<Task>() {
			@Override
			public int compare(Task a, Task b) {
				return orderType == 3 ? risk(b) - risk(a) : orderType == 2 ? a.end.compareTo(b.end) : a.start.compareTo(b.start);
			}
		});
	}

	private Map<String, Object> row(Task t) {
		int risk = risk(t);
		return EhrServer.row("taskId", t.id, "taskName", t.name, "projectId", t.projectId, "projectIdDic", projectName(t.projectId),
				"originatorId", t.originatorId, "originatorIdDic", name(t.originatorId), "executorId", t.executorId,
				"executorIdDic", name(t.executorId), "executiveProgress", t.progress, "timeProgress", timeProgress(t.start, t.end),
				"seriousDegree", String.valueOf(risk), "seriousDegreeDic", String.valueOf(risk), "isExceed", isExceed(t),
				"remainDays", remainDays(t), "executeState", t.state, "startTime", MINUTE.format(t.start),
				"endTime", MINUTE.format(t.end), "finishTime", t.finishTime, "hasFeedBack", feedbackCount(t), "taskType", t.type,
				"isNew", t.isNew ? 1 : 0, "isEdit", t.edited ? 1 : 0, "lastFeedbackTime", t.lastFeedbackTime, "target", t.target,
				"place", t.place, "note", t.note, "attachment", "", "sendEmail", "0", "orgName", orgName(t.executorId));
	}

	static int timeProgress(Date start, Date end) {
		double span = end.getTime() - start.getTime();
		double done = System.currentTimeMillis() - start.getTime();
		return span <= 0 ? 100 : (int) Math.max(0, Math.min(100, done * 100 / span));
	}

	/** Days past the end, to a tenth: negative while days remain. EhrServer writes it with its decimal point. */
	static double remainDays(Task t) {
		return Math.round((System.currentTimeMillis() - t.end.getTime()) / DAY * 10) / 10.0;
	}

	static int isExceed(Task t) {
		return t.progress < 100 && t.end.before(new Date()) ? 1 : 0;
	}

	/** 1 on track .. 4 overdue: how far the work lags behind the time spent. */
	static int risk(Task t) {
		if (isExceed(t) == 1) {
			return 4;
		}
		int lag = timeProgress(t.start, t.end) - t.progress;
		return lag <= 0 ? 1 : lag <= 20 ? 2 : 3;
	}

	private int feedbackCount(Task t) {
		int count = 0;
		for (Feedback f : feedbacks) {
			count += f.taskId == t.id ? 1 : 0;
		}
		return count;
	}

	private int projectProgress(Project p) {
		int sum = 0, count = 0;
		for (Task t : tasks.values()) {
			if (t.projectId == p.id) {
				sum += t.progress;
				count++;
			}
		}
		return count == 0 ? 0 : sum / count;
	}

	private String name(long employeeId) {
		EhrServer.User u = server.users.get(employeeId);
		return u == null ? "" : u.name;
	}

	private String orgName(long employeeId) {
		EhrServer.User u = server.users.get(employeeId);
		return u == null ? "" : u.orgName;
	}

	private String projectName(long projectId) {
		Project p = projects.get(projectId);
		return p == null ? "" : p.name;
	}
}
