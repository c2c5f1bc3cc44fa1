/*
 * Screen for setting up the user's live room. On start it fetches the existing room with the token
 * passed in the intent and fills the title and description if the reply succeeds. Confirming
 * requires both fields and posts them with the password to the save endpoint, closing the screen
 * on success. The poster image can be taken with the camera or picked from the gallery through a
 * reusable dialog, and is shown as a preview.
 */
package com.prirara.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.livecloud.utils.ToastUtils;
import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.BulidRoom;
import com.prirara.java_bean.IsRoom;
import com.prirara.utils.BaseDialog;
import com.prirara.utils.StringUtils;
import com.prirara.utils.Uri_util;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class BulidRoomAct extends KJActivity {
    @BindView(id = R.id.ed_roomjianjie)
    private EditText ed_roomjianjie;
    @BindView(id = R.id.ed_roomtitle)
    private EditText ed_roomtitle;
    @BindView(id = R.id.btn_sure, click = true)
    private Button btn_sure;
    @BindView(id = R.id.ed_psd)
    private EditText ed_psd;
    @BindView(click = true, id = R.id.img_up)
    private ImageView img_up;
    @BindView(click = true, id = R.id.layout_back)
    private LinearLayout layout_back;
    @BindView(id = R.id.tv_topTitle)
    private TextView tv_topTitle;
    /**
     * Created on the first showDialog call and reused afterwards, together with the three option
     * views it holds.
     */
    private BaseDialog baseDialog;
    private LinearLayout tcak_camera, chose_photo;
    private Button cancel;
    /**
     * Gallery picks use this code and camera captures use 0; onActivityResult tells them apart by
     * it.
     */
    private static final int REC_REQUESTCODE = 6;
    private Uri uri;
    private String imagePath;
    private String fileName;
    String token;

    @Override
    public void setRootView() {
        setContentView(R.layout.bulid_room_layout);
    }

    @Override
    public void initData() {
        // The token comes from the launching intent, not from preferences, and both requests send
        // it.
        token = getIntent().getStringExtra("token");
        getRoomInfo();
    }

    @Override
    public void initWidget() {
        tv_topTitle.setText("创建直播间");

    }

    public void getRoomInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        Okhttp.post("https://www.api-host.example:9000/broadcastApi/getBroadcast.shtml", map, new
                Okhttp.Objectcallback() {
                    @Override
                    public void onsuccess(String st) {
                        // An empty reply, a non-C00000 code or a failure leaves the fields empty
                        // for a new room.
                        if (!StringUtils.isEmpty(st)) {
                            IsRoom isRoom = new Gson().fromJson(st, IsRoom.class);
                            if (isRoom.getCode().equals("C00000")) {
                                ed_roomtitle.setText(isRoom.getObj().getBroadcast_title());
                                ed_roomjianjie.setText(isRoom.getObj().getBroadcast_detail());
                            }
                        }
                    }

                    @Override
                    public void onFalia(int code, String errst) {

                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_up:
                showDialog();
                break;
            case R.id.btn_sure:
                // Both texts must be non-empty; the password is optional.
                if (!org.kymjs.kjframe.utils.StringUtils.isEmpty(ed_roomjianjie.getText())
                        && !org.kymjs.kjframe.utils.StringUtils.isEmpty(ed_roomtitle.getText())) {
                    bildRoom();
                } else {
                    ToastUtils.showToast(LiveApplication.getInstance(), "简介或者标题不能为空");
                }
                break;
            case R.id.layout_back:
                finish();
                break;
        }

    }

    /**
     * A view is inflated on every call, but only the first one is attached to the dialog. Later
     * calls show the existing dialog and reattach listeners to the views kept from the first call.
     */
    public void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.chose_photo, null);
        if (baseDialog != null) {
            baseDialog.show();
        } else {
            baseDialog = new BaseDialog(this);
            baseDialog.builder(view);
            tcak_camera = view.findViewById(R.id.tcak_camera);
            chose_photo = view.findViewById(R.id.chose_photo);
            cancel = view.findViewById(R.id.cancel);
        }
        tcak_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0 marks a camera capture in onActivityResult.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 0);
                baseDialog.hideDialog();
            }
        });
        chose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initChoseImage();
                baseDialog.hideDialog();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseDialog.hideDialog();
            }
        });

    }

    public void bildRoom() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("broadcast_title", ed_roomtitle.getText().toString());
        map.put("broadcast_detail", ed_roomjianjie.getText().toString());
        map.put("broadcast_password", ed_psd.getText().toString());
        Okhttp.post("https://www.api-host.example:9000/broadcastApi/saveBroadcast.shtml", map, new
                Okhttp.Objectcallback() {
                    @Override
                    public void onsuccess(String st) {
                        // An empty reply counts as a failure. Otherwise the server message is
                        // shown, and the screen closes only on C00000.
                        if (StringUtils.isEmpty(st)) {
                            Toast.makeText(BulidRoomAct.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        BulidRoom bulidRoom = new Gson().fromJson(st, BulidRoom.class);
                        if (bulidRoom.getCode().equals("C00000")) {
                            Toast.makeText(BulidRoomAct.this, bulidRoom.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(BulidRoomAct.this, bulidRoom.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFalia(int code, String errst) {
                        Toast.makeText(BulidRoomAct.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void initChoseImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REC_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REC_REQUESTCODE) {
                uri = data.getData();
                Glide.with(this).load(uri).into(img_up);
                // The resolved path is kept in imagePath; the preview comes from the URI itself.
                imagePath = Uri_util.getImageAbsolutePath(this, uri);
            }
        }
        // Without an output URI the camera returns a small bitmap in the data extra, which is
        // shown directly as the preview.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            img_up.setImageBitmap(photo);
        }
    }
}
