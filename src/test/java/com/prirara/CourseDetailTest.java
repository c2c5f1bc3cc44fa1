/*
 * Drives the course detail screen under Robolectric against the local server, checking what it
 * shows, which tools it gives the course's maker versus other users, and where its enter button
 * leads. Each test signs users up in turn, so the token read from preferences belongs to the
 * latest sign-up, and courses get ids in the order they are made. The helpers build the screen for
 * a course id and wait for its answers, then tap enter and pick out the one screen that tap
 * starts.
 */
package com.prirara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.activity.InvitationAct;
import com.prirara.activity.LiveDetaliAct;
import com.prirara.activity.LiveListAct;
import com.prirara.activity.PeopleListAct;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CourseDetailTest extends AppTestBase {

    /**
     * Each sign-up replaces the token stored under userInfo, so this must be read right after the
     * sign-up whose user is to make a course.
     */
    private static String token() {
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
    }

    /** The detail screen of a course, as a tap in a list opens it, once the server answered. */
    private static LiveDetaliAct open(String courseId) throws Exception {
        // setup() takes the screen to its resumed, visible state, and the wait lets its answers
        // arrive before any assertion reads the views.
        LiveDetaliAct detail = Robolectric.buildActivity(LiveDetaliAct.class,
                new Intent().putExtra("course_id", courseId)).setup().get();
        waitForAnswers();
        return detail;
    }

    private static String text(Object view) {
        // Answers null for anything that is not a TextView, so a wrong view fails the comparison
        // instead of throwing a cast exception.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Taps enter; answers the screen the detail screen opened (null: none). */
    private static Intent enter(LiveDetaliAct detail) {
        // Drains every start already queued by earlier taps, so the start read after the click can
        // only come from this tap.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        detail.findViewById(R.id.tv_go).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheCourseAndTheOwnersTools() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String id = makeCourse(token(), "直播营销", "2", "9.9", "");
        LiveDetaliAct owner = open(id);
        assertEquals("直播营销", text(owner.findViewById(R.id.tv_liveTitle)));
        assertEquals("时间:2026-12-20 19:30", text(owner.findViewById(R.id.tv_liveTime)));
        // The study count grows with each opening: the owner's opening gives 1, and the second
        // user's opening below gives 2.
        assertEquals("1次学习   收费:9.9元", text(owner.findViewById(R.id.tv_num)));
        assertEquals("直播营销 detail", text(owner.findViewById(R.id.tv_detail)));
        assertEquals("编辑课程", text(owner.findViewById(R.id.tv_gohome)));
        assertEquals("课程直播", text(owner.findViewById(R.id.tv_go)));
        // Only the owner gets the invite and manage rows; the invite screen must receive the
        // course id, while the manage screen is checked only by its class.
        owner.findViewById(R.id.invide_layout).performClick();
        Intent invite = shadowOf(owner).getNextStartedActivity();
        assertEquals(InvitationAct.class.getName(), invite.getComponent().getClassName());
        assertEquals(id, invite.getStringExtra("course_id"));
        owner.findViewById(R.id.guanli_layout).performClick();
        assertEquals(PeopleListAct.class.getName(), shadowOf(owner).getNextStartedActivity().getComponent().getClassName());

        // The second sign-up is a plain viewer of the first user's course, so both owner rows are
        // GONE and the buttons change their labels.
        signUp("李四", "13800000002", "abc123");
        LiveDetaliAct viewer = open(id);
        assertEquals("2次学习   收费:9.9元", text(viewer.findViewById(R.id.tv_num)));
        assertEquals("返回首页", text(viewer.findViewById(R.id.tv_gohome)));
        assertEquals("进入直播", text(viewer.findViewById(R.id.tv_go)));
        assertEquals(View.GONE, viewer.findViewById(R.id.invide_layout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.guanli_layout).getVisibility());

        server.shutdown(); // the detail request fails
        LiveDetaliAct offline = open(id);
        // With the detail request failing, the screen toasts a network error and closes its
        // loading dialog, and with no course data enter starts nothing.
        assertEquals("网络错误!", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(enter(offline));
    }

    @Test
    public void enterRoomFollowsWhoMayPostAndWhoMayWatch() throws Exception {
        signUp("张三", "13800000001", "abc123");
        String maker = token();
        String open = makeCourse(maker, "公开课", "2", "", ""); // course 1: the data file's guest is user 2
        String locked = makeCourse(maker, "密码课", "2", "", "8888");
        String paid = makeCourse(maker, "付费课", "2", "9.9", "");

        OkHttpClient app = OkHttpUtils.getInstance().getOkHttpClient(); // its purchase status request fails
        // Wraps the app's client so a request whose path ends in /getCourse.shtml throws before it
        // reaches the server; all other requests go on unchanged.
        OkHttpUtils.initClient(app.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/getCourse.shtml")) {
                throw new IOException("down");
            }
            return chain.proceed(chain.request());
        }).build());
        // The maker still gets in while that check fails.
        Intent in = enter(open(open)); // the maker posts
        // Puts the original client back before the guest and the viewer need their purchase status
        // answered.
        OkHttpUtils.initClient(app);
        // course_user_id carries the maker's user id, 1 for the first sign-up, and page "1" is
        // given to users who may post.
        assertEquals("1", in.getStringExtra("course_user_id"));
        assertEquals(LiveListAct.class.getName(), in.getComponent().getClassName());
        assertEquals("1", in.getStringExtra("page"));
        assertEquals(open, in.getStringExtra("course_id"));

        signUp("嘉宾一", "13800000002", "abc123"); // the guest posts
        assertEquals("1", enter(open(open)).getStringExtra("page"));

        signUp("王五", "13800000003", "abc123"); // a viewer watches a free course
        in = enter(open(open));
        assertEquals(LiveListAct.class.getName(), in.getComponent().getClassName());
        assertNull(in.getStringExtra("page"));

        LiveDetaliAct detail = open(locked); // a wrong password keeps out, the right one lets in
        // Each round taps enter, which opens the password dialog rather than a screen, then
        // confirms one password: 1234 is refused and 8888 lets the viewer in.
        for (String password : new String[] {"1234", "8888"}) {
            assertNull(enter(detail));
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("请输入直播间密码!", text(ask.findViewById(R.id.txt_msg)));
            ((EditText) ask.findViewById(R.id.ed_psd)).setText(password);
            ask.findViewById(R.id.btn_pos).performClick();
        }
        assertEquals("密码不正确", toast());
        in = shadowOf(detail).getNextStartedActivity();
        // The accepted password starts the room without a page extra, as for any viewer.
        assertEquals(locked, in.getStringExtra("course_id"));
        assertNull(in.getStringExtra("page"));

        // The third user has not bought the priced course, so enter starts nothing and shows a
        // dialog offering to buy.
        assertNull(enter(open(paid))); // an unpaid course offers buying
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("您还没购买过该课程,购买后才能进入直播间", text(buy.findViewById(R.id.txt_msg)));
        assertEquals("购买", text(buy.findViewById(R.id.btn_pos)));
    }

    @Test
    public void buyingACourseOrdersItAndTheBillingAnswersUnpaid() throws Exception {
        signUp("张三", "13800000001", "abc123");
        // A first course made before the paid one keeps the paid one at id 2, so the buyer's guest
        // role on course 1 plays no part.
        makeCourse(token(), "公开课", "2", "", ""); // course 1 has the data file's guest, user 2
        String paid = makeCourse(token(), "付费课", "2", "9.9", "");
        signUp("李四", "13800000002", "abc123");
        LiveDetaliAct detail = open(paid);
        assertNull(enter(detail));
        // Confirming the dialog places an order, and the billing answers it as unpaid, so a
        // purchase-failed toast follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "购买失败".equals(toast()));
        // The single order names the paid course, the buyer as user 2, and the course price as its
        // amount.
        Map<String, Object> order = server.getOrders().get(0);
        assertEquals(paid, order.get("course_id"));
        assertEquals("2", order.get("user_id"));
        assertEquals("9.9", order.get("total_amount"));
        assertEquals(1, server.getOrders().size());
        assertNull(enter(detail)); // still not let in
    }
}
