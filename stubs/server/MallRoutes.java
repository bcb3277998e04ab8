package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: mall catalogue (home ads, categories, goods with specifications and products,
 * search, set meals, recommendations, comments) and favourites. Mall isCollect is 0 when collected.
 */
final class MallRoutes {
    private MallRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("app/mall/getHomeAds", r -> Res.pick(r.db.table("homeAds"), "sort,img,remark,appType,type,goodsId,name"));
        m.put("app/mall/category", r -> Res.page(r.db.table("mallCategories"), r));
        m.put("app/mall/list", MallRoutes::list);
        m.put("app/mall/search", MallRoutes::search);
        m.put("app/mall/guessYouLove", MallRoutes::guess);
        m.put("app/mall/goods", r -> goods(r, goods(r, r.s("id"))));
        m.put("app/mall/getHomeAdsInfoById", MallRoutes::adInfo);
        m.put("app/mall/getSetMeal", r -> "1".equals(r.s("type")) ? VideoRoutes.detail(r, r.s("id")) : meal(r, meal(r, r.s("id"))));
        m.put("app/chapter/checkSetMeal", MallRoutes::checkMeal);
        m.put("app/mall/getRecommendExamList", MallRoutes::recommendExams);
        m.put("app/mall/getRecommendVideoList", r -> r.s("laId") == null ? Res.pick(r.db.where("categories", "_code", 1), "id,name")
                : Res.page(VideoRoutes.courses(r, r.db.where("videoCourses", "_categoryId", r.s("laId"))), r));
        m.put("app/mall/getExamClassIfyList", ExamRoutes::categories);
        m.put("app/mall/evaluateListByGoodId", MallRoutes::comments);
        m.put("app/mall/collect", MallRoutes::collect);
        m.put("app/mall/commodityCollectionList", MallRoutes::collected);
        m.put("app/mall/customerTel", r -> "400-800-1234");
    }

    static Map<String, Object> goods(Req r, String id) {
        Map<String, Object> g = r.db.find("goods", id);
        if (g == null) {
            throw Res.fail("商品不存在");
        }
        return g;
    }

    static Map<String, Object> meal(Req r, String id) {
        Map<String, Object> m = r.db.find("setMeals", id);
        if (m == null) {
            throw Res.fail("套餐不存在");
        }
        return m;
    }

    /** 0 when the user collected it (kind "1" goods, "2" set meal), else 1. */
    static int isCollect(Req r, Object id, String kind) {
        String uid = r.uid();
        return uid != null && r.db.has("mallCollects", "userId", uid, "goodsId", id, "type", kind) ? 0 : 1;
    }

    /** The goods as GoodsBean for the user. */
    static Map<String, Object> goods(Req r, Map<String, Object> g) {
        Map<String, Object> v = Res.pick(g, "id,goodsName,goodsLogo,goodsImgs,goodsOrgprice,desInfo,freight,sales,isIntegralPay,specifications,products");
        v.put("isCollect", isCollect(r, g.get("id"), "1"));
        return v;
    }

    private static Object list(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> g : r.db.where("goods", "_categoryId", r.i("goodsCategoryId", 0))) {
            Map<String, Object> v = Res.pick(g, "id,goodsName,goodsLogo");
            v.put("title", g.get("_title"));
            l.add(v);
        }
        return Res.page(l, r);
    }

    /** Goods whose name has the words, in a category when given; orderType 1/2 sales up/down, 3/4 price down/up. */
    private static Object search(Req r) {
        String words = r.s("content") == null ? "" : r.s("content");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> g : r.db.table("goods")) {
            if (String.valueOf(g.get("goodsName")).contains(words)
                    && (r.s("goodsCategoryId") == null || Db.eq(g.get("_categoryId"), r.s("goodsCategoryId")))) {
                l.add(g);
            }
        }
        Comparator<Map<String, Object>> sales = Comparator.comparingInt(g -> ((Number) g.get("sales")).intValue());
        Comparator<Map<String, Object>> price = Comparator.comparingDouble(g -> Double.parseDouble(String.valueOf(g.get("goodsOrgprice"))));
        String order = r.s("orderType") == null ? "" : r.s("orderType");
        l.sort(order.equals("1") ? sales : order.equals("2") ? sales.reversed() : order.equals("3") ? price.reversed()
                : order.equals("4") ? price : Comparator.comparingInt(g -> Integer.parseInt(String.valueOf(g.get("id")))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : l) {
            out.add(searchBean(g.get("id"), g.get("id"), g.get("goodsName"), g.get("goodsLogo"), g.get("goodsOrgprice"), "1"));
        }
        return Res.page(out, r);
    }

    private static Map<String, Object> searchBean(Object id, Object goodsId, Object name, Object logo, Object price, String type) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", String.valueOf(id));
        v.put("goodsId", String.valueOf(goodsId));
        v.put("goodsName", name);
        v.put("goodsLogo", logo);
        v.put("goodsOrgprice", String.valueOf(price));
        v.put("initialPrice", String.valueOf(price));
        v.put("type", type);
        return v;
    }

    /** Best sellers first, as LikeBean. */
    private static Object guess(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> g : r.db.table("goods")) {
            Map<String, Object> v = Res.pick(g, "id,goodsName,goodsLogo,goodsImgs,goodsOrgprice,sales,freight");
            v.put("goodsCategoryId", g.get("_categoryId"));
            v.put("isCollect", isCollect(r, g.get("id"), "1"));
            l.add(v);
        }
        l.sort((a, b) -> ((Number) b.get("sales")).intValue() - ((Number) a.get("sales")).intValue());
        return l;
    }

    /** What a mall home ad points at, as GoodsBean: appType 1 goods, 3 set meal, 4 seckill (goodsId is its id), else an exam course. */
    private static Object adInfo(Req r) {
        Map<String, Object> ad = r.db.find("homeAds", r.need("id", "广告不存在"));
        if (ad == null) {
            throw Res.fail("广告不存在");
        }
        String id = String.valueOf(ad.get("goodsId"));
        switch (String.valueOf(ad.get("appType"))) {
            case "1":
                return goods(r, goods(r, id));
            case "3":
                return mealAsGoods(r, meal(r, id));
            case "4":
                return SeckillRoutes.info(r, id);
            default:
                Map<String, Object> c = ExamRoutes.course(r, id);
                Map<String, Object> v = Res.pick(c, "id,name,pic,introduce,realPrice,isIntegralPay");
                v.put("isCollect", 1);
                v.put("sales", 0);
                v.put("freight", 0);
                return v;
        }
    }

    static Map<String, Object> mealAsGoods(Req r, Map<String, Object> m) {
        Map<String, Object> v = Res.pick(m, "id,name,pic,introduce,realPrice,isIntegralPay,sales,freight");
        v.put("isCollect", isCollect(r, m.get("id"), "2"));
        return v;
    }

    static boolean owns(Db db, Object uid, Map<String, Object> child) {
        return "1".equals(child.get("type")) ? db.has("videoBuys", "userId", uid, "courseId", child.get("courseId"))
                : ExamRoutes.enrolled(db, uid, child.get("courseId"));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> children(Map<String, Object> meal) {
        return (List<Map<String, Object>>) meal.get("_children");
    }

    /** The set meal's price for the user: its price less the prices of the courses already owned. */
    static double mealPrice(Db db, Map<String, Object> u, Map<String, Object> meal) {
        double price = ((Number) meal.get("realPrice")).doubleValue();
        for (Map<String, Object> child : children(meal)) {
            if (u != null && owns(db, u.get("id"), child)) {
                price -= coursePrice(db, child);
            }
        }
        return Math.max(0, IntegralRoutes.round(price));
    }

    private static double coursePrice(Db db, Map<String, Object> child) {
        Map<String, Object> c = db.find("1".equals(child.get("type")) ? "videoCourses" : "courses", child.get("courseId"));
        return c == null ? 0 : ((Number) c.get("realPrice")).doubleValue();
    }

    /** The set meal as ShoppingCaetBean; each child's price is what it takes off (its price when already owned). */
    private static Object meal(Req r, Map<String, Object> m) {
        Map<String, Object> v = Res.pick(m, "id,name,pic,introduce,realPrice,originalPrice,isIntegralPay");
        v.put("isCollect", isCollect(r, m.get("id"), "2"));
        String uid = r.uid();
        List<Map<String, Object>> kids = new ArrayList<>();
        for (Map<String, Object> child : children(m)) {
            boolean video = "1".equals(child.get("type"));
            Map<String, Object> c = r.db.find(video ? "videoCourses" : "courses", child.get("courseId"));
            Map<String, Object> cat = c == null ? null : r.db.find("categories", c.get("_categoryId"));
            boolean owned = uid != null && owns(r.db, uid, child);
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("name", c == null ? "" : c.get("name"));
            k.put("laName", video ? "视频课程" : "试卷题库");
            k.put("lacName", cat == null ? "" : cat.get("name"));
            k.put("courseId", child.get("courseId"));
            k.put("type", child.get("type"));
            k.put("enroll", owned ? "0" : "1");
            k.put("price", owned ? coursePrice(r.db, child) : 0.0);
            kids.add(k);
        }
        v.put("mealChildList", kids);
        return v;
    }

    /** Status "1" when the user owns every course of the set meal, "2" when some (asks to go on), "" when none. */
    private static Object checkMeal(Req r) {
        Map<String, Object> m = meal(r, r.s("setMealId"));
        Object uid = r.user().get("id");
        int owned = 0;
        for (Map<String, Object> child : children(m)) {
            owned += owns(r.db, uid, child) ? 1 : 0;
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("status", owned == 0 ? "" : owned == children(m).size() ? "1" : "2");
        res.put("msg", owned == 0 ? "" : owned == children(m).size() ? "您已拥有该套餐的全部课程" : "套餐中部分课程您已拥有，将抵扣相应金额，是否继续购买？");
        return res;
    }

    /** Gives the user every course of the set meal not owned yet. */
    static void grantMeal(Db db, Object uid, Map<String, Object> meal) {
        for (Map<String, Object> child : children(meal)) {
            if (!owns(db, uid, child)) {
                if ("1".equals(child.get("type"))) {
                    db.insert("videoBuys", "userId", uid, "courseId", child.get("courseId"), "createTime", Db.now());
                } else {
                    db.insert("examBuys", "userId", uid, "courseId", child.get("courseId"), "chapterId", null, "type", "1", "createTime", Db.now());
                }
            }
        }
        meal.put("sales", ((Number) meal.get("sales")).intValue() + 1);
    }

    /** With laId: the exam courses of that category (CourseEntity); else the set meals (MealQuestionBean). */
    private static Object recommendExams(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        if (r.s("laId") != null) {
            for (Map<String, Object> c : r.db.where("courses", "_categoryId", r.s("laId"))) {
                l.add(ExamRoutes.courseView(r.db, r.uid(), c));
            }
        } else {
            for (Map<String, Object> m : r.db.table("setMeals")) {
                Map<String, Object> v = Res.pick(m, "name,pic,introduce,originalPrice");
                v.put("id", String.valueOf(m.get("id")));
                v.put("realPrice", String.valueOf(m.get("realPrice")));
                v.put("learningNum", m.get("sales"));
                l.add(v);
            }
        }
        return Res.page(l, r);
    }

    private static Object comments(Req r) {
        List<Map<String, Object>> l = new ArrayList<>(r.db.where("comments", "_goodsId", r.i("goodsId", 0)));
        l.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return Res.page(Res.pick(l, "userName,headPic,context,createTime,imgs"), r);
    }

    /** Toggles a favourite: type "1" goods, any other a set meal. */
    private static Object collect(Req r) {
        Object uid = r.user().get("id");
        String kind = "1".equals(r.s("type")) ? "1" : "2";
        String id = r.need("goodsId", "商品不存在");
        if (kind.equals("1")) {
            goods(r, id);
        } else {
            meal(r, id);
        }
        return Res.msg(r.db.toggle("mallCollects", "userId", uid, "goodsId", id, "type", kind) ? "收藏成功" : "取消收藏");
    }

    private static Object collected(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : r.db.where("mallCollects", "userId", r.user().get("id"))) {
            boolean goods = "1".equals(c.get("type"));
            Map<String, Object> x = r.db.find(goods ? "goods" : "setMeals", c.get("goodsId"));
            if (x != null) {
                l.add(goods ? searchBean(c.get("id"), x.get("id"), x.get("goodsName"), x.get("goodsLogo"), x.get("goodsOrgprice"), "1")
                        : searchBean(c.get("id"), x.get("id"), x.get("name"), x.get("pic"), x.get("realPrice"), "2"));
            }
        }
        return Res.page(l, r);
    }
}
