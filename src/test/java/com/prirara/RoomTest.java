package com.prirara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alivc.live.pusher.zhiliao.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.prirara.activity.BuildClassAct;
import com.prirara.activity.BulidRoomAct;
import com.prirara.activity.EditRoomInfoAct;
import com.prirara.activity.InvitationAct;
import com.prirara.activity.LiveDetaliAct;
import com.prirara.activity.Main2Activity;
import com.prirara.activity.MyRoomAct;
import com.prirara.activity.PeopleListAct;
import com.prirara.http.Okhttp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.LocalWXAPI;

import java.io.File;
import java.io.FileOutputStream;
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

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class RoomTest extends AppTestBase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String token() {
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A picture picked in the album: a real image file, handed back as a file Uri. */
    private static void pickPicture(Activity a) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Pulls up for the next page of a paged list that has no more; the screen says so a second later. */
    private static void noMore(Activity a) throws Exception {
        ((BGARefreshLayout) a.findViewById(R.id.bga_refresh)).beginLoadingMore();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "暂时没有更多数据！".equals(toast());
        });
    }

    /** Moves a course's start into the past through the course API, as the edit form saves it. */
    private void startedAlready(String token, String id) throws Exception {
        Map<String, Object> c = server.getCourses().get(id);
        Map<String, String> map = new HashMap<>();
        for (String key : new String[]{"course_title", "course_detail", "course_image", "course_upperNumber",
                "course_password"}) {
            map.put(key, String.valueOf(c.get(key)));
        }
        map.put("token", token);
        map.put("course_id", id);
        map.put("course_type", String.valueOf(c.get("course_type")));
        map.put("course_price", String.valueOf(c.get("course_price")));
        map.put("course_start_time", "2020-01-01 10:00");
        final boolean[] done = {false};
        Okhttp.get("http://www.api-host.example:9000/courseApi/saveCourse.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String body) {
                done[0] = true;
            }

            @Override
            public void onFalia(int code, String message) {
                throw new AssertionError(message);
            }
        });
        waitFor(() -> done[0]);
    }

    @Test
    public void inviteGuestsSendsTheInvitationToWeChatMoments() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        InvitationAct invite = open(InvitationAct.class,
                new Intent().putExtra("course_id", id).putExtra("title", "新零售课"));
        invite.findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wx_round).performClick();

        SendMessageToWX.Req req = (SendMessageToWX.Req) LocalWXAPI.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("courseId=" + id));
        assertEquals("新零售课", req.message.title);
        assertEquals("LiveApp邀请嘉宾", req.message.description);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void guestListPagesAndDeletesAGuest() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", ""); // course "1": the data file gives it a guest
        InvitationAct invite = open(InvitationAct.class,
                new Intent().putExtra("course_id", id).putExtra("title", "新零售课"));
        ListView list = invite.findViewById(R.id.lv_lv);
        waitFor(() -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("嘉宾一", text(row, R.id.tv_name));

        noMore(invite);
        assertEquals(1, list.getCount());

        row.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getCount() == 0);
        assertEquals("删除成功", toast());
        assertTrue(server.getGuests().isEmpty());
    }

    @Test
    public void audienceListShowsTheViewersLatestFirst() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        for (String[] viewer : new String[][]{{"李四", "13800000002"}, {"王五", "13800000003"}}) {
            signUp(viewer[0], viewer[1], "abc123");
            open(LiveDetaliAct.class, new Intent().putExtra("course_id", id));
            waitFor(() -> server.getAudience(id).size() > 0
                    && server.getUsers().get(server.getAudience(id).get(0)).get("user_name").equals(viewer[0]));
        }
        PeopleListAct people = open(PeopleListAct.class, new Intent().putExtra("course_id", id));
        ListView list = people.findViewById(R.id.lv_lv);
        waitFor(() -> list.getCount() == 2);
        assertEquals("观众列表", text(people.getWindow().getDecorView(), R.id.tv_topTitle));
        assertEquals("王五", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
        assertEquals("李四", text(list.getAdapter().getView(1, null, list), R.id.tv_name));
        noMore(people);
        assertEquals(2, list.getCount());
    }

    @Test
    public void createCourseFromMyRoom() throws Exception {
        signUp("张三", "13800000001", "abc123");
        ActivityController<MyRoomAct> roomController = Robolectric.buildActivity(MyRoomAct.class).setup();
        MyRoomAct room = roomController.get();
        room.findViewById(R.id.btn_bulidclass).performClick();
        BuildClassAct form = open(BuildClassAct.class, started(room));
        assertEquals("创建课程", text(form.getWindow().getDecorView(), R.id.tv_topTitle));

        form.findViewById(R.id.img_up).performClick();
        pickPicture(form);
        waitFor(() -> server.getFiles().size() == 1);
        type(form, R.id.ed_name, "新零售课");
        type(form, R.id.ed_detail, "讲新零售");
        type(form, R.id.ed_num, "50");
        form.findViewById(R.id.ed_starttime).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        date.updateDate(2025, 2, 8);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025-03-08 09:05", text(form.getWindow().getDecorView(), R.id.ed_starttime));
        ((MaterialSpinner) form.findViewById(R.id.spinner)).setSelectedIndex(3);
        form.findViewById(R.id.ck_box).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_edmoney).getVisibility());
        type(form, R.id.ed_buymoney, "9.9");
        form.findViewById(R.id.btn_sure).performClick();
        waitFor(form::isFinishing);

        assertEquals("操作成功", toast());
        Map<String, Object> c = server.getCourses().get("1");
        assertEquals("新零售课", c.get("course_title"));
        assertEquals("讲新零售", c.get("course_detail"));
        assertEquals(4, c.get("course_type"));
        assertEquals(9.9, c.get("course_price"));
        assertEquals("50", c.get("course_upperNumber"));
        assertEquals(server.url() + "/files/1", c.get("course_image"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2025-03-08 09:05").getTime(),
                c.get("course_start_time"));

        roomController.pause().resume();
        ListView list = room.findViewById(R.id.lv_myroom);
        waitFor(() -> list.getCount() == 1);
        assertEquals("课程列表(1)", text(room.getWindow().getDecorView(), R.id.tv_listnum));
        assertEquals("新零售课", text(list.getAdapter().getView(0, null, list), R.id.tv_name));
    }

    @Test
    public void editCourseFromTheDetailScreen() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "新零售课", "4", "", "");
        LiveDetaliAct detail = open(LiveDetaliAct.class, new Intent().putExtra("course_id", id));
        waitFor(() -> "新零售课".equals(text(detail.getWindow().getDecorView(), R.id.tv_liveTitle)));
        detail.findViewById(R.id.tv_gohome).performClick();
        BuildClassAct form = open(BuildClassAct.class, started(detail));
        assertEquals("修改课程", text(form.getWindow().getDecorView(), R.id.tv_topTitle));
        assertEquals("新零售课", text(form.getWindow().getDecorView(), R.id.ed_name));
        assertEquals("2026-12-20 19:30", text(form.getWindow().getDecorView(), R.id.ed_starttime));
        assertEquals("新零售", text(form.getWindow().getDecorView(), R.id.spinner));
        type(form, R.id.ed_name, "新零售二讲");
        form.findViewById(R.id.btn_sure).performClick();
        waitFor(form::isFinishing);
        Map<String, Object> c = server.getCourses().get(id);
        assertEquals("新零售二讲", c.get("course_title"));
        assertEquals(4, c.get("course_type"));
        assertEquals(server.url() + "/data/banner1.png", c.get("course_image"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 19:30").getTime(),
                c.get("course_start_time"));
    }

    @Test
    public void courseFormChecksItsFields() throws Exception {
        signUp("张三", "13800000001", "abc123");
        BuildClassAct form = open(BuildClassAct.class, new Intent());
        String[] fields = {"请选择课程海报", "请输入课程名字", "请输入课程简介", "请输入课程开始时间"};
        for (String expected : fields) {
            form.findViewById(R.id.btn_sure).performClick();
            assertEquals(expected, toast());
            switch (expected) {
                case "请选择课程海报":
                    form.findViewById(R.id.img_up).performClick();
                    pickPicture(form);
                    waitFor(() -> server.getFiles().size() == 1);
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                case "请输入课程名字":
                    type(form, R.id.ed_name, "新零售课");
                    break;
                case "请输入课程简介":
                    type(form, R.id.ed_detail, "讲新零售");
                    break;
                default:
                    break;
            }
        }
        assertTrue(server.getCourses().isEmpty());

        form.findViewById(R.id.ck_box).performClick();
        form.findViewById(R.id.ed_psd).performClick();
        assertEquals("需要购买将不能使用密码功能", toast());
        assertTrue(!form.findViewById(R.id.ed_psd).isFocusable());
        form.findViewById(R.id.ck_box).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.layout_edmoney).getVisibility());
        form.findViewById(R.id.ed_psd).performClick();
        assertTrue(form.findViewById(R.id.ed_psd).isFocusable());
    }

    @Test
    public void myRoomShowsRoomAndCoursesEndsDeletesAndOpens() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String running = makeCourse(token(), "直播中", "4", "", ""); // course "1": the data file gives it a reward
        String later = makeCourse(token(), "下周课", "2", "9.9", "");
        startedAlready(token(), running);
        LiveDetaliAct detail = open(LiveDetaliAct.class, new Intent().putExtra("course_id", running));
        waitFor(() -> (int) server.getCourses().get(running).get("course_times") == 1);
        detail.finish();

        MyRoomAct room = open(MyRoomAct.class, new Intent());
        ListView list = room.findViewById(R.id.lv_myroom);
        View root = room.getWindow().getDecorView();
        waitFor(() -> list.getCount() == 2 && text(root, R.id.tv_name).length() > 0);
        assertEquals("张三", text(root, R.id.tv_name));
        assertEquals("1", text(root, R.id.tv_times));
        assertEquals("¥ 6.66", text(root, R.id.tv_money));
        assertEquals("课程列表(2)", text(root, R.id.tv_listnum));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("下周课", text(first, R.id.tv_name));
        assertEquals("收费课程", text(first, R.id.tv_money));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("直播中", text(row, R.id.tv_name));
        assertEquals("1次学习", text(row, R.id.tv_num));
        assertEquals("进行中", text(row, R.id.tv_delete));

        row.findViewById(R.id.tv_close).performClick();
        waitFor(() -> (int) server.getCourses().get(running).get("course_state") == 0);
        shadowOf(Looper.getMainLooper()).idle();
        row = list.getAdapter().getView(1, row, list);
        assertEquals("删除", text(row, R.id.tv_delete));
        assertEquals(View.GONE, row.findViewById(R.id.tv_close).getVisibility());
        row.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals("删除成功", toast());
        assertEquals(null, server.getCourses().get(running));

        list.performItemClick(first, 0, 0);
        Intent opened = started(room);
        assertEquals(LiveDetaliAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(later, opened.getStringExtra("course_id"));
    }

    @Test
    public void editRoomInfoSavesPictureNameAndDetail() throws Exception {
        signUp("张三", "13800000001", "abc123");
        ActivityController<MyRoomAct> roomController = Robolectric.buildActivity(MyRoomAct.class).setup();
        MyRoomAct room = roomController.get();
        waitFor(() -> text(room.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        room.findViewById(R.id.img_set).performClick();
        EditRoomInfoAct edit = open(EditRoomInfoAct.class, started(room));
        assertEquals("张三", text(edit.getWindow().getDecorView(), R.id.ed_name));

        edit.findViewById(R.id.layout_img).performClick();
        pickPicture(edit);
        waitFor(() -> server.getFiles().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        type(edit, R.id.ed_name, "张三的课堂");
        type(edit, R.id.ed_detail, "每晚八点");
        edit.findViewById(R.id.btn_sure).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        Map<String, Object> saved = server.getRooms().get("1");
        assertEquals("张三的课堂", saved.get("room_name"));
        assertEquals("每晚八点", saved.get("room_detail"));
        assertEquals(server.url() + "/files/1", saved.get("room_min_image"));

        roomController.pause().resume();
        waitFor(() -> "每晚八点".equals(text(room.getWindow().getDecorView(), R.id.tv_detail)));
    }

    @Test
    public void buildBroadcastRoomSavesLoadsAndShowsPictures() throws Exception {
        signUp("张三", "13800000001", "abc123");
        Intent intent = new Intent().putExtra("token", token());
        BulidRoomAct build = open(BulidRoomAct.class, intent);
        build.findViewById(R.id.btn_sure).performClick();
        assertEquals("简介或者标题不能为空", toast());
        type(build, R.id.ed_roomtitle, "张三直播");
        build.findViewById(R.id.btn_sure).performClick();
        assertEquals("简介或者标题不能为空", toast());
        type(build, R.id.ed_roomjianjie, "聊新零售");
        type(build, R.id.ed_psd, "8888");
        build.findViewById(R.id.btn_sure).performClick();
        waitFor(build::isFinishing);
        assertEquals("创建成功", toast());
        Map<String, Object> b = server.getBroadcasts().get("1");
        assertEquals("张三直播", b.get("broadcast_title"));
        assertEquals("聊新零售", b.get("broadcast_detail"));
        assertEquals("8888", b.get("broadcast_password"));

        BulidRoomAct again = open(BulidRoomAct.class, intent);
        waitFor(() -> "张三直播".equals(text(again.getWindow().getDecorView(), R.id.ed_roomtitle)));
        assertEquals("聊新零售", text(again.getWindow().getDecorView(), R.id.ed_roomjianjie));

        ImageView picture = again.findViewById(R.id.img_up);
        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tcak_camera).performClick();
        Intent camera = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, ((BitmapDrawable) picture.getDrawable()).getBitmap());

        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chose_photo).performClick();
        pickPicture(again);
        waitFor(() -> picture.getDrawable() != null && !(picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() == photo));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
