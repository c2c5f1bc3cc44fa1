/*
 * Signs the user in either with phone and password through API.login, or through UMShareAPI
 * authorization for SHARE_MEDIA.WEIXIN, whose onComplete passes the returned unionid and iconurl
 * to login. Both success paths store the returned user fields and msg under the "userInfo"
 * preferences, set is_login to true, open Main2Activity and finish. onActivityResult forwards
 * results to UMShareAPI so the authorization outcome reaches authListener. SetActivity's logout
 * clears the same "userInfo" group.
 */
package com.prirara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.pusher.zhiliao.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.prirara.api.API;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.Sign_Bean;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.MD5;
import com.prirara.utils.MyLog;
import com.prirara.utils.SpfUtils;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 登陆界面
 */
public class Signin_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 登陆
     */
    private Button btn_login;
    /**
     * 忘记密码-登陆
     */
    TextView tv_forget_psd;
    /**
     * 注册-登陆
     */
    TextView go_register;
    /**
     * 输入手机号-登陆
     */
    private EditText et_mobile;
    /**
     * 输入密码-登陆
     */
    private EditText et_password;
    /**
     * 微信登陆
     */
    IWXAPI wxapi;
    private ImageView img_wxlogn;
    /**
     * Assigned in weiXinLogin just before authorization starts.
     */
    UMShareAPI umShareAPI;
    private String TAG = "Signin_Activity";


    /**
     * 微信登陆的回调
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {//获得微信返回信息
            Log.i(TAG, data.toString());
            //获取unionid和头像,作为下面登录接口的参数
            String unionid = data.get("unionid");
            String iconurl = data.get("iconurl");
            // Absent keys give null values, which are put into the login request map as they are.
            login(unionid, iconurl);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            // The toast appends the library's error message to the failure text.
            Toast.makeText(Signin_Activity.this, "微信登录失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            Toast.makeText(Signin_Activity.this, "取消了", Toast.LENGTH_LONG).show();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dashen);
        //在onCreate方法中将要登录的微信客户端注册到微信中
        wxapi = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER", false);//app的id
        // Registers the same id string passed to createWXAPI just above.
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        // Runs after setContentView because the findViewById calls need the inflated layout.
        intiView();

    }

    private void intiView() {
        img_wxlogn = findViewById(R.id.img_wxlogn);
        go_register = findViewById(R.id.go_register);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        //忘记密码
        tv_forget_psd = findViewById(R.id.tv_forget_psd);
        btn_login.setOnClickListener(this);
        img_wxlogn.setOnClickListener(this);
        go_register.setOnClickListener(this);
        tv_forget_psd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_register:
                Intent intent = new Intent(Signin_Activity.this, RegisterAct.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_psd:
                startActivity(new Intent(this, FindPsdAct.class));
                break;
            case R.id.btn_login:
                // The account is checked before the password, so only one prompt shows; return
                // skips the request entirely.
                if (TextUtils.isEmpty(et_mobile.getText().toString())){
                    Toast.makeText(this,"请输入账号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_password.getText().toString())){
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                YW_SIGN();
                break;


            case R.id.img_wxlogn:
                // The argument is unused by weiXinLogin; it always uses this activity and
                // authListener.
                weiXinLogin(img_wxlogn);
                break;
        }
    }

    /**
     * 微信登录--第三方授权微信登录
     * @param view
     */
    public void weiXinLogin(View view) {
        umShareAPI = UMShareAPI.get(Signin_Activity.this);
        umShareAPI.getPlatformInfo(Signin_Activity.this, SHARE_MEDIA.WEIXIN, authListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the result of the authorization screen would not reach
        // authListener.
        UMShareAPI.get(Signin_Activity.this).onActivityResult(requestCode, resultCode, data);
        MyLog.i("nifo",String.valueOf(data));
    }

    public void login(String uid, String pic) {
        Map<String, String> map = new HashMap<>();
        map.put("user_weixin_unionid", uid);
        map.put("user_head_pic", pic);
        // The union-id login posts to this fixed address instead of going through API.
        String path="https://www.app-server.example:9000//loginApi/loginByUnionId.shtml";
        Okhttp.post(path, map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.i("info向后台发起登录请求", st);
                if (!TextUtils.isEmpty(st)) {
                    Sign_Bean sign_bean = JSONUtils.parseJSON(st, Sign_Bean.class);
                    // Same success code as YW_SIGN; any other code shows the server's msg instead.
                    if (sign_bean.getCode().equals("C00000")) {
                        String msg = sign_bean.getMsg();
                        // On success, msg is treated as the session token; it is stored both as
                        // SpfUtils "msg" and as userInfo "token".
                        SpfUtils.put(Signin_Activity.this,"msg",msg);
                        Sign_Bean.ObjBean obj = sign_bean.getObj();
                        // Writes the same keys as YW_SIGN, but this path does not set the SpfUtils
                        // islogin flag, only userInfo is_login.
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "user_id", obj.getUser_id());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "user_name", obj.getUser_name());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "phone", obj.getUser_phone());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "head_img", obj.getUser_head_pic());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "user_type", obj.getUser_type());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "weixin_unionid", obj.getUser_weixin_unionid());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "invite_code", obj.getUser_invite_code());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "myinvite_code", obj.getUser_myinvite_code());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "password", obj.getUser_password());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "token", msg);
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "is_login", true);
                        startActivity(new Intent(Signin_Activity.this, Main2Activity.class));
                        // Finishing after the start removes the sign-in screen from the back
                        // stack.
                        finish();

                    }else {
                        Toast.makeText(Signin_Activity.this,sign_bean.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFalia(int code, String errst) {
                // Network failures show a fixed message; the code and error text are discarded.
                Toast.makeText(Signin_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 登陆
     */
    public void YW_SIGN() {
        // The mobile number is sent as typed, and the password only as its MD5.encryptMD5 value.
        API.login(et_mobile.getText().toString(), MD5.encryptMD5(et_password.getText().toString()),new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                if (!TextUtils.isEmpty(st)) {
                    Sign_Bean sign_bean = JSONUtils.parseJSON(st, Sign_Bean.class);
                    if (sign_bean.getCode().equals("C00000")) {

                        String msg = sign_bean.getMsg();
                        SpfUtils.put(Signin_Activity.this,"msg",msg);
                        // Unlike login, this path also sets the islogin flag that SetActivity
                        // clears on logout.
                        SpfUtils.put(Signin_Activity.this,"islogin",true);
                        Sign_Bean.ObjBean obj = sign_bean.getObj();
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "user_id", obj.getUser_id());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "user_name", obj.getUser_name());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "phone", obj.getUser_phone());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "head_img", obj.getUser_head_pic());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "user_type", obj.getUser_type());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "weixin_unionid", obj.getUser_weixin_unionid());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "invite_code", obj.getUser_invite_code());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "myinvite_code", obj.getUser_myinvite_code());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "password", obj.getUser_password());
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "token", msg);
                        PreferenceHelper.write(Signin_Activity.this, "userInfo", "is_login", true);
                        startActivity(new Intent(Signin_Activity.this, Main2Activity.class));
                        finish();


                    } else {
                        MyLog.i("phone", et_mobile.getText().toString());
                        Toast.makeText(Signin_Activity.this, sign_bean.getMsg(), Toast.LENGTH_SHORT).show();
                        ViewInject.toast("");

                    }

                }
            }

            @Override
            public void onFalia(int code, String errst) {
                // The failure code and text go to the log, while the user sees only a generic
                // message.
                Log.e("1111", code + errst);
                Toast.makeText(Signin_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
