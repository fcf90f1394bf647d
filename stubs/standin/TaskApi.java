package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.ZxlServer.Company;
import standin.ZxlServer.Employee;
import standin.ZxlServer.Feedback;
import standin.ZxlServer.Task;

/**
 * Part of the stand-in for the current version's server (see {@link ZxlServer}): colleagues,
 * company, tasks, projects and reports, computed from the server's state.
 */
class TaskApi {

	static JSONObject answer(ZxlServer s, String endpoint, Employee me, Company company, Map<String, List<String>> p)
			throws Exception {
		// colleagues and company
		if (endpoint.equals("inquireColleagueList.json")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Employee e : s.staff(company.id)) {
				rows.add(s.colleague(e));
			}
			return ZxlServer.page(rows, p);
		} else if (endpoint.equals("inquireColleagueDetail.json")) {
			Employee e = colleague(s, company, ZxlServer.longParam(p, "employeeId", 0));
			return e == null ? ZxlServer.fail("NOT_EXIST", "该同事不存在") : ZxlServer.ok(s.colleague(e));
		} else if (endpoint.equals("inviteColleague.json")) {
			String mobile = ZxlServer.param(p, "mobile");
			if (s.byLogin(mobile) != null) {
				return ZxlServer.fail("MOBILE_EXIST", "该手机号已是同事");
			} else if (s.staff(company.id).size() >= company.seats) {
				return ZxlServer.fail("OVERLIMIT", "企业人数已达上限");
			}
			invite(s, s.newEmployee(company, ZxlServer.param(p, "employeeName"), mobile, null));
			return ZxlServer.ok(new JSONObject());
		} else if (endpoint.equals("reInviteColleague.json")) {
			Employee e = colleague(s, company, ZxlServer.longParam(p, "employeeId", 0));
			if (e == null || e.isActive == 1) {
				return ZxlServer.fail("INVALID", "该同事已登录过");
			}
			invite(s, e);
			return ZxlServer.ok(new JSONObject());
		} else if (endpoint.equals("deleteColleague.json")) {
			Employee e = colleague(s, company, ZxlServer.longParam(p, "employeeId", 0));
			if (me.isAdmin != 1 || e == null || e == me) {
				return ZxlServer.fail("NO_PRIVILEGE", "不能删除该同事");
			}
			s.employees.remove(e.id);
			s.sessions.values().remove(e.id);
			return ZxlServer.ok(s.colleague(e));
		} else if (endpoint.equals("getEnterprise.json")) {
			company.seatRequests++;
			return ZxlServer.ok();
		} else if (endpoint.equals("inquireOrganiztionList.json")) {
			return ZxlServer.ok(new JSONObject().put("orgId", company.id).put("orgName", company.name)
					.put("num", s.staff(company.id).size()));
		} else if (endpoint.equals("inquireEmployeeByOrgId.json")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if (ZxlServer.longParam(p, "orgId", 0) == company.id) {
				for (Employee e : s.staff(company.id)) {
					rows.add(new JSONObject().put("employeeId", e.id).put("employeeName", e.name).put("smallPhoto", e.photo)
							.put("workMobile", e.mobile).put("posRespFlag", e.isAdmin));
				}
			}
			return ZxlServer.page(rows, p);
		}
		if (endpoint.equals("inquirePersonalTaskReport.json")) {
			Employee e = colleague(s, company, ZxlServer.longParam(p, "employeeId", me.id));
			return e == null ? ZxlServer.fail("NOT_EXIST", "该同事不存在")
					: ZxlServer.ok(report(s, e, ZxlServer.intParam(p, "dataType", 1), ZxlServer.intParam(p, "dateOffset", -1)));
		}
		// projects
		if (endpoint.equals("inquireProjectList.json")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<Long, String[]> project : s.projects.entrySet()) {
				if (project.getValue()[0].equals(String.valueOf(company.id))) {
					rows.add(new JSONObject().put("projectId", project.getKey()).put("projectName", project.getValue()[1]));
				}
			}
			return ZxlServer.page(rows, p);
		} else if (endpoint.equals("insertProject.json")) {
			String name = ZxlServer.param(p, "name");
			if (me.isAdmin != 1) {
				return ZxlServer.fail("NO_PRIVILEGE", "只有管理员可以新增项目");
			} else if (name == null || name.trim().isEmpty() || name.length() > 32) {
				return ZxlServer.fail("INVALID", "项目名称为1到32个字");
			}
			s.projects.put(s.nextId(), new String[] { String.valueOf(company.id), name.trim() });
			return ZxlServer.ok();
		}
		// tasks
		if (endpoint.equals("inquireTaskList.json") || endpoint.equals("inquireByEmpTaskList.json")) {
			boolean byEmp = endpoint.equals("inquireByEmpTaskList.json");
			int filter = ZxlServer.intParam(p, "filterType", 4);
			long empId = ZxlServer.longParam(p, "empId", 0);
			String today = ZxlServer.DAY_FORMAT.format(new Date());
			List<JSONObject> rows = new ArrayList<JSONObject>();
			List<Task> all = new ArrayList<Task>(s.tasks.values());
			Collections.reverse(all);
			for (Task t : all) {
				boolean shown = byEmp ? t.executorId == empId && !t.complete && t.companyId == company.id
						: role(t, me) != 0 && (filter == 4 || filter == 2 && !t.complete || filter == 5 && t.complete
								|| filter == 3 && !t.complete && ZxlServer.DAY_FORMAT.format(t.expire).equals(today));
				if (shown) {
					rows.add(taskRow(s, t, me));
				}
			}
			return ZxlServer.page(rows, p);
		}
		if (endpoint.equals("insertTask.json")) {
			String name = ZxlServer.param(p, "name");
			if (name == null || name.trim().isEmpty() || ZxlServer.params(p, "executorEmpId").isEmpty()) {
				return ZxlServer.fail("INVALID", "任务描述和执行人不能为空");
			}
			for (String executor : ZxlServer.params(p, "executorEmpId")) {
				Task t = new Task();
				t.id = s.nextId();
				t.companyId = company.id;
				t.creatorId = me.id;
				t.executorId = Long.parseLong(executor);
				edit(t, p);
				s.tasks.put(t.id, t);
			}
			return ZxlServer.ok();
		}
		Task t = s.tasks.get(ZxlServer.longParam(p, "taskId", 0));
		if (t == null || t.companyId != company.id) {
			return ZxlServer.fail("NOT_EXIST", "任务不存在");
		} else if (endpoint.equals("inquireTaskDetail.json")) {
			t.unread.remove(me.id);
			return ZxlServer.ok(detail(s, t, me));
		} else if (endpoint.equals("inquireFeedbackList.json")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = s.feedbacks.size() - 1; i >= 0; i--) {
				Feedback f = s.feedbacks.get(i);
				if (f.taskId == t.id) {
					Employee by = s.employees.get(f.creatorId);
					rows.add(new JSONObject().put("creatorEmpId", f.creatorId).put("creatorName", by == null ? "" : by.name)
							.put("creatorPic", by == null ? "" : by.photo).put("feedbackType", f.type)
							.put("feedbackText", f.text).put("createTime", ZxlServer.TIME.format(f.time))
							.put("attachments", files(f.files)));
				}
			}
			return ZxlServer.page(rows, p);
		} else if (endpoint.equals("inquireCheckList.json")) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String[] item : t.checklist) {
				rows.add(new JSONObject().put("checkId", Integer.parseInt(item[0])).put("checkName", item[1])
						.put("checkState", Integer.parseInt(item[2])));
			}
			return ZxlServer.page(rows, p);
		}
		// changes by the creator
		if (endpoint.equals("updateTask.json") || endpoint.equals("deleteTask.json")
				|| endpoint.equals("insertTaskRedo.json") || endpoint.equals("insertTaskComment.json")) {
			if (t.creatorId != me.id) {
				return ZxlServer.fail("NO_PRIVILEGE", "只有创建人可以这样做");
			}
			if (endpoint.equals("updateTask.json")) {
				edit(t, p);
			} else if (endpoint.equals("deleteTask.json")) {
				s.tasks.remove(t.id);
			} else if (!t.complete || t.commentType != 0) {
				return ZxlServer.fail("INVALID", "任务未完成或已评价");
			} else if (endpoint.equals("insertTaskRedo.json")) {
				t.complete = false;
				t.rework++;
				feedback(s, t, me, 5, ZxlServer.param(p, "commentText"), p);
			} else {
				t.commentType = ZxlServer.intParam(p, "commentType", 4);
				feedback(s, t, me, t.commentType, ZxlServer.param(p, "commentText"), p);
			}
			return ZxlServer.ok();
		}
		// changes by the executor
		if (t.executorId != me.id && (endpoint.equals("updateCheckListState.json") || endpoint.equals("insertFeedback.json")
				&& ZxlServer.param(p, "complete") != null)) {
			return ZxlServer.fail("NO_PRIVILEGE", "只有执行人可以这样做");
		} else if (endpoint.equals("updateCheckListState.json")) {
			List<String> checked = ZxlServer.params(p, "checkId");
			for (String[] item : t.checklist) {
				item[2] = checked.contains(item[0]) ? "1" : "0";
			}
			return ZxlServer.ok();
		} else if (endpoint.equals("insertFeedback.json")) {
			if ("1".equals(ZxlServer.param(p, "complete"))) {
				t.complete = true;
			}
			feedback(s, t, me, 0, ZxlServer.param(p, "feedbackText"), p);
			return ZxlServer.ok();
		}
		return ZxlServer.fail("INVALID", "未知接口 " + endpoint);
	}

	static Employee colleague(ZxlServer s, Company company, long id) {
		Employee e = s.employees.get(id);
		return e != null && e.companyId == company.id ? e : null;
	}

	static void invite(ZxlServer s, Employee e) {
		e.initialPassword = s.code();
		e.password = com.eu.remote.Algorithm.getMD5Str(e.initialPassword);
	}

	static void edit(Task t, Map<String, List<String>> p) throws Exception {
		if (ZxlServer.param(p, "name") != null) {
			t.desc = ZxlServer.param(p, "name");
		}
		String start = ZxlServer.param(p, "startTime");
		t.start = start == null ? (t.start == null ? new Date() : t.start) : ZxlServer.TIME.parse(start);
		String expire = ZxlServer.param(p, "expireTime");
		if (expire != null) {
			t.expire = ZxlServer.TIME.parse(expire);
		}
		if (p.containsKey("ccEmpId")) {
			t.cc.clear();
			for (String cc : ZxlServer.params(p, "ccEmpId")) {
				t.cc.add(Long.parseLong(cc));
			}
		}
		long project = ZxlServer.longParam(p, "projectId", -1);
		if (project >= 0) {
			t.projectId = project;
		}
	}

	static void feedback(ZxlServer s, Task t, Employee me, int type, String text, Map<String, List<String>> p) {
		Feedback f = new Feedback();
		f.taskId = t.id;
		f.creatorId = me.id;
		f.type = type;
		f.text = text == null ? "" : text;
		f.time = new Date();
		List<String> names = ZxlServer.params(p, "fileName");
		List<String> paths = ZxlServer.params(p, "filePath");
		for (int i = 0; i < names.size() && i < paths.size(); i++) {
			f.files.add(new String[] { names.get(i), paths.get(i) });
		}
		s.feedbacks.add(f);
		List<Long> others = new ArrayList<Long>(t.cc);
		others.add(t.creatorId);
		others.add(t.executorId);
		for (Long id : others) {
			if (id != me.id) {
				Integer n = t.unread.get(id);
				t.unread.put(id, n == null ? 1 : n + 1);
			}
		}
	}

	/** 2 executor (also when creator), 1 creator, 3 cc, 0 other. */
	static int role(Task t, Employee e) {
		return t.executorId == e.id ? 2 : t.creatorId == e.id ? 1 : t.cc.contains(e.id) ? 3 : 0;
	}

	static String name(ZxlServer s, long id) {
		Employee e = s.employees.get(id);
		return e == null ? "" : e.name;
	}

	static int progress(Task t) {
		if (t.complete) {
			return 100;
		}
		int done = 0;
		for (String[] item : t.checklist) {
			done += "1".equals(item[2]) ? 1 : 0;
		}
		return t.checklist.isEmpty() ? 0 : done * 99 / t.checklist.size();
	}

	static double timeProgress(Task t) {
		double spent = System.currentTimeMillis() - t.start.getTime();
		double span = Math.max(1, t.expire.getTime() - t.start.getTime());
		return Math.max(0, Math.min(100, spent * 100 / span));
	}

	static JSONArray files(List<String[]> files) throws JSONException {
		JSONArray array = new JSONArray();
		for (String[] f : files) {
			array.put(new JSONObject().put("fileName", f[0]).put("filePath", f[1]));
		}
		return array;
	}

	static JSONObject taskRow(ZxlServer s, Task t, Employee viewer) throws JSONException {
		Integer unread = t.unread.get(viewer.id);
		return new JSONObject().put("taskId", t.id).put("desc", t.desc).put("creatorEmpId", t.creatorId)
				.put("creatorEmpName", name(s, t.creatorId)).put("executorEmpId", t.executorId)
				.put("executorEmpName", name(s, t.executorId)).put("finish", t.complete ? 1 : 0)
				.put("unreadCount", unread == null ? 0 : unread)
				.put("dayToExpired", Math.round((System.currentTimeMillis() - t.expire.getTime()) * 10.0 / ZxlServer.DAY) / 10.0)
				.put("expireTime", ZxlServer.TIME.format(t.expire));
	}

	static JSONObject detail(ZxlServer s, Task t, Employee viewer) throws JSONException {
		JSONObject row = taskRow(s, t, viewer);
		int done = 0;
		for (String[] item : t.checklist) {
			done += "1".equals(item[2]) ? 1 : 0;
		}
		JSONArray cc = new JSONArray();
		for (Long id : t.cc) {
			cc.put(new JSONObject().put("id", id).put("name", name(s, id)));
		}
		String[] project = s.projects.get(t.projectId);
		Employee creator = s.employees.get(t.creatorId);
		double behind = timeProgress(t) - progress(t);
		int risk = t.complete || behind <= 0 ? 1 : behind <= 30 ? 2 : behind <= 60 ? 3 : 4;
		return row.put("projectId", t.projectId).put("project", project == null ? "" : project[1])
				.put("creatorEmpPic", creator == null ? "" : creator.photo).put("target", t.target)
				.put("createTime", ZxlServer.TIME.format(t.start)).put("checkListTotal", t.checklist.size())
				.put("checkListCompleted", done).put("executiveProgress", progress(t)).put("seriousDegreeDic", risk)
				.put("role", role(t, viewer)).put("commentType", t.commentType).put("timeProgress", timeProgress(t))
				.put("attachments", files(t.attachments)).put("ccEmpNames", cc);
	}

	static JSONObject noteGroups(ZxlServer s, Employee me, Map<String, List<String>> p) throws JSONException {
		Map<Long, JSONObject> last = new java.util.LinkedHashMap<Long, JSONObject>();
		for (String[] note : s.notes) {
			long from = Long.parseLong(note[0]), to = Long.parseLong(note[1]);
			if (from == me.id || to == me.id) {
				long other = from == me.id ? to : from;
				Employee e = s.employees.get(other);
				last.remove(other);
				last.put(other, new JSONObject().put("employeeId", other).put("empName", e == null ? "" : e.name)
						.put("photo", e == null ? "" : e.photo).put("lastContent", note[2]).put("lastSendDate", note[3])
						.put("unreadCount", 0));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(last.values());
		Collections.reverse(rows);
		return ZxlServer.page(rows, p);
	}

	/** Counts of one employee's tasks in a week (dataType 1) or month (2), dateOffset periods back. */
	static JSONObject report(ZxlServer s, Employee e, int dataType, int offset) throws JSONException {
		Calendar from = Calendar.getInstance();
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		int unit = dataType == 2 ? Calendar.MONTH : Calendar.WEEK_OF_YEAR;
		if (dataType == 2) {
			from.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
		}
		from.add(unit, offset + 1);
		Calendar to = (Calendar) from.clone();
		to.add(unit, 1);
		Date a = from.getTime(), b = to.getTime();
		int execute = 0, finished = 0, created = 0, expired = 0, rework = 0, feedback = 0, signs = 0;
		for (Task t : s.tasks.values()) {
			boolean inPeriod = !t.start.before(a) && t.start.before(b);
			if (t.creatorId == e.id && inPeriod) {
				created++;
			}
			if (t.executorId == e.id && inPeriod) {
				execute++;
				finished += t.complete ? 1 : 0;
				expired += !t.complete && t.expire.before(new Date()) ? 1 : 0;
				rework += t.rework > 0 ? 1 : 0;
			}
		}
		for (Feedback f : s.feedbacks) {
			feedback += f.creatorId == e.id && !f.time.before(a) && f.time.before(b) ? 1 : 0;
		}
		java.util.Set<String> days = s.signDays.get(e.id);
		if (days != null) {
			for (String day : days) {
				signs += day.compareTo(ZxlServer.DAY_FORMAT.format(a)) >= 0 && day.compareTo(ZxlServer.DAY_FORMAT.format(b)) < 0 ? 1 : 0;
			}
		}
		to.add(Calendar.DAY_OF_MONTH, -1);
		JSONObject report = new JSONObject().put("employeeId", e.id).put("employeeName", e.name)
				.put("executeTaskCount", execute).put("finishedTaskCount", finished).put("feedbackTaskCount", feedback)
				.put("createTaskCount", created).put("importantTaskCount", 0).put("urgentTaskCount", 0)
				.put("planTaskCount", execute - finished).put("expiredTaskCount", expired)
				.put("proportionOfExpiredTask", execute == 0 ? 0 : expired * 100 / execute).put("reworkTaskCount", rework)
				.put("proportionOfReworkTaskCount", execute == 0 ? 0 : rework * 100 / execute).put("signCount", signs);
		return new JSONObject().put("startDate", ZxlServer.TIME.format(a))
				.put("endDate", ZxlServer.TIME.format(to.getTime())).put("report", report);
	}
}
