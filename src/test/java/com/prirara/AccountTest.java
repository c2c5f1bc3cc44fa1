/*
 * Walks through the account screens under Robolectric: registering, recovering and changing the
 * password, editing the profile, logging out and the web page screen. Each test types into fields,
 * clicks buttons and reads the latest toast, then checks the test server's user records or the
 * stored prefs. Requests go to the server AppTestBase starts, so waitFor and waitForAnswers run
 * the main looper until answers arrive before anything is checked.
 */
package com.prirara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.activity.EditInfoAct;
import com.prirara.activity.FindPsdAct;
import com.prirara.activity.Modify_psd_Act;
import com.prirara.activity.RegisterAct;
import com.prirara.activity.SetActivity;
import com.prirara.activity.Signin_Activity;
import com.prirara.activity.WebViewAct;
import com.prirara.utils.MD5;
import com.prirara.utils.SpfUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTestBase {
    /**
     * Eleven digits starting with 13, so it passes the screens' phone check.
     */
    private static final String PHONE = "13800000002";

    /**
     * Clicks a view, asserts the next started activity is the expected screen, and builds that
     * screen from the same intent so its extras carry over.
     */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Replaces the field's whole text; the view is cast to EditText without a check.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the toast right after the click, so it suits only checks that answer before any
     * request is sent.
     */
    private static void click(Activity a, int id, String expectedToast) {
        a.findViewById(id).performClick();
        assertEquals(expectedToast, toast());
    }

    /** Asks for the SMS code on the screen and types the one the server sent. */
    private String askCode(Activity a, String phone) throws Exception {
        type(a, R.id.edit_tel, phone);
        a.findViewById(R.id.btn_yzm).performClick();
        waitFor(() -> "验证码已发送".equals(toast()));
        // The code comes from the server's record for that phone, so the test never has to guess
        // it.
        type(a, R.id.edit_sms, server.getSmsCode(phone));
        // Returned so callers can type it again later or build a code that surely differs.
        return server.getSmsCode(phone);
    }

    /**
     * The server's stored user for that phone, or null if nobody registered with it.
     */
    private Map<String, Object> user(String phone) {
        return server.getUsersByPhone().get(phone);
    }

    @Test
    public void registerMakesTheAccount() throws Exception {
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        RegisterAct reg = open(signin, R.id.go_register, RegisterAct.class);
        askCode(reg, PHONE);
        type(reg, R.id.edit_username, "李四");
        type(reg, R.id.edit_paswd, "abcd1234");
        type(reg, R.id.edit_paswd_sure, "abcd1234");
        reg.findViewById(R.id.btn_register).performClick();
        // The screen finishes once registration succeeds, so waiting on that also waits for the
        // server's answer.
        waitFor(() -> reg.isFinishing());
        assertEquals("注册成功", toast());
        assertEquals("李四", user(PHONE).get("user_name"));
        // The server keeps what the app sends, so this shows the password goes out as its MD5 hex.
        assertEquals(MD5.encryptMD5("abcd1234"), user(PHONE).get("user_password"));
    }

    @Test
    public void registerChecksPhoneCodeNameAndPassword() throws Exception {
        RegisterAct reg = Robolectric.buildActivity(RegisterAct.class).setup().get();
        // With the phone field empty, the code button refuses before anything else.
        click(reg, R.id.btn_yzm, "手机号不能为空");
        // Ten digits, twelve digits, a second digit of 2 and a first digit other than 1 are each
        // rejected.
        for (String bad : new String[] {"1380000000", "138000000021", "12800000002", "23800000002"}) {
            type(reg, R.id.edit_tel, bad);
            click(reg, R.id.btn_yzm, "请输入正确的手机号");
        }
        click(reg, R.id.btn_register, "请输入验证码");
        String code = askCode(reg, PHONE);
        TextView yzm = (TextView) reg.findViewById(R.id.btn_yzm);
        // Once a code is sent the button counts down from 60 seconds and stays disabled.
        assertEquals("60秒后重新获取", yzm.getText().toString());
        assertFalse(yzm.isEnabled());
        // Moves the main looper's clock 58 seconds on; the countdown still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(yzm.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // 60 s with the frames' drift
        assertEquals("获取验证码", yzm.getText().toString());
        assertTrue(yzm.isEnabled());
        // The register button checks code, then name, then password, then the repeated password.
        click(reg, R.id.btn_register, "请输入用户名");
        type(reg, R.id.edit_username, "李四");
        click(reg, R.id.btn_register, "请输入密码");
        // Rejected in turn: only digits, only letters, seven characters, twenty-one characters and
        // an underscore.
        for (String bad : new String[] {"12345678", "abcdefgh", "abc1234", "abcd1234abcd1234abcd1", "abcd_1234"}) {
            type(reg, R.id.edit_paswd, bad);
            type(reg, R.id.edit_paswd_sure, bad);
            click(reg, R.id.btn_register, "密码8-20字母数字组合");
        }
        type(reg, R.id.edit_paswd, "abcd1234");
        type(reg, R.id.edit_paswd_sure, "abcd12345");
        click(reg, R.id.btn_register, "密码不一致,请重新输入");
        type(reg, R.id.edit_paswd_sure, "abcd1234");
        // Six digits sure to differ from the real code, so the server refuses it.
        type(reg, R.id.edit_sms, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "验证码输入错误".equals(toast()));
        type(reg, R.id.edit_sms, code); // the server checks it against the phone it was sent to
        // The right code with another phone is still refused.
        type(reg, R.id.edit_tel, "13800000003");
        reg.findViewById(R.id.btn_register).performClick();
        // The toast text equals the earlier one, so waiting on the toast would pass at once;
        // waiting for all requests instead.
        waitForAnswers();
        assertEquals("验证码输入错误", toast());
        // No refused attempt created a user.
        assertTrue(server.getUsers().isEmpty());
    }

    @Test
    public void recoverPasswordSetsTheNewOne() throws Exception {
        // Makes the account through the API without signing in, so recovery starts from the
        // sign-in screen.
        register("李四", PHONE, "abcd1234");
        Signin_Activity signin = Robolectric.buildActivity(Signin_Activity.class).setup().get();
        FindPsdAct find = open(signin, R.id.tv_forget_psd, FindPsdAct.class);
        askCode(find, PHONE);
        type(find, R.id.edit_paswd, "newpass99");
        type(find, R.id.edit_paswd_sure, "newpass99");
        find.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> find.isFinishing());
        assertEquals("重置成功,请重新登录", toast());
        // signIn only returns once the sign-in screen finishes, so it times out unless the new
        // password works.
        signIn(PHONE, "newpass99");
    }

    @Test
    public void recoverPasswordChecksItsFields() throws Exception {
        register("李四", PHONE, "abcd1234");
        FindPsdAct find = Robolectric.buildActivity(FindPsdAct.class).setup().get();
        // This screen checks phone, then code, then password, then the repeat, then that both
        // match.
        click(find, R.id.btn_sure, "手机号不能为空");
        type(find, R.id.edit_tel, "1380000000");
        click(find, R.id.btn_yzm, "请输入正确的手机号");
        click(find, R.id.btn_sure, "验证码不能为空");
        String code = askCode(find, PHONE);
        click(find, R.id.btn_sure, "密码不能为空");
        type(find, R.id.edit_paswd, "newpass99");
        click(find, R.id.btn_sure, "请再次输入密码");
        type(find, R.id.edit_paswd_sure, "newpass98");
        click(find, R.id.btn_sure, "两次密码输入不一致");
        type(find, R.id.edit_paswd_sure, "newpass99");
        type(find, R.id.edit_sms, code.equals("000000") ? "111111" : "000000");
        find.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "验证码输入错误".equals(toast()));
        askCode(find, "13800000003"); // a code sent to another phone doesn't reset this one
        type(find, R.id.edit_tel, PHONE);
        find.findViewById(R.id.btn_sure).performClick();
        // As above, the toast repeats the earlier text, so the test waits for the request itself.
        waitForAnswers();
        assertEquals("验证码输入错误", toast());
        // The stored hash still belongs to the original password.
        assertEquals(MD5.encryptMD5("abcd1234"), user(PHONE).get("user_password"));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenGoesToSignIn() throws Exception {
        signUp("李四", PHONE, "abcd1234");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Modify_psd_Act modify = open(set, R.id.modify_layout, Modify_psd_Act.class);
        // A second copy only checks that the top-left back image finishes its screen.
        Modify_psd_Act other = Robolectric.buildActivity(Modify_psd_Act.class).setup().get();
        other.findViewById(R.id.left_image).performClick();
        assertTrue(other.isFinishing());
        type(modify, R.id.ed_oldpsd, "abcd9999");
        type(modify, R.id.ed_newpsd, "newpass99");
        type(modify, R.id.ed_surepsd, "newpass99");
        modify.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "旧密码错误,请重新输入".equals(toast()));
        // A wrong old password also clears the old-password field.
        assertEquals("", ((EditText) modify.findViewById(R.id.ed_oldpsd)).getText().toString());
        type(modify, R.id.ed_oldpsd, "abcd1234");
        modify.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> modify.isFinishing());
        // After a successful change the app sends the user to sign in again.
        assertEquals(Signin_Activity.class.getName(), started(modify).getComponent().getClassName());
        assertEquals(MD5.encryptMD5("newpass99"), user(PHONE).get("user_password"));
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesNameAndPhone() throws Exception {
        signUp("李四", PHONE, "abcd1234");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        EditInfoAct edit = open(set, R.id.edit_layout, EditInfoAct.class);
        assertEquals(PHONE, ((TextView) edit.findViewById(R.id.tv_tel)).getText().toString());
        edit.findViewById(R.id.user_icon).performClick();
        // The avatar click starts a content picker for a result, which the test answers with a
        // small PNG file.
        Intent pick = shadowOf(edit).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = new File(edit.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 16x16 bitmap written as PNG gives a real image file whose bytes the server must
            // receive unchanged.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertFalse(edit.findViewById(R.id.btn_upinfo).isEnabled()); // no save before the upload's answer
        waitForAnswers();
        assertTrue(edit.findViewById(R.id.btn_upinfo).isEnabled());
        type(edit, R.id.ed_name, "王五");
        type(edit, R.id.tv_tel, "13900000003");
        edit.findViewById(R.id.btn_upinfo).performClick();
        waitFor(() -> edit.isFinishing());
        // The first upload's address on the test server, which the app must store as the head
        // picture.
        String pic = server.url() + "/files/1";
        assertArrayEquals(Files.readAllBytes(image.toPath()), (byte[]) server.getFiles().get(0).get("bytes"));
        // The user is found under the new number, so saving changes the phone as well.
        Map<String, Object> user = user("13900000003");
        assertEquals("王五", user.get("user_name"));
        assertEquals(pic, user.get("user_head_pic"));
        // The userInfo prefs follow the saved name, phone and head image.
        assertEquals("王五", PreferenceHelper.readString(edit, "userInfo", "user_name"));
        assertEquals("13900000003", PreferenceHelper.readString(edit, "userInfo", "phone"));
        assertEquals(pic, PreferenceHelper.readString(edit, "userInfo", "head_img"));
    }

    @Test
    public void logOutClearsThePrefsAndShowsSignIn() throws Exception {
        signUp("李四", PHONE, "abcd1234");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.tv_login_out).performClick();
        assertEquals(Signin_Activity.class.getName(), started(set).getComponent().getClassName());
        assertTrue(set.isFinishing());
        // Logging out removes the token from userInfo.
        assertNull(PreferenceHelper.readString(set, "userInfo", "token"));
        // Boxed false matches the Boolean that SpfUtils.put stores for a Boolean value.
        assertEquals(false, SpfUtils.getAll(set).get("islogin"));
    }

    @Test
    public void webPageLoadsTheUrlUnderTheTitle() {
        // The WebView's shadow records the loaded URL without rendering it, so any server address
        // works.
        String url = server.url() + "/data/banner1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class)
                .putExtra("title", "关于我们").putExtra("url", url);
        WebViewAct web = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.tv_topTitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.my_web)).getLastLoadedUrl());
    }
}
