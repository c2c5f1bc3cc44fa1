/*
 * Defines the string keys under which user data is kept in Android SharedPreferences: id, token,
 * profile fields, withdrawal limits and the login flag. Callers pass these constants rather than
 * literal names, so every read and write of one value uses the same key. The static preferences
 * field is not assigned anywhere in the shown code.
 */
package com.prirara.utils;

import android.content.SharedPreferences;

public class PreUtils {

    private static SharedPreferences preferences;

    /**
     * Keys whose text matches one in PreferencesUtils.Keys, such as token or user_id, name the
     * same entry when used on the same preferences file.
     */
    public static class Keys {
        public static final String USER_ID = "user_id";//用户ID
        public static final String USER_TOKEN = "token";//用户token
        public static final String UPYUN_CODE = "upyun_code";//又拍云图片上传的标记
        public static final String APK_URL = "apk_url";//APP版本更新地址
        public static final String USERINFO = "userInfo";
        public static final String USER_PHONE = "phone";
        public static final String USER_HEAD_PIC = "head_img";
        public static final String USER_PASSWORD = "password";
        public static final String USER_NAME = "user_name";
        public static final String USER_REAL_NAME = "user_real_name";   //真实姓名
        public static final String USER_TYPE = "user_type";    //用户类型
        public static final String USER_MYINVITE_CODE = "myinvite_code"; //我的邀请码
        public static final String USER_INVITE_CODE = "invite_code"; //邀请码
        public static final String ABOUT_CP = "about_page";  //关于我们
        public static final String DAY_MAX_NUM = "day_max_num";//每天允许提现次数
        public static final String DAY_MAX_FEE = "day_max_fee";//每天允许提现总额
        public static final String PER_MAX_FEE = "per_max_fee";//每次最大提现金额
        public static final String USER_WEIXIN_UNIONID = "weixin_unionid"; //微信id
        public static final String OTHER = "other";
        public static final String IS_LOGIN = "is_login";//是否登陆
        /**
         * Unlike the others, these two are not final, so any assignment at run time changes the
         * key that every later lookup through them uses.
         */
        public static String IMGTEMP_PATH = "imgtemp_path";//图片路径
        public static String IMGTEMP_PATH_2 = "imgtemp_path_2";//图片路径

    }
}
