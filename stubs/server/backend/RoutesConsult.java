/* Stand-in for the app's backend server: the written expert consultation (questions, consults, replies, feedback, professors). */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;
import static backend.Routes.*;

class RoutesConsult {
	static Map<String, Object> prof(Map<String, Object> u) {
		int score = 0;
		for (Map<String, Object> c : where("consults", "professorId", u.get("userId"), "status", 7)) score += RoutesContent.n(c.get("professionalScore"));
		Map<String, Object> grade = new java.util.LinkedHashMap<>();
		grade.put("picPath", "upload/grade/" + (1 + score / 50) + ".png");
		return copy(pub(u), "professorScore", score, "professorGrade", Arrays.asList(grade), "userNickName", u.get("nickName"), "professorId", u.get("userId"), "professorName", u.get("nickName"), "des", u.get("desContent"), "userJob", "心理咨询师", "lastFeedBackNum", where("consults", "professorId", u.get("userId")).size());
	}

	static Map<String, Object> view(Map<String, Object> c) {
		Map<String, Object> u = one("users", "userId", c.get("userId"));
		return copy(c, "userNickName", same(c.get("hideUser"), 1) || u == null ? "匿名" : u.get("nickName"), "userPicPath", u == null ? "" : u.get("userPicPath"), "status1", c.get("status"));
	}

	static Map<String, Object> mine(Map<String, String> p, Map<String, Object> u) {
		Map<String, Object> c = one("consults", "consultId", p.get("consultId"));
		return c != null && (same(c.get("userId"), u.get("userId")) || same(c.get("professorId"), u.get("userId"))) ? c : null;
	}

	static void init() {
		r("app_get_consultquestions.jsp", p -> with(t("consultQuestions").get(0)));
		r("app_get_professors.jsp", p -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> u : where("users", "roleId", 4))
				if (empty(p.get("kw")) || String.valueOf(u.get("nickName")).contains(p.get("kw"))) l.add(prof(u));
			return ok("professor", page(l, p));
		});
		r("app_get_t_professor.jsp", p -> {
			List<Map<String, Object>> l = where("users", "roleId", 4);
			return l.isEmpty() ? fail("暂无专家") : with(prof(l.get(random.nextInt(l.size()))));
		});
		r("app_get_zy_tel.jsp", p -> with(t("consultQuestions").get(0), "tel", t("consultQuestions").get(0).get("tel")));
		r("app_set_consult.jsp", p -> {
			Map<String, Object> u = user(p), q = t("consultQuestions").get(0);
			if (u == null) return fail("请先登录");
			String a1 = p.get("consultQuestionAns1"), title = first(p, "consultTitle", "consultQuestionAns1");
			if (empty(a1) && empty(p.get("content"))) return fail("内容为空");
			Map<String, Object> c = insert("consults", "consultId", "userId", u.get("userId"), "professorId", num(p, 0, "professorId"), "status", 1, "submitDate", now(), "consultTitle", title.length() > 20 ? title.substring(0, 20) : title, "content", p.get("content"), "hideUser", num(p, 2, "hideUser"));
			for (String k : Arrays.asList("consultCNName", "consultSexId", "consultMarryStatusId", "consultEducation", "consultProfession", "consultDoctrine", "consultQuestionAns1", "consultQuestionAns2", "consultQuestionAns3")) c.put(k, p.get(k));
			for (int i = 1; i <= 5; i++) c.put("consultQuestion" + i, q.get("question" + i));
			return ok("consultId", c.get("consultId"));
		});
		r("app_set_consult2.jsp", p -> {
			Map<String, Object> u = user(p), c = u == null ? null : mine(p, u);
			if (c == null) return fail("咨询不存在");
			if (!same(c.get("status"), 3)) return fail("专家回复后才能追问");
			if (empty(p.get("consultQuestionAns4"))) return fail("内容为空");
			for (String k : Arrays.asList("consultQuestionAns4", "consultQuestionAns5", "otherDes", "hideUser2")) c.put(k, p.get(k));
			c.put("submitDate2", now());
			c.put("status", 4);
			return ok();
		});
		r("app_get_user_consults.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			boolean asProf = same(p.get("asProfessor"), 1);
			List<String> st = empty(p.get("status")) ? null : Arrays.asList(p.get("status").split(","));
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> c : reversed(where("consults", asProf ? "professorId" : "userId", u.get("userId"))))
				if (st == null || st.contains(String.valueOf(c.get("status")))) l.add(view(c));
			return ok("Consult", page(l, p));
		});
		r("app_get_user_consult.jsp", p -> {
			Map<String, Object> u = user(p), c = u == null ? null : mine(p, u);
			return c == null ? fail("咨询不存在") : with(view(c));
		});
		r("app_get_professor_consults.jsp", p -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> c : reversed(where("consults", "professorId", p.get("professorId")))) l.add(view(c));
			return ok("Consult", page(l, p));
		});
		r("app_set_consult_reply.jsp,app_set_consult2_reply.jsp", p -> {
			Map<String, Object> u = user(p), c = one("consults", "consultId", p.get("consultId"));
			if (u == null || c == null || !same(c.get("professorId"), u.get("userId"))) return fail("咨询不存在");
			boolean second = p.containsKey("reply2");
			if (!same(c.get("status"), second ? 4 : 1)) return fail("该咨询已回复");
			String s = second ? "2" : "";
			if (empty(p.get("reply" + s))) return fail("回复不能为空");
			for (String k : Arrays.asList("reply", "acceptTime", "takeServicePlace", "serviceMethod", "timeLast", "hideProfessor")) c.put(k + s, p.get(k + s));
			c.put("status", second ? 6 : 3);
			return ok();
		});
		r("app_set_consult_professor.jsp", p -> {
			Map<String, Object> u = user(p), c = one("consults", "consultId", p.get("consultId")), to = one("users", "userId", p.get("professorId"), "roleId", 4);
			if (u == null || c == null || !same(c.get("professorId"), u.get("userId"))) return fail("咨询不存在");
			if (to == null) return fail("请选择专家");
			c.put("professorId", to.get("userId"));
			return ok();
		});
		r("app_set_consult_user_feedback.jsp", p -> {
			Map<String, Object> u = user(p), c = one("consults", "consultId", p.get("consultId"));
			if (u == null || c == null || !same(c.get("userId"), u.get("userId"))) return fail("咨询不存在");
			if (!same(c.get("status"), 3) && !same(c.get("status"), 6)) return fail("专家回复后才能评价");
			for (String k : Arrays.asList("score", "professionalScore", "userFeedBack")) c.put(k, p.get(k));
			c.put("status", 7);
			return ok();
		});
	}
}
