/*
 * Shows a tipping dialog for a course: the user picks a preset amount of 5, 10, 20, 50 or 100, or
 * types one, then confirms. getData builds an order request from the stored token and the course
 * details and posts it. A success reply carries an order string that Response_Recharge hands to
 * the Alipay SDK on a background thread. The SDK result comes back through mHandler, which either
 * reports success and closes the dialog or reports failure. Preset choice lives only in each
 * view's selected state, which the setXView methods keep mutually exclusive.
 */
package com.prirara.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.prirara.component.RoundImageView;
import com.prirara.component.V;
import com.prirara.http.Okhttp;
import com.prirara.http.PayResult;
import com.prirara.java_bean.ALiOrderBeen;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 打赏弹窗
 */
public class RewardDialog implements View.OnClickListener{
    private Dialog dialog;

    private TextView tv_5;
    private TextView tv_10;
    private TextView tv_20;
    private TextView tv_50;
    private TextView tv_100;
    private EditText edit_money;
    private Button btn_cancel;
    private Button btn_sure;
    private RoundImageView round_icon;
    private TextView tv_title;

    private String user_name;
    private String user_id;

    private Context context;
    private Activity activity;
    private Display display;

    private String course_id;//打赏课程id
    private String title; //打赏课程名字
    private String userid; //课程的创建用户id
    private String username; //课程的创建用户名字
    PayReq request;
    private IWXAPI wxapi;

    /**
     * Reads every stored entry once, when the object is created, and takes the token from the msg
     * key. getData calls toString on it, so that entry must exist before the dialog is
     * constructed.
     */
    Map<String, ?> stringMap = SpfUtils.getAll(LiveApplication.getInstance());
    Object token = stringMap.get("msg");

    private static final int SDK_PAY_FLAG = 1;//支付宝支付标识
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * act is the Activity handed to PayTask. context inflates the layout and supplies the window
     * manager.
     */
    public RewardDialog(Activity act, Context context, String course_id, String title, String userid, String username){
        this.context = context;
        this.course_id = course_id;
        this.title = title;
        this.userid = userid;
        this.username = username;
        activity = act;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        //登录用户信息
        user_name = PreferenceHelper.readString(context, "userInfo", "user_name");
        user_id = PreferenceHelper.readString(context, "userInfo", "user_id");
    }

