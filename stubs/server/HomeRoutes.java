package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Backend stand-in: home routes (startup page, banners, information, professors, agreements). */
final class HomeRoutes {
    private static final String INFO_KEYS = "id,type,image,title,source,views,courseId,chapterInfoId,createTime,recommend,"
            + "roofPlacement,viewsSet,courseIs,chapterInfoIs,realPrice,courseType,brief";

    private HomeRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/home/getStartupPage", r -> r.db.table("startup").get(0));
        m.put("app/home/getBanner", r -> Res.pick(r.db.where("banners", "_type", r.i("type", 1)),
                "image,jumpType,courseId,courseName,informationId"));
        m.put("app/home/getInformationType", r -> r.db.table("infoTypes"));
        m.put("app/home/getInformationNotContent", HomeRoutes::information);
        m.put("app/home/getInformationdetails", HomeRoutes::details);
        m.put("app/home/getMeetProfessorList", r -> Res.page(Res.pick(r.db.where("professors", "_type", r.i("type", 1)),
                "name,headPortrait,qqNumber"), r));
        m.put("app/user/getAgreement", r -> Res.pick(r.db.table("agreements"), "type,content"));
    }

    /** Articles, optionally of one type, pinned ones first, then newest first; without content. */
    private static Object information(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : r.db.table("information")) {
            if (r.s("type") == null || Db.eq(a.get("type"), r.s("type"))) {
                Map<String, Object> row = Db.copy(a);
                course(r, row);
                rows.add(Res.pick(row, INFO_KEYS));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> a) -> -((Number) a.get("roofPlacement")).intValue())
                .thenComparing(a -> String.valueOf(a.get("createTime")), Comparator.reverseOrder()));
        return Res.page(rows, r);
    }

    /** One article; each read counts a view. */
    private static Object details(Req r) {
        Map<String, Object> a = r.db.find("information", r.need("articleId", "资讯不存在"));
        if (a == null) {
            throw Res.fail("资讯不存在");
        }
        a.put("views", ((Number) a.get("views")).intValue() + 1);
        Map<String, Object> row = Db.copy(a);
        Map<String, Object> c = course(r, row);
        row.put("courseIs", Integer.parseInt((String) row.get("courseIs")));
        row.put("isIntegralPay", c == null ? 0 : Integer.parseInt(String.valueOf(c.get("isIntegralPay"))));
        row.put("realPrice", c == null ? 0 : c.get("realPrice"));
        return Res.pick(row, "id,title,image,content,createTime,views,courseId,courseType,realPrice,isIntegralPay,courseIs,chapterInfoIs,roofPlacement");
    }

    /** Fills the article's course keys from its linked course (courseType 1 video, 2 exam); returns that course or null. */
    private static Map<String, Object> course(Req r, Map<String, Object> row) {
        String kind = String.valueOf(row.get("courseType"));
        Map<String, Object> c = "1".equals(kind) ? r.db.find("videoCourses", row.get("courseId"))
                : "2".equals(kind) ? r.db.find("courses", row.get("courseId")) : null;
        String uid = r.uid();
        boolean has = c != null && ("1".equals(kind) ? VideoRoutes.signedUp(r.db, uid, c) : ExamRoutes.enrolled(r.db, uid, c.get("id")));
        row.put("courseIs", has ? "1" : "0");
        row.put("chapterInfoIs", "0");
        row.put("realPrice", c == null ? "0" : String.valueOf(c.get("realPrice")));
        return c;
    }
}
