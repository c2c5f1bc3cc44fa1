package com.prirara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirara.activity.Main2Activity;
import com.prirara.activity.Signin_Activity;
import com.prirara.utils.SpfUtils;

import org.junit.Test;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class SignInTest extends AppTestBase {
    @Test
    public void signInByPhoneStoresTheUserAndOpensHome() throws Exception {
        register("张三", "13800000001", "abc123");
        Signin_Activity signin = signIn("13800000001", "abc123");
        assertEquals(Main2Activity.class.getName(), started(signin).getComponent().getClassName());
        String token = PreferenceHelper.readString(signin, "userInfo", "token");
        assertEquals("张三", PreferenceHelper.readString(signin, "userInfo", "user_name"));
        assertEquals(token, SpfUtils.getAll(signin).get("msg"));
        assertTrue(token.length() > 0);
    }
}
