/*
 * Exercises the personal-centre screens against the shop server. These cover profile edits,
 * gallery pictures for the avatar, feedback and qualifications, the authorisation and invite
 * cards, the message screens, phone binding after a third-party sign-in, web pages and the address
 * book. Screens are reached by clicking from the mine tab and taking the started intent, or are
 * built directly with Robolectric. Picker results are handed back with receiveResult. Screens that
 * reload on return are cycled through stop and start by back(). Server state is read under the
 * data's lock and compared with what each screen shows.
 */
package com.taltevio.app;

import android.app.Activity;
import android.content.Intent;
import android.Manifest;
import android.app.Dialog;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.widget.GridView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.bean.AddressBean;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.huati.GeRenHuaTi;
import com.taltevio.app.huati.JuTihuaTi;
import com.taltevio.app.message.MessageFrameActivity;
import com.taltevio.app.login.LoginActivity;
import com.taltevio.app.empty.EmptyActivity;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.huati.MeiWenXiangQing;
import com.taltevio.app.personal.AboutActivity;
import com.taltevio.app.personal.AddAddressActivity;
import com.taltevio.app.personal.RedActivity;
import com.taltevio.app.personal.SettingActivity;
import com.taltevio.app.personal.TaskActivity;
import com.taltevio.app.wallet.WalletRecordDatailActivity;
import com.taltevio.app.webview.MyWebView;
import com.taltevio.app.webview.WebRuleActivity;
import com.taltevio.app.personal.BindingPhoneActivity;
import com.taltevio.app.util.SPUtils;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.InteractionMessageActivity;
import com.taltevio.app.personal.MessageListActivity;
import com.taltevio.app.personal.NewsActivity;
import com.taltevio.app.personal.SystemMessageActivity;
import com.taltevio.app.personal.AptitudeActivity;
import com.taltevio.app.personal.AuthorizeActivity;
import com.taltevio.app.personal.AuthorizePhoneActivity;
import com.taltevio.app.personal.AuthorizeResultActivity;
import com.taltevio.app.personal.InviteFriendActivity;
import com.taltevio.app.personal.DateYearActivity;
import com.taltevio.app.personal.MyInformationActivity;
import com.taltevio.app.personal.NickNameActivity;
import com.taltevio.app.personal.SuggestionActivity;
import com.taltevio.app.photo.Addpic_Activity;
import com.taltevio.app.photo.ImagePagerActivity;
import com.taltevio.app.photo.PicFloderList_Activity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.personal.SelectAddressActivity;
import com.taltevio.app.personal.TakeAddressActivity;
import com.taltevio.app.personal.UpdateAddressActivity;

import com.taltevio.app.Place.SelectPlaceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Profile, addresses, messages, feedback, qualifications, authorisation, web pages and the photo picker. */
public class ProfileTest extends AppTestBase {

    private static final String OWNER = "13800000001";

    /** Province, city and district from the server's region list; the three names go back. */
    private Intent pickPlace(Activity place, int province, int city, int area) {
        // Each pick settles before the next list is read. The screen must finish after the
        // district is chosen, and its result intent is returned for the caller to deliver.
        pickRow(place, R.id.lv_province, province);
        pickRow(place, R.id.lv_city, city);
        pickRow(place, R.id.lv_xian, area);
        assertTrue(place.isFinishing());
        return Shadows.shadowOf(place).getResultIntent();
    }

    private void pickRow(Activity activity, int listId, int row) {
        ListView list = (ListView) activity.findViewById(listId);
        // Requiring at least two rows means row index 1, which callers pick, exists.
        assertTrue(list.getAdapter().getCount() >= 2);
        // Position and id are both the row index, and the click reaches the list's
        // OnItemClickListener as a tap would.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
    }

    /** The screen the given one started last, with its controller, so a test can take it through stop and start. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // The intent is taken off the queue and its class is checked. The screen is then built
        // from that intent, so it gets the extras its opener set.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        settle();
        return c;
    }

    /** Back from a screen it started: stop and start again, as when the other screen closes. */
    private void back(ActivityController<?> c) {
        // Pause and stop followed by restart, start and resume reproduce returning from a child
        // screen. Loading done in onRestart, onStart or onResume therefore runs again.
        c.pause().stop().restart().start().resume();
        settle();
    }

