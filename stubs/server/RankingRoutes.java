package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Backend stand-in: score rankings of a course or chapter, and the user's learning statistics. */
final class RankingRoutes {
    private RankingRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/ranking/getRankingPageByType", r -> Res.page(ranking(r), r));
        m.put("app/ranking/getRankingMyself", RankingRoutes::myself);
        m.put("app/exam/statistics/getStatisticsInfo", RankingRoutes::statistics);
    }

    /**
     * Users by score, best first: category 1 practice, 2 exam; type 1 a course (sum of each
     * chapter's best score), 2 a chapter (best score).
     */
    private static List<Map<String, Object>> ranking(Req r) {
        String id = r.need("id", "排行榜不存在");
        boolean course = r.i("type", 1) == 1;
        Map<Object, Map<Object, Integer>> best = new HashMap<>();
        for (Map<String, Object> a : r.db.where("answers", "examType", r.i("category", 1), course ? "courseId" : "chapterId", id)) {
            best.computeIfAbsent(String.valueOf(a.get("userId")), k -> new HashMap<>())
                    .merge(String.valueOf(a.get("chapterId")), ((Number) a.get("totalScore")).intValue(), Math::max);
        }
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<Object, Map<Object, Integer>> e : best.entrySet()) {
            Map<String, Object> u = r.db.find("users", e.getKey());
            if (u != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("headPic", u.get("headPic"));
                row.put("nickName", u.get("nickName"));
                row.put("totalScore", e.getValue().values().stream().mapToInt(Integer::intValue).sum());
                row.put("_userId", u.get("id"));
                l.add(row);
            }
        }
        l.sort((a, b) -> (Integer) b.get("totalScore") - (Integer) a.get("totalScore"));
        for (int i = 0; i < l.size(); i++) {
            l.get(i).put("rank", i + 1);
        }
        return l;
    }

    private static Object myself(Req r) {
        Object uid = r.user().get("id");
        for (Map<String, Object> row : ranking(r)) {
            if (Db.eq(row.get("_userId"), uid)) {
                return row;
            }
        }
        Map<String, Object> u = r.user();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("rank", 0);
        row.put("headPic", u.get("headPic"));
        row.put("nickName", u.get("nickName"));
        row.put("totalScore", 0);
        return row;
    }

    /** Video learning (sign-ups, share of sections watched, rank by watch time) and question practice figures. */
    private static Object statistics(Req r) {
        Db db = r.db;
        Object uid = r.user().get("id");
        Map<String, Object> s = new LinkedHashMap<>();
        List<Map<String, Object>> buys = db.where("videoBuys", "userId", uid);
        int sections = 0;
        int watched = 0;
        for (Map<String, Object> b : buys) {
            for (Map<String, Object> sec : db.where("sections", "courseInfoId", b.get("courseId"))) {
                sections++;
                watched += VideoRoutes.watched(db, uid, sec) ? 1 : 0;
            }
        }
        s.put("enrolmentNum", buys.size());
        s.put("studyNum", String.valueOf(sections == 0 ? 0 : (double) watched / sections));
        int[] rank = rank(db, uid, "plays", "playDuration");
        s.put("ranking", rank[0]);
        s.put("exceedNum", rank[1]);
        Set<Object> courses = new HashSet<>();
        for (Map<String, Object> b : db.where("examBuys", "userId", uid, "type", "1")) {
            courses.add(String.valueOf(b.get("courseId")));
        }
        int total = 0;
        for (Map<String, Object> q : db.table("questions")) {
            Map<String, Object> ch = db.find("chapters", q.get("_chapterId"));
            total += ch != null && courses.contains(String.valueOf(ch.get("courseId"))) ? 1 : 0;
        }
        List<Map<String, Object>> items = db.where("answerItems", "userId", uid);
        Set<Object> distinct = new HashSet<>();
        int correct = 0;
        for (Map<String, Object> it : items) {
            distinct.add(String.valueOf(it.get("questionId")));
            correct += Boolean.TRUE.equals(it.get("correct")) ? 1 : 0;
        }
        s.put("qstCourseSignUpCount", courses.size());
        s.put("qstSignUpTotal", total);
        s.put("qstMaxAnswerCount", distinct.size());
        s.put("qstAnswerCount", items.size());
        s.put("qstCorrectCount", correct);
        s.put("qstRateOfCorrect", String.valueOf(items.isEmpty() ? 0 : (double) correct / items.size()));
        int[] qrank = rank(db, uid, "answerItems", null);
        s.put("qstRanking", qrank[0]);
        s.put("qstOverCont", qrank[1]);
        s.put("sums", db.table("users").size());
        return s;
    }

    /** The user's rank among all users by the sum of a key of their rows (or their row count), and how many rank below. */
    private static int[] rank(Db db, Object uid, String table, String key) {
        Map<String, Double> sum = new HashMap<>();
        for (Map<String, Object> u : db.table("users")) {
            sum.put(String.valueOf(u.get("id")), 0.0);
        }
        for (Map<String, Object> row : db.table(table)) {
            sum.merge(String.valueOf(row.get("userId")), key == null ? 1 : ((Number) row.get(key)).doubleValue(), Double::sum);
        }
        double mine = sum.getOrDefault(String.valueOf(uid), 0.0);
        int above = 0;
        int below = 0;
        for (double v : sum.values()) {
            above += v > mine ? 1 : 0;
            below += v < mine ? 1 : 0;
        }
        return new int[]{above + 1, below};
    }
}
