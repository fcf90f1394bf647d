package standin;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the other version's stand-in server (EhrServer): a company's organisations, positions,
 * employee cards, bulletins and rules, kept in memory; the overview counts are computed from them.
 */
class EhrCompany {
	static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	/** Card fields an employee may change on their own record, and the further ones an admin may. */
	static final String[] OWN_FIELDS = { "currentAddress", "workPhone", "msn", "empEmail", "mobile", "homeTel" };
	static final String[] ADMIN_FIELDS = { "employeeCode", "employeeName" };
	/** The staff record lists of an employee card; the stand-in keeps none of these records. */
	static final String[] STAFF_LISTS = { "inquireSalaryByEmployeeId", "inquireAssignmentListByEmp", "inquireEmpRewardListByEmp",
			"inquireTrainingHistoryListByEmp", "inquireAttendanceListByEmp", "inquireEmpPersonnalChangeLogListByEmp",
			"inquireContractByEmpId", "inquireWorkBackgroundByEmployeeId", "inquireEduBackgroundByEmployeeId",
			"inquireSocialRelationByEmployeeId", "inquireAllLatestEmployeeInfo", "inquireContractByConditions" };

	static class Bulletin {
		long id, companyId;
		boolean rule;
		String title, text;
		Date date = new Date();
	}

	final EhrServer server;
	final Map<Long, String[]> orgs = new LinkedHashMap<Long, String[]>();
	final Map<Long, Bulletin> bulletins = new LinkedHashMap<Long, Bulletin>();

	EhrCompany(EhrServer server) {
		this.server = server;
	}

	void reset() {
		orgs.clear(); bulletins.clear();
	}

	long addOrg(long companyId, String name) {
		long id = server.nextId++;
		orgs.put(id, new String[] { String.valueOf(companyId), name });
		return id;
	}

	long addBulletin(long companyId, boolean rule, String title, String text) {
		Bulletin b = new Bulletin();
		b.id = server.nextId++;
		b.companyId = companyId;
		b.rule = rule;
		b.title = title;
		b.text = text;
		bulletins.put(b.id, b);
		return b.id;
	}

