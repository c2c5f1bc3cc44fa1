package com.prirara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.activity.Signin_Activity;
import com.prirara.api.API;
import com.prirara.http.Okhttp;
import com.prirara.utils.MD5;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Each test runs the app under Robolectric against its own server replacement, which server.url points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("server.url", server.url());
    }

    /** Robolectric gives each test its own storage folders; FileProvider keeps the first test's roots. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Waits until no request of the app's HTTP client is running and its answers reached the main thread
     * (not while a chat socket is open: it counts as running).
     */
    public static void waitForAnswers() throws Exception {
        waitFor(() -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher()
                .runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity that the given one started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Makes an account through the app's API, as the register screen does. */
    public void register(String name, String phone, String password) throws Exception {
        final boolean[] done = {false};
        Okhttp.Objectcallback answered = new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String body) {
                done[0] = true;
            }

            @Override
            public void onFalia(int code, String message) {
                throw new AssertionError(message);
            }
        };
        API.getSms(phone, answered);
        waitFor(() -> done[0]);
        done[0] = false;
        API.getRegister(name, phone, MD5.encryptMD5(password), server.getSmsCode(phone), answered);
        waitFor(() -> done[0]);
    }

    /** Signs in on the sign-in screen, which stores the user in prefs and opens the home screen. */
    public Signin_Activity signIn(String phone, String password) throws Exception {
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        ((EditText) signin.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) signin.findViewById(R.id.et_password)).setText(password);
        signin.findViewById(R.id.btn_login).performClick();
        waitFor(() -> signin.isFinishing());
        return signin;
    }

    /** Registers and signs in a new user. */
    public void signUp(String name, String phone, String password) throws Exception {
        register(name, phone, password);
        signIn(phone, password);
    }

    /** Saves a course of the signed-in user as the course form does; answers its id on the server. */
    public String makeCourse(String token, String title, String type, String price, String password)
            throws Exception {
        int before = server.getCourses().size();
        Map<String, String> map = new java.util.HashMap<>();
        map.put("token", token);
        map.put("course_title", title);
        map.put("course_detail", title + " detail");
        map.put("course_type", type);
        map.put("course_image", server.url() + "/data/banner1.png");
        map.put("course_start_time", "2026-12-20 19:30");
        map.put("course_upperNumber", "100");
        map.put("course_password", password);
        map.put("course_price", price);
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
        if (server.getCourses().size() != before + 1) {
            throw new AssertionError("course not saved");
        }
        String id = null;
        for (String key : server.getCourses().keySet()) {
            if (id == null || Integer.parseInt(key) > Integer.parseInt(id)) {
                id = key;
            }
        }
        return id;
    }
}
