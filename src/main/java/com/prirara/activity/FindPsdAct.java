/*
 * Resets a forgotten password using a phone number and an SMS code. The code button validates the
 * number and asks the server to send an SMS, starting its countdown only when the server confirms.
 * The confirm button checks every field in turn, then sends the phone, an MD5 hash of the new
 * password and the code. On success it closes the screen.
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
import com.prirara.java_bean.FindPsdModle;
import com.prirara.java_bean.YZMModle;
import com.prirara.utils.MD5;
import com.prirara.utils.MyLog;
import com.prirara.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 找回密码页面
 */

public class FindPsdAct extends KJActivity{
    @BindView(id = R.id.tv_topTitle) private TextView tv_topTitle;
    @BindView(id = R.id.left_image) private ImageView left_image;
    @BindView(id = R.id.edit_tel) private EditText edit_tel;
    @BindView(id = R.id.edit_paswd) private EditText edit_paswd;
    @BindView(id=R.id.edit_paswd_sure) private EditText edit_paswd_sure;
    @BindView(id=R.id.edit_sms) private EditText edit_sms;
    /**
     * TimeButton whose clicks reach widgetClick; its labels and countdown length are set in
     * initData.
     */
    @BindView(id=R.id.btn_yzm,click=true)private TimeButton getYzmBtn;
    @BindView(click = true,id=R.id.btn_sure) private Button btn_sure;
    @BindView(click = true, id = R.id.layout_back) private LinearLayout layout_back;
    /**
     * Trimmed phone number captured when a code is requested.
     */
    private String tel;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_psd);
    }

    @Override
    public void initData() {
        // Sets the label shown before the run, the suffix shown during it, and a length of 60 *
        // 1000 = 60000.
        getYzmBtn.setTextAfter("秒后重新获取").setTextBefore("获取验证码").setLenght(60 * 1000);
    }

    @Override
    public void initWidget() {
        //设置标题
        left_image.setVisibility(View.VISIBLE);
        tv_topTitle.setText("找回密码");

    }

    /**
     * 获取验证码
     */
    public void getYZM(){
        API.getSms(edit_tel.getText().toString(), new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                Gson gson=new Gson();
                YZMModle yzmModle=gson.fromJson(st,YZMModle.class);
                if(yzmModle.getCode().equals("C00000")){
                    ViewInject.toast( "验证码已发送");
                    // The countdown starts only after the server reports the SMS as sent, so a
                    // rejected request leaves the button ready to press again.
                    getYzmBtn.startRun();
                }else{
                    ViewInject.toast(yzmModle.getMsg());
                }
            }

            @Override
            public void onFalia(int code, String errst) {
                ViewInject.toast( "网络错误");

            }
        });

    }

    //找回密码
    public void findPsd(String phone,String psd) {
        Map<String,String> map=new HashMap<>();
        map.put("user_phone", phone);
        // The password is hashed with MD5 on the device, and only the hash is sent.
        map.put("user_password", MD5.encryptMD5(psd));
        // The code is read again from the field rather than passed in from widgetClick, trimmed
        // the same way.
        map.put("sms_code", edit_sms.getText().toString().trim());

        Okhttp.post("https://www.live-service.example:9000/" + API.FIND_PSD, map, new Okhttp.Objectcallback() {


            @Override
            public void onsuccess(String st) {
                MyLog.i("info找回密码",st);
                if(!StringUtils.isEmpty(st)){
                    Gson gson=new Gson();
                    FindPsdModle findPsdModle=gson.fromJson(st,FindPsdModle.class);
                    // Code C00000 means the reset went through and the user is told to log in
                    // again; any other code shows the server's message.
                    if(findPsdModle.getCode().equals("C00000")){
                        ViewInject.toast(FindPsdAct.this, "重置成功,请重新登录");
                        finish();
                    }else{
                        ViewInject.toast(FindPsdAct.this,findPsdModle.getMsg());
                    }
                }
            }

            @Override
            public void onFalia(int code, String errst) {
                ViewInject.toast(FindPsdAct.this, "网络错误");
            }
        });
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure: {
                //提交修改密码
                String tel=edit_tel.getText().toString().trim();
                String psd=edit_paswd.getText().toString().trim();
                String paswd_sure=edit_paswd_sure.getText().toString().trim();
                String sms=edit_sms.getText().toString().trim();
                // Checks run in the order phone, code, password, confirmation, match, and the
                // first failure toasts and returns. For example, "abc" and "abd" pass every
                // emptiness check and stop at the mismatch. Both passwords are trimmed, so " abc "
                // and "abc" match.
                if(StringUtils.isEmpty(tel)){
                    ViewInject.toast(this,"手机号不能为空");
                    return;
                }
                if(StringUtils.isEmpty(sms)){
                    ViewInject.toast(this,"验证码不能为空");
                    return;
                }
                if(StringUtils.isEmpty(psd)){
                    ViewInject.toast(this,"密码不能为空");
                    return;
                }
                if(StringUtils.isEmpty(paswd_sure)){
                    ViewInject.toast(this,"请再次输入密码");
                    return;
                }
                if(!psd.equals(paswd_sure)){
                    ViewInject.toast(this,"两次密码输入不一致");
                    return;
                }
                findPsd(tel,psd);
                break;
            }
            case R.id.btn_yzm:
                //获取验证码
                this.tel=edit_tel.getText().toString().trim();
                // A number must be non-empty and pass Utils.isMobileNO before any SMS is
                // requested; return here leaves widgetClick entirely, not just the switch.
                if(StringUtils.isEmpty(this.tel)){
                    ViewInject.toast( "手机号不能为空");
                    return;
                }
                if(!Utils.isMobileNO(this.tel)){
                    ViewInject.toast("请输入正确的手机号");
                    return;
                }else{
                    getYZM();
                }
                break;
            case R.id.layout_back:  //返回键
                finish();
                break;
        }
    }
}