	/** The answer to a company action, or null when the action is not one of these. */
	JSONObject answer(EhrServer.User me, String action, Map<String, List<String>> params) throws Exception {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		String flag = "SUCCESS";
		if (action.equals("inquireCompanyBulletinWithPage") || action.equals("inquireCompanyInstitutionWithPage")) {
			boolean rule = action.contains("Institution");
			for (Bulletin b : bulletins.values()) {
				if (b.companyId == me.companyId && b.rule == rule) {
					data.add(0, EhrServer.row("title", b.title, "publishDate", DAY.format(b.date), rule ? "inId" : "bulletinId", b.id));
				}
			}
		} else if (action.equals("inquireCompanyBulletinById") || action.equals("inquireCompanyInstitutionById")) {
			Bulletin b = bulletins.get((long) EhrServer.parse(EhrServer.first(params, action.contains("Institution") ? "inId" : "bulletinId"), -1));
			if (b != null && b.companyId == me.companyId) {
				data.add(EhrServer.row("title", b.title, "publishDate", DAY.format(b.date), "text", b.text));
			}
		} else if (action.equals("inquireOrgByCompany")) {
			for (Map.Entry<Long, String[]> org : orgs.entrySet()) {
				if (org.getValue()[0].equals(String.valueOf(me.companyId))) {
					data.add(EhrServer.row("orgId", org.getKey(), "orgName", org.getValue()[1], "orgCode", "ORG" + org.getKey(),
							"orgDesc", "", "orgNote", "", "orgParentId", 0));
				}
			}
		} else if (action.equals("inquireEmployeeByCondition") || action.equals("inquireEmployeeAddressListByConditions")
				|| action.equals("inquireEmployeeByFlag") || action.equals("inquireBirthdateEmployeeList")
				|| action.equals("inquireEmployeeByAdvancedCondition")) {
			String org = EhrServer.first(params, "orgId");
			int flag1 = EhrServer.parse(EhrServer.first(params, "searchFlag"), 4);
			for (EhrServer.User u : colleagues(me)) {
				boolean birthday = u.card.containsKey("dateOfBirth") && u.card.get("dateOfBirth").substring(5).equals(DAY.format(new Date()).substring(5));
				if ((org == null || org.equals(String.valueOf(u.orgId))) && (!action.equals("inquireEmployeeByFlag") || hasFlag(u, flag1))
						&& (!action.equals("inquireBirthdateEmployeeList") || birthday)) {
					data.add(EhrServer.row("employeeId", u.id, "employeeName", u.name, "employeeCode", u.code, "photo", u.photo,
							"orgName", u.orgName, "posName", value(u, "posName"), "mobile", u.mobile, "empEmail", u.email));
				}
			}
		} else if (action.equals("inquireCompanyByKey")) {
			EhrServer.Company c = server.company(me.companyId);
			data.add(EhrServer.row("companyId", c.id, "companyName", c.name, "shortName", c.shortName, "expireTime",
					c.outDate == null ? "" : DAY.format(c.outDate)));
		} else if (action.equals("inquireEmployeeByEmployeeId")) {
			EhrServer.User u = colleague(me, params);
			if (u != null) {
				Map<String, Object> row = EhrServer.row("employeeId", u.id, "employeeCode", u.code, "employeeName", u.name,
						"gender", u.gender, "orgName", u.orgName, "mobile", u.mobile, "empEmail", u.email, "photo", u.photo);
				row.putAll(u.card);
				data.add(row);
			}
		} else if (action.equals("inquireCompanyOverview")) {
			int orgCount = 0;
			for (String[] org : orgs.values()) {
				orgCount += org[0].equals(String.valueOf(me.companyId)) ? 1 : 0;
			}
			data.add(EhrServer.row("newEmployeeCount", count(me, 1), "totalEmployeeCount", count(me, 4), "totalOrgCount", orgCount,
					"totalPosCount", positions(me).size()));
		} else if (action.equals("inquireBusinessOverview")) {
			Calendar month = Calendar.getInstance();
			month.add(Calendar.DAY_OF_MONTH, 30);
			Set<Object> expiring = new HashSet<Object>();
			for (Map<String, Object> contract : contracts(me, DAY.format(new Date()), DAY.format(month.getTime()), "1")) {
				expiring.add(contract.get("employeeId"));
			}
			data.add(EhrServer.row("newEmployeeInWeekCount", count(me, 3), "expiringContractCount", expiring.size(), "probationEmployeeCount",
					count(me, 2), "unReadedResumeCount", unread(me)));
		} else if (action.equals("inquirePositionListByCompany")) {
			for (Map.Entry<String, Integer> p : positions(me).entrySet()) {
				data.add(EhrServer.row("posName", p.getKey(), "posLevel", 1, "posNowEmp", p.getValue(), "posRespFlag", 0, "posMaxEmp", p.getValue()));
			}
		} else if (java.util.Arrays.asList(STAFF_LISTS).contains(action)) {
			EhrServer.User u = colleague(me, params);
			if (action.equals("inquireContractByConditions")) {
				data.addAll(contracts(me, EhrServer.first(params, "endDateFrom"), EhrServer.first(params, "endDateTo"),
						EhrServer.first(params, "empContStatus")));
			} else if (u == null) {
				flag = "INVALID";
			} else if (u.records.containsKey(action)) {
				data.addAll(u.records.get(action));
			}
		} else if (action.equals("updatePhotoByEmployeeId") || action.equals("updateLoginEmployee") || action.equals("updateEmployee")) {
			EhrServer.User u = action.equals("updateLoginEmployee") ? me : colleague(me, params);
			if (u == null) {
				flag = "INVALID";
			} else if (u != me && me.admin != 1) {
				flag = "DENIED";
			} else if (action.equals("updatePhotoByEmployeeId")) {
				u.photo = EhrServer.first(params, "photo");
				data.add(EhrServer.row("photo", u.photo));
			} else {
				for (String field : action.equals("updateEmployee") ? concat(OWN_FIELDS, ADMIN_FIELDS) : OWN_FIELDS) {
					String value = EhrServer.first(params, field);
					if (value == null) {
						continue;
					}
					if (field.equals("mobile")) u.mobile = value;
					else if (field.equals("employeeCode")) u.code = value;
					else if (field.equals("employeeName")) u.name = value;
					else u.card.put(field, value);
				}
			}
		} else if (action.equals("insertEmployee") || action.equals("inquireEmployeeIdByEmployeeCode")) {
			String code = EhrServer.first(params, "employeeCode");
			EhrServer.User same = null;
			for (EhrServer.User u : colleagues(me)) {
				same = code != null && code.equals(u.code) ? u : same;
			}
			if (action.equals("inquireEmployeeIdByEmployeeCode")) {
				if (same != null) data.add(EhrServer.row("employeeId", same.id));
			} else if (me.admin != 1) {
				flag = "DENIED";
			} else if (same != null) {
				flag = "EMPLOYEECODE_EXIST";
			} else {
				EhrServer.User u = server.addUser(me.companyId, "", "", EhrServer.first(params, "employeeName"));
				u.code = code;
				u.mobile = EhrServer.first(params, "mobile") == null ? "" : EhrServer.first(params, "mobile");
				u.password = null;
				data.add(EhrServer.row("employeeId", u.id));
			}
		} else if (action.equals("insertRegionUser")) {
			EhrServer.User u = colleague(me, params);
			String userName = EhrServer.first(params, "userName");
			if (u == null || me.admin != 1) {
				flag = u == null ? "INVALID" : "DENIED";
			} else if (u.password != null || server.userByEmail(userName) != null) {
				flag = "FAILURE_HAS_USER_ID";
			} else {
				u.email = userName;
				u.password = EhrServer.first(params, "password");
			}
		} else if (action.equals("updateCustomPrivilege")) {
			EhrServer.User u = colleague(me, params);
			if (u == null || me.admin != 1) {
				flag = u == null ? "INVALID" : "DENIED";
			} else {
				u.privileges.clear();
				for (String p : params.get("privilegeName")) {
					if (!p.isEmpty()) u.privileges.add(p);
				}
			}
		} else {
			return null;
		}
		return EhrServer.result(flag, data, params);
	}

