package com.prirara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.activity.LiveListAct;
import com.prirara.http.Okhttp;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

public class LiveRoomTest extends AppTestBase {
    String course;

    /** Signs up a user and answers its token. */
    String user(String name, String phone) throws Exception {
        signUp(name, phone, "abc123");
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
    }

    /** Stores a message on the server as a room member would; answers the server's answer. */
    String say(String token, String type, String message, String length) throws Exception {
        int before = server.getMessages(course).size();
        String[] answer = new String[1];
        Map<String, String> map = new HashMap<>();
        map.put("couser_id", course);
        map.put("token", token);
        map.put("msgtype", type);
        map.put("message", message);
        map.put("detail_long", length);
        Okhttp.post("http://3g.course-site.example/course/addCourseMsg.do", map, new Okhttp.Objectcallback() {
            public void onsuccess(String st) {
                answer[0] = st;
            }

            public void onFalia(int code, String errst) { }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(before + 1, server.getMessages(course).size());
        return answer[0];
    }

    static String num(LiveListAct act) {
        return ((TextView) act.findViewById(R.id.tv_num)).getText().toString();
    }

    /** Opens the live room as LiveDetaliAct does; page is set for the owner and guests. */
    LiveListAct room(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListAct.class)
                .putExtra("course_id", course).putExtra("course_user_id", "1").putExtra("user", "张老师")
                .putExtra("num", "7").putExtra("title", "直播课").putExtra("time", "2026-12-20 19:30")
                .putExtra("course_state", "1");
        if (page != null) {
            intent.putExtra("page", page);
        }
        return Robolectric.buildActivity(LiveListAct.class, intent).setup().get();
    }

    /** The text of each message row, its TextViews joined by "|". */
    static List<String> rows(LiveListAct act) {
        ListView list = act.findViewById(R.id.lv_chat);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            rows.add(text(adapter.getView(i, null, list)));
        }
        return rows;
    }

    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    sb.append(sb.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void historyShowsEachKindOfMessageWithItsSpeakerAndRefreshes() throws Exception {
        String owner = user("张老师", "13800000001");
        course = makeCourse(owner, "直播课", "2", "0", "");
        String guest = user("嘉宾一", "13800000002");
        say(owner, "2", "大家好", "0");
        say(guest, "3", server.url() + "/data/banner1.png", "0");
        say(owner, "1", server.url() + "/data/voice.amr", "5");
        LiveListAct act = room("1");
        waitFor(() -> rows(act).size() == 4);
        assertEquals("[嘉宾一  赞赏了|6.66元, 张老师 (主讲人)|大家好, 嘉宾一 (嘉宾), 张老师 (主讲人)|5'']",
                rows(act).toString());
        say(guest, "2", "晚到了", "0");
        act.onBGARefreshLayoutBeginRefreshing(act.findViewById(R.id.bga_refresh));
        waitFor(() -> rows(act).size() == 5);
        assertEquals("嘉宾一 (嘉宾)|晚到了", rows(act).get(4));
    }

    @Test
    public void othersMessagesAndTheOnlineCountArriveOverTheSocket() throws Exception {
        String owner = user("张老师", "13800000001");
        course = makeCourse(owner, "直播课", "2", "0", "");
        String guest = user("嘉宾一", "13800000002");
        LiveListAct act = room(null);
        waitFor(() -> num(act).equals("1人次-") && rows(act).size() == 1); // the reward from the data file
        WebSocket other = new OkHttpClient().newWebSocket(
                new Request.Builder().url(server.url() + "/websocket/" + course).build(), new WebSocketListener() { });
        waitFor(() -> num(act).equals("2人次-"));
        String answer = say(guest, "2", "有问题", "0");
        other.send("{\"tmpPage\":\"1\"," + answer.substring(1)); // as the app sends its stored message
        waitFor(() -> rows(act).size() == 2);
        assertEquals("嘉宾一 (嘉宾)|有问题", rows(act).get(1));
        other.close(1000, null);
        waitFor(() -> num(act).equals("1人次-"));
    }

    @Test
    public void sentTextIsStoredAndShownToAllInTheRoom() throws Exception {
        String owner = user("张老师", "13800000001");
        course = makeCourse(owner, "直播课", "2", "0", "");
        user("嘉宾一", "13800000002");
        LiveListAct guestRoom = room("1");
        signIn("13800000001", "abc123");
        LiveListAct ownerRoom = room("1");
        waitFor(() -> server.getSocketCount(course) == 2 && rows(guestRoom).size() == 1 && rows(ownerRoom).size() == 1);
        EditText et = ownerRoom.findViewById(R.id.mess_et);
        et.setText("你好");
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", et.getText().toString());
        waitFor(() -> rows(guestRoom).size() == 2 && rows(ownerRoom).size() == 2);
        assertEquals("张老师 (主讲人)|你好", rows(guestRoom).get(1));
        assertEquals("张老师 (主讲人)|你好", rows(ownerRoom).get(1));
        Map<String, Object> stored = server.getMessages(course).get(1);
        assertEquals("你好", stored.get("detail_content"));
        assertEquals(2, stored.get("detail_type"));
    }

    @Test
    public void loadingMorePagesOnUntilThereIsNoMore() throws Exception {
        String owner = user("张老师", "13800000001");
        course = makeCourse(owner, "直播课", "2", "0", "");
        for (int i = 1; i <= 20; i++) {
            say(owner, "2", "第" + i + "条", "0");
        }
        LiveListAct act = room("2");
        BGARefreshLayout layout = act.findViewById(R.id.bga_refresh);
        waitFor(() -> rows(act).size() == 20);
        act.onBGARefreshLayoutBeginLoadingMore(layout);
        waitFor(() -> rows(act).size() == 21);
        assertEquals("张老师 (主讲人)|第20条", rows(act).get(20));
        act.onBGARefreshLayoutBeginLoadingMore(layout); // page 3 is empty
        waitFor(() -> "暂时没有更多数据！".equals(toast()) || advance());
        assertEquals(21, rows(act).size());
        for (int i = 21; i <= 40; i++) {
            say(owner, "2", "第" + i + "条", "0");
        }
        act.onBGARefreshLayoutBeginLoadingMore(layout); // page 3 again, now with one message
        waitFor(() -> rows(act).size() == 22);
        assertEquals("张老师 (主讲人)|第40条", rows(act).get(21));
    }

    /** Lets 100 ms of the main looper's clock pass; answers false. */
    static boolean advance() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return false;
    }

