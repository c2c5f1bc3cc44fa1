/*
 * Edits a live room's name, description and cover image, starting from values handed over in the
 * launching Intent. Choosing a gallery image displays it and uploads it, keeping the returned
 * reference in class_image. Confirming sends the room fields to the server, using the uploaded
 * reference when there is one and the original img otherwise. Success sets the application's
 * is_edit flag and closes the screen.
 */
package com.prirara.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.EditRoom;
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

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 房间编辑页面
 */

public class EditRoomInfoAct extends KJActivity {
    /**
     * The fields marked click = true are exactly the three whose ids widgetClick switches on.
     */
    @BindView(id = R.id.tv_topTitle) private TextView tv_topTitle;
    @BindView(click = true, id = R.id.layout_back) private LinearLayout layout_back;
    @BindView(id=R.id.user_icon) private CircleImageView user_icon;
    @BindView(id=R.id.ed_name) private EditText ed_name;
    @BindView(id=R.id.ed_detail) private EditText ed_detail;
    @BindView(click = true,id=R.id.btn_sure) Button btn_sure;
    @BindView(click = true,id=R.id.layout_img)  private LinearLayout layout_img;

    private static final int REC_REQUESTCODE = 6;
    private String imagePath;
    private Uri uri;
    private String fileName;

    /**
     * room_id and token identify the room and the caller in edInfo; they come only from the Intent
     * and never from the UI.
     */
    private String room_id;
    private String room_name;
    private String detail;
    private String img;
    private String token;
    /**
     * Reference returned by a successful cover upload; it is null until then, and in that case
     * edInfo falls back to img.
     */
    private String class_image;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit_roominfo);
    }

    @Override
    public void initData() {
        // All five values come from the launching Intent, so the caller must supply room_name,
        // detail, img, token and room_id for both the form and the save request to be filled.
        room_name=getIntent().getStringExtra("room_name");
        detail=getIntent().getStringExtra("detail");
        img=getIntent().getStringExtra("img");
        token=getIntent().getStringExtra("token");
        room_id=getIntent().getStringExtra("room_id");
        ed_name.setText(room_name);
        ed_detail.setText(detail);
        // The current cover is loaded through the application instance rather than the activity.
        Glide.with(LiveApplication.getInstance()).load(img).into(user_icon);
    }

    @Override
    public void initWidget() {
        //设置标题
        tv_topTitle.setText("直播间编辑");

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:  //提交修改
                edInfo();
                break;
            case R.id.layout_img: //设置图像
                initChoseImage();
                break;
            case R.id.layout_back: //返回键
                finish();
                break;

        }
    }

    /**
     * 编辑直播间信息
     */
    public void edInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("token",token);
        map.put("room_id",room_id);
        map.put("room_name",ed_name.getText().toString());
        map.put("room_detail",ed_detail.getText().toString());
        // A new upload takes priority; otherwise the original cover reference is sent back, so the
        // room_min_image key is present in the request either way.
        if(!StringUtils.isEmpty(class_image)){
            map.put("room_min_image",class_image);
        }else{
            map.put("room_min_image",img);
        }
        MyLog.i("room_min_image",ed_name.getText().toString()+ed_detail.getText().toString()+class_image);
        // The room fields go through Okhttp.get, while the image upload below is a multipart POST.
        Okhttp.get("https://www.live-service.example:9000/roomApi/saveRoom.shtml",map, new Okhttp.Objectcallback() {

            @Override
            public void onsuccess(String st) {
                // An empty reply does nothing: there is no toast, and the screen stays open.
                if (!StringUtils.isEmpty(st)) {
                    Gson gson = new Gson();
                    EditRoom editRoom = gson.fromJson(st, EditRoom.class);
                    if (editRoom.getCode().equals("C00000")) {
                        ViewInject.toast(EditRoomInfoAct.this, "修改成功");
                        // Set before finish, so code that later reads is_edit on the application
                        // instance can tell that the room was changed.
                        LiveApplication.getInstance().is_edit =true;
                        finish();
                    } else {
                        ViewInject.toast(EditRoomInfoAct.this, editRoom.getMsg());
                    }
                }
            }

            @Override
            public void onFalia(int code, String errst) {
                ViewInject.toast(EditRoomInfoAct.this, "网络错误");
            }
        });



    }


    /**
     * 从相册选择图片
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
        // Cancelled picks are ignored; a successful pick previews the image from its URI, resolves
        // a file path and starts the upload.
        if (resultCode == RESULT_OK && requestCode == REC_REQUESTCODE) {
            uri = data.getData();
            Glide.with(this).load(uri).into(user_icon);
            imagePath = Uri_util.getImageAbsolutePath(this, uri);
            fileName = getFileName(imagePath);
            MyLog.e("文件地址", "onActivityResult: " + imagePath);
            upFiles();
        }
    }

    /**
     * For example, "/a/b/cover.png" yields "cover", and a path with no slash or no dot yields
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
        // The confirm button stays enabled during this request, so confirming before the reply
        // arrives sends the previous class_image or the original img.
        File file = new File(imagePath);
        Map<String, String> map = new HashMap<String, String>();
        map.put("childPath", "project");
        map.put("control", "image");

        OkHttpUtils.post().url("https://www.live-service.example:9000/upload/fileUpload.shtml")
                .addFile("image", "image.jepg", file)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed upload leaves class_image untouched and asks the user to upload
                        // again.
                        ViewInject.toast(EditRoomInfoAct.this, "连接超时,上传失败,请重新上传");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.i("infoasd", response);
                        // Only a non-empty reply with code C00000 replaces class_image; otherwise
                        // the earlier value is kept.
                        if (!TextUtils.isEmpty(response)) {
                            PublicModle publicModle = JSONUtils.parseJSON(response, PublicModle.class);
                            if (publicModle.getCode().equals("C00000")) {
                                String msg = publicModle.getMsg();
                                class_image = msg;
                                MyLog.i("infoasd", class_image);
                            }
                        }

                    }
                });

    }
}