	/** Flags 1 joined this month, 2 on probation, 3 joined within a week, 4 all. */
	private static boolean hasFlag(EhrServer.User u, int flag) {
		Calendar since = Calendar.getInstance();
		if (flag == 1) since.set(Calendar.DAY_OF_MONTH, 1);
		if (flag == 3) since.add(Calendar.DAY_OF_MONTH, -7);
		String entered = u.card.get("dateOfEntrant");
		return flag == 4 || (flag == 2 ? "0".equals(u.card.get("regularStaff"))
				: entered != null && entered.compareTo(DAY.format(since.getTime())) >= 0);
	}

	/** The colleagues' contracts ending between the two days (either may be left open) in that status. */
	private List<Map<String, Object>> contracts(EhrServer.User me, String from, String to, String status) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (EhrServer.User u : colleagues(me)) {
			List<Map<String, Object>> own = u.records.get("inquireContractByEmpId");
			for (int i = 0; own != null && i < own.size(); i++) {
				String end = String.valueOf(own.get(i).get("endDate"));
				if ((from == null || end.compareTo(from) >= 0) && (to == null || end.compareTo(to) <= 0)
						&& (status == null || status.equals(String.valueOf(own.get(i).get("empContStatus"))))) {
					Map<String, Object> contract = new HashMap<String, Object>(own.get(i));
					contract.put("employeeId", u.id);
					found.add(contract);
				}
			}
		}
		return found;
	}

	private int count(EhrServer.User me, int flag) {
		int count = 0;
		for (EhrServer.User u : colleagues(me)) {
			count += hasFlag(u, flag) ? 1 : 0;
		}
		return count;
	}

	private int unread(EhrServer.User me) {
		int count = 0;
		for (EhrRecruit.Resume r : server.recruit.resumes.values()) {
			count += r.companyId == me.companyId && r.read == 0 ? 1 : 0;
		}
		return count;
	}

	private Map<String, Integer> positions(EhrServer.User me) {
		Map<String, Integer> positions = new LinkedHashMap<String, Integer>();
		for (EhrServer.User u : colleagues(me)) {
			String p = value(u, "posName");
			if (!p.isEmpty()) positions.put(p, positions.containsKey(p) ? positions.get(p) + 1 : 1);
		}
		return positions;
	}

	private List<EhrServer.User> colleagues(EhrServer.User me) {
		List<EhrServer.User> list = new ArrayList<EhrServer.User>();
		for (EhrServer.User u : server.users.values()) {
			if (u.companyId == me.companyId) list.add(u);
		}
		return list;
	}

	private EhrServer.User colleague(EhrServer.User me, Map<String, List<String>> params) {
		EhrServer.User u = server.users.get((long) EhrServer.parse(EhrServer.first(params, "employeeId"), -1));
		return u != null && u.companyId == me.companyId ? u : null;
	}

	private static String value(EhrServer.User u, String key) {
		return u.card.containsKey(key) ? u.card.get(key) : "";
	}

	private static String[] concat(String[] a, String[] b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
