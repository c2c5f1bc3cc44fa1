/*
 * Checks the app's startup wiring and its sign-in flows against the test server. The startup test
 * confirms that the application singleton, the WeChat API object, the connectivity receiver and
 * the database helper are in place, and that the launcher opens the sign-in screen. The sign-in
 * tests use the phone-and-password form and the WeChat button. Each test inspects the screen
 * started next, the user data saved in preferences, and for WeChat the user record stored on the
 * server.
 */
package com.prirara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.mibetra.db.base.BaseManager;
import com.prirara.activity.Main2Activity;
import com.prirara.activity.Signin_Activity;
import com.prirara.api.API;
import com.prirara.http.Okhttp;
import com.prirara.utils.SpfUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {
    @Test
    public void appStartShowsSignInWithClientReceiverAndHelpersSetUp() throws Exception {
        // Robolectric creates the manifest's Application class before each test, so the cast and
        // the singleton check hold only if LiveApplication is declared there.
        LiveApplication app = (LiveApplication) RuntimeEnvironment.getApplication();
        assertSame(app, LiveApplication.getInstance());
        assertNotNull(app.wxapi);
        boolean receiver = false;
        // Any one registered receiver whose filter includes the connectivity action is enough; the
        // |= keeps a match once it is found.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            receiver |= w.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(receiver);
        // The helper is a private static field, so reflection is used, and get(null) reads it
        // without an instance.
        Field helper = BaseManager.class.getDeclaredField("openHelper");
        helper.setAccessible(true);
        assertEquals("zhiliao.db", ((SQLiteOpenHelper) helper.get(null)).getDatabaseName());

        // The launcher intent comes from the manifest's launcher activity, which must be the
        // sign-in screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Signin_Activity.class.getName(), launch.getComponent().getClassName());
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class, launch).setup().get();
        assertTrue(signin.findViewById(R.id.btn_login).isShown());
        // The shared HTTP client must use a 3000 ms connect timeout.
        assertEquals(3000, OkHttpUtils.getInstance().getOkHttpClient().connectTimeoutMillis());
        // the HTTP client sends a placeholder host's request to the server
        API.getSms("13800000009", new Okhttp.Objectcallback() {
            public void onsuccess(String st) { }
            public void onFalia(int code, String errst) { }
        });
        // The server stores a code for the number once the request arrives, which shows the
        // request reached it.
        waitFor(() -> server.getSmsCode("13800000009") != null);
    }

    @Test
    public void signInByPhoneStoresTheUserAndOpensHome() throws Exception {
        register("张三", "13800000001", "abc123");
        Signin_Activity signin = signIn("13800000001", "abc123");
        assertEquals(Main2Activity.class.getName(), started(signin).getComponent().getClassName());
        // A successful sign-in stores the token and the user name under "userInfo".
        String token = PreferenceHelper.readString(signin, "userInfo", "token");
        assertEquals("张三", PreferenceHelper.readString(signin, "userInfo", "user_name"));
        // SpfUtils keeps its own copy of the token under the key "msg", which must equal the
        // preference value.
        assertEquals(token, SpfUtils.getAll(signin).get("msg"));
        assertTrue(token.length() > 0);
    }

    @Test
    public void signInRefusesEmptyFieldsAndShowsTheServersReason() throws Exception {
        register("张三", "13800000001", "abc123");
        // The screen starts without an intent and without a stored user.
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        signin.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号", toast());
        ((EditText) signin.findViewById(R.id.et_mobile)).setText("13800000001");
        signin.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", toast());
        ((EditText) signin.findViewById(R.id.et_password)).setText("abc124");
        signin.findViewById(R.id.btn_login).performClick();
        // showedToast matches any toast shown so far, not only the latest one.
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(signin.isFinishing());
        assertNull(started(signin));
        // After a refusal, no token is stored and the screen stays open without starting another
        // screen.
        assertNull(PreferenceHelper.readString(signin, "userInfo", "token"));
    }

    @Test
    public void signInWithWeChatSignsInTheHandedAccount() throws Exception {
        // The test supplies the WeChat account's union id and icon URL through these system
        // properties. The finally block clears them so later tests do not see them.
        String icon = server.url() + "/data/banner1.png";
        System.setProperty("wechat.unionid", "union-42");
        System.setProperty("wechat.iconurl", icon);
        try {
            Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
            signin.findViewById(R.id.img_wxlogn).performClick();
            waitFor(() -> signin.isFinishing());
            assertEquals(Main2Activity.class.getName(), started(signin).getComponent().getClassName());
            // The WeChat sign-in creates the first user, with id "1", from the supplied union id
            // and icon URL.
            Map<String, Object> user = server.getUsers().get("1");
            assertEquals("union-42", user.get("user_weixin_unionid"));
            assertEquals(icon, user.get("user_head_pic"));
            assertEquals("union-42", PreferenceHelper.readString(signin, "userInfo", "weixin_unionid"));
            assertEquals(icon, PreferenceHelper.readString(signin, "userInfo", "head_img"));
        } finally {
            System.clearProperty("wechat.unionid");
            System.clearProperty("wechat.iconurl");
        }
    }
}
