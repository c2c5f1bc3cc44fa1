/*
 * Screen for creating a course or, when launched with course extras, editing one. Picking a poster
 * uploads it at once, and the URL returned by the upload replaces class_image, which starts as the
 * course_image extra. Confirming checks the required fields, maps the spinner label to a type code
 * from 1 to 4, and sends all form values with the stored token. On success it sets the
 * application's isBuild and isEdit flags and closes. A loading dialog is shown before the save
 * request and hidden in each of its callbacks.
 */
package com.prirara.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.picker.DateTimePicker;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.BulidClass;
import com.prirara.java_bean.PublicModle;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.LoadingDialog;
import com.prirara.utils.MyLog;
import com.prirara.utils.Uri_util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class BuildClassAct extends KJActivity {
    @BindView(id = R.id.ed_name)
    private EditText ed_name;
    @BindView(id = R.id.ed_detail)
    private EditText ed_detail;
    @BindView(id = R.id.ed_starttime, click = true)
    private TextView ed_starttime;
    @BindView(id = R.id.ed_num)
    private EditText ed_num;
    @BindView(id = R.id.ed_psd, click = true)
    private EditText ed_psd;
    @BindView(id = R.id.btn_sure, click = true)
    private Button btn_sure;
    @BindView(id = R.id.ck_box, click = true)
    private CheckBox ck_box;
    @BindView(id = R.id.img_up, click = true)
    private ImageView img_up;
    @BindView(id = R.id.ed_buymoney)
    private EditText ed_buymoney;
    @BindView(id = R.id.layout_edmoney, click = true)
    private LinearLayout layout_edmoney;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layout_back;
    @BindView(id = R.id.spinner)
    private MaterialSpinner spinner;
    @BindView(id = R.id.tv_topTitle)
    private TextView tv_topTitle;
    /**
     * Request code shared by initChoseImage and onActivityResult to recognise the gallery result.
     */
    private static final int REC_REQUESTCODE = 6;
    private Uri uri;
    private String imagePath;
    private String fileName;
    private String token;
    /**
     * Poster URL sent as course_image. It starts as the course_image extra and is replaced only
     * when an upload succeeds. Submission is refused while it is empty.
     */
    private String class_image;
    LoadingDialog loadingDialog;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_build_room);
    }

    @Override
    public void initData() {
        // Label order matches the type codes 1 to 4 that initWidget and sureUp translate to and
        // from.
        spinner.setItems("推荐", "最新", "科技", "新零售");
        loadingDialog = new LoadingDialog(this);
        // Token saved under the userInfo preferences; it is sent with the save request.
        token = PreferenceHelper.readString(this, "userInfo", "token");
        // A non-null img extra is what puts initWidget into edit mode.
        imgUrl = getIntent().getStringExtra("img");
        detail = getIntent().getStringExtra("detail");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        course_id = getIntent().getStringExtra("course_id");
        course_image = getIntent().getStringExtra("course_image");
        LXtype = getIntent().getStringExtra("type");
        class_image = course_image;

    }

    private String imgUrl;
    private String detail, title, time;
    private String LXtype;
    private String course_id;
    private String course_image;

    @Override
    public void initWidget() {
        spinner.setDropdownMaxHeight(1000);
        // Edit mode reads the type extra as well; a code outside 1 to 4 leaves the spinner text
        // unchanged.
        if (imgUrl != null) {
            tv_topTitle.setText("修改课程");
            Glide.with(LiveApplication.getInstance()).load(imgUrl).into(img_up);
            ed_name.setText(title);
            ed_detail.setText(detail);
            ed_starttime.setText(time);
            if (LXtype.equals("1")) {
                spinner.setText("推荐");
            } else if (LXtype.equals("2")) {
                spinner.setText("最新");
            } else if (LXtype.equals("3")) {
                spinner.setText("科技");
            } else if (LXtype.equals("4")) {
                spinner.setText("新零售");
            }
        } else {
            tv_topTitle.setText("创建课程");
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img_up:
                initChoseImage();
                break;
            case R.id.ed_starttime:
                DateTimePicker picker = new DateTimePicker(this, 3);
                // Selectable dates run from the start of 2017 to 31 December ten years after the
                // current year, so a picker opened in year Y ends at Y+10.
                picker.setDateRangeStart(2017, 1, 1);
                picker.setDateRangeEnd(Calendar.getInstance().get(Calendar.YEAR) + 10, 12, 31);
                picker.setTimeRangeStart(0, 0);
                picker.setTimeRangeEnd(23, 59);
                picker.setWeightEnable(true);
                picker.setWheelModeEnable(true);
                picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                        // The shown time has minutes only; buildClass reads this text back as the
                        // start time.
                        ed_starttime.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    }
                });
                picker.show();
                break;
            case R.id.ed_psd:
                // This runs when the password field is clicked. With purchase checked the field
                // stops taking focus; otherwise it takes focus again.
                if (ck_box.isChecked()) {
                    ed_psd.setFocusable(false);
                    ed_psd.setFocusableInTouchMode(false);
                    ViewInject.toast(BuildClassAct.this, "需要购买将不能使用密码功能");
                } else {
                    ed_psd.setFocusable(true);
                    ed_psd.setFocusableInTouchMode(true);
                }
                break;
            case R.id.ck_box:
                // The price row is visible only while purchase is checked; its text is sent either
                // way.
                if (ck_box.isChecked()) {
                    layout_edmoney.setVisibility(View.VISIBLE);
                } else {
                    layout_edmoney.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_sure:
                sureUp();
                break;

            case R.id.layout_back:
                finish();
                break;

        }
    }

    String room_name;
    String room_detail;
    String room_time;
    String room_psd;
    String room_nun;

    public void sureUp() {
        room_name = ed_name.getText().toString();
        room_detail = ed_detail.getText().toString();
        room_nun = ed_num.getText().toString();
        room_psd = ed_psd.getText().toString();
        room_time = ed_starttime.getText().toString();
        CharSequence text = spinner.getText();
        // Maps the label back to its code; any text other than the first three labels falls
        // through to 4.
        if (text.equals("推荐")) {
            type = "1";
        } else if (text.equals("最新")) {
            type = "2";
        } else if (text.equals("科技")) {
            type = "3";
        } else {
            type = "4";
        }
        // Checks run in this order and stop at the first failure; member limit, password and price
        // may be left empty.
        if (StringUtils.isEmpty(class_image)) {
            ViewInject.toast(BuildClassAct.this, "请选择课程海报");
            return;
        }
        if (StringUtils.isEmpty(room_name)) {
            ViewInject.toast(BuildClassAct.this, "请输入课程名字");
            return;
        }
        if (StringUtils.isEmpty(room_detail)) {
            ViewInject.toast(BuildClassAct.this, "请输入课程简介");
            return;
        }
        if (StringUtils.isEmpty(room_time)) {
            ViewInject.toast(BuildClassAct.this, "请输入课程开始时间");
            return;
        }
        // The dialog is hidden in both callbacks of buildClass.
        loadingDialog.builder("请求中...");
        buildClass();
    }

    String type;

    public void buildClass() {
        Map<String, String> map = new HashMap<>();
        // course_id is included only in edit mode, and its presence also decides isEdit after a
        // successful save.
        if (course_id != null) {
            map.put("course_id", course_id);
        }
        // The picker and the shown start time have minutes only, so seconds are appended
        map.put("course_start_time", ed_starttime.getText().toString() + ":00");
        map.put("course_title", ed_name.getText().toString());
        map.put("course_detail", ed_detail.getText().toString());
        map.put("course_type", type);
        map.put("course_image", class_image);
        map.put("token", token);
        map.put("course_upperNumber", ed_num.getText().toString());
        map.put("course_password", ed_psd.getText().toString());
        // The price is sent even when the price row is hidden.
        map.put("course_price", ed_buymoney.getText().toString());
        MyLog.i("map", map.keySet().toString());
        Okhttp.get("https://www.api-host.example:9000/courseApi/saveCourse.shtml", map, new
                Okhttp.Objectcallback() {
                    @Override
                    public void onsuccess(String st) {
                        // A code of C00000 marks success; any other code shows the server message
                        // and keeps the screen open.
                        BulidClass bulidClass = new Gson().fromJson(st, BulidClass.class);
                        if (bulidClass.getCode().equals("C00000")) {
                            loadingDialog.hideDialog();
                            // Flags on the application instance let other screens learn that a
                            // course was saved and whether it was an edit.
                            LiveApplication.getInstance().isBuild = true;
                            LiveApplication.getInstance().isEdit = course_id != null;
                            MyLog.i("成功", LiveApplication.getInstance().isBuild + "");
                            ViewInject.toast(BuildClassAct.this, "操作成功");
                            finish();
                        } else {
                            loadingDialog.hideDialog();
                            ViewInject.toast(BuildClassAct.this, bulidClass.getMsg());
                        }
                    }

                    @Override
                    public void onFalia(int code, String errst) {
                        // On a transport failure the dialog is hidden so the user can try again.
                        loadingDialog.hideDialog();
                        ViewInject.toast(BuildClassAct.this, "操作失败");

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
                // The picked image is previewed at once, but class_image changes only when the
                // upload's response arrives. Confirming earlier sends the previous poster URL, or
                // is refused when there is none.
                uri = data.getData();
                Glide.with(this).load(uri).into(img_up);
                imagePath = Uri_util.getImageAbsolutePath(this, uri);
                fileName = getFileName(imagePath);
                MyLog.i("文件地址", "onActivityResult: " + imagePath);
                upFiles(imagePath);
            }
        }
    }

    /**
     * Returns the name between the last slash and the last dot, e.g. /sdcard/DCIM/a.b.jpg gives
     * a.b; returns null when either character is absent.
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

    /**
     * Posts the file at the given path as a multipart part named image, with childPath and control
     * form fields. On a C00000 reply the message field holds the stored image URL, which becomes
     * class_image; other codes show the message.
     */
    public void upFiles(String url) {
        File file = new File(url);
        Map<String, String> map = new HashMap<>();
        map.put("childPath", "project");
        map.put("control", "image");
        MyLog.i("上传图片", "流弊");
        OkHttpUtils.post().url("https://www.api-host.example:9000/upload/fileUpload.shtml")
                .addFile("image", "image.jepg", file)
                .params(map).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLog.i("上传图片", e.toString());
                        // A failed upload leaves class_image unchanged, so the poster must be
                        // picked again.
                        ViewInject.toast(BuildClassAct.this, "连接超时,上传失败,请重新上传");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.i("上传图片", response);
                        // An empty body is ignored without feedback.
                        if (!TextUtils.isEmpty(response)) {
                            PublicModle publicModle = JSONUtils.parseJSON(response, PublicModle.class);
                            if (publicModle.getCode().equals("C00000")) {
                                String msg = publicModle.getMsg();
                                class_image = msg;
                                MyLog.i("infoasd", class_image);


                            } else {
                                ViewInject.toast(BuildClassAct.this, publicModle.getMsg());
                            }
                        }

                    }
                });
    }
}
