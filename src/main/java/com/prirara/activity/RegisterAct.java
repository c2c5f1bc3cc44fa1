/*
 * Registration form: phone number, SMS code, user name, invitation code and a password entered
 * twice. The code button checks the phone number and asks the server to send an SMS code; only a
 * success reply starts the button's countdown. The register button reads every field again and
 * checks them in a fixed order. It stops at the first failure with a toast, otherwise it submits
 * the name, phone, MD5 hash of the password and SMS code, and closes the screen on success.
 */
package com.prirara.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.google.gson.Gson;
import com.prirara.api.API;
import com.prirara.component.TimeButton;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.PublicModle;
import com.prirara.java_bean.YZMModle;
import com.prirara.utils.MD5;
import com.prirara.utils.Utils;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

public class RegisterAct extends KJActivity {

    @BindView(id = R.id.left_image)
    private ImageView left_image;
    @BindView(id = R.id.tv_topTitle)
    private TextView tv_topTitle;
    @BindView(click = true, id = R.id.layout_back)
    private LinearLayout layout_back;
    @BindView(id = R.id.edit_tel)
    private EditText edit_tel;

    @BindView(id = R.id.edit_sms)
    private EditText edit_sms;
    @BindView(id = R.id.edit_username)
    private EditText edit_username;
    @BindView(id = R.id.edit_yaoqing_code)
    private EditText edyq_code;

    @BindView(id = R.id.edit_paswd)
    private EditText edit_paswd;

    @BindView(id = R.id.edit_paswd_sure)
    private EditText edit_paswd_sure;

    /**
     * Field copies of the inputs; initBtn refreshes them from the views right before validating.
     */
    private String tel;
    private String sms;
    private String paswd;
    private String paswa_sure;
    private String user_name;
    private String yq_code;
    private String msg_code;

    @BindView(id = R.id.btn_register)
    private Button btn_register;
    @BindView(id = R.id.btn_yzm)
    private TimeButton getYzmBtn;


    //  密码只能是8~20个字母数字组合
    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initData() {

        tel = edit_tel.getText().toString().trim();
        sms = edit_sms.getText().toString().trim();
        paswd = edit_paswd.getText().toString().trim();
        paswa_sure = edit_paswd_sure.getText().toString().trim();
        user_name = edit_username.getText().toString().trim();
        yq_code = edyq_code.getText().toString().trim();

        // Sets the countdown's before/after labels and a length of 60 * 1000 = 60000.
        getYzmBtn.setTextAfter("秒后重新获取").setTextBefore
                ("获取验证码").setLenght(60 * 1000);
    }

    @Override
    public void initWidget() {
        tv_topTitle.setVisibility(View.VISIBLE);
        left_image.setVisibility(View.VISIBLE);
        // These two buttons are not bound with click = true, so passing this is what routes their
        // taps into widgetClick.
        getYzmBtn.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_topTitle.setText("注册");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.btn_yzm:
                // Read again at tap time because the user may have typed since initData ran.
                tel = edit_tel.getText().toString().trim();
                if (StringUtils.isEmpty(tel)) {
                    ViewInject.toast("手机号不能为空");

                } else if (!Utils.isMobileNO(tel)) {
                    ViewInject.toast("请输入正确的手机号");
                } else {
                    // Reached only for a non-empty number that passes Utils.isMobileNO.
                    getSms();

                }
                break;
            case R.id.btn_register:
                initBtn();


                break;

        }
    }

    public void initBtn() {

        tel = edit_tel.getText().toString().trim();
        sms = edit_sms.getText().toString().trim();
        paswd = edit_paswd.getText().toString().trim();
        paswa_sure = edit_paswd_sure.getText().toString().trim();
        user_name = edit_username.getText().toString().trim();
        yq_code = edyq_code.getText().toString().trim();


        // Checks run in this order and only the first failure is shown, so a form with no phone
        // and no password reports just the phone.
        if (StringUtils.isEmpty(tel)) {
            ViewInject.toast("请输入手机号");

        } else if (StringUtils.isEmpty(sms)) {
            ViewInject.toast("请输入验证码");
        } else if (StringUtils.isEmpty(user_name)) {
            ViewInject.toast("请输入用户名");
        } else if (StringUtils.isEmpty(paswd)) {
            ViewInject.toast("请输入密码");

        } else if (!paswd.matches(regex)) {
            // The regex's lookaheads reject all-digit and all-letter strings, and its body allows
            // only 8 to 20 ASCII letters and digits, so "abc12345" passes while "12345678",
            // "abcdefgh" and "abc_1234" fail.
            ViewInject.toast("密码8-20字母数字组合");

        } else if (!paswd.equals(paswa_sure)) {
            // Both values were trimmed, so passwords that differ only in leading or trailing
            // spaces count as equal.
            ViewInject.toast("密码不一致,请重新输入");

        } else {
            getRegister();
        }

    }


    public void getRegister() {
        // The password is sent only as the output of MD5.encryptMD5, never as typed.
        API.getRegister(user_name, tel, MD5.encryptMD5(paswd), sms, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                Gson gson = new Gson();
                PublicModle publicModle = gson.fromJson(st, PublicModle.class);
                if (publicModle.isSuccess()) {
                    ViewInject.toast("注册成功");
                    // Closing the screen returns the user to the screen that opened it.
                    finish();
                } else {
                    ViewInject.toast(publicModle.getMsg());
                }


            }

            @Override
            public void onFalia(int code, String errst) {
                ViewInject.toast("网络错误");
            }
        });
    }


    public void getSms() {
        API.getSms(edit_tel.getText().toString(), new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {

                Gson gson = new Gson();
                YZMModle yzmModle = gson.fromJson(st, YZMModle.class);
                if (yzmModle.getCode().equals("C00000")) {
                    ViewInject.toast("验证码已发送");


                    // The countdown starts only after the server confirms the send, so a failed
                    // request leaves the button ready to tap again.
                    getYzmBtn.startRun();

                } else {
                    ViewInject.toast(yzmModle.getMsg());
                }

            }

            @Override
            public void onFalia(int code, String errst) {
                ViewInject.toast("网络错误");
            }
        });
    }

}
