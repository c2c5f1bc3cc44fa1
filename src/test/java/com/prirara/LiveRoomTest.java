/*
 * Drives the live room screen against the local server: its message history and paging, messages
 * and online counts pushed over the room's web socket, sending text, images and voice, WeChat
 * sharing, and rewards. The course field is shared state set by owner(), so each test calls
 * owner() first, and say, room and the socket URLs then act on that course. say stores messages
 * through the app's own HTTP helper, and join opens a bare socket that counts as one more room
 * member. Rows are read by rendering each adapter position and joining its texts, so assertions
 * compare whole rows as strings.
 */
package com.prirara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.activity.LiveListAct;
import com.prirara.http.Okhttp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.LocalWXAPI;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

public class LiveRoomTest extends AppTestBase {
    /**
     * Id of the course under test; owner() sets it, and the refresh test replaces it with a second
     * course.
     */
    String course;

    /** Signs up a user; answers its token. */
    String user(String name, String phone) throws Exception {
        signUp(name, phone, "abc123");
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
    }

    /** 张老师 signs up and makes course 1 (the data file gives it a reward message); answers his token. */
    String owner() throws Exception {
        String token = user("张老师", "13800000001");
        // The owner is the first sign-up and so is user 1, which the reward order shows as payee
        // 1.
        course = makeCourse(token, "直播课", "2", "0", "");
        return token;
    }

