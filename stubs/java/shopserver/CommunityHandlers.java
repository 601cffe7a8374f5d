// Stand-in shop server, community: topics, comments, personal pages, articles.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Readers: topic list -> HuaTiYongHu (state, topic.data[]); topic detail -> JuTihuaTi (data with
 * comma-wrapped id lists userIds / praiseUserId, times as {time: millis}); personal page ->
 * GeRenHuaTi (data[]); articles -> ArticleActivity (isPraise, praiseUser, article; comments in row[]).
 * Tables: topics {id, userId, title, introduce, pics[], praiseUserIds[], createTime}, topicComments
 * {id, topicId, pid ("0" top level), userId, toUserId, content, praiseUserIds[], createTime}, follows
 * {userId, followId}, articles {id, title, pic, memo, viewCount, praiseUserIds[], createTime},
 * articleComments {id, articleId, pid, userId, toUserId, content, createTime}. A comment on someone's
 * topic and a new follow leave an interaction message (ProfileHandlers.message) for that user.
 */
final class CommunityHandlers {

    private CommunityHandlers() {
    }

    static void register(ShopServer s) {
        s.on("web/asset/personal/topic/topic", CommunityHandlers::topics);                 // Constans.jutihuatiyonghu
        s.on("web/asset/personal/topic/getPerTopicDetail", CommunityHandlers::topic);      // Constans.jutihuati
        s.on("web/asset/personal/topic/release", CommunityHandlers::release);              // Constans.huatifabu
        s.on("web/asset/personal/topic/deleteTopic", CommunityHandlers::deleteTopic);      // Constans.shanchuhuati
        s.on("web/asset/personal/topic/addAttentionPerson", CommunityHandlers::follow);    // Constans.guanzhu
        s.on("web/asset/personal/topic/getTopicPraise", req -> praiseTopic(req, true));    // Constans.huatidianzan
        s.on("web/asset/personal/topic/getTopicUnPraise", req -> praiseTopic(req, false)); // Constans.huatiquxiaodianzan
        s.on("web/asset/personal/topic/addComment", CommunityHandlers::addComment);        // Constans.pinglunhuifu
        s.on("web/asset/personal/topic/addCommentPraise", CommunityHandlers::praiseComment); // Constans.pinlundianzan
        s.on("web/asset/personal/topic/deleteComment", req -> deleteComment(req, "topicComments")); // Constans.pinglunshangchu
        s.on("web/asset/personal/uzone", CommunityHandlers::uzone);                        // Constans.gerenzhuye
        s.on("web/asset/article/detail", CommunityHandlers::article);                      // Constans.meiwen
        s.on("web/asset/article/getComment", CommunityHandlers::articleComments);          // Constans.meiwenpinglun
        s.on("web/asset/article/updatePraise", CommunityHandlers::praiseArticle);          // Constans.meiwenpinglundianzan
        s.on("web/asset/article/addComment", CommunityHandlers::addArticleComment);        // Constans.meiwenpinglunfabu
        s.on("web/asset/article/deleteComment", req -> deleteComment(req, "articleComments")); // Constans.meiwenpinglunshanchu
    }

    // ---- topics ----

