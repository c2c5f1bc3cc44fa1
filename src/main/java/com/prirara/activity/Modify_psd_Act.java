/*
 * Lets a signed-in user change their password using the token stored under "userInfo". On confirm
 * it checks locally that the new and repeated passwords match, then sends MD5 hashes of the old
 * and new passwords through API.upDataPsd. The server's reply is turned into a toast, and a
 * successful change sends the user back to sign-in. The framework hooks setRootView, initData and
 * initWidget set up the screen, and widgetClick handles clicks on views whose listener is this
 * activity.
 */
package com.prirara.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.google.gson.Gson;
import com.prirara.api.API;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.PublicModle;
import com.prirara.utils.MD5;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class Modify_psd_Act extends KJActivity {
    @BindView(id = R.id.left_image)
    private ImageView leftImage;//左边返回图标
    @BindView(id = R.id.layout_back)
    private LinearLayout layout_back;//左边返回图标背景布局

    @BindView(id = R.id.tv_topTitle)
    private TextView tv_topTitle; //头部标题
    @BindView(id = R.id.ed_oldpsd)
    private EditText ed_oldpsd;

    @BindView(id = R.id.ed_newpsd)
    private EditText ed_newpsd;

    @BindView(id = R.id.ed_surepsd)
    private EditText ed_surepsd;

    String oldpsd,newpsd,surepsd;

    @BindView(id = R.id.btn_sure)
    private Button btn_sure;

    private String token;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_modify_psd_);
    }
    @Override
    public void initData() {
        token= PreferenceHelper.readString(this,"userInfo","token");
    }
    @Override
    public void initWidget() {
        // The back icon is made visible and shares the finish behaviour of its surrounding layout.
        leftImage.setVisibility(View.VISIBLE);
        layout_back.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tv_topTitle.setText("修改密码");
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
            case R.id.left_image:
                finish();
                break;
            case R.id.btn_sure:
                oldpsd=ed_oldpsd.getText().toString().trim();
                newpsd=ed_newpsd.getText().toString().trim();
                surepsd=ed_surepsd.getText().toString().trim();
                // Only the new and repeated values are compared, after trimming; on a mismatch
                // both fields are cleared while the old password is kept.
                if (newpsd.equals(surepsd)){
                   modify_psd();
                }else {
                    ViewInject.toast("密码输入不一致,请重新输入");
                    ed_newpsd.setText("");
                    ed_surepsd.setText("");
                }
                break;

        }
    }
    private void modify_psd() {
        // Only MD5 hashes of the passwords are sent, never the text typed in.
        API.upDataPsd(token, MD5.encryptMD5(oldpsd),MD5.encryptMD5(newpsd), new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                Gson gson = new Gson();
                PublicModle publicModle = gson.fromJson(st, PublicModle.class);
                // The success code covers two outcomes that differ only in the exact message text;
                // any other message under this code shows nothing.
                if (publicModle.getCode().equals("C00000")) {
                    //调用成功
                    String msg = publicModle.getMsg();
                    if (msg.equals("旧密码出错！")) {
                        ViewInject.toast(Modify_psd_Act.this,"旧密码错误,请重新输入");
                        // Only the old password field is cleared, so the user can retype it and
                        // keep the new entries.
                        ed_oldpsd.setText("");
                    } else if (msg.equals("修改密码成功！")) {
                        ViewInject.toast(Modify_psd_Act.this,"修改成功,请重新登录");
                        // After a successful change the user must sign in again, so the sign-in
                        // screen opens and this one closes.
                        Intent intent = new Intent(Modify_psd_Act.this, Signin_Activity.class);
                        startActivity(intent);
                      finish();
                    }
                } else {
                    ViewInject.toast(Modify_psd_Act.this,publicModle.getMsg());
                }

            }

            @Override
            public void onFalia(int code, String errst) {
                // Network failures show a generic toast and leave every field as entered.
                ViewInject.toast(Modify_psd_Act.this,"网络错误");
            }
        });
    }

}
