/* Stand-in for the app's backend server: handlers for music, comments, tests, tasks, moods and activities. */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;
import static backend.Routes.*;

class RoutesContent {
	static void init() {
		music();
		comments();
		tests();
		scales();
		tasks();
		moods();
		acts();
	}

	static int n(Object o) {
		try { return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o).trim()); } catch (Exception e) { return 0; }
	}

	static boolean rated(Map<String, Object> c) {
		return n(c.get("score")) >= 1 && n(c.get("score")) <= 5;
	}

	static void inc(Map<String, Object> r, String f, int by) {
		r.put(f, n(r.get(f)) + by);
	}

	static void music() {
		r("getMusic.action,app_get_sencemusics.jsp", p -> {
			List<Map<String, Object>> l = new ArrayList<>();
			String id = first(p, "musicId", "soundId", "id"), kw = first(p, "kw", "keyword", "searchText", "mTitle", "text");
			String type = first(p, "typeId", "type", "musicType");
			for (Map<String, Object> m : t("musics")) {
				if (id != null && !same(m.get("id"), id)) continue;
				if (type != null && !"0".equals(type) && !"-1".equals(type) && id == null && !same(m.get("musicType"), type)) continue;
				if (p.get("professorId") != null && !same(m.get("professorId"), p.get("professorId"))) continue;
				if (p.get("professorName") != null && !same(m.get("professorName"), p.get("professorName"))) continue;
				if (kw != null && !String.valueOf(m.get("title")).contains(kw)) continue;
				l.add(m);
			}
			if ("0".equals(type) || same(p.get("listType"), 1)) l.sort(Comparator.comparingInt(m -> -n(m.get("playTimes"))));
			List<Map<String, Object>> pg = page(l, p);
			return ok("list", pg, "senceMusic", pg, "count", l.size());
		});
		r("app_get_sencemusictypes.jsp", p -> ok("senceMusicType", t("musicTypes"), "list", t("musicTypes")));
		r("app_get_music_professors.jsp", p -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> u : page(where("users", "roleId", 4), p)) l.add(copy(pub(u), "professorName", u.get("nickName")));
			return ok("professor", l);
		});
		r("app_get_sencemusic.jsp", p -> {
			Map<String, Object> m = one("musics", "id", first(p, "musicId", "id"));
			return m == null ? fail("没有该音乐") : with(m);
		});
		r("app_get_t_sencemusic.jsp", p -> t("musics").isEmpty() ? fail("没有音乐") : with(t("musics").get(random.nextInt(t("musics").size()))));
		r("app_set_sencemusic_play.jsp,addPlayMusicRecord.action", p -> {
			Map<String, Object> u = user(p), m = one("musics", "id", first(p, "musicId", "soundId", "id"));
			if (m == null) return fail("没有该音乐");
			inc(m, "playTimes", 1);
			if (u != null) insert("dynamics", "id", "userId", u.get("userId"), "cType", 3, "paperId", m.get("id"), "name", m.get("title"), "avatar", m.get("picPath"), "summary", "收听了" + m.get("title"), "time", now());
			return with(m);
		});
		r("operateUserAction.action", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			String obj = first(p, "objId", "soundId", "musicId"), act = p.get("action") == null ? "0" : p.get("action");
			Map<String, Object> done = one("userActions", "userId", u.get("userId"), "objId", obj, "action", act);
			Map<String, Object> m = one("musics", "id", obj);
			if (same(p.get("operate"), 2) || same(p.get("operate"), 0)) {
				if (done == null) return fail("还没有收藏");
				t("userActions").remove(done);
				if (m != null && same(act, 1)) inc(m, "setFavorTimes", -1);
				return ok();
			}
			if (done != null) return fail("不能进行重复操作");
			insert("userActions", "id", "userId", u.get("userId"), "objId", obj, "action", act, "type", p.get("type"));
			if (m != null && same(act, 1)) inc(m, "setFavorTimes", 1);
			return ok();
		});
		r("getCollectionMusic.action", p -> {
			Map<String, Object> u = user(p) != null ? user(p) : one("users", "userId", p.get("uid"));
			if (u == null) return fail("请先登录");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> a : reversed(where("userActions", "userId", u.get("userId"), "action", 1)))
				if (one("musics", "id", a.get("objId")) != null) l.add(one("musics", "id", a.get("objId")));
			return ok("list", page(l, p), "count", l.size());
		});
	}

	static void comments() {
		r("getCommentList.action", p -> {
			Map<String, Object> u = user(p);
			Object target = first(p, "paperId", "targetId", "scaleId", "soundId", "objId");
			Object type = first(p, "cType", "type");
			List<Map<String, Object>> l = where("comments", "targetId", target, "cType", type);
			int mine = 0;
			for (Map<String, Object> c : l) if (u != null && same(c.get("userId"), u.get("userId")) && rated(c)) mine = n(c.get("score"));
			return ok("list", page(reversed(l), p), "size", l.size(), "count", l.size(), "userScore", mine);
		});
		r("saveComment.action", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			String text = first(p, "summary", "content", "text");
			Object target = first(p, "paperId", "targetId", "scaleId", "soundId", "objId");
			if (empty(text) && p.get("score") == null) return fail("内容不能为空");
			Map<String, Object> to = one("users", "userId", first(p, "toUserId", "tuId"));
			if (to == null) to = one("users", "uid", p.get("tuId"));
			Map<String, Object> c = insert("comments", "commentID", "userId", u.get("userId"), "uid", u.get("uid"), "nickName", u.get("nickName"), "userPicPath", u.get("userPicPath"), "summary", text == null ? "" : text,
					"score", p.get("score") == null ? "" : p.get("score"), "targetId", target, "cType", first(p, "cType", "type"), "tuId", to == null ? 0 : to.get("userId"), "tuName", to == null ? "" : to.get("nickName"), "time", now());
			return ok("commentID", c.get("commentID"));
		});
		r("delComment.action", p -> {
			Map<String, Object> u = user(p), c = one("comments", "commentID", first(p, "commentID", "commentId", "id"));
			if (c == null || (u != null && !same(c.get("userId"), u.get("userId")))) return fail("删除失败");
			t("comments").remove(c);
			return ok();
		});
		r("getAvg.action,getScore.action", p -> {
			Map<String, Object> u = user(p);
			Object target = first(p, "paperId", "objId");
			List<Map<String, Object>> l = where("comments", "targetId", target, "cType", first(p, "cType", "type"));
			double s = 0;
			int k = 0;
			int mine = 0;
			for (Map<String, Object> c : l) if (rated(c)) { s += n(c.get("score")); k++; if (u != null && same(c.get("userId"), u.get("userId"))) mine = n(c.get("score")); }
			return ok("avg", k == 0 ? 0 : Math.round(s / k * 10) / 10.0, "score", mine, "count", k);
		});
		r("getAdviceComCount.action", p -> ok("count", where("comments", "targetId", p.get("paperId"), "cType", 2).size()));
	}

	static void tests() {
		r("app_get_senceexampapertypes.jsp", p -> ok("senceExamPaperType", page(t("examTypes"), p)));
		r("getMentalTest.action,app_get_sence_exams.jsp", p -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> e : where("exams", "examPaperTypeId", first(p, "type", "typeId"))) {
				if (!empty(p.get("kw")) && !String.valueOf(e.get("exampaperName")).contains(p.get("kw"))) continue;
				double s = 0, k = 0;
				for (Map<String, Object> c : where("comments", "targetId", e.get("exampaperId"), "cType", 1)) if (rated(c)) { s += n(c.get("score")); k++; }
				l.add(copy(brief(e), "paperId", e.get("exampaperId"), "title", e.get("exampaperName"), "join", e.get("jionUserNum"), "avg", k == 0 ? 0 : Math.round(s / k * 10) / 10.0, "type", same(e.get("exampaperId"), nextId("exams", "exampaperId") - 1) ? 2 : 1));
			}
			return ok("list", page(l, p), "exampaper", page(l, p), "count", l.size());
		});
		r("app_get_sence_exam.jsp", p -> {
			Map<String, Object> e = one("exams", "exampaperId", p.get("exampaperId"));
			if (e == null) return fail("没有该问卷");
			return with(e, "taskId", e.get("exampaperId"));
		});
		r("app_set_sence_exam_answer.jsp", p -> {
			Map<String, Object> u = user(p), e = one("exams", "exampaperId", p.get("exampaperId"));
			if (u == null || e == null) return fail("提交失败");
			int score = 0;
			List<String> ids = new ArrayList<>();
			for (String a : String.valueOf(p.get("answerIds")).split(",")) ids.add(a.trim());
			int answered = 0;
			for (Object q : (List<?>) e.get("question"))
				for (Object a : (List<?>) ((Map<?, ?>) q).get("answer"))
					if (ids.contains(String.valueOf(((Map<?, ?>) a).get("answerId")))) { score += n(((Map<?, ?>) a).get("score")); answered++; }
			if (answered < ((List<?>) e.get("question")).size()) return fail("请回答所有问题");
			List<Object> res = new ArrayList<>();
			for (Object r : (List<?>) e.get("results"))
				if (score >= n(((Map<?, ?>) r).get("min")) && score <= n(((Map<?, ?>) r).get("max"))) res.add(r);
			List<Map<String, Object>> suggest = new ArrayList<>();
			for (Object r : res) {
				Map<String, Object> tp = one("taskPapers", "exampaperId", ((Map<?, ?>) r).get("taskExampaperId"));
				if (tp != null) suggest.add(Routes.map2("taskExampaperId", tp.get("exampaperId"), "taskExampaperName", tp.get("exampaperName"), "taskExampaperJoinUserNum", tp.get("jionUserNum"), "des", tp.get("exampaperDes")));
			}
			inc(e, "jionUserNum", 1);
			String des = res.isEmpty() ? "" : String.valueOf(((Map<?, ?>) res.get(0)).get("des"));
			Map<String, Object> ue = insert("userExams", "userSenceExamPaperId", "userId", u.get("userId"), "exampaperId", e.get("exampaperId"), "exampaperName", e.get("exampaperName"),
					"picPath", e.get("picPath"), "professorName", e.get("professorName"), "jionUserNum", e.get("jionUserNum"), "score", score, "s_result", res, "suggest", suggest, "submitDate", now());
			insert("dynamics", "id", "userId", u.get("userId"), "cType", 1, "paperId", e.get("exampaperId"), "scaleRecordID", ue.get("userSenceExamPaperId"), "name", e.get("exampaperName"), "summary", des, "time", now());
			return with(ue);
		});
		r("app_get_user_sence_exams.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			return ok("userSenceExamPaper", page(reversed(where("userExams", "userId", u.get("userId"))), p));
		});
		r("app_get_user_sence_exam.jsp", p -> {
			Map<String, Object> ue = one("userExams", "userSenceExamPaperId", p.get("userSenceExamPaperId"));
			return ue == null ? fail("没有该测评") : with(ue);
		});
		r("app_dele_user_sence_exam.jsp", p -> {
			Map<String, Object> u = user(p), ue = one("userExams", "userSenceExamPaperId", p.get("userSenceExamPaperId"));
			if (u == null || ue == null || !same(ue.get("userId"), u.get("userId"))) return fail("删除失败");
			t("userExams").remove(ue);
			return ok();
		});
	}

	static Map<String, Object> brief(Map<String, Object> e) {
		Map<String, Object> m = new LinkedHashMap<>(e);
		m.remove("question");
		m.remove("results");
		return m;
	}

	static void scales() {
		r("getScaleList.action", p -> {
			String id = first(p, "scaleId", "scaleID", "id");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> s : t("scales"))
				if (id != null ? same(s.get("scaleID"), id) : (p.get("type") == null || same(p.get("type"), 1) || same(s.get("type"), p.get("type")) || same(s.get("sort"), p.get("type")))) l.add(brief(s));
			return ok("list", page(l, p), "count", l.size());
		});
		r("getScaleBySort.action", p -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> c : t("scaleSorts")) if (p.get("sort") == null || same(c.get("sort"), p.get("sort"))) l.add(c);
			return ok("list", l);
		});
		r("getMentalTestQuestion.action", p -> {
			Map<String, Object> u = user(p), s = one("scales", "scaleID", first(p, "scaleId", "scaleID"));
			if (s == null) return fail("没有该测评");
			Object rec = null;
			for (Map<String, Object> x : where("scaleRecords", "scaleID", s.get("scaleID"), "userId", u == null ? "-" : u.get("userId"))) if (!x.containsKey("score")) rec = x.get("scaleRecordID");
			if (rec == null)
				rec = insert("scaleRecords", "scaleRecordID", "scaleID", s.get("scaleID"), "userId", u == null ? null : u.get("userId"), "answers", new LinkedHashMap<String, Object>()).get("scaleRecordID");
			List<?> qs = (List<?>) s.get("question");
			return ok("list", page(new ArrayList<>(qs), p), "count", qs.size(), "scaleRecordID", rec);
		});
		r("saveOptionsRecord.action", p -> {
			Map<String, Object> rec = one("scaleRecords", "scaleRecordID", first(p, "scaleRecordId", "scaleRecordID", "recordId", "recId"));
			if (rec == null) return fail("没有该测评记录");
			((Map<String, Object>) rec.get("answers")).put(first(p, "questionID", "questionId"), first(p, "optionId", "optionsID", "optionsId"));
			return ok();
		});
		r("getMentalTestResult.action", p -> {
			Map<String, Object> u = user(p), rec = one("scaleRecords", "scaleRecordID", first(p, "scaleRecordId", "scaleRecordID", "recordId", "recId"));
			if (rec == null) return fail("没有该测评记录");
			Map<String, Object> s = one("scales", "scaleID", rec.get("scaleID"));
			int score = 0;
			Map<?, ?> answers = (Map<?, ?>) rec.get("answers");
			for (Object q : (List<?>) s.get("question"))
				for (Object o : (List<?>) ((Map<?, ?>) q).get("optionsList"))
					if (same(answers.get(String.valueOf(((Map<?, ?>) q).get("questionID"))), ((Map<?, ?>) o).get("optionsID"))) score += n(((Map<?, ?>) o).get("score"));
			Map<?, ?> res = null;
			for (Object r : (List<?>) s.get("results")) if (score >= n(((Map<?, ?>) r).get("min")) && score <= n(((Map<?, ?>) r).get("max"))) res = (Map<?, ?>) r;
			if (!rec.containsKey("score")) {
				rec.put("score", score);
				inc(s, "finishNum", 1);
				if (u != null) insert("dynamics", "id", "userId", u.get("userId"), "cType", 1, "paperId", s.get("scaleID"), "scaleRecordID", rec.get("scaleRecordID"), "name", s.get("title"),
						"avatar", s.get("picPath"), "summary", res == null ? "" : res.get("resultDes"), "time", now());
			}
			return ok("score", score, "resultDes", res == null ? "" : res.get("resultDes"), "suggest", res == null ? "" : res.get("suggest"), "extra", "得分：" + score, "shareUrl", s.get("shareUrl"));
		});
		r("getUserScale.action", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> rec : reversed(where("scaleRecords", "userId", u.get("userId"))))
				if (rec.containsKey("score")) l.add(copy(brief(one("scales", "scaleID", rec.get("scaleID"))), "scaleRecordID", rec.get("scaleRecordID"), "score", rec.get("score")));
			return ok("list", page(l, p));
		});
		r("getUserDynamic.action,getUserMoving.action", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> d : reversed(where("dynamics", "userId", u.get("userId")))) l.add(copy(d, "title", d.get("name"), "nickName", u.get("nickName"), "userPicPath", u.get("userPicPath")));
			return ok("list", page(l, p));
		});
		r("getUserDynamicSum.action,getUserMovingSum.action", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			return ok("sum", String.valueOf(where("dynamics", "userId", u.get("userId")).size()));
		});
	}

	static void tasks() {
		r("getTaskPaper.action", p -> {
			Map<String, Object> u = user(p);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> tp : page(t("taskPapers"), p)) {
				double s = 0, k = 0;
				for (Map<String, Object> c : where("comments", "targetId", tp.get("exampaperId"), "cType", 2)) if (rated(c)) { s += n(c.get("score")); k++; }
				boolean joined = u != null && one("userTasks", "userId", u.get("userId"), "taskExampaperId", tp.get("exampaperId"), "isFinished", 2) != null;
				l.add(Routes.map2("id", tp.get("exampaperId"), "name", tp.get("exampaperName"), "description", tp.get("exampaperDes"), "picPath", tp.get("picPath"),
						"avg", k == 0 ? 0 : Math.round(s / k * 10) / 10.0, "joinUserNum", tp.get("jionUserNum"), "type", joined ? 1 : 0));
			}
			return ok("list", l, "count", t("taskPapers").size());
		});
		r("app_get_task_exams.jsp", p -> ok("exampaper", page(t("taskPapers"), p)));
		r("app_set_user_taskexampaper.jsp", p -> {
			Map<String, Object> u = user(p), tp = one("taskPapers", "exampaperId", first(p, "taskExamPaperId", "taskExampaperId", "exampaperId"));
			if (u == null) return fail("请先登录");
			if (tp == null) return fail("没有该任务");
			Map<String, Object> ut = one("userTasks", "userId", u.get("userId"), "taskExampaperId", tp.get("exampaperId"), "isFinished", 2);
			if (ut == null) {
				inc(tp, "jionUserNum", 1);
				ut = insert("userTasks", "userTaskExampaperId", "userId", u.get("userId"), "taskExampaperId", tp.get("exampaperId"), "taskExampaperName", tp.get("exampaperName"),
						"taskExampaperDes", tp.get("exampaperDes"), "isFinished", 2, "finishTasksNum", 0, "finishDate", "", "done", new ArrayList<Object>(), "lastDone", "", "cur", 0, "q", 0);
				insert("dynamics", "id", "userId", u.get("userId"), "cType", 2, "paperId", tp.get("exampaperId"), "name", tp.get("exampaperName"), "summary", "参加了" + tp.get("exampaperName"), "time", now());
			}
			return status(touch(ut));
		});
		r("app_get_user_taskexampapers.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			return ok("userTaskExampaper", page(reversed(where("userTasks", "userId", u.get("userId"))), p));
		});
		r("app_cancel_user_taskexampaper.jsp", p -> {
			Map<String, Object> u = user(p), ut = one("userTasks", "userTaskExampaperId", p.get("userTaskExampaperId"));
			if (u == null || ut == null || !same(ut.get("userId"), u.get("userId"))) return fail("取消失败");
			t("userTasks").remove(ut);
			return ok();
		});
		r("app_get_user_taskexampaper_status.jsp", p -> {
			Map<String, Object> u = user(p), ut = one("userTasks", "userTaskExampaperId", p.get("userTaskExampaperId"));
			return u == null || ut == null || !same(ut.get("userId"), u.get("userId")) ? fail("没有该任务") : status(ut);
		});
		r("app_get_user_taskexampapertask.jsp", p -> {
			Map<String, Object> u = user(p), ut = null;
			if (u != null) for (Map<String, Object> x : where("userTasks", "userId", u.get("userId"), "isFinished", 2)) ut = x;
			if (ut == null) return fail("你还没有参加任务");
			return n(ut.get("cur")) > 0 ? question(ut) : status(ut);
		});
		r("app_set_user_taskexampapertask.jsp", p -> {
			Map<String, Object> u = user(p), ut = null;
			String id = p.get("taskExamPaperTaskId");
			if (u != null) for (Map<String, Object> x : where("userTasks", "userId", u.get("userId"), "isFinished", 2)) if (task(x, id) != null) ut = x;
			if (ut == null) return fail("没有该任务");
			if (((List<?>) ut.get("done")).contains(n(id))) return fail("该任务已经完成");
			if (!same(ut.get("cur"), id)) {
				if (today().equals(ut.get("lastDone"))) return fail("今天任务已完成，请明天继续！");
				ut.put("cur", n(id));
				ut.put("q", 0);
			}
			return question(touch(ut));
		});
		r("app_set_user_taskexampaperanswer.jsp,app_set_user_taskexampaperanswer_text.jsp", p -> {
			Map<String, Object> u = user(p), ut = null;
			if (u != null) for (Map<String, Object> x : where("userTasks", "userId", u.get("userId"), "isFinished", 2)) if (same(ask(x).get("questionId"), p.get("questionId"))) ut = x;
			if (ut == null) return fail("没有该任务");
			Map<?, ?> q = ask(ut), tk = task(ut, ut.get("cur"));
			if (n(q.get("answerType")) <= 2) {
				List<String> ids = new ArrayList<>();
				for (Object a : (List<?>) q.get("answer")) ids.add(String.valueOf(((Map<?, ?>) a).get("answerId")));
				if (empty(p.get("answerIds")) || !ids.containsAll(java.util.Arrays.asList(p.get("answerIds").split(",")))) return fail("请选择答案");
			} else if (empty(p.get("answerDes")) && empty(p.get("mFile"))) return fail("请录入答案");
			insert("taskAnswers", "id", "userId", u.get("userId"), "userTaskExampaperId", ut.get("userTaskExampaperId"), "taskId", tk.get("taskId"), "questionId", q.get("questionId"),
					"answerIds", p.get("answerIds"), "answerDes", p.get("answerDes"), "mFile", p.get("mFile"));
			inc(touch(ut), "q", 1);
			if (n(ut.get("q")) < ((List<?>) tk.get("questions")).size()) return question(ut);
			List<Object> done = (List<Object>) ut.get("done");
			done.add(tk.get("taskId"));
			ut.put("cur", 0);
			ut.put("finishTasksNum", done.size());
			ut.put("lastDone", today());
			Map<String, Object> tp = paper(ut);
			if (done.size() == ((List<?>) tp.get("tasks")).size()) { ut.put("isFinished", 1); ut.put("finishDate", today()); }
			return ok("todayIsFinished", 1, "feedBack", tk.get("taskFeedBack"), "finishTasksNum", done.size(), "paperName", tp.get("exampaperName"), "jionUserNum", tp.get("jionUserNum"));
		});
	}

	static Map<String, Object> paper(Map<String, Object> ut) {
		return one("taskPapers", "exampaperId", ut.get("taskExampaperId"));
	}

	static Map<?, ?> task(Map<String, Object> ut, Object id) {
		for (Object o : (List<?>) paper(ut).get("tasks")) if (same(((Map<?, ?>) o).get("taskId"), id)) return (Map<?, ?>) o;
		return null;
	}

	static Map<?, ?> ask(Map<String, Object> ut) {
		Map<?, ?> tk = task(ut, ut.get("cur"));
		return tk == null ? new LinkedHashMap<>() : (Map<?, ?>) ((List<?>) tk.get("questions")).get(n(ut.get("q")));
	}

	static Map<String, Object> touch(Map<String, Object> ut) {
		t("userTasks").remove(ut);
		t("userTasks").add(ut);
		return ut;
	}

	static Map<String, Object> status(Map<String, Object> ut) {
		Map<String, Object> tp = paper(ut);
		List<?> done = (List<?>) ut.get("done");
		List<Map<String, Object>> tasks = new ArrayList<>();
		for (Object o : (List<?>) tp.get("tasks")) {
			Map<?, ?> tk = (Map<?, ?>) o;
			tasks.add(Routes.map2("taskId", tk.get("taskId"), "taskOrderIndex", tk.get("taskOrderIndex"), "taskPrePicPath", tk.get("taskPrePicPath"), "taskAftPicPath", tk.get("taskAftPicPath"),
					"taskFeedBack", tk.get("taskFeedBack"), "isFinished", done.contains(tk.get("taskId")) ? 1 : 2));
		}
		return ok("userTaskExampaperId", ut.get("userTaskExampaperId"), "paperName", tp.get("exampaperName"), "paperDes", tp.get("exampaperDes"), "picPath", tp.get("picPath"),
				"joinUserNum", tp.get("jionUserNum"), "finishTasksNum", done.size(), "todayIsFinish", today().equals(ut.get("lastDone")) ? 1 : 2, "task", tasks);
	}

	static Map<String, Object> question(Map<String, Object> ut) {
		Map<String, Object> tp = paper(ut);
		Map<?, ?> q = ask(ut), tk = task(ut, ut.get("cur"));
		return ok("userTaskExampaperId", ut.get("userTaskExampaperId"), "paperName", tp.get("exampaperName"), "joinUserNum", tp.get("jionUserNum"), "jionUserNum", tp.get("jionUserNum"),
				"taskId", tk.get("taskId"), "questionId", q.get("questionId"), "answerType", q.get("answerType"), "questionDes", q.get("questionDes"), "answer", q.get("answer"),
				"taskFeedBack", tk.get("taskFeedBack"), "todayIsFinish", 2, "todayIsFinished", 2);
	}

	static void moods() {
		r("app_set_face.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			if (empty(p.get("faceimg")) || "0".equals(p.get("faceimg.hash"))) return fail("请上传照片");
			String[] names = { "happyS", "sadS", "calmS", "angryS", "surprisedS", "disgustS", "confusedS" };
			int[] w = new int[names.length];
			int total = 0, h = p.getOrDefault("faceimg.hash", p.get("faceimg")).hashCode();
			for (int i = 0; i < w.length; i++) { w[i] = 1 + ((h >>> (i * 4)) & 15); total += w[i]; }
			Map<String, Object> r = insert("moods", "userIRStatusId", "userId", u.get("userId"), "picPath", p.get("faceimg"), "createDate", now(), "dateNoteId", 0, "dateNoteContent", "");
			Map<String, Object> out = ok("userIRStatusId", r.get("userIRStatusId"));
			for (int i = 0; i < w.length; i++) {
				r.put(names[i], w[i] * 100 / total);
				out.put(names[i].substring(0, names[i].length() - 1), w[i] * 100 / total);
			}
			u.put("toayTakePhoto", 1);
			return out;
		});
		r("app_get_user_irstatus.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> m : reversed(where("moods", "userId", u.get("userId")))) {
				String d = String.valueOf(m.get("createDate")).substring(0, 10);
				if (p.get("fromDate") != null && d.compareTo(p.get("fromDate")) < 0 || p.get("toDate") != null && d.compareTo(p.get("toDate")) > 0) continue;
				l.add(m);
			}
			return ok("userIRStatus", page(l, p));
		});
		r("app_del_userirstatus.jsp", p -> {
			Map<String, Object> u = user(p), m = one("moods", "userIRStatusId", p.get("userIRStatusId"));
			if (u == null || m == null || !same(m.get("userId"), u.get("userId"))) return fail("删除失败");
			t("moods").remove(m);
			return ok();
		});
		r("app_get_usualdatenotes.jsp", p -> ok("usualDateNote", page(t("usualNotes"), p)));
		r("app_set_datenote.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			String c = first(p, "Content", "content");
			if (empty(c)) return fail("内容不能为空");
			Map<String, Object> last = null;
			for (Map<String, Object> m : where("moods", "userId", u.get("userId"))) last = m;
			Map<String, Object> note = insert("dateNotes", "dateNoteId", "userId", u.get("userId"), "dateNoteContent", c, "createDate", now());
			if (last != null) { last.put("dateNoteId", note.get("dateNoteId")); last.put("dateNoteContent", c); }
			return ok("dateNoteId", note.get("dateNoteId"));
		});
		r("app_get_daily_question.jsp", p -> {
			List<Map<String, Object>> qs = t("dailyQuestions");
			if (qs.isEmpty()) return fail("今天没有问题");
			return with(qs.get((int) (System.currentTimeMillis() / 86400000L % qs.size())));
		});
		r("app_set_daily_question_ans_new.jsp,app_set_daily_question_ans.jsp,app_submit_question_ans.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			if (one("answers", "userId", u.get("userId"), "date", today(), "questionId", p.get("questionId")) != null) return fail("今天已经回答过了");
			int won = where("answers", "userId", u.get("userId")).size() % 7 == 6 ? 1 : 0;
			insert("answers", "id", "userId", u.get("userId"), "date", today(), "questionId", p.get("questionId"), "answerId", first(p, "answerId", "answerIds"), "answerDes", p.get("answerDes"), "isGetReward", won);
			return ok("isGetReward", won);
		});
		r("app_set_reward.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			Map<String, Object> a = null;
			for (Map<String, Object> m : where("answers", "userId", u.get("userId"), "date", today())) if (m.get("questionId") != null) a = m;
			if (a == null) return fail("请先回答今天的问题");
			Map<String, Object> g = one("rewards", "userId", u.get("userId"), "date", today());
			if (g == null) g = insert("rewards", "id", "userId", u.get("userId"), "date", today(), "createDate", now(), "isGetReward", a.get("isGetReward"), "processed", 0);
			boolean win = same(g.get("isGetReward"), 1);
			return ok("gotReward", win ? 1 : 2, "msg", win ? "恭喜您中奖了" : "亲！下次在努力哦！");
		});
		r("app_get_rewards.jsp", p -> {
			Map<String, Object> u = user(p);
			if (u == null) return fail("请先登录");
			List<Map<String, Object>> l = page(reversed(where("rewards", "userId", u.get("userId"))), p);
			return ok("rewardGameRecord", l, "list", l);
		});
	}

	static void acts() {
		r("getUserActivityType.action", p -> ok("list", t("actTypes"), "typeCount", t("actTypes").size()));
		r("getUserActivityList.action", p -> ok("list", page(reversed(where("acts", "typeId", first(p, "category", "typeId", "type"))), p)));
		r("getActivity.action", p -> {
			Map<String, Object> a = one("acts", "id", first(p, "id", "activityId"));
			return a == null ? fail("没有该活动") : with(a);
		});
		r("saveActivityRecord.action", p -> {
			Map<String, Object> u = user(p), a = one("acts", "id", first(p, "id", "activityId"));
			if (a == null) return fail("没有该活动");
			inc(a, "click", 1);
			if (u != null) insert("actRecords", "recordId", "userId", u.get("userId"), "activityId", a.get("id"));
			return ok();
		});
	}
}
