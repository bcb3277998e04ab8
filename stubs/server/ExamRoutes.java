package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in: exam catalogue (categories, courses, chapters), enrolling and unlocking
 * (payExam, share unlock), collecting courses/chapters/questions and the simulated exam.
 * enroll, unlockStatus and collectStatus are "0" for yes, as the app reads them.
 */
final class ExamRoutes {
    private ExamRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/chapter/getCategoryByCode", ExamRoutes::categories);
        m.put("app/chapter/getCoursePage", ExamRoutes::coursePage);
        m.put("app/chapter/getChapterPage", ExamRoutes::chapterPage);
        m.put("app/chapter/judgeCurriculum", r -> code(r.db, course(r, r.s("courseId"))));
        m.put("app/chapter/checkIsReset", ExamRoutes::checkIsReset);
        m.put("app/chapter/getPayExamPrice", ExamRoutes::price);
        m.put("app/chapter/payExam", ExamRoutes::pay);
        m.put("app/chapter/createOrder", ExamRoutes::createOrder);
        m.put("app/chapter/unlockByType", ExamRoutes::shareUnlock);
        m.put("app/chapter/myQuestionsSignUp", ExamRoutes::mine);
        m.put("app/exam/collect/addCollect", ExamRoutes::collect);
        m.put("app/exam/collect/getCourseCollectPage", ExamRoutes::collectPage);
        m.put("app/home/getSimulationBasics", ExamRoutes::basics);
        m.put("app/home/getSimulationSubject", ExamRoutes::subject);
    }

    static Object categories(Req r) {
        return Res.pick(r.db.where("categories", "_code", r.i("code", 0)), "id,name");
    }

    static Map<String, Object> course(Req r, String id) {
        Map<String, Object> c = r.db.find("courses", id);
        if (c == null) {
            throw Res.fail("课程不存在");
        }
        return c;
    }

    static Map<String, Object> chapter(Req r, String id) {
        Map<String, Object> c = r.db.find("chapters", id);
        if (c == null) {
            throw Res.fail("章节不存在");
        }
        return c;
    }

    /** The category code (2..6) of the course's category. */
    static int code(Db db, Map<String, Object> course) {
        Map<String, Object> cat = db.find("categories", course.get("_categoryId"));
        return cat == null ? 0 : ((Number) cat.get("_code")).intValue();
    }

    static boolean enrolled(Db db, Object uid, Object courseId) {
        return uid != null && db.has("examBuys", "userId", uid, "courseId", courseId, "type", "1");
    }

    static boolean unlocked(Db db, Object uid, Map<String, Object> chapter) {
        return Db.eq(chapter.get("freeAdmission"), 1) || enrolled(db, uid, chapter.get("courseId"))
                || uid != null && db.has("examBuys", "userId", uid, "chapterId", chapter.get("id"), "type", "2");
    }

    static String collected(Db db, Object uid, int kind, Object id) {
        return uid != null && db.has("examCollects", "userId", uid, "kind", kind, "targetId", id) ? "0" : "1";
    }

    /** Question counts and the user's progress (Lx practice, Ks exam) over the chapter, or the whole course when chapterId is null. */
    static void progress(Db db, Object uid, Object courseId, Object chapterId, Map<String, Object> out) {
        int single = 0;
        int multi = 0;
        for (Map<String, Object> q : db.table("questions")) {
            Map<String, Object> ch = db.find("chapters", q.get("_chapterId"));
            if (ch != null && (chapterId != null ? Db.eq(ch.get("id"), chapterId) : Db.eq(ch.get("courseId"), courseId))) {
                if (Db.eq(q.get("type"), 1)) {
                    single++;
                } else {
                    multi++;
                }
            }
        }
        out.put("singleNumber", single);
        out.put("multiNumber", multi);
        for (int t = 1; t <= 2; t++) {
            String sfx = t == 1 ? "Lx" : "Ks";
            Map<Object, Map<String, Object>> latest = new LinkedHashMap<>();
            Set<Object> distinct = new HashSet<>();
            if (uid != null) {
                for (Map<String, Object> a : db.where("answers", "userId", uid, "examType", t)) {
                    if (chapterId != null ? Db.eq(a.get("chapterId"), chapterId) : Db.eq(a.get("courseId"), courseId)) {
                        latest.put(String.valueOf(a.get("chapterId")), a);
                    }
                }
                for (Map<String, Object> it : db.where("answerItems", "userId", uid, "examType", t)) {
                    if (chapterId != null ? Db.eq(it.get("chapterId"), chapterId) : Db.eq(it.get("courseId"), courseId)) {
                        distinct.add(String.valueOf(it.get("questionId")));
                    }
                }
            }
            int answered = 0;
            int correct = 0;
            for (Map<String, Object> a : latest.values()) {
                answered += ((Number) a.get("answerNumber")).intValue();
                correct += ((Number) a.get("correctNumber")).intValue();
            }
            out.put("answerNumber" + sfx, answered);
            out.put("currentNumber" + sfx, correct);
            out.put("maxAnswerNumber" + sfx, distinct.size());
        }
    }

    /** The course as CourseEntity for the user. */
    static Map<String, Object> courseView(Db db, Object uid, Map<String, Object> c) {
        Map<String, Object> v = Res.pick(c, "id,name,sort,realPrice,pic,isFree,introduce,learningNum,fractionType,examTime,isIntegralPay");
        v.put("courseId", c.get("id"));
        v.put("enroll", enrolled(db, uid, c.get("id")) ? "0" : "1");
        v.put("type", "1");
        v.put("collectStatus", collected(db, uid, 1, c.get("id")));
        progress(db, uid, c.get("id"), null, v);
        return v;
    }

    /** The chapter as ChapterEntity for the user. */
    static Map<String, Object> chapterView(Db db, Object uid, Map<String, Object> ch) {
        Map<String, Object> v = Res.pick(ch, "id,courseId,name,parentId,price,isTry,tryNum,isShare,freeAdmission,examTime,fractionType,isIntegralPay");
        v.put("chapterId", ch.get("id"));
        v.put("unlockStatus", unlocked(db, uid, ch) ? "0" : "1");
        v.put("collectStatus", collected(db, uid, 2, ch.get("id")));
        if (uid != null) {
            v.put("userId", Integer.parseInt(String.valueOf(uid)));
        }
        progress(db, uid, ch.get("courseId"), ch.get("id"), v);
        return v;
    }

    /** Courses of a category; recommend=2 keeps the recommended ones. */
    private static Object coursePage(Req r) {
        String uid = r.uid();
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : r.db.table("courses")) {
            if ((r.s("categoryId") == null || Db.eq(c.get("_categoryId"), r.s("categoryId")))
                    && (r.s("recommend") == null || Db.eq(c.get("_recommend"), 1))) {
                l.add(courseView(r.db, uid, c));
            }
        }
        return Res.page(l, r);
    }

    private static Object chapterPage(Req r) {
        String uid = r.uid();
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> ch : r.db.where("chapters", "courseId", course(r, r.s("courseId")).get("id"))) {
            l.add(chapterView(r.db, uid, ch));
        }
        return Res.page(l, r);
    }

    /** "true" when the user's saved progress in the chapter no longer matches its question count. */
    private static Object checkIsReset(Req r) {
        Map<String, Object> ch = chapter(r, r.s("chapterId"));
        Map<String, Object> u = r.userOrNull();
        int count = r.db.where("questions", "_chapterId", ch.get("id")).size();
        if (u != null) {
            for (Map<String, Object> a : r.db.where("answers", "userId", u.get("id"), "chapterId", ch.get("id"))) {
                if (!Db.eq(a.get("questionNumber"), count)) {
                    return "true";
                }
            }
        }
        return "false";
    }

    /** What is bought: unlockType 1 the course, 2 a chapter of it, 3 a set meal (courseId is its id). */
    private static Map<String, Object> target(Req r) {
        int unlock = r.i("unlockType", 1);
        Map<String, Object> t = new LinkedHashMap<>();
        if (unlock == 3) {
            Map<String, Object> meal = r.db.find("setMeals", r.need("courseId", "套餐不存在"));
            if (meal == null) {
                throw Res.fail("套餐不存在");
            }
            t.put("price", MallRoutes.mealPrice(r.db, r.user(), meal));
            t.put("allowed", Db.eq(meal.get("isIntegralPay"), 1));
            t.put("title", meal.get("name"));
            t.put("meal", meal);
            return t;
        }
        Map<String, Object> ch = unlock == 2 ? chapter(r, r.s("chapterInfoId")) : null;
        Map<String, Object> c = course(r, ch != null ? String.valueOf(ch.get("courseId")) : r.s("courseId"));
        Map<String, Object> x = ch != null ? ch : c;
        t.put("price", ((Number) (ch != null ? ch.get("price") : c.get("realPrice"))).doubleValue());
        t.put("allowed", Db.eq(x.get("isIntegralPay"), 1));
        t.put("title", x.get("name"));
        t.put("course", c);
        t.put("chapter", ch);
        return t;
    }

    private static Object price(Req r) {
        Map<String, Object> t = target(r);
        double price = (Double) t.get("price");
        Map<String, Object> ex = IntegralRoutes.exchange(r.user(), price, r.i("integral", 0) == 1 && (Boolean) t.get("allowed"));
        return ((Number) ex.get("price")).floatValue();
    }

    /**
     * Enrols (course), unlocks (chapter) or grants a set meal when the price is 0 or points cover it
     * (payType 2 or integral=1); else answers the unpaid payload of the chosen payment.
     */
    private static Object pay(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> t = target(r);
        @SuppressWarnings("unchecked")
        Map<String, Object> ch = (Map<String, Object>) t.get("chapter");
        @SuppressWarnings("unchecked")
        Map<String, Object> c = (Map<String, Object>) t.get("course");
        if (c != null && (enrolled(r.db, u.get("id"), c.get("id")) || ch != null && unlocked(r.db, u.get("id"), ch))) {
            throw Res.fail(ch != null ? "该章节已解锁" : "您已报名该课程");
        }
        double price = (Double) t.get("price");
        int payType = r.i("payType", 2);
        boolean points = r.i("integral", 0) == 1 || payType == 2;
        if (IntegralRoutes.settle(r.db, u, price, points, (Boolean) t.get("allowed"), "购买" + t.get("title"))) {
            grant(r.db, u.get("id"), t);
            return Res.msg(price > 0 ? "购买成功" : "报名成功");
        }
        if (payType == 2) {
            throw Res.fail((Boolean) t.get("allowed") ? "积分不足，请选择其他支付方式" : "该课程不支持积分支付");
        }
        Map<String, Object> order = order(r, u, t);
        return IntegralRoutes.thirdParty(payType, order.get("id"), ((Number) order.get("price")).doubleValue());
    }

    static void grant(Db db, Object uid, Map<String, Object> t) {
        @SuppressWarnings("unchecked")
        Map<String, Object> meal = (Map<String, Object>) t.get("meal");
        if (meal != null) {
            MallRoutes.grantMeal(db, uid, meal);
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> ch = (Map<String, Object>) t.get("chapter");
        @SuppressWarnings("unchecked")
        Map<String, Object> c = (Map<String, Object>) t.get("course");
        db.insert("examBuys", "userId", uid, "courseId", c.get("id"), "chapterId", ch == null ? null : ch.get("id"),
                "type", ch == null ? "1" : "2", "createTime", Db.now());
    }

    /** An unpaid order for the target, its price net of the points the user chose. */
    private static Map<String, Object> order(Req r, Map<String, Object> u, Map<String, Object> t) {
        double price = (Double) t.get("price");
        Map<String, Object> ex = IntegralRoutes.exchange(u, price, r.i("integral", 0) == 1 && (Boolean) t.get("allowed"));
        return r.db.insert("payOrders", "userId", u.get("id"), "kind", "exam", "courseId", r.s("courseId"),
                "chapterId", r.s("chapterInfoId"), "unlockType", r.i("unlockType", 1), "price", ex.get("price"), "status", 0,
                "createTime", Db.now());
    }

    /** OrderDf of a new unpaid order (friend pays). */
    private static Object createOrder(Req r) {
        Map<String, Object> o = order(r, r.user(), target(r));
        Map<String, Object> df = new LinkedHashMap<>();
        df.put("id", String.valueOf(o.get("id")));
        df.put("price", o.get("price"));
        df.put("payMoney", o.get("price"));
        return df;
    }

    /** Unlocks a shareable chapter after the user shared it. */
    private static Object shareUnlock(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> ch = chapter(r, r.s("unlockId"));
        if (!Db.eq(ch.get("isShare"), 1)) {
            throw Res.fail("该章节不支持分享解锁");
        }
        if (!unlocked(r.db, u.get("id"), ch)) {
            r.db.insert("examBuys", "userId", u.get("id"), "courseId", ch.get("courseId"), "chapterId", ch.get("id"),
                    "type", "2", "createTime", Db.now());
        }
        return Res.msg("解锁成功");
    }

    /** The user's enrolments (type "1") and chapter unlocks (type "2") in courses of category code laId. */
    private static Object mine(Req r) {
        Object uid = r.user().get("id");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : r.db.where("examBuys", "userId", uid)) {
            Map<String, Object> c = r.db.find("courses", b.get("courseId"));
            if (c == null || r.s("laId") != null && !Db.eq(code(r.db, c), r.s("laId"))) {
                continue;
            }
            Map<String, Object> ch = r.db.find("chapters", b.get("chapterId"));
            Map<String, Object> v = courseView(r.db, uid, c);
            v.put("id", String.valueOf(b.get("id")));
            v.put("type", b.get("type"));
            v.put("enroll", "0");
            if (ch != null) {
                v.put("name", ch.get("name"));
                v.put("chapterId", ch.get("id"));
                v.put("examTime", ch.get("examTime"));
                v.put("fractionType", ch.get("fractionType"));
                v.put("collectStatus", collected(r.db, uid, 2, ch.get("id")));
                progress(r.db, uid, c.get("id"), ch.get("id"), v);
            }
            l.add(v);
        }
        return Res.page(l, r);
    }

    /** status = kind (1 course, 2 chapter, 3 question); type = 1 add, else remove. */
    private static Object collect(Req r) {
        Object uid = r.user().get("id");
        int kind = r.i("status", 0);
        String id = r.need("collectId", "收藏对象不存在");
        String table = kind == 1 ? "courses" : kind == 2 ? "chapters" : kind == 3 ? "questions" : null;
        if (table == null || r.db.find(table, id) == null) {
            throw Res.fail("收藏对象不存在");
        }
        r.db.remove("examCollects", "userId", uid, "kind", kind, "targetId", id);
        if (r.i("type", 0) == 1) {
            r.db.insert("examCollects", "userId", uid, "kind", kind, "targetId", id, "createTime", Db.now());
            return Res.msg("收藏成功");
        }
        return Res.msg("取消收藏");
    }

    /** Collected courses (type "1") or chapters (type "2") as CourseCollectEntity; unlockParent/unlockChild 0 = unlocked. */
    private static Object collectPage(Req r) {
        Object uid = r.user().get("id");
        boolean chapters = "2".equals(r.s("type"));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> col : r.db.where("examCollects", "userId", uid, "kind", chapters ? 2 : 1)) {
            Map<String, Object> ch = chapters ? r.db.find("chapters", col.get("targetId")) : null;
            Map<String, Object> c = r.db.find("courses", chapters ? (ch == null ? null : ch.get("courseId")) : col.get("targetId"));
            if (c == null) {
                continue;
            }
            Map<String, Object> v = courseView(r.db, uid, c);
            v.put("id", String.valueOf(col.get("id")));
            v.put("isIntegralPay", Db.eq(c.get("isIntegralPay"), 1) ? 1 : 0);
            v.put("price", c.get("realPrice"));
            int parent = enrolled(r.db, uid, c.get("id")) ? 0 : 1;
            v.put("unlockParent", parent);
            v.put("unlockChild", parent);
            v.put("unlockStatus", parent == 0 ? "1" : "0");
            v.put("isTry", 1);
            v.put("tryNum", 1);
            v.put("isShare", 0);
            if (ch != null) {
                v.put("name", ch.get("name"));
                v.put("chapterId", ch.get("id"));
                v.put("price", ch.get("price"));
                v.put("isTry", ch.get("isTry"));
                v.put("tryNum", ch.get("tryNum"));
                v.put("isShare", ch.get("isShare"));
                v.put("examTime", ch.get("examTime"));
                v.put("fractionType", ch.get("fractionType"));
                v.put("isIntegralPay", Db.eq(ch.get("isIntegralPay"), 1) ? 1 : 0);
                boolean open = unlocked(r.db, uid, ch);
                v.put("unlockChild", open ? 0 : 1);
                v.put("unlockStatus", open ? "1" : "0");
                v.put("collectStatus", "0");
                progress(r.db, uid, c.get("id"), ch.get("id"), v);
            }
            l.add(v);
        }
        return Res.page(l, r);
    }

    /** The examinee card of the simulated exam: the user's own data and the exam's settings. */
    private static Object basics(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> b = Db.copy(r.db.table("simulationBasics").get(0));
        b.put("name", u.get("nickName"));
        b.put("sex", u.get("sex"));
        b.put("certificatesNumber", u.get("idCard"));
        return b;
    }

    /** The chapter's questions grouped by kind: single choice (type 1), then multiple choice (type 2). */
    private static Object subject(Req r) {
        Map<String, Object> ch = chapter(r, r.s("chapterId"));
        List<Object> groups = new ArrayList<>();
        String[] titles = {"", "A型题（单选题）", "X型题（多选题）"};
        for (int t = 1; t <= 2; t++) {
            List<Object> qs = new ArrayList<>();
            for (Map<String, Object> q : r.db.where("questions", "_chapterId", ch.get("id"), "type", t)) {
                qs.add(QuestionRoutes.view(r.db, r.uid(), q));
            }
            if (!qs.isEmpty()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("title", titles[t]);
                g.put("type", t);
                g.put("questionList", qs);
                groups.add(g);
            }
        }
        return groups;
    }
}
