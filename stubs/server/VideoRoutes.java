package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: video courses (list, details, sign-up and payment, collect, like), playing
 * (play auth, play log, watch-time ranking, share unlock) and learning notes (experiences).
 * isCollect, isGive, isSignUp, signIn and courseUnlock are 1 for yes.
 */
final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/video/courseList", r -> Res.page(courses(r, r.db.where("videoCourses", "_categoryId", r.s("type"))), r));
        m.put("app/video/courseDetail", r -> detail(r, r.s("courseId")));
        m.put("app/video/courseCollect", VideoRoutes::collect);
        m.put("app/video/courseGive", VideoRoutes::give);
        m.put("app/video/payVideo", VideoRoutes::pay);
        m.put("app/video/videoShare", VideoRoutes::share);
        m.put("app/video/videoPlay", VideoRoutes::play);
        m.put("app/video/addPaly", VideoRoutes::addPlay);
        m.put("app/video/ranking", r -> Res.page(ranking(r), r));
        m.put("app/video/myRanking", VideoRoutes::myRanking);
        m.put("app/video/getIntegral", VideoRoutes::integral);
        m.put("app/video/getExperience", VideoRoutes::experiences);
        m.put("app/video/addExperience", VideoRoutes::addExperience);
        m.put("app/video/delExperience", VideoRoutes::delExperience);
        m.put("app/video/videoReport", VideoRoutes::report);
        m.put("app/video/userCollect", r -> Res.page(courses(r, mine(r, "videoCollects")), r));
        m.put("app/video/userSignUp", r -> Res.page(courses(r, mine(r, "videoBuys")), r));
    }

    static Map<String, Object> course(Req r, String id) {
        Map<String, Object> c = r.db.find("videoCourses", id);
        if (c == null) {
            throw Res.fail("课程不存在");
        }
        return c;
    }

    static boolean signedUp(Db db, Object uid, Map<String, Object> c) {
        return uid != null && db.has("videoBuys", "userId", uid, "courseId", c.get("id"));
    }

    /** Whether the user watched at least the section's required share of it. */
    static boolean watched(Db db, Object uid, Map<String, Object> sec) {
        for (Map<String, Object> p : db.where("plays", "userId", uid, "sectionId", sec.get("id"))) {
            if (((Number) p.get("playDuration")).doubleValue() >= ((Number) sec.get("proportion")).doubleValue() * ((Number) p.get("duration")).doubleValue()) {
                return true;
            }
        }
        return false;
    }

    private static boolean open(Db db, Object uid, Map<String, Object> c, Map<String, Object> sec) {
        return Db.eq(sec.get("freeAdmission"), 1) || signedUp(db, uid, c)
                || uid != null && db.has("sectionUnlocks", "userId", uid, "sectionId", sec.get("id"));
    }

    /** The courses as VideoCourseEntity for the user: signed up, share watched, last section played. */
    static List<Map<String, Object>> courses(Req r, List<Map<String, Object>> rows) {
        Object uid = r.uid();
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            Map<String, Object> v = Res.pick(c, "id,name,realPrice,pic");
            v.put("laId", c.get("_categoryId"));
            v.put("courseId", Integer.parseInt(String.valueOf(c.get("id"))));
            v.put("isIntegralPay", String.valueOf(c.get("isIntegralPay")));
            v.put("signIn", signedUp(r.db, uid, c) ? 1 : 0);
            List<Map<String, Object>> secs = r.db.where("sections", "courseInfoId", c.get("id"));
            int seen = 0;
            for (Map<String, Object> s : secs) {
                seen += uid != null && watched(r.db, uid, s) ? 1 : 0;
            }
            v.put("proportion", secs.isEmpty() ? 0 : (float) seen / secs.size());
            List<Map<String, Object>> plays = uid == null ? new ArrayList<>() : r.db.where("plays", "userId", uid, "courseId", c.get("id"));
            Map<String, Object> last = plays.isEmpty() ? null : r.db.find("sections", plays.get(plays.size() - 1).get("sectionId"));
            Map<String, Object> ch = last == null ? null : r.db.find("videoChapters", last.get("chapterId"));
            v.put("chapterId", last == null ? 0 : Integer.parseInt(String.valueOf(last.get("id"))));
            v.put("chapterName", last == null ? "" : last.get("name"));
            v.put("parentChapterName", ch == null ? "" : ch.get("name"));
            l.add(v);
        }
        return l;
    }

    private static List<Map<String, Object>> mine(Req r, String table) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> b : r.db.where(table, "userId", r.user().get("id"))) {
            Map<String, Object> c = r.db.find("videoCourses", b.get("courseId"));
            if (c != null) {
                l.add(c);
            }
        }
        return l;
    }

    /** VideoDetailsEntity: the course, the user's collect/like/sign-up state, chapters with their sections (a play auth on those the user may play). */
    static Map<String, Object> detail(Req r, String id) {
        Map<String, Object> c = course(r, id);
        Object uid = r.uid();
        Map<String, Object> v = Res.pick(c, "id,name,realPrice,isFree,introduce,learningNum,pic,coverImg,isIntegralPay");
        v.put("isCollect", uid != null && r.db.has("videoCollects", "userId", uid, "courseId", c.get("id")) ? 1 : 0);
        v.put("isGive", uid != null && r.db.has("videoGives", "userId", uid, "courseId", c.get("id")) ? 1 : 0);
        v.put("giveNum", r.db.where("videoGives", "courseId", c.get("id")).size());
        v.put("isSignUp", signedUp(r.db, uid, c) ? 1 : 0);
        List<Map<String, Object>> chapters = new ArrayList<>();
        for (Map<String, Object> ch : r.db.where("videoChapters", "courseInfoId", c.get("id"))) {
            Map<String, Object> cv = Res.pick(ch, "id,name,courseInfoId,price,isTry,tryNum,isShare,freeAdmission,proportion");
            cv.put("userId", uid == null ? null : String.valueOf(uid));
            List<Map<String, Object>> secs = new ArrayList<>();
            for (Map<String, Object> s : r.db.where("sections", "chapterId", ch.get("id"))) {
                Map<String, Object> sv = Res.pick(s, "id,name,courseInfoId,chapterId,price,isTry,tryNum,isShare,freeAdmission,videoId,vid,image,proportion");
                sv.put("userId", uid == null ? null : String.valueOf(uid));
                sv.put("videoCollect", uid != null && r.db.has("sectionCollects", "userId", uid, "sectionId", s.get("id")) ? 1 : 0);
                sv.put("status", uid != null && watched(r.db, uid, s) ? "1" : "0");
                sv.put("courseUnlock", open(r.db, uid, c, s) ? 1 : 0);
                boolean playable = !"".equals(s.get("videoId")) && (Db.eq(s.get("isTry"), 1) || open(r.db, uid, c, s));
                sv.put("playAuth", playable ? playAuth(s) : null);
                secs.add(sv);
            }
            cv.put("purchaseList", secs);
            chapters.add(cv);
        }
        v.put("list", chapters);
        v.put("currentVideoCourseID", String.valueOf(c.get("id")));
        return v;
    }

    /** Toggles collecting the course, or with chapterId one of its sections. */
    private static Object collect(Req r) {
        Object uid = r.user().get("id");
        Map<String, Object> c = course(r, r.s("courseId"));
        boolean on;
        if (r.s("chapterId") != null) {
            Map<String, Object> s = r.db.find("sections", r.s("chapterId"));
            if (s == null || !Db.eq(s.get("courseInfoId"), c.get("id"))) {
                throw Res.fail("视频不存在");
            }
            on = r.db.toggle("sectionCollects", "userId", uid, "sectionId", s.get("id"));
        } else {
            on = r.db.toggle("videoCollects", "userId", uid, "courseId", c.get("id"));
        }
        return Res.msg(on ? "收藏成功" : "取消收藏");
    }

    private static Object give(Req r) {
        boolean on = r.db.toggle("videoGives", "userId", r.user().get("id"), "courseId", course(r, r.s("courseId")).get("id"));
        return Res.msg(on ? "点赞成功" : "取消点赞");
    }

    /** Signs up for the course when it is free or points cover it; else the unpaid payload of the chosen payment. */
    private static Object pay(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> c = course(r, r.s("courseId"));
        if (signedUp(r.db, u.get("id"), c)) {
            throw Res.fail("您已报名该课程");
        }
        double price = ((Number) c.get("realPrice")).doubleValue();
        int payType = r.i("payType", 2);
        boolean allowed = Db.eq(c.get("isIntegralPay"), 1);
        if (IntegralRoutes.settle(r.db, u, price, r.i("integral", 0) == 1 || payType == 2, allowed, "购买" + c.get("name"))) {
            r.db.insert("videoBuys", "userId", u.get("id"), "courseId", c.get("id"), "createTime", Db.now());
            return Res.msg(price > 0 ? "购买成功" : "报名成功");
        }
        if (payType == 2) {
            throw Res.fail(allowed ? "积分不足，请选择其他支付方式" : "该课程不支持积分支付");
        }
        double left = ((Number) IntegralRoutes.exchange(u, price, r.i("integral", 0) == 1 && allowed).get("price")).doubleValue();
        Map<String, Object> o = r.db.insert("payOrders", "userId", u.get("id"), "kind", "video", "courseId", c.get("id"),
                "price", left, "status", 0, "createTime", Db.now());
        return IntegralRoutes.thirdParty(payType, o.get("id"), left);
    }

    /** Unlocks a shareable section after the user shared it. */
    private static Object share(Req r) {
        Object uid = r.user().get("id");
        Map<String, Object> s = r.db.find("sections", r.s("chapterInfoId"));
        if (s == null) {
            throw Res.fail("视频不存在");
        }
        if (!Db.eq(s.get("isShare"), 1)) {
            throw Res.fail("该视频不支持分享解锁");
        }
        if (!r.db.has("sectionUnlocks", "userId", uid, "sectionId", s.get("id"))) {
            r.db.insert("sectionUnlocks", "userId", uid, "sectionId", s.get("id"));
        }
        return Res.msg("解锁成功");
    }

    /**
     * A play auth for the section: the URL of its video file here (HLS, as the app keeps downloads), valid for an hour (the media
     * stand-in reads it so); 1404 when it has no video, 1401 when it is locked and not a trial.
     */
    private static Object play(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> s = r.db.find("sections", r.s("chapterId"));
        if (s == null || "".equals(s.get("videoId"))) {
            throw Res.fail(1404, "视频不存在");
        }
        Map<String, Object> c = r.db.find("videoCourses", s.get("courseInfoId"));
        if (!Db.eq(s.get("isTry"), 1) && !open(r.db, u.get("id"), c, s)) {
            throw Res.fail(1401, "请解锁视频");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("playAuth", playAuth(s));
        return m;
    }

    private static String playAuth(Map<String, Object> s) {
        return "files/video/" + s.get("videoId") + ".m3u8?expires=" + (System.currentTimeMillis() + 3600_000);
    }

    /** Logs a play (seconds played of the section's duration); it counts for ranking and progress. */
    private static Object addPlay(Req r) {
        Object uid = r.user().get("id");
        Map<String, Object> s = r.db.find("sections", r.s("chapterId"));
        if (s == null) {
            throw Res.fail("视频不存在");
        }
        int duration = r.i("duration", 0);
        r.db.insert("plays", "userId", uid, "courseId", s.get("courseInfoId"), "chapterId", s.get("chapterId"), "sectionId", s.get("id"),
                "duration", duration, "playDuration", Math.min(duration, r.i("playDuration", 0)), "type", r.i("type", 2),
                "viewTime", r.s("viewTime"), "createTime", Db.now());
        return Res.msg("操作成功");
    }

    /** Users by watch time in the course (and the video chapter when given), most first. */
    private static List<Map<String, Object>> ranking(Req r) {
        Map<String, Integer> sum = new HashMap<>();
        for (Map<String, Object> p : r.db.where("plays", "courseId", r.need("courseId", "课程不存在"))) {
            if (r.s("chapterId") == null || Db.eq(p.get("chapterId"), r.s("chapterId"))) {
                sum.merge(String.valueOf(p.get("userId")), ((Number) p.get("playDuration")).intValue(), Integer::sum);
            }
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sum.entrySet()) {
            Map<String, Object> u = r.db.find("users", e.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("headPic", u.get("headPic"));
            row.put("nickName", u.get("nickName"));
            row.put("playDuration", e.getValue());
            row.put("_userId", u.get("id"));
            l.add(row);
        }
        l.sort((a, b) -> (Integer) b.get("playDuration") - (Integer) a.get("playDuration"));
        for (int i = 0; i < l.size(); i++) {
            l.get(i).put("num", i + 1);
        }
        return l;
    }

    private static Object myRanking(Req r) {
        Map<String, Object> u = r.user();
        for (Map<String, Object> row : ranking(r)) {
            if (Db.eq(row.get("_userId"), u.get("id"))) {
                return row;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("num", 0);
        row.put("headPic", u.get("headPic"));
        row.put("nickName", u.get("nickName"));
        row.put("playDuration", 0);
        return row;
    }

    /** Points usable on a purchase: an exam chapter when chapterId is given, else the video course (or the exam course of that id). */
    private static Object integral(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> x = r.s("chapterId") != null ? ExamRoutes.chapter(r, r.s("chapterId"))
                : r.db.find("videoCourses", r.s("courseId")) != null ? r.db.find("videoCourses", r.s("courseId")) : ExamRoutes.course(r, r.s("courseId"));
        double price = ((Number) (x.containsKey("realPrice") ? x.get("realPrice") : x.get("price"))).doubleValue();
        return IntegralRoutes.exchange(u, price, Db.eq(x.get("isIntegralPay"), 1));
    }

    /** Notes of a course (courseId), or else the user's own; newest first, with the writer's name, picture and school. */
    private static Object experiences(Req r) {
        List<Map<String, Object>> rows = r.s("courseId") != null ? r.db.where("experiences", "courseId", r.s("courseId"))
                : r.db.where("experiences", "_userId", r.user().get("id"));
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> e : rows) {
            Map<String, Object> v = Db.copy(e);
            Map<String, Object> u = r.db.find("users", e.get("_userId"));
            Map<String, Object> school = u == null ? null : r.db.find("schools", u.get("schoolId"));
            v.put("headImg", u == null ? "" : u.get("headPic"));
            v.put("nickName", u == null ? "" : u.get("nickName"));
            v.put("schoolName", school == null ? "" : school.get("name"));
            l.add(0, v);
        }
        return Res.page(l, r);
    }

    private static Object addExperience(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> c = course(r, r.s("courseInfoId"));
        r.db.insert("experiences", "_userId", u.get("id"), "courseId", String.valueOf(c.get("id")), "courseName", c.get("name"),
                "title", r.need("title", "请输入标题"), "content", r.s("content") == null ? "" : r.s("content"),
                "enclosure", r.s("enclosure") == null ? "" : r.s("enclosure"), "type", r.i("type", 0), "createTime", Db.now());
        return Res.msg("发布成功");
    }

    private static Object delExperience(Req r) {
        Object uid = r.user().get("id");
        String id = r.need("id", "心得不存在");
        if (!r.db.has("experiences", "id", id, "_userId", uid)) {
            throw Res.fail("心得不存在");
        }
        r.db.remove("experiences", "id", id, "_userId", uid);
        return Res.msg("删除成功");
    }

    private static Object report(Req r) {
        Object uid = r.user().get("id");
        if (r.db.find("experiences", r.s("experienceId")) == null) {
            throw Res.fail("心得不存在");
        }
        r.db.insert("reports", "userId", uid, "courseInfoId", r.s("courseInfoId"), "experienceId", r.s("experienceId"),
                "remark", r.need("remark", "请填写举报原因"), "route", r.s("route"), "createTime", Db.now());
        return Res.msg("举报成功");
    }
}
