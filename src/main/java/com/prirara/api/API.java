/*
 * Puts form fields into a map and posts it through Okhttp for login, registration, the SMS code
 * and password change. Each result reaches the caller's Objectcallback. The full URLs are built
 * from HOST once, when the class loads.
 */
package com.prirara.api;

import com.prirara.http.Okhttp;

import java.util.HashMap;
import java.util.Map;

/**
 * Server paths. FIND_PSD and SAVAINFO are relative: callers put them after their own
 * "https://host:9000/". The others are whole URLs. Passwords arrive already MD5-hashed.
 */
public class API {
    private static final String HOST = "https://www.live-service.example:9000/";

    public static final String FIND_PSD = "loginApi/findPassword.shtml";
    public static final String SAVAINFO = "userApi/saveUserInfo.shtml";

    /**
     * These two full URLs are public for use outside this class; no method here sends a request to
     * them.
     */
    public static final String UP_VERSION = HOST + "versionApi/getVersion.shtml";
    public static final String DOWNLOAD_URL = HOST + "versionApi/download.shtml";

    private static final String LOGIN = HOST + "loginApi/login.shtml";
    private static final String REGISTER = HOST + "loginApi/register.shtml";
    private static final String SMS = HOST + "loginApi/getSms.shtml";
    private static final String UPDATE_PSD = HOST + "userApi/updatePassword.shtml";

    public static void login(String phone, String password, Okhttp.Objectcallback callback) {
        Map<String, String> map = new HashMap<>();
        // The map keys are the server's form field names, and the values are sent exactly as
        // passed.
        map.put("user_phone", phone);
        map.put("user_password", password);
        Okhttp.post(LOGIN, map, callback);
    }

    public static void getRegister(String name, String phone, String password, String smsCode, Okhttp.Objectcallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_name", name);
        map.put("user_phone", phone);
        map.put("user_password", password);
        map.put("sms_code", smsCode);
        Okhttp.post(REGISTER, map, callback);
    }

    /**
     * Only the phone number is sent; the code later passed to getRegister arrives by some other
     * channel.
     */
    public static void getSms(String phone, Okhttp.Objectcallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_phone", phone);
        Okhttp.post(SMS, map, callback);
    }

    public static void upDataPsd(String token, String oldPassword, String newPassword, Okhttp.Objectcallback callback) {
        Map<String, String> map = new HashMap<>();
        // The token is sent as an ordinary form field next to both passwords, not as a header.
        map.put("token", token);
        map.put("old_password", oldPassword);
        map.put("new_password", newPassword);
        Okhttp.post(UPDATE_PSD, map, callback);
    }
}
