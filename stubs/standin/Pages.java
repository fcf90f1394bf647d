package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import standin.ZxlServer.Company;
import standin.ZxlServer.Employee;

/**
 * Part of the stand-in for the current version's server (see {@link ZxlServer}): the web pages the
 * app opens, as plain HTML made from the server's state. Pages that need a session take sid.
 */
class Pages {

	static String page(ZxlServer s, String name, Map<String, List<String>> q) throws Exception {
		if (name.startsWith("about_android_")) {
			return html("关于我们", "<p>91执行 Android " + esc(name.substring(14)) + "</p>");
		} else if (name.equals("system_notification")) {
			return html("系统通知", "<p>暂无系统通知</p>");
		}
		Employee me = s.session(q);
		if (me == null) {
			return html("未登录", "<p>请先登录</p>");
		}
		Company c = s.companies.get(me.companyId);
		StringBuilder body = new StringBuilder();
		if (name.equals("top_list")) {
			final int type = ZxlServer.intParam(q, "type", 1);
			final List<Object[]> ranks = new ArrayList<Object[]>();
			for (Employee e : s.staff(c.id)) {
				JSONObject report = TaskApi.report(s, e, type, -1).getJSONObject("report");
				ranks.add(new Object[] { e.name, report.getInt("finishedTaskCount") });
			}
			Collections.sort(ranks, new Comparator<Object[]>() {
				@Override
				public int compare(Object[] a, Object[] b) {
					return (Integer) b[1] - (Integer) a[1];
				}
			});
			body.append("<h3>").append(type == 2 ? "月榜" : "周榜").append("：完成任务数</h3><ol>");
			for (Object[] rank : ranks) {
				body.append("<li>").append(esc((String) rank[0])).append(" ").append(rank[1]).append("</li>");
			}
			body.append("</ol><button onclick=\"report_detail.show()\">榜单详情</button>");
			return html("榜单", body.toString());
		} else if (name.equals("company_info")) {
			return html("公司信息", "<p>" + esc(c.name) + "（" + esc(c.shortName) + "）</p><p>员工 " + s.staff(c.id).size()
					+ " 人，名额 " + c.seats + " 人</p>");
		} else if (name.equals("company_announcement")) {
			for (String[] b : s.bulletins) {
				if (b[0].equals(String.valueOf(c.id))) {
					body.append("<h4>").append(esc(b[1])).append("</h4><p>").append(esc(b[2])).append("</p>");
				}
			}
			return html("公司公告", body.length() == 0 ? "<p>暂无公告</p>" : body.toString());
		} else if (name.equals("show_check_in_data")) {
			Set<String> days = s.signDays.get(me.id);
			for (String day : days == null ? new TreeSet<String>() : new TreeSet<String>(days)) {
				body.append("<li>").append(day).append("</li>");
			}
			return html("签到记录", "<ul>" + body + "</ul>");
		} else if (name.equals("personal_info")) {
			Employee e = TaskApi.colleague(s, c, ZxlServer.longParam(q, "empid", 0));
			return e == null ? html("员工档案", "<p>没有该员工</p>") : html("员工档案", "<p>" + esc(e.name) + "</p><p>"
					+ esc(e.mobile) + "</p><p>" + esc(e.email) + "</p><p>" + esc(e.signature) + "</p>");
		}
		return html("页面不存在", "<p>" + esc(name) + "</p>");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
