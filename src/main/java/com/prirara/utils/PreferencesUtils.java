/*
 * Holds a second set of SharedPreferences key names. It overlaps PreUtils.Keys for user identity
 * and token, and adds keys for customer-service contact details, order identifiers, device tokens
 * and boolean flags recording which screen started a payment or recharge. Every constant here is
 * final, so its text is fixed at compile time.
 */
package com.prirara.utils;

import android.content.SharedPreferences;

public class PreferencesUtils {

	private static SharedPreferences preferences;

	public static class Keys {
		public static final String USER_TOKEN = "token";
		public static final String UPYUN_CODE = "upyun_code";
		public static final String APK_URL = "apk_url";
		public static final String USERINFO = "userInfo";
		public static final String USER_PHONE = "phone";
		public static final String USER_HEAD_PIC = "head_img";
		public static final String USER_PASSWORD = "password";
		public static final String USER_ID = "user_id";
		public static final String USER_NAME = "user_name";
		public static final String USER_TYPE = "user_type";    //用户类型
		public static final String USER_MYINVITE_CODE = "myinvite_code"; //我的邀请码
		public static final String USER_INVITE_CODE = "invite_code"; //邀请码
		public static final String SERVICE_TEL = "toll_free"; //客服电话
		public static final String SERVICE_TIME = "custom_time"; //客服时间
		public static final String USER_WEIXIN_UNIONID = "weixin_unionid"; //微信id
		public static final String OTHER = "other";
		public static final String IS_LOGIN = "is_login";
		public static final String IS_FROM_IMMEDIATE_CONSUMPTION = "isFromImmediateConsumption";


		/**
		 * The three order constants end in _ORDER in Java, but their stored names, store_id,
		 * order_sn and business_id, carry no such suffix.
		 */
		public static final String STORE_ID_ORDER = "store_id";
		public static final String ORDER_SN_ORDER = "order_sn";
		public static final String BUSINESS_ID_ORDER = "business_id";


		/**
		 * These stored names are camelCase, unlike the snake_case keys above, so code that reads
		 * the same entries by a literal string must match that exact case.
		 */
		public static final String IS_FROM_RECHARGE_WALLET = "isFromRechargeWallet";
		public static final String IS_FROM_RECHARGE_GIFT = "isFromRechargeGift";

		public static final String IS_FROM_PAY_ORDER = "isFromPay";
		public static final String DEVICE_TOKENS = "device_tokens";

	}
}