    /** token?, title, page: the topics under the title, newest first, ten a page. */
    static Object topics(ShopServer.Request req) {
        JSONObject viewer = req.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : newest(req.data.list("topics"))) {
            if (!t.getString("title").equals(req.str("title"))) continue;
            JSONObject author = author(req.data, t.getString("userId"));
            JSONObject row = new JSONObject(true);
            row.put("id", t.getString("id"));
            row.put("userId", t.getString("userId"));
            row.put("pic", author.getString("headpic"));
            row.put("nickname", author.getString("nickname"));
            row.put("title", t.getString("title"));
            row.put("introduce", t.getString("introduce"));
            row.put("time", t.getString("createTime"));
            row.put("picList", picList(t));
            row.put("isAttention", viewer != null && follows(req.data, viewer.getString("userId"), t.getString("userId")));
            row.put("commentNum", String.valueOf(commentsOf(req.data, t.getString("id")).size()));
            row.put("praise", String.valueOf(t.getJSONArray("praiseUserIds").size()));
            row.put("isPraise", viewer != null && t.getJSONArray("praiseUserIds").contains(viewer.getString("userId")));
            rows.add(row);
        }
        JSONObject reply = ShopHandlers.page(req, rows, true);
        JSONObject topic = new JSONObject(true);
        topic.put("data", reply.get("data"));
        reply.put("topic", topic);
        return reply;
    }

    /** token?, topicId: the topic with its likers and comments. */
    static Object topic(ShopServer.Request req) {
        JSONObject viewer = req.userOrNull();
        JSONObject t = ShopData.find(req.data.list("topics"), "id", req.str("topicId"));
        if (t == null) return fail("20001", "话题不存在或已删除");
        JSONObject author = author(req.data, t.getString("userId"));
        JSONObject d = new JSONObject(true);
        d.put("id", t.getString("id"));
        d.put("userId", t.getString("userId"));
        d.put("pic", author.getString("headpic"));
        d.put("nickname", author.getString("nickname"));
        d.put("time", stamp(t.getString("createTime")));
        d.put("title", t.getString("title"));
        d.put("introduce", t.getString("introduce"));
        d.put("picList", picList(t));
        StringBuilder followers = new StringBuilder(",");
        for (JSONObject f : req.data.list("follows")) {
            if (f.getString("followId").equals(t.getString("userId"))) followers.append(f.getString("userId")).append(',');
        }
        d.put("userIds", followers.toString());
        JSONArray praiseUser = new JSONArray();
        for (Object id : t.getJSONArray("praiseUserIds")) {
            JSONObject u = author(req.data, (String) id);
            JSONObject p = new JSONObject(true);
            p.put("id", id);
            p.put("pic", u.getString("headpic"));
            p.put("nickname", u.getString("nickname"));
            praiseUser.add(p);
        }
        d.put("praiseUser", praiseUser);
        d.put("praise", String.valueOf(praiseUser.size()));
        d.put("praiseUserId", "," + String.join(",", t.getJSONArray("praiseUserIds").toJavaList(String.class)) + ",");
        JSONArray comments = new JSONArray();
        for (JSONObject c : commentsOf(req.data, t.getString("id"))) {
            JSONObject u = author(req.data, c.getString("userId"));
            JSONObject row = new JSONObject(true);
            row.put("id", c.getString("id"));
            row.put("pid", c.getString("pid"));
            row.put("userId", c.getString("userId"));
            row.put("userNm", u.getString("nickname"));
            row.put("toUserNm", c.getString("toUserId").isEmpty() ? "" : author(req.data, c.getString("toUserId")).getString("nickname"));
            row.put("pic", u.getString("headpic"));
            row.put("content", c.getString("content"));
            row.put("createTime", stamp(c.getString("createTime")));
            row.put("isPraise", viewer != null && c.getJSONArray("praiseUserIds").contains(viewer.getString("userId")));
            row.put("praiseNum", String.valueOf(c.getJSONArray("praiseUserIds").size()));
            comments.add(row);
        }
        d.put("comment", comments);
        return ok("操作成功", d);
    }

    /** token, title, introduce, pics (uploaded paths joined by commas): a new topic of the user. */
    static Object release(ShopServer.Request req) {
        JSONObject user = req.user();
        if (req.str("title").isEmpty()) return fail("20001", "请输入话题标签");
        if (req.str("introduce").isEmpty()) return fail("20002", "请输入话题内容");
        JSONArray pics = new JSONArray();
        for (String path : req.str("pics").split(",")) {
            if (path.isEmpty()) continue;
            if (ShopData.find(req.data.list("uploads"), "path", path) == null) return fail("20003", "图片未上传");
            pics.add(path);
        }
        JSONObject t = new JSONObject(true);
        t.put("id", req.data.newId());
        t.put("userId", user.getString("userId"));
        t.put("title", req.str("title"));
        t.put("introduce", req.str("introduce"));
        t.put("pics", pics);
        t.put("praiseUserIds", new JSONArray());
        t.put("createTime", ShopData.now());
        req.data.list("topics").add(t);
        return ok("发布成功", t.getString("id"));
    }

    /** token, topicId: the author deletes the topic and its comments. */
    static Object deleteTopic(ShopServer.Request req) {
        JSONObject t = ShopData.find(req.data.list("topics"), "id", req.str("topicId"));
        if (t == null) return fail("20001", "话题不存在或已删除");
        if (!t.getString("userId").equals(req.user().getString("userId"))) return fail("20002", "只能删除自己的话题");
        req.data.list("topics").remove(t);
        req.data.list("topicComments").removeIf(c -> c.getString("topicId").equals(t.getString("id")));
        return ok("删除成功", null);
    }

    /** token, addAttentionPerson = a topic id: follows its author, or stops following. */
    static Object follow(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject t = ShopData.find(req.data.list("topics"), "id", req.str("addAttentionPerson"));
        if (t == null) return fail("20001", "话题不存在或已删除");
        String authorId = t.getString("userId");
        if (authorId.equals(user.getString("userId"))) return fail("20002", "不能关注自己");
        List<JSONObject> follows = req.data.list("follows");
        if (follows.removeIf(f -> f.getString("userId").equals(user.getString("userId")) && f.getString("followId").equals(authorId))) {
            return ok("已取消关注", null);
        }
        JSONObject f = new JSONObject(true);
        f.put("userId", user.getString("userId"));
        f.put("followId", authorId);
        follows.add(f);
        ProfileHandlers.message(req.data, author(req.data, authorId).getString("phone"), 3, user.getString("nickname") + "关注了您",
                user.getString("nickname") + "关注了您", "9", user.getString("userId"));
        return ok("关注成功", null);
    }

    /** token, topicId: adds (like) or removes (unlike) the user's like. */
    static Object praiseTopic(ShopServer.Request req, boolean like) {
        JSONObject user = req.user();
        JSONObject t = ShopData.find(req.data.list("topics"), "id", req.str("topicId"));
        if (t == null) return fail("20001", "话题不存在或已删除");
        JSONArray ids = t.getJSONArray("praiseUserIds");
        ids.remove(user.getString("userId"));
        if (like) ids.add(user.getString("userId"));
        return ok(like ? "点赞成功" : "已取消点赞", String.valueOf(ids.size()));
    }

    /** token, topicId, content, pid (the comment answered, absent for a comment on the topic). */
    static Object addComment(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject t = ShopData.find(req.data.list("topics"), "id", req.str("topicId"));
        if (t == null) return fail("20001", "话题不存在或已删除");
        if (req.str("content").isEmpty()) return fail("20002", "请输入评论内容");
        String toUserId = "";
        if (!req.str("pid").isEmpty()) {
            JSONObject to = ShopData.find(req.data.list("topicComments"), "id", req.str("pid"));
            if (to == null) return fail("20003", "评论不存在或已删除");
            toUserId = to.getString("userId");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", req.data.newId());
        c.put("topicId", t.getString("id"));
        c.put("pid", req.str("pid").isEmpty() ? "0" : req.str("pid"));
        c.put("userId", user.getString("userId"));
        c.put("toUserId", toUserId);
        c.put("content", req.str("content"));
        c.put("praiseUserIds", new JSONArray());
        c.put("createTime", ShopData.now());
        req.data.list("topicComments").add(c);
        if (!t.getString("userId").equals(user.getString("userId"))) {
            String text = user.getString("nickname") + "评论了您的话题：" + t.getString("title");
            ProfileHandlers.message(req.data, author(req.data, t.getString("userId")).getString("phone"), 3,
                    user.getString("nickname") + "评论了您的话题", text, "1", t.getString("id"));
        }
        return ok("评论成功", c.getString("id"));
    }

    /** token, commentId: likes the comment, or takes the like back. */
    static Object praiseComment(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject c = ShopData.find(req.data.list("topicComments"), "id", req.str("commentId"));
        if (c == null) return fail("20001", "评论不存在或已删除");
        JSONArray ids = c.getJSONArray("praiseUserIds");
        if (!ids.remove(user.getString("userId"))) ids.add(user.getString("userId"));
        return ok("操作成功", String.valueOf(ids.size()));
    }

    /** token, commentId: the writer deletes the comment (topic or article comments). */
    static Object deleteComment(ShopServer.Request req, String table) {
        JSONObject c = ShopData.find(req.data.list(table), "id", req.str("commentId"));
        if (c == null) return fail("20001", "评论不存在或已删除");
        if (!c.getString("userId").equals(req.user().getString("userId"))) return fail("20002", "只能删除自己的评论");
        req.data.list(table).remove(c);
        return ok("删除成功", null);
    }

    /** token?, userId, page: the user's topics, newest first, ten a page. */
    static Object uzone(ShopServer.Request req) {
        JSONObject author = author(req.data, req.str("userId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : newest(req.data.list("topics"))) {
            if (!t.getString("userId").equals(req.str("userId"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", t.getString("id"));
            row.put("nickname", author.getString("nickname"));
            row.put("pic", author.getString("headpic"));
            row.put("createTime", stamp(t.getString("createTime")));
            row.put("topicPics", picList(t));
            row.put("name", t.getString("title"));
            row.put("introduce", t.getString("introduce"));
            rows.add(row);
        }
        return ShopHandlers.page(req, rows, true);
    }

    // ---- articles ----

    /** token?, id: the article, counted as read once more, with its likers. */
    static Object article(ShopServer.Request req) {
        JSONObject viewer = req.userOrNull();
        JSONObject a = ShopData.find(req.data.list("articles"), "id", req.str("id"));
        if (a == null) return fail("20001", "文章不存在");
        a.put("viewCount", a.getIntValue("viewCount") + 1);
        JSONObject article = new JSONObject(true);
        article.put("id", a.getString("id"));
        article.put("title", a.getString("title"));
        article.put("createTime", a.getString("createTime"));
        article.put("viewCount", a.getIntValue("viewCount"));
        article.put("pic", a.getString("pic"));
        article.put("memo", a.getString("memo"));
        JSONArray praiseUser = new JSONArray();
        for (Object id : a.getJSONArray("praiseUserIds")) {
            JSONObject u = author(req.data, (String) id);
            JSONObject p = new JSONObject(true);
            p.put("id", id);
            p.put("pic", u.getString("headpic"));
            p.put("nickname", u.getString("nickname"));
            praiseUser.add(p);
        }
        JSONObject reply = ok("操作成功", null);
        reply.put("article", article);
        reply.put("praiseUser", praiseUser);
        reply.put("isPraise", viewer != null && a.getJSONArray("praiseUserIds").contains(viewer.getString("userId")));
        reply.put("isCollect", false);
        return reply;
    }

    /** id, page: the article's comments, oldest first. */
    static Object articleComments(ShopServer.Request req) {
        JSONArray rows = new JSONArray();
        for (JSONObject c : req.data.list("articleComments")) {
            if (!c.getString("articleId").equals(req.str("id"))) continue;
            JSONObject u = author(req.data, c.getString("userId"));
            JSONObject row = new JSONObject(true);
            row.put("id", c.getString("id"));
            row.put("userId", c.getString("userId"));
            JSONObject user = new JSONObject(true);
            user.put("id", c.getString("userId"));
            user.put("pic", u.getString("headpic"));
            user.put("nickname", u.getString("nickname"));
            row.put("user", user);
            JSONObject to = null;
            if (!c.getString("toUserId").isEmpty()) {
                to = new JSONObject(true);
                to.put("nickname", author(req.data, c.getString("toUserId")).getString("nickname"));
            }
            row.put("toUser", to);
            row.put("content", c.getString("content"));
            row.put("createTimeStr", c.getString("createTime"));
            rows.add(row);
        }
        JSONObject reply = ok("操作成功", null);
        reply.put("row", rows);
        return reply;
    }

    /** token, articleId: likes the article (type "1") or takes the like back (type "2"). */
    static Object praiseArticle(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject a = ShopData.find(req.data.list("articles"), "id", req.str("articleId"));
        if (a == null) return fail("20001", "文章不存在");
        JSONArray ids = a.getJSONArray("praiseUserIds");
        boolean unliked = ids.remove(user.getString("userId"));
        if (!unliked) ids.add(user.getString("userId"));
        JSONObject reply = ok(unliked ? "已取消点赞" : "点赞成功", null);
        reply.put("type", unliked ? "2" : "1");
        return reply;
    }

    /** token, articleId, content, pid (the comment answered, optional). */
    static Object addArticleComment(ShopServer.Request req) {
        JSONObject user = req.user();
        if (ShopData.find(req.data.list("articles"), "id", req.str("articleId")) == null) return fail("20001", "文章不存在");
        if (req.str("content").isEmpty()) return fail("20002", "请输入评论内容");
        String toUserId = "";
        if (!req.str("pid").isEmpty()) {
            JSONObject to = ShopData.find(req.data.list("articleComments"), "id", req.str("pid"));
            if (to == null) return fail("20003", "评论不存在或已删除");
            toUserId = to.getString("userId");
        }
        JSONObject c = new JSONObject(true);
        c.put("id", req.data.newId());
        c.put("articleId", req.str("articleId"));
        c.put("pid", req.str("pid").isEmpty() ? "0" : req.str("pid"));
        c.put("userId", user.getString("userId"));
        c.put("toUserId", toUserId);
        c.put("content", req.str("content"));
        c.put("createTime", ShopData.now());
        req.data.list("articleComments").add(c);
        return ok("评论成功", c.getString("id"));
    }

    // ---- helpers ----

    /** The user record, or an empty one for an unknown id. */
    private static JSONObject author(ShopData data, String userId) {
        JSONObject u = data.userById(userId);
        return u != null ? u : new JSONObject();
    }

    private static boolean follows(ShopData data, String userId, String followId) {
        for (JSONObject f : data.list("follows")) {
            if (f.getString("userId").equals(userId) && f.getString("followId").equals(followId)) return true;
        }
        return false;
    }

    private static List<JSONObject> commentsOf(ShopData data, String topicId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : data.list("topicComments")) {
            if (c.getString("topicId").equals(topicId)) out.add(c);
        }
        out.sort((a, b) -> a.getString("createTime").compareTo(b.getString("createTime")));
        return out;
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return out;
    }

    /** The topic's pictures as {pic, thumbnail}: the screens read pic, their picture grid (PicsAdapter) thumbnail. */
    private static JSONArray picList(JSONObject topic) {
        JSONArray out = new JSONArray();
        for (Object pic : topic.getJSONArray("pics")) {
            JSONObject p = new JSONObject(true);
            p.put("pic", pic);
            p.put("thumbnail", pic);
            out.add(p);
        }
        return out;
    }

    /** {time: milliseconds} of a "yyyy-MM-dd HH:mm:ss" time, as the screens read dates. */
    private static JSONObject stamp(String time) {
        JSONObject t = new JSONObject(true);
        try {
            t.put("time", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime()));
        } catch (ParseException e) {
            t.put("time", "0");
        }
        return t;
    }
}
