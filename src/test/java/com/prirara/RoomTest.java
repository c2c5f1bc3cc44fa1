/*
 * Robolectric UI tests drive the course, guest, audience and room screens against the stub server
 * from AppTestBase. Each test signs up, often creates courses through makeCourse, and then opens
 * screens with intents. It clicks and types through small helpers, waits for the asynchronous HTTP
 * answers, and asserts on both the visible text and the server's stored records. A few tests
 * restart the server with their own data file, or shut it down, to script the data or force
 * failures. Pictures are supplied by answering the screen's pending for-result intent with a real
 * file or a camera bitmap.
 */
package com.prirara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.prirara.activity.BuildClassAct;
import com.prirara.activity.BulidRoomAct;
import com.prirara.activity.EditRoomInfoAct;
import com.prirara.activity.InvitationAct;
import com.prirara.activity.LiveDetaliAct;
import com.prirara.activity.MyRoomAct;
import com.prirara.activity.PeopleListAct;
import com.prirara.http.Okhttp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.LocalWXAPI;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class RoomTest extends AppTestBase {

    /**
     * Accepts either an Activity or a View to search in; any other type throws ClassCastException.
     * The found view must be a TextView, and EditText also qualifies because it is a subclass.
     */
    private static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Sets the text directly, without sending key events, so only text-change listeners see the
     * input.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * performClick runs the click listener synchronously on the calling thread. Any network work
     * the listener starts still has to be awaited.
     */
    private static void click(Object in, int id) {
        (in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id)).performClick();
    }

    /**
     * Reads the token that sign-up stored in the "userInfo" preferences. Most server calls in
     * these tests need it.
     */
    private static String token() {
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
    }

    /**
     * setup() takes the activity through create, start and resume, so its first requests are
     * already in flight when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Parses in the default time zone, matching the millisecond values the server stores for
     * course_start_time.
     */
    private static long time(String s) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
    }

    /** Answers the album request with a real image file as a file Uri. */
    private static void pickPicture(Activity a) throws Exception {
        // Writes a real 40x30 PNG so that the upload and image decoding get valid bytes.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Precondition: the caller has just clicked the screen's picture control. Otherwise there
        // is no pending request and this throws a NullPointerException.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Pulls up for the next page where there is none; the screen says so a second later. */
    private static void noMore(Activity a) throws Exception {
        ((BGARefreshLayout) a.findViewById(R.id.bga_refresh)).beginLoadingMore();
        // Advances the main looper's clock in 100 ms steps until the delayed toast appears.
        // Without idling, the posted message would never run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "暂时没有更多数据！".equals(toast());
        });
    }

    /** Saves the course again, started in the past, through the course API as the edit form does. */
    private void startedAlready(String id) throws Exception {
        // Copies every stored course field as a string, so that the save rewrites the course
        // unchanged except for its start time.
        Map<String, String> map = new HashMap<>();
        server.getCourses().get(id).forEach((k, v) -> map.put(k, String.valueOf(v)));
        map.put("token", token());
        map.put("course_start_time", "2020-01-01 10:00");
        // The callbacks ignore the result; waitForAnswers is what blocks until the request has
        // finished.
        Okhttp.get("http://www.api-host.example:9000/courseApi/saveCourse.shtml", map, new Okhttp.Objectcallback() {
            public void onsuccess(String st) { }

            public void onFalia(int code, String errst) { }
        });
        waitForAnswers();
    }

    /**
     * Searches depth first and checks children before the view itself, so the first match in child
     * order wins. It returns null when nothing matches, and also for a non-ViewGroup that is not
     * of the type.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    @Test
    public void inviteGuestsSendsTheInvitationToWeChatMoments() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        InvitationAct invite = open(InvitationAct.class, new Intent().putExtra("course_id", id).putExtra("title", "新零售课"));
        // The right-hand title action opens a share dialog. The moments option inside that dialog
        // sends the request that LocalWXAPI.lastReq records.
        click(invite, R.id.tv_right);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lin_wx_round);
        SendMessageToWX.Req req = (SendMessageToWX.Req) LocalWXAPI.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The shared page URL must end with the course id, for example "courseId=1" for the first
        // course.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("courseId=" + id));
        assertEquals("新零售课", req.message.title);
        assertEquals("LiveApp邀请嘉宾", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void guestListPagesAndDeletesAGuest() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", ""); // course "1": the data file gives it a guest
        InvitationAct invite = open(InvitationAct.class, new Intent().putExtra("course_id", id).putExtra("title", "新零售课"));
        ListView list = invite.findViewById(R.id.lv_lv);
        waitFor(() -> list.getCount() == 1);
        // Passing a null convertView makes the adapter build a fresh row, detached from the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("嘉宾一", text(row, R.id.tv_name));
        // Paging finds no second page, so the row count must stay at 1.
        noMore(invite);
        assertEquals(1, list.getCount());
        // The delete is clicked on the detached row, so its listener must act on the adapter's
        // data rather than on a visible child.
        click(row, R.id.tv_delete);
        waitFor(() -> list.getCount() == 0);
        assertEquals("删除成功", toast());
        assertTrue(server.getGuests().isEmpty());
    }

    @Test
    public void twoGuestsDeletedBeforeTheFirstAnswerAreBothRemoved() throws Exception {
        // Course "1" gets two guests from this data file. The version entry and the empty apk are
        // written alongside them.
        Path dir = Files.createTempDirectory("data"); // course 1 gets two guests
        Files.write(dir.resolve("app.apk"), new byte[0]);
        Files.write(dir.resolve("data.json"), ("{\"version\": {\"versionCode\": \"2\", \"apk\": \"app.apk\"}, \"guests\": ["
                + "{\"course_id\": \"1\", \"guest_user_id\": \"2\", \"guest_user_name\": \"嘉宾一\"},"
                + "{\"course_id\": \"1\", \"guest_user_id\": \"3\", \"guest_user_name\": \"嘉宾二\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the restarted server pick a free port. Its new URL is then stored under
        // server.url.
        server.shutdown();
        server = StubServer.start(0, dir.resolve("data.json"));
        System.setProperty("server.url", server.url());
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        ListView list = open(InvitationAct.class, new Intent().putExtra("course_id", id)).findViewById(R.id.lv_lv);
        waitFor(() -> list.getCount() == 2);
        // The client's dispatcher shows when the first delete request has left the network layer.
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        click(list.getAdapter().getView(0, null, list), R.id.tv_delete);
        // When no calls are running, the first answer has arrived but its callback has not yet
        // run. The second delete is therefore clicked before the list has changed, which checks
        // that positions taken before the first answer still remove the right guest.
        while (calls.runningCallsCount() > 0) {
            Thread.sleep(10); // its answer waits for the main thread
        }
        click(list.getAdapter().getView(1, null, list), R.id.tv_delete);
        waitFor(() -> list.getCount() == 0);
        assertTrue(server.getGuests().isEmpty());
    }

    @Test
    public void guestAndViewerListsEndTheirRefreshWhenEmptyOrFailed() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        PeopleListAct people = open(PeopleListAct.class, new Intent().putExtra("course_id", id));
        waitForAnswers();
        BGARefreshLayout viewers = people.findViewById(R.id.bga_refresh);
        viewers.beginRefreshing(); // no viewers yet
        waitFor(() -> viewers.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        InvitationAct invite = open(InvitationAct.class, new Intent().putExtra("course_id", id));
        waitForAnswers();
        server.shutdown(); // every request fails now
        for (Activity a : new Activity[] {invite, people}) {
            // Resetting the toast record means the check below sees this screen's error toast, not
            // the one from the previous screen.
            ShadowToast.reset();
            BGARefreshLayout refresh = a.findViewById(R.id.bga_refresh);
            refresh.beginRefreshing();
            waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
            refresh.beginLoadingMore();
            waitFor(() -> { // it ends 300 ms later
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return !refresh.isLoadingMore() && "网络错误".equals(toast());
            });
        }
    }

    @Test
    public void audienceListShowsTheViewersLatestFirst() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        signUp("李四", "13800000002", "abc123");
        open(LiveDetaliAct.class, new Intent().putExtra("course_id", id));
        waitForAnswers();
        // Signing up again replaces the stored token, so the next opening counts as a different
        // viewer.
        signUp("王五", "13800000003", "abc123");
        open(LiveDetaliAct.class, new Intent().putExtra("course_id", id));
        waitForAnswers();
        PeopleListAct people = open(PeopleListAct.class, new Intent().putExtra("course_id", id));
        ListView list = people.findViewById(R.id.lv_lv);
        waitFor(() -> list.getCount() == 2);
        assertEquals("王五", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
        assertEquals("李四", text(list.getAdapter().getView(1, null, list), R.id.tv_name));
        noMore(people);
        assertEquals(2, list.getCount());
    }

    @Test
    public void createCourseFromMyRoom() throws Exception {
        signUp("张三", "13800000001", "abc123");
        // The controller is kept so that the room screen can be paused and resumed later to
        // trigger its reload.
        ActivityController<MyRoomAct> roomScreen = Robolectric.buildActivity(MyRoomAct.class).setup();
        MyRoomAct room = roomScreen.get();
        click(room, R.id.btn_bulidclass);
        // Opens the form from the intent the room screen launched, so any extras it passes are
        // included.
        BuildClassAct form = open(BuildClassAct.class, started(room));
        assertEquals("创建课程", text(form, R.id.tv_topTitle));
        click(form, R.id.img_up);
        pickPicture(form);
        waitFor(() -> server.getFiles().size() == 1);
        type(form, R.id.ed_name, "新零售课");
        type(form, R.id.ed_detail, "讲新零售");
        click(form, R.id.ed_starttime);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The month is zero-based, so 2 means March and the field shows "2027-03-08".
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(2027, 2, 8);
        TimePicker clock = find(picker.getWindow().getDecorView(), TimePicker.class);
        clock.setCurrentHour(9);
        clock.setCurrentMinute(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted UI updates from the dialog button before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-03-08 09:05", text(form, R.id.ed_starttime));
        ((MaterialSpinner) form.findViewById(R.id.spinner)).setSelectedIndex(3);
        // Checking the box turns the course into a paid one, so the price field is read on save.
        click(form, R.id.ck_box);
        type(form, R.id.ed_buymoney, "9.9");
        click(form, R.id.btn_sure);
        waitFor(form::isFinishing);

        assertEquals("操作成功", toast());
        Map<String, Object> c = server.getCourses().get("1");
        assertEquals("新零售课", c.get("course_title"));
        // Spinner index 3 must be saved as course_type 4.
        assertEquals(4, c.get("course_type"));
        assertEquals(9.9, c.get("course_price"));
        // The first uploaded file is served at /files/1.
        assertEquals(server.url() + "/files/1", c.get("course_image"));
        assertEquals(time("2027-03-08 09:05"), c.get("course_start_time"));
        // Pausing and resuming the room screen makes it reload its course list.
        roomScreen.pause().resume();
        ListView list = room.findViewById(R.id.lv_myroom);
        waitFor(() -> list.getCount() == 1);
        assertEquals("课程列表(1)", text(room, R.id.tv_listnum));
        open(LiveDetaliAct.class, new Intent().putExtra("course_id", "1"));
        waitForAnswers();
        assertEquals(1, server.getCourses().get("1").get("course_times")); // one opening, one view
    }

    @Test
    public void editCourseFromTheDetailScreen() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        // The controller is kept to drive the pause and resume cycles below.
        ActivityController<LiveDetaliAct> detailScreen = Robolectric.buildActivity(LiveDetaliAct.class,
                new Intent().putExtra("course_id", id)).setup();
        LiveDetaliAct detail = detailScreen.get();
        waitFor(() -> "新零售课".equals(text(detail, R.id.tv_liveTitle)));
        click(detail, R.id.tv_gohome);
        BuildClassAct form = open(BuildClassAct.class, started(detail));
        assertEquals("修改课程", text(form, R.id.tv_topTitle));
        // In edit mode, the form is prefilled with the course's stored start time.
        assertEquals("2026-12-20 19:30", text(form, R.id.ed_starttime));
        type(form, R.id.ed_name, "新零售二讲");
        click(form, R.id.btn_sure);
        waitFor(form::isFinishing);
        Map<String, Object> c = server.getCourses().get(id);
        assertEquals("新零售二讲", c.get("course_title"));
        assertEquals(4, c.get("course_type"));
        // The image was not replaced, so the saved course keeps its original image URL.
        assertEquals(server.url() + "/data/banner1.png", c.get("course_image"));
        assertEquals(time("2026-12-20 19:30"), c.get("course_start_time"));
        detailScreen.pause().resume();
        waitFor(() -> "新零售二讲".equals(text(detail, R.id.tv_liveTitle)));
        detailScreen.pause().resume(); // refreshed once after the edit, not on each return
        waitForAnswers();
        // Two openings are expected: the first load, and the single reload after the edit.
        assertEquals(2, c.get("course_times"));
    }

    @Test
    public void courseFormChecksItsFields() throws Exception {
        signUp("张三", "13800000001", "abc123");
        BuildClassAct form = open(BuildClassAct.class, new Intent());
        click(form, R.id.btn_sure);
        assertEquals("请选择课程海报", toast());
        click(form, R.id.img_up); // an empty picture the server refuses
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        // A zero-byte file makes the upload fail, and the server's refusal message is shown as the
        // toast.
        empty.createNewFile();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(empty)));
        waitForAnswers();
        assertEquals("没有上传文件", toast());
        // A failed upload leaves the poster unset, so the first check fails again.
        click(form, R.id.btn_sure);
        assertEquals("请选择课程海报", toast());
        click(form, R.id.img_up);
        pickPicture(form);
        waitForAnswers();
        click(form, R.id.btn_sure);
        assertEquals("请输入课程名字", toast());
        type(form, R.id.ed_name, "新零售课");
        click(form, R.id.btn_sure);
        assertEquals("请输入课程简介", toast());
        type(form, R.id.ed_detail, "讲新零售");
        click(form, R.id.btn_sure);
        assertEquals("请输入课程开始时间", toast());
        assertTrue(server.getCourses().isEmpty());
        // While the paid box is checked, the password field is not focusable and tapping it shows
        // a toast. Unchecking the box hides the price layout and makes the password field
        // focusable again.
        click(form, R.id.ck_box);
        click(form, R.id.ed_psd);
        assertEquals("需要购买将不能使用密码功能", toast());
        assertFalse(form.findViewById(R.id.ed_psd).isFocusable());
        click(form, R.id.ck_box);
        assertEquals(View.GONE, form.findViewById(R.id.layout_edmoney).getVisibility());
        click(form, R.id.ed_psd);
        assertTrue(form.findViewById(R.id.ed_psd).isFocusable());
        ((TextView) form.findViewById(R.id.ed_starttime)).setText("2027-03-08 09:05");
        server.shutdown(); // the save fails
        click(form, R.id.btn_sure);
        waitFor(() -> "操作失败".equals(toast()));
        // After the failed save, the progress dialog must have been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myRoomShowsRoomAndCoursesEndsDeletesAndOpens() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String later = makeCourse(token(), "下周课", "2", "9.9", ""); // course "1": the data file gives it a reward
        String running = makeCourse(token(), "直播中", "4", "", "");
        // Backdating the start time makes this course count as running.
        startedAlready(running);
        // Opening the detail page adds one view, which the row shows as "1次学习".
        open(LiveDetaliAct.class, new Intent().putExtra("course_id", running));
        waitForAnswers();

        MyRoomAct room = open(MyRoomAct.class, new Intent());
        ListView list = room.findViewById(R.id.lv_myroom);
        waitForAnswers();
        assertEquals("张三", text(room, R.id.tv_name));
        assertEquals("1", text(room, R.id.tv_times));
        // The amount comes from the reward that the data file attaches to course "1".
        assertEquals("¥ 6.66", text(room, R.id.tv_money));
        assertEquals("课程列表(2)", text(room, R.id.tv_listnum));
        // The course made second sits in the first row, and the one made first sits in the second
        // row.
        assertEquals("下周课", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("1次学习", text(list.getChildAt(0), R.id.tv_num));
        assertEquals("进行中", text(list.getChildAt(0), R.id.tv_delete));
        View row = list.getAdapter().getView(1, list.getChildAt(0), list); // rows reused the other way round
        assertEquals("删除", text(row, R.id.tv_delete));
        // The reused row is rebound to the running course, whose button is not a delete. Clicking
        // it must therefore leave both courses on the server, which checks that the row does not
        // keep the action from its previous binding.
        click(list.getAdapter().getView(0, row, list), R.id.tv_delete);
        waitForAnswers();
        assertEquals(2, server.getCourses().size());

        // Ending the running course sets its course_state to 0, and its button then becomes a
        // delete.
        click(list.getChildAt(0), R.id.tv_close);
        waitForAnswers();
        assertEquals(0, server.getCourses().get(running).get("course_state"));
        assertEquals("删除", text(list.getChildAt(0), R.id.tv_delete));
        click(list.getChildAt(0), R.id.tv_delete);
        waitFor(() -> list.getCount() == 1);
        assertEquals("删除成功", toast());
        assertNull(server.getCourses().get(running));

        // Idling lets the list lay out again after the removal, so child 0 is now the remaining
        // course.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下周课", text(list.getChildAt(0), R.id.tv_name));
        // Clicking the row must open the detail screen with that course's id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(LiveDetaliAct.class.getName(), started(room).getComponent().getClassName());
        assertEquals(later, started(room).getStringExtra("course_id"));
    }

    @Test
    public void editRoomInfoSavesPictureNameAndDetail() throws Exception {
        signUp("张三", "13800000001", "abc123");
        ActivityController<MyRoomAct> roomScreen = Robolectric.buildActivity(MyRoomAct.class).setup();
        MyRoomAct room = roomScreen.get();
        waitForAnswers();
        // The settings icon launches the edit screen, which is prefilled with the user's name.
        click(room, R.id.img_set);
        EditRoomInfoAct edit = open(EditRoomInfoAct.class, started(room));
        assertEquals("张三", text(edit, R.id.ed_name));
        click(edit, R.id.layout_img);
        pickPicture(edit);
        waitForAnswers();
        type(edit, R.id.ed_name, "张三的课堂");
        type(edit, R.id.ed_detail, "每晚八点");
        click(edit, R.id.btn_sure);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        Map<String, Object> saved = server.getRooms().get("1");
        assertEquals("张三的课堂", saved.get("room_name"));
        assertEquals("每晚八点", saved.get("room_detail"));
        // The picked picture is the first upload, so the room image is /files/1.
        assertEquals(server.url() + "/files/1", saved.get("room_min_image"));
        // Resuming the room screen reloads it, and the new detail must then appear.
        roomScreen.pause().resume();
        waitFor(() -> "每晚八点".equals(text(room, R.id.tv_detail)));
    }

    @Test
    public void buildBroadcastRoomSavesLoadsAndShowsPictures() throws Exception {
        signUp("张三", "13800000001", "abc123");
        Intent intent = new Intent().putExtra("token", token());
        BulidRoomAct build = open(BulidRoomAct.class, intent);
        click(build, R.id.btn_sure);
        assertEquals("简介或者标题不能为空", toast());
        type(build, R.id.ed_roomtitle, "张三直播");
        click(build, R.id.btn_sure);
        assertEquals("简介或者标题不能为空", toast());
        type(build, R.id.ed_roomjianjie, "聊新零售");
        type(build, R.id.ed_psd, "8888");
        click(build, R.id.btn_sure);
        waitFor(build::isFinishing);
        assertEquals("创建成功", toast());
        Map<String, Object> b = server.getBroadcasts().get("1");
        assertEquals("张三直播", b.get("broadcast_title"));
        assertEquals("聊新零售", b.get("broadcast_detail"));
        assertEquals("8888", b.get("broadcast_password"));

        // Opening the screen a second time with the same token loads the saved broadcast into the
        // form.
        BulidRoomAct again = open(BulidRoomAct.class, intent);
        waitFor(() -> "张三直播".equals(text(again, R.id.ed_roomtitle)));
        ImageView picture = again.findViewById(R.id.img_up);
        picture.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tcak_camera);
        Intent camera = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // The camera returns a bitmap in the "data" extra, and the screen must show that same
        // object directly.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        picture.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.chose_photo);
        pickPicture(again);
        // The album picture is loaded through Glide asynchronously, so the test waits for Glide's
        // drawable type.
        waitFor(() -> picture.getDrawable() instanceof GlideBitmapDrawable);
    }
}
