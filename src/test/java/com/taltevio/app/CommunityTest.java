/*
 * Exercises the topic community screens through Robolectric and checks both the views and the
 * records in server().data(). topics() opens the list for a title, press() clicks a button inside
 * a row, confirm() accepts a delete dialog, and record() and last() read server tables under a
 * lock on the data object. Tests call loggedIn() first when the action needs a user, or launch()
 * to act logged out. Publishing while logged out must lead to LoginActivity.
 */
package com.taltevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.ArticleActivity;
import com.taltevio.app.huati.FaBuhuati;
import com.taltevio.app.huati.GeRenHuaTi;
import com.taltevio.app.huati.HuaTiYongHu;
import com.taltevio.app.huati.JuTihuaTi;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.message.MessageFrameActivity;
import com.taltevio.app.photo.Addpic_Activity;
import com.taltevio.app.photo.PicFloderList_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Topics under a title, publishing, topic detail, personal pages and articles. */
public class CommunityTest extends AppTestBase {

    /**
     * The server records this account's actions as user 1001, named 张伟.
     */
    private static final String OWNER = "13800000001";

    /**
     * The title travels in the biaoti extra. The activity is fully set up and settled, so its list
     * can be read as soon as this returns.
     */
    private HuaTiYongHu topics(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuaTiYongHu.class).putExtra("biaoti", title);
        HuaTiYongHu list = Robolectric.buildActivity(HuaTiYongHu.class, intent).setup().get();
        settle();
        return list;
    }

    private static void press(View row, int id) {
        row.findViewById(id).performClick();
    }

    /** Confirms the open 确认删除 dialog. */
    private void confirm() {
        // Clicks the confirm button of the latest dialog, so it must follow the action that opened
        // a delete dialog; with no dialog shown, getLatestDialog gives null and this throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_daishangkexueyuan_queding).performClick();
        settle();
    }

    private JSONObject record(String table, String id) {
        // The scan holds the lock on server().data(), so code that changes the data under the same
        // lock cannot interleave. A null result lets tests assert that a record was deleted.
        synchronized (server().data()) {
            for (JSONObject o : server().data().list(table)) {
                if (id.equals(o.getString("id"))) return o;
            }
            return null;
        }
    }

    /**
     * Returns the record at the end of the table's list, under the same lock as record(). An empty
     * table throws IndexOutOfBoundsException.
     */
    private JSONObject last(String table) {
        synchronized (server().data()) {
            List<JSONObject> list = server().data().list(table);
            return list.get(list.size() - 1);
        }
    }

    @Test
    public void topicsUnderATitleFollowLikeDeleteAndPublish() {
        // Logged out, the list still shows two topics, but publish starts LoginActivity instead of
        // the publish screen.
        launch();
        HuaTiYongHu out = topics("新品上架");
        assertEquals(2, count(list(out, R.id.lv_htyh)));
        click(out, R.id.rl_htyh_fabu);
        Intent login = Shadows.shadowOf(out).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        loggedIn(OWNER, false);
        HuaTiYongHu list = topics("新品上架");
        ListView lv = list(list, R.id.lv_htyh);
        // Row 0 is topic 302 by 王强, and row 1 is topic 301 by the owner. The delete link is hidden
        // on the other user's topic.
        assertTrue(shows(row(lv, 0), "王强") && shows(row(lv, 0), "果汁系列"));
        assertTrue(shows(row(lv, 1), "张伟"));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_delpost).getVisibility());

        // Following 王强 stores a follows record with followId 2001 and a message titled 张伟关注了您.
        press(row(lv, 0), R.id.rl_grht_guanzhu);
        settle();
        assertTrue(shows(row(lv, 0), "已关注"));
        assertEquals("张伟关注了您", last("messages").getString("title"));
        assertEquals("2001", last("follows").getString("followId"));

        // Like toggles: the first press adds 1001 to praiseUserIds and shows 2, the second removes
        // it and shows 1.
        press(row(lv, 0), R.id.rl_grht_dianzan);
        settle();
        assertTrue(record("topics", "302").getJSONArray("praiseUserIds").contains("1001"));
        assertEquals("2", ((TextView) row(lv, 0).findViewById(R.id.tv_grht_zanshuliang)).getText().toString());
        press(row(lv, 0), R.id.rl_grht_dianzan);
        settle();
        assertFalse(record("topics", "302").getJSONArray("praiseUserIds").contains("1001"));
        assertEquals("1", ((TextView) row(lv, 0).findViewById(R.id.tv_grht_zanshuliang)).getText().toString());

        // Row 1 is the owner's own topic 301. Confirming the delete removes it from the server and
        // leaves one row.
        press(row(lv, 1), R.id.tv_delpost);
        confirm();
        assertEquals(null, record("topics", "301"));
        assertEquals(1, count(lv));

        // Once logged in, publish opens FaBuhuati instead of the login screen.
        click(list, R.id.rl_htyh_fabu);
        next(list, FaBuhuati.class);
    }

    /**
     * Writes an 8x8 JPEG into the app cache dir and returns its path, for the gallery provider to
     * list. The stream is closed by try-with-resources.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void publishATopicWithTwoPicturesListsItUnderItsTitle() throws Exception {
        // Storage permissions are granted, and ProfileTest.Gallery is registered under
        // MediaStore.AUTHORITY with the two file paths, so the picker can list them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileTest.Gallery.paths = new String[]{picture("t1.jpg"), picture("t2.jpg")};
        Robolectric.setupContentProvider(ProfileTest.Gallery.class, MediaStore.AUTHORITY);
        loggedIn(OWNER, false);
        HuaTiYongHu list = topics("陈列心得");
        assertEquals(2, count(list(list, R.id.lv_htyh)));
        click(list, R.id.rl_htyh_fabu);
        // peekNextStartedActivity reads the intent without removing it; the intent is kept so the
        // publish result can be routed back to the list at the end.
        Intent publishIntent = Shadows.shadowOf(list).peekNextStartedActivity();
        FaBuhuati publish = next(list, FaBuhuati.class);
        // Publishing with no title only shows a toast; no release request is sent.
        click(publish, R.id.tv_fabu);
        assertEquals("请输入话题标签", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/personal/topic/release"));

        GridView grid = (GridView) publish.findViewById(R.id.gv_publish_pics);
        // Grid item 0 starts the album list, and that intent is kept as pick.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_simple).performClick();
        Intent pick = Shadows.shadowOf(publish).peekNextStartedActivity();
        Activity albums = next(publish, PicFloderList_Activity.class);
        ListView albumList = (ListView) albums.findViewById(R.id.lv_floder);
        albumList.performItemClick(albumList.getAdapter().getView(0, null, albumList), 0, 0);
        Activity add = next(albums, Addpic_Activity.class);
        GridView pictures = (GridView) add.findViewById(R.id.gv_add);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        click(add, R.id.tv_choice);
        // The picker result comes back as RESULT_CANCELED with no data, yet the grid then holds 3
        // items, and the topic below carries 2 pics. The chosen pictures therefore reach the
        // screen without the result intent.
        Shadows.shadowOf(publish).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(3, grid.getAdapter().getCount());

        type(publish, R.id.et_title, "陈列心得");
        type(publish, R.id.et_content, "端头货架放整箱，方便顾客拿");
        click(publish, R.id.tv_fabu);
        // A successful publish finishes the screen; the last topics record belongs to user 1001
        // and has two pics.
        assertTrue(publish.isFinishing());
        JSONObject topic = last("topics");
        assertEquals("1001", topic.getString("userId"));
        assertEquals(2, topic.getJSONArray("pics").size());

        // FaBuhuati's result intent is passed to the list as RESULT_OK. The list then shows three
        // topics with the new one first.
        Shadows.shadowOf(list).receiveResult(publishIntent, Activity.RESULT_OK, Shadows.shadowOf(publish).getResultIntent());
        settle();
        ListView lv = list(list, R.id.lv_htyh);
        assertEquals(3, count(lv));
        assertTrue(shows(row(lv, 0), "端头货架放整箱"));
    }

    @Test
    public void topicDetailFromAMessageLikesCommentsRepliesAndDeletes() {
        // The message screen's first fragment holds the interaction list. Its row 0 opens topic
        // 301, titled 新品上架, in JuTihuaTi.
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.iv_message).performClick();
        MessageFrameActivity frame = next(home, MessageFrameActivity.class);
        Fragment talk = frame.getSupportFragmentManager().getFragments().get(0);
        row(((PullToRefreshListView) talk.getView().findViewById(R.id.lv_hudongxiaoxi)).getRefreshableView(), 0).performClick();
        settle();
        JuTihuaTi topic = next(frame, JuTihuaTi.class);
        assertTrue(shows(topic.findViewById(R.id.tv_jhht_biaoti), "新品上架"));
        assertTrue(shows(topic.findViewById(R.id.tv_jtht_dianshu), "2"));
        ListView comments = topic.findViewById(R.id.lv_jtht_pinglun);
        // Three comments are shown, and replies render as 回复@name:text.
        assertEquals(3, count(comments));
        assertTrue(shows(row(comments, 1), "回复@王强:明天上午就到"));

        // Liking the topic adds 1001 and raises the count from 2 to 3. Liking comment 3013 adds
        // 1001 to that comment.
        click(topic, R.id.rl_htxq_dianzan);
        assertTrue(record("topics", "301").getJSONArray("praiseUserIds").contains("1001"));
        assertTrue(shows(topic.findViewById(R.id.tv_jtht_dianshu), "3"));
        press(row(comments, 2), R.id.rl_jtht_dianzan);
        settle();
        assertTrue(record("topicComments", "3013").getJSONArray("praiseUserIds").contains("1001"));

        click(topic, R.id.rl_jtht_pinglun);
        click(topic, R.id.btn_send);
        assertEquals(0, server().requestCount("web/asset/personal/topic/addComment"));
        // Pressing a comment's text makes it the reply target, so the new comment gets pid 3013
        // and shows as 回复@赵敏:. Row 2's like count of 1 survives the list update.
        press(row(comments, 2), R.id.tv_jtht_pingyu);
        type(topic, R.id.et_sendmessage, "给您留了两箱");
        click(topic, R.id.btn_send);
        JSONObject reply = last("topicComments");
        assertEquals("3013", reply.getString("pid"));
        assertEquals(4, count(comments));
        assertTrue(shows(row(comments, 3), "回复@赵敏:给您留了两箱"));
        assertEquals("1", ((TextView) row(comments, 2).findViewById(R.id.tv_jtht_dianzanshu)).getText().toString());

        // Only the owner's own comment shows a delete link. Deleting it removes the record and one
        // row.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.tv_pinlun_delpost).getVisibility());
        assertEquals(View.VISIBLE, row(comments, 3).findViewById(R.id.tv_pinlun_delpost).getVisibility());
        press(row(comments, 3), R.id.tv_pinlun_delpost);
        confirm();
        assertEquals(null, record("topicComments", reply.getString("id")));
        assertEquals(3, count(comments));

        // The owner's topic shows a delete link; a confirmed delete removes topic 301 and finishes
        // the screen.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.tv_delpost).getVisibility());
        click(topic, R.id.tv_delpost);
        confirm();
        assertEquals(null, record("topics", "301"));
        assertTrue(topic.isFinishing());
    }

    @Test
    public void personalPagesFromAvatarsListTopicsOrShowTheEmptyView() {
        // Logged out, row 1's title opens topic 301. The author's avatar opens 张伟's page: two
        // topics shown as #title#content, with the empty view hidden.
        launch();
        HuaTiYongHu list = topics("新品上架");
        press(row(list(list, R.id.lv_htyh), 1), R.id.tv_title);
        JuTihuaTi topic = next(list, JuTihuaTi.class);
        click(topic, R.id.iv_jtht_userhead);
        GeRenHuaTi page = next(topic, GeRenHuaTi.class);
        assertTrue(shows(page.findViewById(R.id.tv_grzy_nicheng), "张伟"));
        GridView grid = page.findViewById(R.id.lv_htyh);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(shows(grid.getAdapter().getView(0, null, grid), "#新品上架#本周到了一批新茶饮"));
        assertEquals(View.GONE, page.findViewById(R.id.rl_grzy_wuhuati).getVisibility());

        ListView comments = topic.findViewById(R.id.lv_jtht_pinglun);
        // Row 2's commenter avatar opens user 1003's page. That user has no topics, so the empty
        // view shows 还没有发布话题.
        press(row(comments, 2), R.id.iv_jtht_touxiang);
        GeRenHuaTi empty = next(topic, GeRenHuaTi.class);
        assertEquals("1003", server().lastRequest("web/asset/personal/uzone").getString("userId"));
        assertEquals(0, ((GridView) empty.findViewById(R.id.lv_htyh)).getAdapter().getCount());
        assertTrue(shows(empty.findViewById(R.id.rl_grzy_wuhuati), "还没有发布话题"));

        // With the server stopped, the page shows 数据请求异常！ and keeps an empty grid; the toast is
        // checked through waitFor.
        server().stop();
        click(topic, R.id.iv_jtht_userhead);
        GeRenHuaTi offline = next(topic, GeRenHuaTi.class);
        waitFor(() -> "数据请求异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((GridView) offline.findViewById(R.id.lv_htyh)).getAdapter().getCount());
    }

    @Test
    public void articleLoadsAndTakesLikesAndComments() {
        loggedIn(OWNER, false);
        // The article screen is opened with title, type, id, pic and url extras. It shows the
        // title and the read count 阅读  87.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("title", "如何提高门店复购率").putExtra("type", "1").putExtra("id", "402")
                .putExtra("pic", "article/402.jpg").putExtra("url", "https://service.example/app/asset/h5/service/article/detail?id=402");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        settle();
        assertTrue(shows(article.findViewById(R.id.tv_grhtme_zhengwenbiaoti), "如何提高门店复购率"));
        assertTrue(shows(article.findViewById(R.id.tv_count), "阅读  87"));
        ListView comments = article.findViewById(R.id.lv_mwxq_pinglun);
        assertEquals(2, count(comments));
        assertTrue(shows(row(comments, 1), "回复@赵敏"));

        // A like adds 1001 to article 402 and shows 1.
        click(article, R.id.rl_mwxq_dianzan);
        assertTrue(record("articles", "402").getJSONArray("praiseUserIds").contains("1001"));
        assertTrue(shows(article.findViewById(R.id.tv_mwxq_shuliang), "1"));

        // An empty send makes no addComment request; a real comment raises the list from 2 to 3.
        click(article, R.id.rl_dianjipinglun);
        click(article, R.id.btn_send);
        assertEquals(0, server().requestCount("web/asset/article/addComment"));
        type(article, R.id.et_sendmessage, "会员日效果不错");
        click(article, R.id.btn_send);
        assertEquals(3, count(comments));
        // The delete link is hidden on others' comments. Deleting the new row 2 leaves
        // articleComments ending in 4022, so the existing comments remain.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.tv_mwxqpinlun_delpost).getVisibility());
        press(row(comments, 2), R.id.tv_mwxqpinlun_delpost);
        confirm();
        assertEquals(2, count(comments));
        assertEquals("4022", last("articleComments").getString("id"));

        // Calls the page's JavaScript bridge directly. showDetail starts ProductActivity with the
        // given id in the id extra.
        article.new JavaScriptinterface().showDetail("2011");
        Intent product = Shadows.shadowOf(article).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2011", product.getStringExtra("id"));
    }
}
