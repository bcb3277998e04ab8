package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Backend stand-in: the user's messages (list, unread, read, delete). */
final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(Map<String, StubServer.Route> m) {
        m.put("message/userMessage/queryById", MessageRoutes::one);
        m.put("app/home/appUserMessageUnreadList", r -> r.userOrNull() == null ? new ArrayList<>() : unread(r));
        m.put("app/user/messageRead", MessageRoutes::read);
        m.put("app/user/appUserMessageList", r -> Res.page(mine(r), r));
        m.put("app/user/deleteMessage", MessageRoutes::delete);
        m.put("app/user/getUserMessageAlreadyRead", r -> unread(r).size());
    }

    /** The user's messages, newest first. */
    private static List<Map<String, Object>> mine(Req r) {
        List<Map<String, Object>> l = new ArrayList<>(r.db.where("messages", "_userId", r.user().get("id")));
        l.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return l;
    }

    private static List<Map<String, Object>> unread(Req r) {
        List<Map<String, Object>> l = mine(r);
        l.removeIf(msg -> Db.eq(msg.get("isRead"), 1));
        return l;
    }

    /** One of the user's messages by its id, or else by its msgId. */
    private static Object one(Req r) {
        String id = r.need("id", "消息不存在");
        for (Map<String, Object> msg : mine(r)) {
            if (Db.eq(msg.get("id"), id)) {
                return msg;
            }
        }
        for (Map<String, Object> msg : mine(r)) {
            if (Db.eq(msg.get("msgId"), id)) {
                return msg;
            }
        }
        throw Res.fail("消息不存在");
    }

    private static Object read(Req r) {
        List<Map<String, Object>> l = r.db.where("messages", "_userId", r.user().get("id"), "msgId", r.need("messageId", "消息不存在"));
        if (l.isEmpty()) {
            throw Res.fail("消息不存在");
        }
        l.forEach(msg -> msg.put("isRead", 1));
        return Res.msg("已读");
    }

    private static Object delete(Req r) {
        Object uid = r.user().get("id");
        String id = r.need("messageId", "消息不存在");
        if (!r.db.has("messages", "_userId", uid, "id", id)) {
            throw Res.fail("消息不存在");
        }
        r.db.remove("messages", "_userId", uid, "id", id);
        return Res.msg("删除成功");
    }
}