    @Test
    public void imagesFromCameraAndAlbumAreCompressedUploadedAndSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String owner = user("张老师", "13800000001");
        course = makeCourse(owner, "直播课", "2", "0", "");
        LiveListAct act = room("1");
        waitFor(() -> rows(act).size() == 1 && server.getSocketCount(course) == 1);
        act.findViewById(R.id.mess_iv).performClick();
        act.findViewById(R.id.chat_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        byte[] photo = png(400);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://...provider/external/...
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring(9)).toPath(), photo);
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(act).size() == 2);
        act.findViewById(R.id.mess_iv).performClick();
        act.findViewById(R.id.chat_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(act).getNextStartedActivityForResult();
        assertEquals("image/*", album.intent.getType());
        File picked = new File(act.getFilesDir(), "picked.png");
        Files.write(picked.toPath(), png(100));
        shadowOf(act).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> rows(act).size() == 3);
        assertEquals("张老师 (主讲人)", rows(act).get(2));
        List<Map<String, Object>> files = server.getFiles();
        byte[] sent = (byte[]) files.get(0).get("bytes"); // the photo, compressed to JPEG
        assertTrue(sent.length < photo.length && sent[0] == (byte) 0xFF && sent[1] == (byte) 0xD8);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), (byte[]) files.get(1).get("bytes")); // small: as is
        assertEquals(server.url() + "/files/1", server.getMessages(course).get(1).get("detail_url"));
        assertEquals(server.url() + "/files/2", server.getMessages(course).get(2).get("detail_url"));
        assertEquals(3, server.getMessages(course).get(2).get("detail_type"));
    }

    /** A PNG of noise, size x size pixels. */
    static byte[] png(int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
