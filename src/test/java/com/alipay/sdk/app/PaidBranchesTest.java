/*
 * Drives a course purchase and a tip through the app while PayTask answers paid, then checks the
 * toasts, the screen opened and the order the test server kept.
 */
package com.alipay.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.AppTestBase;
import com.prirara.activity.LiveDetaliAct;
import com.prirara.activity.LiveListAct;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The branches taken when the billing SDK answers paid, which only a test in its package can make it do. */
public class PaidBranchesTest extends AppTestBase {

    @After
    public void billUnpaid() {
        // answerStatus is static and outlives a test, so each test puts it back to 6001.
        PayTask.answerStatus = "6001";
    }

    @Test
    public void paidCourseLetsInAndPaidRewardThanks() throws Exception {
        // Every payment in this test now comes back with 9000.
        PayTask.answerStatus = "9000";
        // The seller signs in first; its token from prefs lets makeCourse save courses under this
        // account.
        signUp("张三", "13800000001", "abc123");
        String token = PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "token");
        makeCourse(token, "公开课", "2", "", ""); // course 1 has the data file's guest, user 2
        // Price 9.9 makes this the course that must be bought before entry.
        String paid = makeCourse(token, "付费课", "2", "9.9", "");
        // A second user signs in, so the buyer is not the course's maker.
        signUp("李四", "13800000002", "abc123");
        LiveDetaliAct detail = Robolectric.buildActivity(LiveDetaliAct.class,
                new Intent().putExtra("course_id", paid)).setup().get();
        waitForAnswers();
        detail.findViewById(R.id.tv_go).performClick();
        // Confirms the purchase in the dialog the go button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "购买成功".equals(toast()));
        // Drains the starts recorded so far, so the next peek sees only what the second click
        // starts.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        detail.findViewById(R.id.tv_go).performClick(); // bought: let in
        Intent room = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveListAct.class.getName(), room.getComponent().getClassName());

        LiveListAct live = Robolectric.buildActivity(LiveListAct.class, room).setup().get();
        live.findViewById(R.id.btn_ds).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        // The tv_5 choice sets the amount the order later shows as total_amount 5.
        reward.findViewById(R.id.tv_5).performClick();
        reward.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "打赏成功".equals(toast()));
        // A paid tip closes the reward dialog.
        assertFalse(reward.isShowing());
        // The order checked is the tip: type 2, amount 5 and the paid course's id.
        Map<String, Object> order = server.getOrders().get(1);
        assertEquals("2", order.get("order_type"));
        assertEquals("5", order.get("total_amount"));
        assertEquals(paid, order.get("course_id"));
    }
}