    /** Stores a message as a room member would; answers the server's answer. */
    String say(String token, String type, String message, String length) throws Exception {
        // A one-slot array lets the callback pass its body back to the waiting test; the failure
        // callback records nothing.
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
        // The answer is the server's raw body for the stored message, which callers splice into
        // socket frames.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Opens the room with the extras LiveDetaliAct sends; page is set for the owner and guests. */
    LiveListAct room(String page) throws Exception {
        // course_user_id is copied from the server's record of the course; the other extras are
        // fixed values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListAct.class)
                .putExtra("course_id", course).putExtra("user", "张老师").putExtra("num", "7")
                .putExtra("course_user_id", (String) server.getCourses().get(course).get("course_create_userid"))
                .putExtra("title", "直播课").putExtra("time", "2026-12-20 19:30").putExtra("course_state", "1")
                .putExtra("page", page);
        LiveListAct act = Robolectric.buildActivity(LiveListAct.class, intent).setup().get();
        // Waits for at least one message row and an open socket, so room() only suits courses that
        // already hold a message, as course 1 does with its reward.
        waitFor(() -> rows(act).size() > 0 && server.getSocketCount(course) > 0);
        return act;
    }

    static String num(LiveListAct act) {
        return ((TextView) act.findViewById(R.id.tv_num)).getText().toString();
    }

    /** The texts of each message row (the list's header left out), joined by "|". */
    static List<String> rows(LiveListAct act) {
        ListView list = act.findViewById(R.id.lv_chat);
        List<String> rows = new ArrayList<>();
        // Position 0 is the header with the title and start time, so rows start at 1.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String text(View v) {
        // A TextView answers its own text, and a ViewGroup answers the non-empty texts of its
        // children in order, joined by |. A row with a name and the text 大家好 reads name|大家好, while
        // an image row reads only the name.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) {
                texts.add(t);
            }
        }
        return String.join("|", texts);
    }

    static WebSocket join(String url) {
        // A separate client with a listener that ignores every event; the server counts it as one
        // more member of the room.
        return new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() { });
    }

    @Test
    public void historyShowsEachKindWithItsSpeakerAndRefreshes() throws Exception {
        String owner = owner();
        String guest = user("嘉宾一", "13800000002");
        // Types used: 2 is text, 3 an image, and 1 a voice clip, whose length 5 shows as 5''.
        say(owner, "2", "大家好", "0");
        say(guest, "3", server.url() + "/data/banner1.png", "0");
        say(owner, "1", server.url() + "/data/banner2.png", "5");
        LiveListAct act = room("1");
        waitFor(() -> rows(act).size() == 4);
        // The reward message from the data file comes first, then the three in the order they were
        // said; the image row has no text, so only its speaker shows.
        assertEquals("[嘉宾一  赞赏了|6.66元, 张老师 (主讲人)|大家好, 嘉宾一 (嘉宾), 张老师 (主讲人)|5'']",
                rows(act).toString());
        ListView list = act.findViewById(R.id.lv_chat);
        assertEquals("直播课|本次直播于2026-12-20 19:30开始", text(list.getAdapter().getView(0, null, list)));
        say(guest, "2", "晚到了", "0");
        // Calling the refresh callback directly reloads the history, which now ends with the late
        // text.
        act.onBGARefreshLayoutBeginRefreshing(act.findViewById(R.id.bga_refresh));
        waitFor(() -> rows(act).size() == 5 && rows(act).get(4).equals("嘉宾一 (嘉宾)|晚到了"));
    }

    @Test
    public void othersMessagesAndTheOnlineCountArriveOverTheSocket() throws Exception {
        owner();
        String guest = user("嘉宾一", "13800000002");
        LiveListAct act = room(null);
        // The count follows the connected members: 1 for the room's own socket, 2 once join adds
        // one.
        waitFor(() -> num(act).equals("1人次-"));
        WebSocket other = join(server.url() + "/websocket/" + course);
        waitFor(() -> num(act).equals("2人次-"));
        // substring(1) drops the answer's opening brace, so tmpPage becomes its first key: an
        // answer {"a":1} turns into {"tmpPage":"1","a":1}, which reaches the room over its socket.
        other.send("{\"tmpPage\":\"1\"," + say(guest, "2", "有问题", "0").substring(1)); // as the app sends
        waitFor(() -> rows(act).size() == 2 && rows(act).get(1).equals("嘉宾一 (嘉宾)|有问题"));
        // Closing with the normal code 1000 brings the count back to 1.
        other.close(1000, null);
        waitFor(() -> num(act).equals("1人次-"));
    }

    @Test
    public void sentTextIsStoredAndShownToAllInTheRoom() throws Exception {
        owner();
        user("嘉宾一", "13800000002");
        LiveListAct guestRoom = room("1");
        // Signing in again makes the owner's token current, so the second room opens as the owner
        // while the first stays the guest's.
        signIn("13800000001", "abc123");
        LiveListAct ownerRoom = room("1");
        EditText et = ownerRoom.findViewById(R.id.mess_et);
        et.setText("你好");
        // Enter sends the text and clears the field at once, before any answer comes back.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", et.getText().toString());
        waitFor(() -> rows(guestRoom).size() == 2 && rows(ownerRoom).size() == 2);
        assertEquals("张老师 (主讲人)|你好", rows(guestRoom).get(1));
        assertEquals("张老师 (主讲人)|你好", rows(ownerRoom).get(1));
        // Stored message 0 is the reward, so the sent text is at index 1.
        assertEquals("你好", server.getMessages(course).get(1).get("detail_content"));
    }

    @Test
    public void imagesFromCameraAndAlbumAreCompressedUploadedAndSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its card
        owner();
        LiveListAct act = room("1");
        act.findViewById(R.id.mess_iv).performClick();
        act.findViewById(R.id.chat_camera).performClick();
        // The camera is started for a result, and its EXTRA_OUTPUT names where the photo must be
        // written.
        IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://<provider>/external/...
        byte[] photo = png(400);
        // substring(9) strips the nine characters of /external from the output path, leaving the
        // photo's place under the external storage folder, where the noise PNG is written before
        // the result comes back.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring(9)).toPath(), photo);
        // The camera result carries no data intent; the app reads the photo from the output it
        // chose.
        shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(act).size() == 2);
        act.findViewById(R.id.mess_iv).performClick();
        act.findViewById(R.id.chat_album).performClick();
        IntentForResult album = shadowOf(act).getNextStartedActivityForResult();
        File picked = new File(act.getFilesDir(), "picked.png");
        Files.write(picked.toPath(), png(100));
        shadowOf(act).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> rows(act).size() == 3);
        assertEquals("张老师 (主讲人)", rows(act).get(2));
        byte[] sent = (byte[]) server.getFiles().get(0).get("bytes"); // the photo, made a smaller JPEG
        // Every JPEG starts with 0xFF 0xD8, so the camera photo was re-encoded as JPEG and came
        // out smaller than the 400x400 noise PNG.
        assertTrue(sent.length < photo.length && sent[0] == (byte) 0xFF && sent[1] == (byte) 0xD8);
        // The album picture is uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), (byte[]) server.getFiles().get(1).get("bytes"));
        // Both messages are stored as type 3 and point at uploaded files 1 and 2, in upload order.
        for (int i = 1; i <= 2; i++) {
            assertEquals(3, server.getMessages(course).get(i).get("detail_type"));
            assertEquals(server.url() + "/files/" + i, server.getMessages(course).get(i).get("detail_url"));
        }
    }

    /** A PNG of noise, size x size pixels. */
    static byte[] png(int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same bytes on every run, and random pixels keep the PNG from
        // compressing well, so a JPEG of it is smaller.
        Random random = new Random(1);
        for (int i = 0; i < size * size; i++) {
            image.setRGB(i % size, i / size, random.nextInt());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The microphone: once recording stops, the recorder's file holds SOUND. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static final byte[] SOUND = {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3};

        @Implementation
        protected void stop() {
            super.stop();
            try {
                // Writes the known bytes to the recorder's output path so the upload can be
                // compared with SOUND; an I/O failure ends the test as a runtime exception.
                Files.write(new File(getOutputPath()).toPath(), SOUND);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void heldVoiceIsRecordedUploadedWithItsLengthSentAndPlaysOnTap() throws Exception {
        // Every media source reports 5000 ms, so the recorded clip is sent and shown as 5 seconds
        // long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0)); // 5 s long
        List<MediaPlayer> players = new ArrayList<>();
        // Keeps each player the app creates, so the wait can find the one playing the clip.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        owner();
        LiveListAct act = room("1");
        act.findViewById(R.id.voice_iv).performClick();
        View button = act.findViewById(R.id.voice_btn);
        // Pressing and releasing the hold-to-talk button records a clip, then uploads and sends
        // it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> rows(act).size() == 2);
        assertEquals("张老师 (主讲人)|5''", rows(act).get(1));
        Map<String, Object> stored = server.getMessages(course).get(1);
        assertEquals(1, stored.get("detail_type"));
        assertEquals("5", stored.get("detail_long"));
        assertEquals(server.url() + "/files/1", stored.get("detail_url"));
        assertArrayEquals(Microphone.SOUND, (byte[]) server.getFiles().get(0).get("bytes"));
        ListView list = act.findViewById(R.id.lv_chat);
        // Adapter position 2 is the voice row, after the header and the reward message.
        list.getAdapter().getView(2, null, list).findViewById(R.id.layout_mp3).performClick();
        waitFor(() -> players.stream().anyMatch(p -> p.isPlaying()
                && shadowOf(p).getDataSource().equals(DataSource.toDataSource(server.url() + "/files/1"))));
    }

    @Test
    public void roomIsSharedToAWeChatFriendAndToMoments() throws Exception {
        // Clearing the last request keeps a request left by an earlier test from passing these
        // checks.
        LocalWXAPI.lastReq = null;
        owner();
        LiveListAct act = room("1");
        act.findViewById(R.id.img_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.lin_wx_friend).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) LocalWXAPI.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://www.live-chat.example/wxApi/authorize.do?courseId=" + course,
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("支聊|直播课正在直播点击链接即可参加", req.message.title + "|" + req.message.description);
        // The request carries a thumbnail, and the share dialog closes after a choice.
        assertTrue(req.message.thumbData.length > 0 && !share.isShowing());
        // The same dialog object is shown again, so its moments entry can be tapped directly.
        act.findViewById(R.id.img_share).performClick();
        share.findViewById(R.id.lin_wx_round).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) LocalWXAPI.lastReq).scene);
    }

    /** A viewer opens the room and taps btn_ds. */
    Dialog rewardDialog() throws Exception {
        owner();
        user("李四", "13800000003");
        // The second sign-up opens the room with no page extra, as a plain viewer.
        room(null).findViewById(R.id.btn_ds).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rewardOrdersFromTheServerAndBillingAnswersUnpaid() throws Exception {
        Dialog reward = rewardDialog();
        assertEquals("向张老师的直播间打赏", ((TextView) reward.findViewById(R.id.tv_title)).getText().toString());
        // The 10 preset sets the amount; confirming places an order that the billing answers as
        // unpaid.
        reward.findViewById(R.id.tv_10).performClick();
        reward.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        Map<String, Object> order = server.getOrders().get(0);
        // Order type 2 for 10, on this course, from the viewer as user 2 to the owner as payee 1
        // under the owner's name, with paid false.
        assertEquals("2 10 " + course + " 2 1 张老师 false", order.get("order_type") + " " + order.get("total_amount") + " "
                + order.get("course_id") + " " + order.get("user_id") + " " + order.get("payee_id") + " "
                + order.get("payee_name") + " " + order.get("paid"));
        // A failed payment leaves the reward dialog open.
        assertTrue(reward.isShowing());
    }

    // ---- rules

    @Test
    public void refreshEndsOnAnEmptyOrFailedPageAndLeavingClosesTheSocket() throws Exception {
        // owner() makes course 1, then an empty second course replaces it, so room() cannot be
        // used here: it waits for at least one message row.
        course = makeCourse(owner(), "空课", "2", "0", ""); // course 2: no messages
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListAct.class)
                .putExtra("course_id", course).putExtra("course_state", "1");
        ActivityController<LiveListAct> room = Robolectric.buildActivity(LiveListAct.class, intent).setup();
        waitFor(() -> server.getSocketCount(course) == 1);
        BGARefreshLayout refresh = room.get().findViewById(R.id.bga_refresh);
        refresh.beginRefreshing();
        // Refreshing an empty history still returns the layout to IDLE.
        waitFor(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        // Destroying the screen closes its socket, which the server's count shows.
        room.destroy();
        waitFor(() -> server.getSocketCount(course) == 0);
        server.shutdown(); // every request fails now
        BGARefreshLayout down = Robolectric.buildActivity(LiveListAct.class, intent).setup().get().findViewById(R.id.bga_refresh);
        waitFor(() -> "网络错误".equals(toast())); // the first page
        down.beginRefreshing();
        waitFor(() -> down.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        down.beginLoadingMore();
        waitFor(() -> { // it ends 300 ms later
            // Moves the main looper 100 ms ahead on each check, so the end of loading more, which
            // comes after a delay, is reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !down.isLoadingMore();
        });
    }

    @Test
    public void pagingLoadsMoreUntilNoMoreAndAsksThatPageAgain() throws Exception {
        String owner = owner();
        // 20 texts plus the reward make 21 messages; a page holds 20, so page 1 ends with 第19条 and
        // page 2 holds only 第20条.
        for (int i = 1; i <= 20; i++) {
            say(owner, "2", "第" + i + "条", "0");
        }
        LiveListAct act = room("1");
        waitFor(() -> rows(act).size() == 20);
        act.onBGARefreshLayoutBeginLoadingMore(act.findViewById(R.id.bga_refresh));
        waitFor(() -> rows(act).size() == 21 && rows(act).get(20).equals("张老师 (主讲人)|第20条"));
        act.onBGARefreshLayoutBeginLoadingMore(act.findViewById(R.id.bga_refresh)); // page 3: empty
        waitFor(() -> { // the toast comes a second later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "暂时没有更多数据！".equals(toast());
        });
        // The empty page added no rows.
        assertEquals(21, rows(act).size());
        for (int i = 21; i <= 40; i++) {
            say(owner, "2", "第" + i + "条", "0");
        }
        // With 41 messages, page 3 holds only the 41st, 第40条, while 第21条 to 第39条 fill page 2,
        // which is not asked for again, so rows go from 21 to 22.
        act.onBGARefreshLayoutBeginLoadingMore(act.findViewById(R.id.bga_refresh)); // page 3 again, one message now
        waitFor(() -> rows(act).size() == 22 && rows(act).get(21).equals("张老师 (主讲人)|第40条"));
    }

    @Test
    public void countFramesSetTheCountAndMessageFramesAddARowOfTheirKind() throws Exception {
        String owner = owner();
        String guest = user("嘉宾一", "13800000002");
        LiveListAct act = room(null);
        WebSocket other = join(server.url() + "/websocket/" + course);
        waitFor(() -> num(act).equals("2人次-"));
        // A frame whose obj has linecount sets the count to that number, here 42, whatever sockets
        // are open.
        other.send("{\"code\":\"\",\"obj\":{\"linecount\":42}}");
        waitFor(() -> num(act).equals("42人次-"));
        // In order: an owner voice clip of length 12, a guest image and a guest text, each framed
        // as the app sends it.
        for (String[] m : new String[][] {{owner, "1", "/files/9", "12"}, {guest, "3", "/files/8", "0"}, {guest, "2", "好", "0"}}) {
            other.send("{\"tmpPage\":\"1\"," + say(m[0], m[1], m[2], m[3]).substring(1));
        }
        waitFor(() -> rows(act).size() == 4);
        assertEquals("[嘉宾一  赞赏了|6.66元, 张老师 (主讲人)|12'', 嘉宾一 (嘉宾), 嘉宾一 (嘉宾)|好]", rows(act).toString());
        // Message frames add rows but leave the pushed count at 42.
        assertEquals("42人次-", num(act));
    }

    @Test
    public void rewardAmountIsThePresetElseTheTypedOneButNotZero() throws Exception {
        Dialog reward = rewardDialog();
        EditText money = reward.findViewById(R.id.edit_money);
        // A typed amount of 0.00 is refused with a toast and places no order.
        money.setText("0.00");
        reward.findViewById(R.id.btn_sure).performClick();
        assertEquals("打赏金额不能为0.00哦", toast());
        reward.findViewById(R.id.tv_50).performClick();
        money.performClick(); // tapping the field drops the preset
        money.setText("8.8");
        reward.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> server.getOrders().size() == 1);
        reward.findViewById(R.id.tv_20).performClick(); // a preset goes before the typed amount
        reward.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> server.getOrders().size() == 2);
        // Orders are kept in the order they were placed: the typed 8.8 first, then the 20 preset.
        assertEquals("8.8", server.getOrders().get(0).get("total_amount"));
        assertEquals("20", server.getOrders().get(1).get("total_amount"));
    }
}
