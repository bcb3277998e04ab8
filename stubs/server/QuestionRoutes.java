package server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: questions, answering (doAnswer marks each answer against the stored one and
 * keeps progress, statistics and the wrong book), notes and the wrong book. A question's content
 * is a JSON array of option texts (options A, B, C ... by position); its answer is the letters,
 * e.g. "B" or "ABC".
 */
final class QuestionRoutes {
    private static final ObjectMapper JSON = new ObjectMapper();

    private QuestionRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/exam/question/getQuestionList", r -> questions(r, r.s("chapterInfoId"), null));
        m.put("app/exam/question/getQuestionPage", r -> Res.page(questions(r, r.s("chapterInfoId"), null), r));
        m.put("app/exam/question/saveExd", QuestionRoutes::reset);
        m.put("app/exam/question/doAnswer", QuestionRoutes::answer);
        m.put("app/exam/questionNote/getInfoByQuestionId", QuestionRoutes::note);
        m.put("app/exam/questionNote/save", QuestionRoutes::saveNote);
        for (String book : new String[]{"questionNote", "questionError"}) {
            String table = book.equals("questionNote") ? "notes" : "errors";
            m.put("app/exam/" + book + "/getQuestionList", r -> questions(r, r.s("chapterId"), table));
            m.put("app/exam/" + book + "/getCourseCategoryPage", r -> Res.page(categories(r, table), r));
            m.put("app/exam/" + book + "/getCatalogPage", r -> Res.page(catalog(r, table, "categories", r.s("typeId")), r));
            m.put("app/exam/" + book + "/getCoursePage", r -> Res.page(catalog(r, table, "courses", r.s("categoryId")), r));
            m.put("app/exam/" + book + "/getChapterParentPage", r -> Res.page(catalog(r, table, "chapters", r.s("courseId")), r));
            m.put("app/exam/" + book + "/deleteByType", r -> delete(r, table));
        }
    }

    /** The question as QuestionEntitiy, with its answer statistics over all users and the user's collect state. */
    static Map<String, Object> view(Db db, Object uid, Map<String, Object> q) {
        Map<String, Object> v = Res.pick(q, "id,sort,type,title,content,answer,answerAnalysis,answerFileUrl,fileUrl,score,followNum");
        List<Map<String, Object>> items = db.where("answerItems", "questionId", q.get("id"));
        int correct = 0;
        int[] picks = new int[options(q).size()];
        for (Map<String, Object> it : items) {
            correct += Boolean.TRUE.equals(it.get("correct")) ? 1 : 0;
            for (char c : String.valueOf(it.get("myAnswer")).toCharArray()) {
                if (c - 'A' >= 0 && c - 'A' < picks.length) {
                    picks[c - 'A']++;
                }
            }
        }
        List<Map<String, Object>> stats = new ArrayList<>();
        for (int i = 0; i < picks.length; i++) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("option", String.valueOf((char) ('A' + i)));
            s.put("answer", picks[i]);
            stats.add(s);
        }
        v.put("answerTimes", ((Number) q.get("answerTimes")).intValue() + items.size());
        v.put("correctTimes", ((Number) q.get("correctTimes")).intValue() + correct);
        try {
            v.put("answerStatistics", JSON.writeValueAsString(stats));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        v.put("collectStatus", ExamRoutes.collected(db, uid, 3, q.get("id")));
        return v;
    }

    private static List<String> options(Map<String, Object> q) {
        try {
            return JSON.readValue(String.valueOf(q.get("content")), new TypeReference<List<String>>() {
            });
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Letters of an answer, upper case and sorted, so "c,a" and "AC" agree. */
    static String norm(Object answer) {
        char[] c = (answer == null ? "" : String.valueOf(answer)).toUpperCase().replaceAll("[^A-Z]", "").toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    /** The chapter's questions by sort; with a book table, only those the user has in it. */
    private static List<Map<String, Object>> questions(Req r, String chapterId, String book) {
        Map<String, Object> ch = ExamRoutes.chapter(r, chapterId);
        Object uid = book == null ? r.uid() : r.user().get("id");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> q : r.db.where("questions", "_chapterId", ch.get("id"))) {
            if (book == null || r.db.has(book, "userId", uid, "questionId", q.get("id"))) {
                l.add(view(r.db, uid, q));
            }
        }
        l.sort((a, b) -> ((Number) a.get("sort")).intValue() - ((Number) b.get("sort")).intValue());
        return l;
    }

    /** Drops the user's saved progress in the chapter. */
    private static Object reset(Req r) {
        Map<String, Object> ch = ExamRoutes.chapter(r, r.s("chapterId"));
        r.db.remove("answers", "userId", r.user().get("id"), "chapterId", ch.get("id"));
        return Res.msg("操作成功");
    }

    /**
     * Marks each answer of answerJson [{"id","myAnswer"}] against the stored answer, keeps the
     * attempt (progress and ranking) and puts wrong answers in the wrong book.
     */
    private static Object answer(Req r) throws Exception {
        Map<String, Object> u = r.user();
        Map<String, Object> ch = ExamRoutes.chapter(r, r.s("chapterId"));
        int examType = r.i("examType", 1);
        List<Map<String, Object>> given = JSON.readValue(r.s("answerJson") == null ? "[]" : r.s("answerJson"),
                new TypeReference<List<Map<String, Object>>>() {
                });
        int answered = 0;
        int correct = 0;
        int score = 0;
        for (Map<String, Object> a : given) {
            Map<String, Object> q = r.db.find("questions", a.get("id"));
            if (q == null || !Db.eq(q.get("_chapterId"), ch.get("id")) || norm(a.get("myAnswer")).isEmpty()) {
                continue;
            }
            boolean ok = norm(a.get("myAnswer")).equals(norm(q.get("answer")));
            answered++;
            correct += ok ? 1 : 0;
            score += ok ? ((Number) q.get("score")).intValue() : 0;
            r.db.insert("answerItems", "userId", u.get("id"), "courseId", ch.get("courseId"), "chapterId", ch.get("id"),
                    "questionId", q.get("id"), "examType", examType, "myAnswer", norm(a.get("myAnswer")), "correct", ok);
            if (!ok && !r.db.has("errors", "userId", u.get("id"), "questionId", q.get("id"))) {
                r.db.insert("errors", "userId", u.get("id"), "questionId", q.get("id"), "chapterId", ch.get("id"),
                        "courseId", ch.get("courseId"), "createTime", Db.now());
            }
        }
        double accuracy = answered == 0 ? 0 : IntegralRoutes.round(correct * 100.0 / answered);
        Map<String, Object> a = r.db.insert("answers", "userId", u.get("id"), "courseId", ch.get("courseId"), "chapterId", ch.get("id"),
                "examType", examType, "answerNumber", answered, "correctNumber", correct, "accuracy", accuracy, "totalScore", score,
                "questionNumber", r.db.where("questions", "_chapterId", ch.get("id")).size(),
                "currentQuestion", r.s("currentQuestion"), "currentQuestionOrder", r.s("currentQuestionOrder"),
                "costTime", r.i("costTime", 0), "totalTime", r.i("totalTime", 0), "beginTime", r.s("beginTime"),
                "finishTime", r.s("finishTime") != null ? r.s("finishTime") : Db.now());
        return Res.pick(a, "answerNumber,correctNumber,accuracy,totalScore");
    }

    private static Object note(Req r) {
        List<Map<String, Object>> l = r.db.where("notes", "userId", r.user().get("id"), "questionId", r.need("questionId", "题目不存在"));
        return Res.pick(l, "content");
    }

    /** Keeps one note per user and question; an empty content removes it. */
    private static Object saveNote(Req r) {
        Object uid = r.user().get("id");
        Map<String, Object> q = r.db.find("questions", r.need("questionId", "题目不存在"));
        if (q == null) {
            throw Res.fail("题目不存在");
        }
        Map<String, Object> ch = ExamRoutes.chapter(r, String.valueOf(q.get("_chapterId")));
        r.db.remove("notes", "userId", uid, "questionId", q.get("id"));
        if (r.s("content") != null) {
            r.db.insert("notes", "userId", uid, "questionId", q.get("id"), "chapterId", ch.get("id"), "courseId", ch.get("courseId"),
                    "content", r.s("content"), "createTime", Db.now());
        }
        return Res.msg("保存成功");
    }

    /** Categories of code typeId that hold the user's entries of the book, as NoteCatalogEntity/WrongTopicEntity tabs. */
    private static List<Map<String, Object>> categories(Req r, String book) {
        Object uid = r.user().get("id");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> cat : r.db.where("categories", "_code", r.s("typeId"))) {
            int n = 0;
            for (Map<String, Object> e : r.db.where(book, "userId", uid)) {
                Map<String, Object> c = r.db.find("courses", e.get("courseId"));
                n += c != null && Db.eq(c.get("_categoryId"), cat.get("id")) ? 1 : 0;
            }
            if (n > 0) {
                l.add(entry(cat.get("id"), cat.get("name"), n, 0));
            }
        }
        return l;
    }

    /**
     * The user's entries of the book grouped one level down from parent: courses of a category code
     * ("categories", typeId), courses of a category, or chapters of a course; type 1 course, 2 chapter.
     */
    private static List<Map<String, Object>> catalog(Req r, String book, String level, String parent) {
        Object uid = r.user().get("id");
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> e : r.db.where(book, "userId", uid)) {
            Map<String, Object> c = r.db.find("courses", e.get("courseId"));
            Map<String, Object> ch = r.db.find("chapters", e.get("chapterId"));
            if (c == null || ch == null) {
                continue;
            }
            boolean in = level.equals("chapters") ? Db.eq(c.get("id"), parent)
                    : level.equals("courses") ? Db.eq(c.get("_categoryId"), parent) : Db.eq(ExamRoutes.code(r.db, c), parent);
            if (in) {
                Map<String, Object> g = level.equals("chapters") ? ch : c;
                groups.computeIfAbsent(String.valueOf(g.get("id")),
                        k -> entry(g.get("id"), g.get("name"), 0, level.equals("chapters") ? 2 : 1)).merge("count", 1, (a, b) -> (Integer) a + (Integer) b);
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static Map<String, Object> entry(Object id, Object name, int count, int type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(id));
        m.put("name", name);
        m.put("count", count);
        m.put("type", type);
        return m;
    }

    /** Removes the user's entries of the book: type 0 one question, 1 a course, 2 a chapter. */
    private static Object delete(Req r, String book) {
        Object uid = r.user().get("id");
        String key = new String[]{"questionId", "courseId", "chapterId"}[Math.max(0, Math.min(2, r.i("type", 0)))];
        String id = r.need("id", "记录不存在");
        if (!r.db.has(book, "userId", uid, key, id)) {
            throw Res.fail("记录不存在");
        }
        r.db.remove(book, "userId", uid, key, id);
        return Res.msg("删除成功");
    }
}
