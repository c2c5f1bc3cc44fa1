/*
 * Lets the signed-in user change their display name and phone number and replace their avatar,
 * starting from values cached in the "userInfo" preferences. Picking a gallery image shows it at
 * once and uploads it in the background, and the returned image reference is kept in
 * project_image. Saving posts the edited fields, plus that reference when one exists. On success
 * it writes the same values back to the preferences and closes the screen. The save button is
 * disabled while each upload runs, so a save cannot be sent while an upload reply is still
 * pending.
 */
package com.prirara.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prirara.api.API;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.PublicModle;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.MyLog;
import com.prirara.utils.Uri_util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 个人信息编辑页面
 */

public class EditInfoAct extends AppCompatActivity implements View.OnClickListener {

    private ImageView left_image;
    private TextView tv_title;
    private LinearLayout layout_back;
    private EditText tv_tel, ed_name;
    private TextView tv_user_type, tv_user_code;
    private CircleImageView user_icon;
    Context context;
    private Button btn_upinfo;

    private String user_phone;
    private String user_name;
    private int user_type;
    private String myinvite_code;
    private String user_pic;
    private String token;

    /**
     * Request code for the gallery picker started by initChoseImage; REC_REQUESTCODE7 (7) is
     * handled by the same steps in onActivityResult.
     */
    private static final int REC_REQUESTCODE = 6;
    private String imagePath;
    private Uri uri;
    private String fileName;
    /**
     * Server-side reference to the most recently uploaded avatar; it stays null until an upload
     * reports success, and upUserinfo only sends and stores an avatar when it is non-empty.
     */
    private String project_image;
    private static final int REC_REQUESTCODE7 = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        context = this;
        // Views are looked up first and the preference values read next, because initWidget writes
        // those values into those views.
        findView();
        initData();
        initWidget();
    }

    /**
     * findView
     */
    public void findView() {
        tv_title = findViewById(R.id.tv_topTitle);
        layout_back = findViewById(R.id.layout_back);
        left_image = findViewById(R.id.left_image);
        tv_tel = findViewById(R.id.tv_tel);
        tv_user_type = findViewById(R.id.tv_user_type);
        tv_user_code = findViewById(R.id.tv_user_code);
        user_icon = findViewById(R.id.user_icon);
        btn_upinfo = findViewById(R.id.btn_upinfo);
        ed_name = findViewById(R.id.ed_name);
    }

    /**
     * initData
     */
    public void initData() {
        // Each value comes from the same "userInfo" preference file that upUserinfo writes back to
        // after a successful save.
        user_phone = PreferenceHelper.readString(this, "userInfo", "phone");
        user_name = PreferenceHelper.readString(this, "userInfo", "user_name");
        user_type = PreferenceHelper.readInt(this, "userInfo", "user_type");
        myinvite_code = PreferenceHelper.readString(this, "userInfo", "myinvite_code");
        user_pic = PreferenceHelper.readString(this, "userInfo", "head_img");
        token = PreferenceHelper.readString(this, "userInfo", "token");

    }

    /**
     * initWidget
     */
    public void initWidget() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("编辑信息");
        layout_back.setOnClickListener(this);
        btn_upinfo.setOnClickListener(this);
        user_icon.setOnClickListener(this);
        tv_tel.setText(user_phone);
        ed_name.setText(user_name);
        tv_user_code.setText(myinvite_code);
        // Types 2 and 3 both show the member label; every other value falls through to the
        // ordinary-user label.
        if (user_type == 2) {
            tv_user_type.setText("会员");
        } else if (user_type == 3) {
            tv_user_type.setText("会员");
        } else {
            tv_user_type.setText("普通用户");
        }
        // An empty or missing cached URL falls back to the bundled default avatar instead of
        // asking Glide to load nothing.
        if (user_pic != null && !user_pic.equals("")) {
            Glide.with(context).load(user_pic).into(user_icon);
        } else {
            user_icon.setImageResource(R.mipmap.avatar);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the avatar opens the picker with request code 6; the upload itself starts
            // later, from onActivityResult.
            case R.id.user_icon:
                initChoseImage();
                break;
            case R.id.btn_upinfo:
                //保存个人信息
                upUserinfo();
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    /**
     * 从相册选择图片（请求码 7）
     */
    public void initChoseImage2() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REC_REQUESTCODE7);
    }

    /**
     * 从相册选择图片（请求码 6）
     */
    public void initChoseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REC_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick is handled; a cancelled picker returns something other than
        // RESULT_OK and leaves the avatar and project_image unchanged.
        if (resultCode == RESULT_OK && requestCode == REC_REQUESTCODE) {
            uri = data.getData();
            // The chosen image is shown from its content URI straight away, before the upload
            // finishes, while the file path resolved next is what upFiles reads.
            Glide.with(this).load(uri).into(user_icon);
            imagePath = Uri_util.getImageAbsolutePath(this, uri);
            fileName = getFileName(imagePath);
            MyLog.e("文件地址", "onActivityResult: " + imagePath);
            upFiles();
        }
        // Request code 7 runs the identical steps, so either picker ends in the same upload.
        if (resultCode == RESULT_OK && requestCode == REC_REQUESTCODE7) {
            uri = data.getData();
            Glide.with(this).load(uri).into(user_icon);
            imagePath = Uri_util.getImageAbsolutePath(this, uri);
            fileName = getFileName(imagePath);
            MyLog.e("文件地址", "onActivityResult: " + imagePath);
            upFiles();
        }
    }

    /**
     * Returns the text between the last slash and the last dot: for "/storage/pics/cat.jpg" start
     * is 13 and end is 17, so substring(14, 17) gives "cat"; a path lacking either character gives
     * null.
     */
    public String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }

    }

    //上传图片
    public void upFiles() {
        String url = "https://3g.upload-service.example:9000/upload/fileUpload.shtml";
        File file = new File(imagePath);
        Map<String, String> map = new HashMap<String, String>();
        // Disabled before the request and re-enabled in both callbacks, so the user cannot save
        // until this upload has either succeeded or failed.
        btn_upinfo.setEnabled(false);
        map.put("childPath", "project");
        map.put("control", "image");
        // The file goes in the "image" part, and childPath and control are sent as ordinary form
        // fields alongside it.
        OkHttpUtils.post().url(url)
                .addFile("image", "image.jepg", file)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        btn_upinfo.setEnabled(true);
                        ViewInject.toast(EditInfoAct.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        btn_upinfo.setEnabled(true);
                        MyLog.i("请求infoasd", response);
                        // An empty body, or a reply whose code is not C00000, leaves project_image
                        // as it was, so a later save keeps whatever avatar reference it already
                        // held.
                        if (!TextUtils.isEmpty(response)) {
                            PublicModle publicModle = JSONUtils.parseJSON(response, PublicModle.class);
                            if (publicModle.getCode().equals("C00000")) {
                                String msg = publicModle.getMsg();
                                project_image = msg;
                                MyLog.i("infoasd", project_image);
                            }
                        }

                    }
                });

    }

    /**
     * 保存个人信息
     */
    public void upUserinfo() {
        Map<String, String> map = new HashMap<>();
        // The phone is read from the editable field, so an edited number is both sent and, on
        // success, cached.
        map.put("user_phone", tv_tel.getText().toString());
        map.put("user_name", ed_name.getText().toString());
        map.put("token", token);
        // Without a successful upload the avatar field is left out of the request entirely.
        if (!StringUtils.isEmpty(project_image)) {
            map.put("user_head_pic", project_image);
        }
        Okhttp.post("https://www.live-service.example:9000/" + API.SAVAINFO, map, new Okhttp.Objectcallback() {


            @Override
            public void onsuccess(String st) {
                MyLog.i("info保存用户信息", st);
                Gson gson = new Gson();
                PublicModle publicModle = gson.fromJson(st, PublicModle.class);
                // Only the C00000 code counts as success; any other code shows the server's
                // message and keeps the screen open for another try.
                if (publicModle.getCode().equals("C00000")) {
                    ViewInject.toast(EditInfoAct.this, "保存成功");
                    // The preference writes happen before finish, so screens that read "userInfo"
                    // afterwards see the new name and phone.
                    PreferenceHelper.write(EditInfoAct.this, "userInfo", "user_name", ed_name.getText().toString());
                    PreferenceHelper.write(EditInfoAct.this, "userInfo", "phone", tv_tel.getText().toString());
                    // 未上传新头像时保留原头像
                    if (!StringUtils.isEmpty(project_image)) {
                        PreferenceHelper.write(EditInfoAct.this, "userInfo", "head_img", project_image);
                    }
                    finish();
                } else {
                    ViewInject.toast(EditInfoAct.this, publicModle.getMsg());
                }
            }

            @Override
            public void onFalia(int code, String errst) {
                // A transport failure shows a generic network error and writes nothing to the
                // preferences.
                ViewInject.toast(EditInfoAct.this, "网络错误");
            }
        });
    }

}