    private ListView rows(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.lv)).getRefreshableView();
    }

    private List<JSONObject> addresses() {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server().data()) {
            for (JSONObject a : server().data().list("addresses")) {
                // Only addresses with userId 1001 are kept, in the server's list order, so the
                // last one added comes last.
                if (a.getString("userId").equals("1001")) out.add(a);
            }
        }
        return out;
    }

    private void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    private JSONObject user(String phone) {
        synchronized (server().data()) {
            return server().data().userByPhone(phone);
        }
    }

    /** The button of the tree with the text. */
    private static View button(View view, String text) {
        // The search is depth first and returns the first Button whose text equals the given
        // string, or null if there is none.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DatePicker datePicker(View view) {
        // The same depth-first search finds the first DatePicker in the dialog.
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A small picture file, as the gallery would hand one back. */
    private static Uri picture(String name) throws Exception {
        // Writes an 8x8 JPEG in the app's cache directory and returns it as a file Uri. Reusing a
        // name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void profileSexNicknameBirthdayAvatarAndCard() throws Exception {
        // Storage permissions are granted before the picture flows below run.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.iv_mine_head).performClick();
        ActivityController<MyInformationActivity> infoC = open(home, MyInformationActivity.class);
        MyInformationActivity info = infoC.get();
        assertTrue(shows(info.findViewById(R.id.tv_xingbie), "男"));

        click(info, R.id.rl_xingbie);
        // This popup's first item picks the sex here. The avatar and feedback flows reuse the same
        // item id for their gallery choice.
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        settle();
        assertEquals("2", user(OWNER).getString("sex"));
        assertTrue(shows(info.findViewById(R.id.tv_xingbie), "女"));

        click(info, R.id.rl_wode_nicheng);
        Activity nick = next(info, NickNameActivity.class);
        // An empty nickname is refused with a toast. The valid nickname's result is then passed
        // back to the info screen by hand.
        type(nick, R.id.edt_nicheng, "");
        click(nick, R.id.r_save);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.edt_nicheng, "小张");
        click(nick, R.id.r_save);
        Shadows.shadowOf(info).receiveResult(nick.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(nick).getResultIntent());
        settle();
        assertEquals("小张", user(OWNER).getString("nickname"));
        assertTrue(shows(info.findViewById(R.id.tv_wode_nicheng), "小张"));

        click(info, R.id.rl_shengri);
        Activity year = next(info, DateYearActivity.class);
        click(year, R.id.r_date);
        View late = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months start at 0, so 11 is December. The age is the current year minus 1990
        // on the last day of the year, and minus 1991 on every other day.
        datePicker(late).updateDate(1990, 11, 31);
        button(late, "确定").performClick();
        settle();
        java.util.Calendar now = java.util.Calendar.getInstance();
        int age = now.get(java.util.Calendar.YEAR) - (now.get(java.util.Calendar.MONTH) == 11 && now.get(java.util.Calendar.DAY_OF_MONTH) == 31 ? 1990 : 1991);
        assertTrue(shows(year.findViewById(R.id.tv_date), age + "岁"));
        click(year, R.id.r_date);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Month 5 is June, which the server stores as "1990-06-15".
        datePicker(dialog).updateDate(1990, 5, 15);
        button(dialog, "确定").performClick();
        settle();
        assertEquals("1990-06-15", user(OWNER).getString("birthday"));
        assertTrue(shows(year.findViewById(R.id.tv_xingzuo), "双子座"));
        // Returning to the info screen reloads it, and it then shows the birthday in its long
        // form.
        back(infoC);
        assertTrue(shows(info.findViewById(R.id.tv_shengri), "1990年06月15日"));

        click(info, R.id.iv);
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = Shadows.shadowOf(info).getNextStartedActivity();
        // The gallery result is a file Uri to a fresh picture. The new avatar path on the server
        // starts with upload/, and the upload record keeps the earlier path.
        Shadows.shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("head.jpg")));
        settle();
        String head = user(OWNER).getString("headpic");
        assertTrue(head.startsWith("upload/"));
        synchronized (server().data()) {
            assertEquals("head/u1001.png", server().data().list("uploads").get(0).getString("oldUrlPath"));
        }

        click(info, R.id.rl_or_code);
        View card = popup().getContentView();
        assertTrue(shows(card, "推荐码:ZW1001"));
        card.findViewById(R.id.rl_ewm_weixin).performClick();
        settle();
        // Sharing the card to WeChat ends in the failure toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // Switching to tab 0 and back to 3 shows the mine tab again with the new nickname.
        Constans.mTabHost.setCurrentTab(0);
        Constans.mTabHost.setCurrentTab(3);
        settle();
        assertTrue(shows(tab(home), "小张"));

        HomeActivity offline = launch();
        // A new home screen is launched and the server stopped before tab 3 is shown. Both clicks
        // then lead to the login screen.
        server().stop();
        Constans.mTabHost.setCurrentTab(3);
        settle();
        tab(offline).findViewById(R.id.iv_mine_head).performClick();
        tab(offline).findViewById(R.id.tv_allorder).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone's gallery: two pictures in one album, as MediaStore lists them. */
    public static class Gallery extends ContentProvider {
        /**
         * A test sets this before registering the provider. The default empty array yields an
         * empty cursor.
         */
        static String[] paths = new String[0];

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Each row gives a path, "1" and an album name, in that order, for whatever columns
            // the caller asked for. MatrixCursor.addRow throws IllegalArgumentException unless
            // exactly three columns were requested.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String path : paths) cursor.addRow(new Object[]{path, "1", "相机"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void feedbackWithTwoPicturesFromThePickerClosesTheScreen() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.paths = new String[]{picture("a.jpg").getPath(), picture("b.jpg").getPath()};
        // Registered under MediaStore's authority, the provider answers the picker's MediaStore
        // queries from Gallery.paths.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        HomeActivity home = loggedIn(OWNER, false);
        // The team-order entry is hidden for this user.
        assertFalse(tab(home).findViewById(R.id.tv_tuandui_order).isShown());
        tab(home).findViewById(R.id.r_yijian).performClick();
        Activity suggestion = next(home, SuggestionActivity.class);
        click(suggestion, R.id.r_queding);
        assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty content is refused before any feedback request is sent.
        assertEquals(0, server().requestCount("feedbackWeb/feedback.json"));

        GridView grid = (GridView) suggestion.findViewById(R.id.gv_publish_pics);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_simple).performClick();
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // peek leaves the intent queued for next() and keeps it to answer with a cancel later.
        Intent pickIntent = Shadows.shadowOf(suggestion).peekNextStartedActivity();
        Activity albums = next(suggestion, PicFloderList_Activity.class);
        ListView albumList = (ListView) albums.findViewById(R.id.lv_floder);
        albumList.performItemClick(albumList.getAdapter().getView(0, null, albumList), 0, 0);
        Activity add = next(albums, Addpic_Activity.class);
        GridView pictures = (GridView) add.findViewById(R.id.gv_add);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        click(add, R.id.tv_choice);
        assertTrue(add.isFinishing() && albums.isFinishing());
        Shadows.shadowOf(suggestion).receiveResult(pickIntent, Activity.RESULT_CANCELED, null);
        // The cancel carries no data, yet the grid ends with three items, so the two picks have
        // reached the screen by another route.
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Activity pager = next(suggestion, ImagePagerActivity.class);
        // Item 1 is the second of the two pictures, shown as 2/2 in the pager.
        assertTrue(shows(pager.findViewById(R.id.indicator), "2/2"));

        type(suggestion, R.id.edt_content, "希望增加晚间配送");
        type(suggestion, R.id.edt_phone, "13800000001");
        click(suggestion, R.id.r_queding);
        settle();
        assertTrue(suggestion.isFinishing());
        synchronized (server().data()) {
            JSONObject feedback = server().data().list("feedbacks").get(0);
            assertEquals("希望增加晚间配送", feedback.getString("content"));
            assertEquals(2, feedback.getJSONArray("pics").size());
            // The feedback holds the two picture paths, and the uploads list has four entries by
            // this point.
            assertEquals(4, server().data().list("uploads").size());
        }
    }

    /** Picks a gallery picture for the qualification in the row. */
    private void pickAptitude(Activity aptitude, GridView grid, int row, String name) throws Exception {
        // Clicks the row's picture, then the popup's first item, then answers the gallery intent
        // with a fresh file Uri.
        grid.getAdapter().getView(row, null, grid).findViewById(R.id.iv).performClick();
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = Shadows.shadowOf(aptitude).getNextStartedActivity();
        Shadows.shadowOf(aptitude).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(name)));
    }

    @Test
    public void qualificationsListedUploadedAndShownUnderReview() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.r_dian_zizhi).performClick();
        Activity aptitude = next(home, AptitudeActivity.class);
        GridView grid = (GridView) aptitude.findViewById(R.id.gv_publish_pics);
        // There are three qualification tiles, with the business licence first.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(shows(grid.getAdapter().getView(0, null, grid), "营业执照"));

        click(aptitude, R.id.tv_tijiao);
        // With nothing picked, submit is refused. With only the licence picked, it is refused for
        // the missing food licence, and no upload request goes out.
        assertEquals("无数据可更新", ShadowToast.getTextOfLatestToast());
        pickAptitude(aptitude, grid, 0, "licence.jpg");
        click(aptitude, R.id.tv_tijiao);
        assertEquals("食品经营许可证不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/aptitude/uploadUserAptitude"));
        pickAptitude(aptitude, grid, 1, "food.jpg");
        click(aptitude, R.id.tv_tijiao);
        // With both required pictures, submit closes the screen and the server stores two
        // qualification records.
        assertTrue(aptitude.isFinishing());
        synchronized (server().data()) {
            assertEquals(2, server().data().list("userAptitudes").size());
        }

        tab(home).findViewById(R.id.r_dian_zizhi).performClick();
        aptitude = next(home, AptitudeActivity.class);
        grid = (GridView) aptitude.findViewById(R.id.gv_publish_pics);
        // On reopening, the two submitted tiles carry the 审核中 text and the third does not.
        assertTrue(shows(grid.getAdapter().getView(0, null, grid), "审核中"));
        assertTrue(shows(grid.getAdapter().getView(1, null, grid), "审核中"));
        assertFalse(shows(grid.getAdapter().getView(2, null, grid), "审核中"));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search by class that returns the first match; the share dialog's platform
        // GridView is found this way.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Long press on the picture, 保存 in its dialog; then the share dialog's first platform. */
    private void saveAndShare(Activity activity, int pictureId, int shareId) {
        activity.findViewById(pictureId).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_longclicked_saveImage).performClick();
        // Runs main-looper tasks due within the next second, so work the save posted with a delay
        // has run before the toast is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("保存成功至其它相册!", ShadowToast.getTextOfLatestToast());
        click(activity, shareId);
        GridView platforms = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // The first platform's share ends in the failure toast.
        platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorisationCertificateOwnAndByPhone() {
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.r_shouquan).performClick();
        Activity own = next(home, AuthorizeResultActivity.class);
        // The user's own certificate shows the certificate block and hides the shop block.
        assertEquals(View.VISIBLE, own.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.r_shop).getVisibility());
        saveAndShare(own, R.id.iv, R.id.tv_right);

        Activity ask = Robolectric.buildActivity(AuthorizePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorizePhoneActivity.class)).setup().get();
        click(ask, R.id.lay_chaxun);
        // A query with no phone is refused. A phone without a certificate shows the shop block,
        // and one with a certificate shows the certificate block.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.et_phone, "13900000002");
        click(ask, R.id.lay_chaxun);
        Activity none = next(ask, AuthorizeResultActivity.class);
        assertEquals("13900000002", server().lastRequest("certificateWeb/center/getCertificateOfAuthorization").getString("phone"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.r_shop).getVisibility());
        type(ask, R.id.et_phone, "13900000001");
        click(ask, R.id.lay_chaxun);
        Activity found = next(ask, AuthorizeResultActivity.class);
        assertEquals(View.VISIBLE, found.findViewById(R.id.linearLayout1).getVisibility());

        Activity check = Robolectric.buildActivity(AuthorizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorizeActivity.class)).setup().get();
        type(check, R.id.et_phone, "12345");
        click(check, R.id.tv_select);
        // A five-digit number fails the phone-format check.
        assertEquals("请填写正确的手机号码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteCardShownSavedAndShared() {
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.tv_store_yaoqing).performClick();
        Activity invite = next(home, InviteFriendActivity.class);
        // Opening the invite screen fetches its picture exactly once.
        assertEquals(1, server().requestCount("web/asset/center/InvitingFriends/getPicture"));
        saveAndShare(invite, R.id.iv_tu, R.id.r_yaoqing);
    }

    private ListView messageRows(Fragment fragment, int listId) {
        // The list is found through the fragment's own view, because each message tab is a
        // fragment.
        return ((PullToRefreshListView) fragment.getView().findViewById(listId)).getRefreshableView();
    }

    @Test
    public void messageCentreTabsListAndMarkRead() {
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.iv_message).performClick();
        MessageFrameActivity frame = next(home, MessageFrameActivity.class);
        List<Fragment> tabs = frame.getSupportFragmentManager().getFragments();
        ListView interactive = messageRows(tabs.get(0), R.id.lv_hudongxiaoxi);
        // Only data rows are counted: the adapter count minus header and footer rows.
        assertEquals(2, interactive.getAdapter().getCount() - interactive.getHeaderViewsCount() - interactive.getFooterViewsCount());
        row(interactive, 1).performClick();
        settle();
        Intent person = Shadows.shadowOf(frame).getNextStartedActivity();
        assertEquals(GeRenHuaTi.class.getName(), person.getComponent().getClassName());
        // Clicking the second interactive message opens user 2002's topics and marks message 6 as
        // read on the server.
        assertEquals("2002", person.getStringExtra("useId"));
        synchronized (server().data()) {
            assertTrue(server().data().messages.get(6).getBooleanValue("read"));
        }
        click(frame, R.id.tv_other);
        // After tv_other, fragment 1 holds the system message list.
        ListView system = messageRows(frame.getSupportFragmentManager().getFragments().get(1), R.id.lv_xitongxiaoxi);
        assertEquals(2, system.getAdapter().getCount() - system.getHeaderViewsCount() - system.getFooterViewsCount());
        assertTrue(shows(row(system, 0), "端午节期间配送时间调整为上午。"));
    }

    @Test
    public void messageListCountersOpenKindsAndReadOnesStopCounting() {
        loggedIn(OWNER, false);
        ActivityController<MessageListActivity> listC = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup();
        settle();
        MessageListActivity list = listC.get();
        // Before anything is opened, there are two order messages, two system messages and two
        // interactive ones.
        assertTrue(shows(list.findViewById(R.id.tv_wd_xiaoxi_dingdanshu), "2"));
        assertTrue(shows(list.findViewById(R.id.tv_wd_xiaoxi_neirong), "订单已提交"));
        assertTrue(shows(list.findViewById(R.id.tv_wd_xiaoxi_xitongshu), "2"));
        assertTrue(shows(list.findViewById(R.id.tv_wd_xiaoxi_hudongshu), "2"));

        click(list, R.id.rl_wd_xiaoxidingdan);
        // peek leaves the intent queued for next() and keeps it as the request to answer when the
        // news screen closes.
        Intent newsIntent = Shadows.shadowOf(list).peekNextStartedActivity();
        Activity news = next(list, NewsActivity.class);
        ListView orders = rows(news);
        row(orders, 0).findViewById(R.id.tv_chakan).performClick();
        settle();
        Intent detail = Shadows.shadowOf(news).getNextStartedActivity();
        assertEquals(DingDanXiangQing.class.getName(), detail.getComponent().getClassName());
        assertEquals("DD5002", detail.getStringExtra("dingdanhao"));
        news.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is sent as a key event, and the news screen's result is passed back with code 0.
        // The order counter then drops to 1, because the message just viewed no longer counts.
        Shadows.shadowOf(list).receiveResult(newsIntent, 0, Shadows.shadowOf(news).getResultIntent());
        settle();
        assertTrue(shows(list.findViewById(R.id.tv_wd_xiaoxi_dingdanshu), "1"));

        click(list, R.id.rl_wd_xiaoxixitong);
        Activity sys = next(list, SystemMessageActivity.class);
        ListView sysRows = ((PullToRefreshListView) sys.findViewById(R.id.lv_xitongxiaoxi)).getRefreshableView();
        assertTrue(shows(row(sysRows, 1), "您的店铺已通过审核，可以开始下单了。"));

        click(list, R.id.rl_wd_xiaoxihudong);
        Activity interaction = next(list, InteractionMessageActivity.class);
        ListView talk = ((PullToRefreshListView) interaction.findViewById(R.id.lv_hudongxiaoxi)).getRefreshableView();
        row(talk, 0).performClick();
        settle();
        Intent topic = Shadows.shadowOf(interaction).getNextStartedActivity();
        assertEquals(JuTihuaTi.class.getName(), topic.getComponent().getClassName());
        // The first interactive message opens topic 301.
        assertEquals("301", topic.getStringExtra("huatiId"));
    }

    @Test
    public void bindPhoneAfterThirdPartySignIn() {
        LoginActivity login = loginScreen(launch());
        click(login, R.id.img_login_qq);
        // The QQ sign-in fails here, so the bind screen is built directly, with the sign-in data
        // as the "xinxi" JSON extra.
        assertEquals("授权失败！", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingPhoneActivity.class);
        intent.putExtra("xinxi", "{\"state\":true,\"isBindding\":false,\"ptId\":\"qq-7788\",\"ptTp\":\"1\",\"memberNo\":\"QQ用户\",\"pic\":\"head/qq.png\"}");
        Activity bind = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
        click(bind, R.id.b_ghsj_queren);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_ghsj_shoujji, "13800000002");
        click(bind, R.id.b_ghsj_yanzheng);
        // The code the server issued for this phone is typed back.
        type(bind, R.id.ed_ghsj_yanzhengma, server().lastVerCode("13800000002"));
        click(bind, R.id.b_ghsj_queren);
        next(bind, HomeActivity.class);
        // On the server, the token the app saved maps to the bound phone, and that user now
        // carries the QQ platform id.
        assertEquals("13800000002", server().tokens().get(SPUtils.getTK()));
        assertEquals("qq-7788", user("13800000002").getString("qqId"));
    }

    @Test
    public void aboutShowsVersionAndMiniProgramRowOpensNothing() {
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.iv_shezhi).performClick();
        Activity settings = next(home, SettingActivity.class);
        click(settings, R.id.r_about);
        Activity about = next(settings, AboutActivity.class);
        assertTrue(shows(about.findViewById(R.id.tv_name), "当前版本: V1.0Android"));
        // The queue is cleared so the null check sees only what the mini-program row starts.
        Shadows.shadowOf(about).clearNextStartedActivities();
        click(about, R.id.rl_weixin);
        assertNull(Shadows.shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void webPageShowsItsUrlAndTitleAndOpensTheWare() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebView.class);
        intent.putExtra("title", "新品推荐");
        intent.putExtra("url", "http://127.0.0.1/article/1.html");
        intent.putExtra("type", "1");
        intent.putExtra("id", "1");
        Activity web = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
        assertTrue(shows(web.findViewById(R.id.tv_titleitem), "新品推荐"));
        ShadowWebView page = Shadows.shadowOf((WebView) web.findViewById(R.id.webView1));
        assertEquals("http://127.0.0.1/article/1.html", page.getLastLoadedUrl());
        // The interface registered as "android" is called by reflection, as page script would call
        // it, with goods id 103.
        Object bridge = page.getJavascriptInterface("android");
        bridge.getClass().getMethod("showDetail", String.class).invoke(bridge, "103");
        Intent ware = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), ware.getComponent().getClassName());
        assertEquals("103", ware.getStringExtra("id"));

        intent.putExtra("type", "0");
        // The same intent is reused with type "0", and that screen hides the search icon.
        web = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.ima_shouye_soushuo).getVisibility());

        Activity rules = Robolectric.buildActivity(WebRuleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebRuleActivity.class).putExtra("type", "1")).setup().get();
        // The rule page with type 1 loads Constans.ruleUrl.
        assertEquals(Constans.ruleUrl, Shadows.shadowOf((WebView) rules.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void titleOnlyScreensOpen() {
        for (Class<? extends Activity> type : Arrays.asList(TaskActivity.class, EmptyActivity.class, RedActivity.class,
                WalletRecordDatailActivity.class, MeiWenXiangQing.class)) {
            // Each screen is built from a bare intent, and none may finish itself during setup.
            Activity screen = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void addressesListAddEditDefaultDeleteAndPick() {
        HomeActivity home = loggedIn(OWNER, false);
        tab(home).findViewById(R.id.tv_address).performClick();
        ActivityController<TakeAddressActivity> takeC = open(home, TakeAddressActivity.class);
        TakeAddressActivity take = takeC.get();
        // There are two addresses at first, counted without header and footer rows.
        assertEquals(2, rows(take).getAdapter().getCount() - rows(take).getHeaderViewsCount() - rows(take).getFooterViewsCount());
        assertTrue(shows(row(rows(take), 0), "浙江省杭州市西湖区文三路100号"));

        click(take, R.id.rl_address);
        AddAddressActivity add = next(take, AddAddressActivity.class);
        click(add, R.id.r_save);
        assertEquals("收货人名称不能为空！", ShadowToast.getTextOfLatestToast());
        // An empty name is refused before any add request.
        assertEquals(0, server().requestCount("web/asset/address/add"));
        type(add, R.id.et_name, "王芳");
        type(add, R.id.et_phone, "13700000003");
        type(add, R.id.et_xiangxi, "中山路1号");
        click(add, R.id.tv_city);
        Activity place = next(add, SelectPlaceActivity.class);
        // Province row 1, city row 0 and district row 1 are picked, and the place screen's result
        // goes to the add screen by hand.
        Shadows.shadowOf(add).receiveResult(place.getIntent(), Activity.RESULT_OK, pickPlace(place, 1, 0, 1));
        click(add, R.id.r_save);
        assertTrue(add.isFinishing());
        // back() reloads the list after the add screen closes, and the new address is the third.
        back(takeC);
        assertEquals(3, addresses().size());
        JSONObject added = addresses().get(2);
        assertEquals("江苏省南京市鼓楼区中山路1号", added.getString("province") + added.getString("city") + added.getString("area") + added.getString("address"));

        row(rows(take), 2).performClick();
        ActivityController<UpdateAddressActivity> editC = open(take, UpdateAddressActivity.class);
        UpdateAddressActivity edit = editC.get();
        assertEquals("王芳", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_xiangxi, "中山路2号");
        type(edit, R.id.et_phone, "19900000003");
        click(edit, R.id.r_save);
        assertTrue(edit.isFinishing());
        assertEquals("中山路2号", added.getString("address"));
        assertEquals("19900000003", added.getString("phone"));
        back(takeC);

        row(rows(take), 2).findViewById(R.id.tv_state).performClick();
        settle();
        // Marking row 2 as default sets it to status 3 and the former first address to status 1.
        // The list then shows the new address first.
        assertEquals(3, added.getIntValue("status"));
        assertEquals(1, addresses().get(0).getIntValue("status"));
        assertTrue(shows(row(rows(take), 0), "中山路2号"));

        row(rows(take), 1).findViewById(R.id.r_delete).performClick();
        confirmDialog();
        // Deleting row 1 after the confirm dialog leaves two addresses, with 702 first.
        assertEquals(2, addresses().size());
        assertEquals("702", addresses().get(0).getString("id"));
        assertEquals(2, rows(take).getAdapter().getCount() - rows(take).getHeaderViewsCount() - rows(take).getFooterViewsCount());

        Activity select = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class)).setup().get();
        settle();
        row(rows(select), 1).performClick();
        assertTrue(select.isFinishing());
        // Picking row 1 closes the select screen, which hands back address 702 as a Serializable
        // AddressBean.
        AddressBean picked = (AddressBean) Shadows.shadowOf(select).getResultIntent().getSerializableExtra("addressBean");
        assertEquals("702", picked.getId());
    }
}