    public RewardDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.reward_layout, null);

        tv_5 = V.f(view, R.id.tv_5);
        tv_10 = V.f(view, R.id.tv_10);
        tv_20 = V.f(view, R.id.tv_20);
        tv_50 = V.f(view, R.id.tv_50);
        tv_100 = V.f(view, R.id.tv_100);
        edit_money = V.f(view, R.id.edit_money);
        // The typed amount passes through MoneyValueFilter, configured with setDigits(2).
        edit_money.setFilters(new InputFilter[]{new MoneyValueFilter().setDigits(2)});

        btn_cancel = V.f(view, R.id.btn_cancel);
        btn_sure = V.f(view, R.id.btn_sure);

        tv_title = V.f(view, R.id.tv_title);
        tv_title.setText("向" + title + "打赏");

        tv_5.setOnClickListener(this);
        tv_10.setOnClickListener(this);
        tv_20.setOnClickListener(this);
        tv_50.setOnClickListener(this);
        tv_100.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // Tapping the amount box clears all presets, so getData falls through to the typed text.
        edit_money.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Back press and taps outside both close the dialog without calling getData, so no order
        // is placed.
        dialog.setCanceledOnTouchOutside(true);
        return this;
    }

    public void hideDialog() {
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void show() {
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_5:
                setFirstView();
                break;
            case R.id.tv_10:
                setSecondView();
                break;
            case R.id.tv_20:
                setThirdView();
                break;
            case R.id.tv_50:
                setFourView();
                break;
            case R.id.tv_100:
                setFiveView();
                break;

            case R.id.edit_money:
                setSixView();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_sure:
                //点击去打赏
                getData();
                break;
        }
    }

    /**
     * 点击确定，用支付宝进行支付
     */
    private String order_amount;
    /**
     * Presets are checked in the order 5, 10, 20, 50, 100, and the first selected one wins; the
     * setXView methods allow at most one. With none selected, the trimmed typed text is used as
     * is. Only the exact text 0.00 is rejected, so typing 12.5 sends order_amount 12.5.
     */
    public void getData() {

        if(tv_5.isSelected()){
            order_amount = "5";
        }else if(tv_10.isSelected()){
            order_amount = "10";
        }else if(tv_20.isSelected()){
            order_amount = "20";
        }else if(tv_50.isSelected()){
            order_amount = "50";
        }else if(tv_100.isSelected()){
            order_amount = "100";
        }else if(edit_money.getText().toString().trim().equals("0.00")){
            ViewInject.toast("打赏金额不能为0.00哦");
            return;
        }else{
            order_amount = edit_money.getText().toString().trim();
        }

        // order_type is fixed at 2 for this reward order. The course id, name, owner id and owner
        // name all come from the constructor arguments.
        Map<String, String> map = new HashMap<String, String>();

        map.put("token", token.toString());
        map.put("order_amount", order_amount);
        map.put("order_course_id", course_id);
        map.put("order_course_name", title);
        map.put("course_user_id", userid);
        map.put("course_user_name", username);
        map.put("order_type", "2");

        Okhttp.post("https://www.pay-host.example/userAccount/aliAppDoPayToAwardPay.do", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.i("请求订单", st);
                // Only code "C00000" starts payment. Any other code leaves the dialog open with no
                // message; onFalia says 网络错误.
                if (!StringUtils.isEmpty(st)) {
                    // The reply is parsed into ALiOrderBeen, and its obj field is the order string
                    // passed unchanged to the Alipay SDK.
                    ALiOrderBeen been = new Gson().fromJson(st, ALiOrderBeen.class);
                    if(been.getCode().equals("C00000")){
                        Response_Recharge(been.getObj(),activity);
                    }
                }
            }

            @Override
            public void onFalia(int code, String errst) {
                ViewInject.toast("网络错误");
            }
        });
    }

    /**
     * payV2 blocks until the user finishes in the Alipay screens, so it runs on a new thread. The
     * result map is posted to mHandler with SDK_PAY_FLAG so the dialog and toasts are handled on
     * the handler's thread.
     */
    private void Response_Recharge(final String response, final Activity activity) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> map = alipay.payV2(response, true);
                MyLog.i("msp", map.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = map;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * RewardDialog. Construction must therefore happen on the main thread for the result handling
     * below to run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ViewInject.toast(LiveApplication.getInstance(), "打赏成功");
                        // Only success dismisses. On failure the dialog stays open, so the user
                        // can choose again and retry.
                        dialog.dismiss();
                    } else {
                        ViewInject.toast(LiveApplication.getInstance(), "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Each of these five methods selects one preset and clears the other four, so at most one
     * preset is ever selected.
     */
    public void setFirstView(){
        tv_5.setSelected(true);
        tv_10.setSelected(false);
        tv_20.setSelected(false);
        tv_50.setSelected(false);
        tv_100.setSelected(false);
    }
    public void setSecondView(){
        tv_5.setSelected(false);
        tv_10.setSelected(true);
        tv_20.setSelected(false);
        tv_50.setSelected(false);
        tv_100.setSelected(false);
    }
    public void setThirdView(){
        tv_5.setSelected(false);
        tv_10.setSelected(false);
        tv_20.setSelected(true);
        tv_50.setSelected(false);
        tv_100.setSelected(false);
    }
    public void setFourView(){
        tv_5.setSelected(false);
        tv_10.setSelected(false);
        tv_20.setSelected(false);
        tv_50.setSelected(true);
        tv_100.setSelected(false);
    }
    public void setFiveView(){
        tv_5.setSelected(false);
        tv_10.setSelected(false);
        tv_20.setSelected(false);
        tv_50.setSelected(false);
        tv_100.setSelected(true);
    }
    /**
     * Clears all five presets without selecting one, which is what makes getData use the typed
     * amount.
     */
    public void setSixView(){
        tv_5.setSelected(false);
        tv_10.setSelected(false);
        tv_20.setSelected(false);
        tv_50.setSelected(false);
        tv_100.setSelected(false);
    }
}
