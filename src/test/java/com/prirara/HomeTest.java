/*
 * Drives the home screen, the watch history and the settings screen against the local server or a
 * failing one, following each list, banner and button to the screen it starts. Courses are made
 * with the first user's token, and the home screen splits them between its two tab fragments by
 * the type given when they are made. Tests that use their own server set the server.url system
 * property before they build a screen, and shut that server down in finally.
 */
package com.prirara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.activity.BulidRoomAct;
import com.prirara.activity.HistoryAct;
import com.prirara.activity.LiveDetaliAct;
import com.prirara.activity.Main2Activity;
import com.prirara.activity.MyRoomAct;
import com.prirara.activity.SetActivity;
import com.prirara.fragment.XLSFragment;
import com.prirara.fragment.ZXFragment;
import com.prirara.java_bean.Home_List;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class HomeTest extends AppTestBase {

    /**
     * Casts without a check, so an id that is missing or not text throws rather than answering
     * null.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenListsCoursesWithBannerAndLeadsOn() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String token = PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
        // Type 2 courses land in the first tab's list and type 4 in the second, one row each; an
        // empty price shows as free, and 9.9 shows as 9.9元.
        String free = makeCourse(token, "免费课", "2", "", "");
        makeCourse(token, "零售课", "4", "9.9", "");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // The casts expect the manager to hold ZXFragment first and XLSFragment second; both views
        // have a list with id home_list, so each list is looked up in its own fragment's view.
        View zx = ((ZXFragment) tabs.get(0)).getView(), xls = ((XLSFragment) tabs.get(1)).getView();
        ListView zxList = zx.findViewById(R.id.home_list);
        ListView xlsList = xls.findViewById(R.id.home_list);
        // The banner widget holds its pager as its first child, and that pager gets an adapter
        // only once banner data has arrived, which the wait checks along with both lists.
        ViewPager banner = (ViewPager) ((ViewGroup) zx.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> zxList.getCount() == 1 && xlsList.getCount() == 1 && banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());

        // No convertView is passed, so each call inflates a fresh row.
        View item = zxList.getAdapter().getView(0, null, zxList);
        assertEquals("免费课", text(item, R.id.tv_name));
        assertEquals("免费", text(item, R.id.tv_money));
        assertEquals("0人观看", text(item, R.id.tv_num_weath));
        assertEquals("时间:2026-12-20 19:30", text(item, R.id.tv_time));
        assertEquals("张三的直播间", text(item, R.id.tv_user));
        assertEquals("9.9元", text(xlsList.getAdapter().getView(0, null, xlsList), R.id.tv_money));
        // a row shown again for a course with fewer viewers keeps none of the earlier avatars
        String pic = server.url() + "/data/banner1.png";
        ((Home_List.ObjBean) zxList.getAdapter().getItem(0)).setCourse_create_userid(pic + "," + pic);
        ((Home_List.ObjBean) xlsList.getAdapter().getItem(0)).setCourse_create_userid(pic);
        // Rows read course_create_userid as comma-separated avatar addresses, so this row, which
        // has two, loads a picture into img_2.
        View row = zxList.getAdapter().getView(0, null, zxList);
        ImageView second = row.findViewById(R.id.img_2);
        waitFor(() -> second.getDrawable() != null);
        // Passing the first row as convertView makes the adapter reuse it for the one-avatar
        // course, so img_2 must be cleared instead of keeping its picture.
        xlsList.getAdapter().getView(0, row, xlsList);
        assertNull(second.getDrawable());

        zxList.performItemClick(item, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetaliAct.class.getName(), detail.getComponent().getClassName());
        assertEquals(free, detail.getStringExtra("course_id"));

        int[] ids = {R.id.tv_myroom, R.id.tv_history, R.id.tv_set, R.id.tv_buildroom};
        Class<?>[] screens = {MyRoomAct.class, HistoryAct.class, SetActivity.class, BulidRoomAct.class};
        Intent next = null;
        // Each button must start its own screen in turn; only the last start, the room-building
        // screen, is checked for the token extra.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals(token, next.getStringExtra("token"));
    }

    @Test
    public void mainScreenStandsAFailedBannerAnswer() throws Exception {
        // Answers every request on any path with a failure body, so the banner and both lists get
        // no data.
        MockWebServer failing = new MockWebServer();
        failing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"success\":false,\"code\":\"E00001\",\"msg\":\"失败\"}");
            }
        });
        failing.start();
        // Screens built after this point send their requests to the failing server.
        System.setProperty("server.url", "http://127.0.0.1:" + failing.getPort());
        try {
            Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
            // Waits for at least four requests, and then for their answers to be handled, before
            // checking that the list stays empty.
            waitFor(() -> failing.getRequestCount() >= 4);
            waitForAnswers();
            assertEquals(0, ((ListView) main.findViewById(R.id.home_list)).getCount());
        } finally {
            failing.shutdown();
        }
    }

    @Test
    public void watchHistoryListsViewedCoursesAndOpensDetail() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String token = PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
        String id = makeCourse(token, "看过的课", "2", "", "");
        // Opening the detail screen once records the course as watched, so the history row reports
        // one viewer.
        Robolectric.buildActivity(LiveDetaliAct.class, new Intent().putExtra("course_id", id)).setup();
        waitForAnswers();

        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        main.findViewById(R.id.tv_history).performClick();
        // The history screen is built from the intent the home screen started, so it gets exactly
        // the extras that tap supplied.
        HistoryAct history = Robolectric.buildActivity(HistoryAct.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        ListView list = history.findViewById(R.id.lv_lv);
        waitFor(() -> list.getCount() == 1);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("看过的课", text(item, R.id.tv_name));
        assertEquals("1人观看", text(item, R.id.tv_num));
        list.performItemClick(item, 0, 0);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(LiveDetaliAct.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("course_id"));
    }

    @Test
    public void settingsMarksNewerVersionAndDownloadsIt() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The served versionCode is above the app's own, so the new-version marker becomes visible
        // once the version answer arrives.
        waitFor(() -> set.findViewById(R.id.img_new).getVisibility() == View.VISIBLE);
        set.findViewById(R.id.upversion_layout).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Accepting the dialog downloads the package into the public Downloads folder under the
        // package name plus .apk, then starts an installer intent for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
                set.getPackageName() + ".apk");
        // The saved file must match the served app.apk byte for byte.
        assertArrayEquals(Files.readAllBytes(resource("app.apk")), Files.readAllBytes(apk.toPath()));

        // a server whose version is the app's own
        Path dir = Files.createTempDirectory("data");
        Files.copy(resource("app.apk"), dir.resolve("app.apk"));
        String data = new String(Files.readAllBytes(resource("data.json")), StandardCharsets.UTF_8);
        // Copies the data with versionCode lowered from "2" to "1"; the replace only takes effect
        // where data.json spells the field exactly this way.
        Files.write(dir.resolve("data.json"), data.replace("\"versionCode\": \"2\"", "\"versionCode\": \"1\"")
                .getBytes(StandardCharsets.UTF_8));
        StubServer same = StubServer.start(0, dir.resolve("data.json"));
        System.setProperty("server.url", same.url());
        try {
            // With equal versions the marker stays GONE, and tapping update only shows a toast
            // that the app is current.
            SetActivity set2 = Robolectric.buildActivity(SetActivity.class).setup().get();
            waitForAnswers();
            assertEquals(View.GONE, set2.findViewById(R.id.img_new).getVisibility());
            set2.findViewById(R.id.upversion_layout).performClick();
            assertEquals("已是最新版本", toast());
        } finally {
            same.shutdown();
        }
    }

    /** A file of the server's data. */
    private static Path resource(String name) throws Exception {
        // Finds the file under stubserver/ through StubServer's class loader and turns its URL
        // into a Path, which requires the resource to be a plain file on disk rather than inside a
        // jar.
        return Paths.get(StubServer.class.getClassLoader().getResource("stubserver/" + name).toURI());
    }
}
