/*
 * Shows the settings screen and checks whether a newer app version exists. getVersion fetches
 * API.UP_VERSION once at startup, compares the server's version code with the installed
 * versionCode, and shows the img_new badge when the server's is higher. Those two cached codes are
 * shared with widgetClick, so the update row only launches upData after that request has reported
 * a higher code. widgetClick also opens the password and profile screens, and handles logout by
 * clearing the stored login state and returning to Signin_Activity.
 */
package com.prirara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.pusher.zhiliao.R;
import com.google.gson.Gson;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.prirara.api.API;
import com.prirara.http.Okhttp;
import com.prirara.http.UpdateAppHttpUtil;
import com.prirara.java_bean.Version_modle;
import com.prirara.utils.AlertDialog2;
import com.prirara.utils.MyLog;
import com.prirara.utils.SpfUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 设置
 */
public class SetActivity extends KJActivity {

    @BindView(id=R.id.left_image)
    private ImageView leftImage;
    @BindView(id=R.id.tv_topTitle)
    private TextView tv_topTitle;
    /**
     * Badge that getVersion makes visible only when the server's code is higher than the installed
     * one.
     */
    @BindView(id=R.id.img_new)
    private ImageView img_new;

    /**
     * Views bound with click = true are the ones widgetClick switches on; the others are
     * display-only.
     */
    @BindView(click = true,id = R.id.modify_layout)
    private LinearLayout modify_layout;
    @BindView(click = true,id = R.id.upversion_layout)
    private LinearLayout upversion_layout;
    @BindView(click = true,id = R.id.tv_login_out)
    private TextView login_out;
    @BindView(click = true,id = R.id.layout_back)
    private LinearLayout layout_back;
    @BindView(click = true,id = R.id.edit_layout)
    private LinearLayout edit_layout;
    @BindView(id=R.id.tv_num)
    private TextView tv_num;

    private AlertDialog2 alertDialog;

    String dawn_AppUrl;
    /**
     * Text of tv_num captured in initData; parseJson reports it as the new version's label.
     */
    String version_num;
    /**
     * Both codes stay 0 until getVersion succeeds, so an update tap before the response, or after
     * a failed request, compares 0 > 0 and shows the up-to-date toast.
     */
    int newVersionCode;
    int versionCode;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initData() {
        // The request is asynchronous, so version_num is read from the layout's current text, not
        // from the server reply.
        getVersion();
        version_num = tv_num.getText().toString();
    }

    @Override
    public void initWidget() {
        leftImage.setVisibility(View.VISIBLE);
        tv_topTitle.setText("设置");
    }

    //比较版本号
    public void getVersion() {
        Map<String, String> map = new HashMap<>();
        // An empty map sends the version request without parameters.
        Okhttp.get(API.UP_VERSION, map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.i("stsadasdasdas", st);
                // An empty body leaves the badge with its layout visibility and the cached codes
                // at 0.
                if (!StringUtils.isEmpty(st)) {
                    Gson gson = new Gson();
                    Version_modle json = gson.fromJson(st, Version_modle.class);
                    // Any code other than the success string is ignored silently, with no toast.
                    if (json.getCode().equals("C00000")) {
                        String msg = json.getMsg();
                        versionCode = getVersionCode(SetActivity.this);
                        // msg is parsed as a decimal version code (a non-numeric msg throws
                        // NumberFormatException); e.g. msg "12" with installed 11 gives 12 > 11,
                        // so the badge shows, while "11" hides it.
                        newVersionCode = Integer.valueOf(msg);
                        dawn_AppUrl = json.getObj();
                        if (newVersionCode > versionCode) {
                            img_new.setVisibility(View.VISIBLE);
                        } else {
                            img_new.setVisibility(View.GONE);
                        }
                    }

                }
            }
            @Override
            public void onFalia(int code, String errst) {
                // The failure toast shows the error text as given, without a prefix.
                Toast.makeText(SetActivity.this, errst, Toast.LENGTH_SHORT).show();
                MyLog.i("请求info", errst);

            }

        });

    }

    /**
     * 获取版本号
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the lookup throws, so any positive server code then counts as newer.
        int versionCode = 0;

        try {
            //获取包管理器
            PackageManager pm = context.getPackageManager();
            //获取packageInfo
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.modify_layout:
                Intent intent=new Intent(SetActivity.this,Modify_psd_Act.class);
                startActivity(intent);
                break;

            case R.id.edit_layout:
                Intent intent2=new Intent(SetActivity.this,EditInfoAct.class);
                startActivity(intent2);
                break;

            case R.id.upversion_layout:
                // Uses the codes cached by getVersion; no new request is made on tap.
                if (newVersionCode > versionCode) {
                    upData();
                }else {
                    ViewInject.toast("已是最新版本");
                }
                break;
            //退出
            case R.id.tv_login_out:
                // Logout clears both login flags: the SpfUtils islogin value, and the whole
                // userInfo group that Signin_Activity fills on login.
                SpfUtils.put(this,"islogin",false);
                PreferenceHelper.clean(this, "userInfo");
                // After clean, is_login is written back as an explicit false, so readers get false
                // rather than a missing key.
                PreferenceHelper.write(this, "userInfo", "is_login", false);
                ViewInject.toast("退出成功");
                // finish is called before startActivity, so the settings screen is not left under
                // the sign-in screen.
                finish();
                startActivity(new Intent(this,Signin_Activity.class));
                break;

            case R.id.layout_back:
                finish();
                break;
        }
    }

    /**
     * 最新版本更新
     */
    public void upData() {
        // Runs a GET to the same version endpoint through UpdateAppHttpUtil; the download dialog
        // stays visible while downloading.
        new UpdateAppManager
                .Builder()
                .setActivity(this)
                .setHttpManager(new UpdateAppHttpUtil())
                .setUpdateUrl(API.UP_VERSION)
                .setPost(false)
                .hideDialogOnDownloading(false)
                .setThemeColor(0xffffac5d)
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // On JSONException this bean is returned with none of its fields set.
                        UpdateAppBean updateAppBean = new UpdateAppBean();

                        try {
                            JSONObject jsonObject = new JSONObject(json);

                            // Every response is marked as an update. Only target_size and new_md51
                            // are read from the server JSON; the label, URL and log are fixed
                            // locally.
                            updateAppBean
                                    //（必须）是否更新Yes,No
                                    .setUpdate("Yes")
                                    //（必须）新版本号，
                                    .setNewVersion(version_num)
                                    //（必须）下载地址
                                    .setApkFileUrl(API.DOWNLOAD_URL)
                                    //（必须）更新内容
                                    .setUpdateLog("1、优化界面\n2、修改Bug")
                                    //大小，不设置不显示大小，可以不设置
                                    .setTargetSize(jsonObject.optString("target_size"))
                                    //是否强制更新，可以不设置
                                    .setConstraint(false)
                                    //设置md5，可以不设置
                                    .setNewMd5(jsonObject.optString("new_md51"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app升级器，用户手动更新
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Shows the library's update dialog, from which the user starts the
                        // download.
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {

                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {

                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp() {
                        // Called when the library finds no newer version.
                        Toast.makeText(SetActivity.this, "没有新版本", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
