/*
 * A live course room screen that shows the course's chat history, lets the user send text, voice
 * and image messages, and shares the room through the WeChat SDK. History comes from a paged HTTP
 * endpoint through getData, driven by pull-to-refresh and load-more on the refresh layout. New
 * messages arrive over a WebSocket opened for the course id. Every outgoing message ends in
 * insertDB: voice and images are uploaded first, and the returned address is stored as the
 * message. The server's reply is then sent back out over the socket. The counter mPage is shared
 * by refresh, load-more and the failure paths, and mHandler turns result codes into refresh-layout
 * completion calls.
 */
package com.prirara.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.google.gson.Gson;
import com.mibetra.utils.FileSaveUtil;
import com.mibetra.utils.KeyBoardUtils;
import com.mibetra.utils.PictureUtil;
import com.mibetra.widget.ChatBottomView;
import com.mibetra.widget.HeadIconSelectorView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prirara.activity.base.BGANormalRefreshViewHolder2;
import com.prirara.adapter.Chat_ListAdapter;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.ChatMessageModle;
import com.prirara.java_bean.FirstSocketCon;
import com.prirara.java_bean.InsertDbClass;
import com.prirara.java_bean.PublicModle;
import com.prirara.utils.AudioRecoderUtils;
import com.prirara.utils.BaseDialog;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.MyLog;
import com.prirara.utils.NetUtil;
import com.prirara.utils.RewardDialog;
import com.prirara.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
直播间：发送文字、语音、图片消息，WebSocket 接收消息，显示在线人数，微信分享
 */
public class LiveListAct extends KJActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public static final String TAG = "LiveListAct";
    @BindView(click = true, id = R.id.img_back)
    private ImageView tv_back;
    @BindView(id = R.id.chated_layout)
    private LinearLayout chated_layout;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(id = R.id.tv_num)
    private TextView tv_num;
    @BindView(id = R.id.lv_chat)
    private MyListView lv_chat;
    @BindView(id = R.id.mess_et)
    private EditText mEditTextContent;
    @BindView(click = true, id = R.id.mess_iv)
    private ImageView mess_iv;
    @BindView(click = true, id = R.id.voice_iv)
    private ImageView voiceIv;
    @BindView(click = true, id = R.id.voice_btn)
    private Button voiceBtn;
    @BindView(click = true, id = R.id.btn_ds)
    private Button btn_ds;
    @BindView(click = true, id = R.id.img_share)
    private ImageView img_share;
    /**
     * Bottom panel with camera and album choices; its head-icon callback reports 1 for camera and
     * 2 for album, and mess_iv shows or hides it.
     */
    @BindView(click = true, id = R.id.other_lv)
    private ChatBottomView tbbv;


    /**
     * One adapter serves both the paged history from getData and single messages pushed by the
     * socket handler.
     */
    Chat_ListAdapter
            chat_listAdapter;
    RewardDialog dialog;
    /**
     * Message buffer shared by two paths: the socket handler clears it and adds one new message,
     * while getData replaces it with each page's list.
     */
    List<ChatMessageModle.ObjBean.ItemsBean> items;
    List<ChatMessageModle.ObjBean.ItemsBean> UPitems;

    /**
     * Output path handed to the camera in the photo case; onActivityResult reads it back for
     * request code 1, so it must still hold the value when the camera returns.
     */
    private String camPicPath;
    private File mCurrentPhotoFile;
    /**
     * Checked before the camera and album choices; when false, a toast asks the user to grant the
     * permission and nothing is launched.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    /**
     * Single socket for this screen: connect opens it, insertDB sends stored messages through it,
     * and onDestroy closes it.
     */
    private WebSocketConnection mConnect = new WebSocketConnection();
    /**
     * Push-to-talk recorder driven by voiceBtn touches; its stop callback measures and uploads the
     * recording.
     */
    AudioRecoderUtils mAudioRecoderUtils = new AudioRecoderUtils();


    private static final int IMAGE_SIZE = 100 * 1024;
    @BindView(id = R.id.scrollView)
    private ScrollView scrollView;
    /**
     * Filled from intent extras in initData; page and course_state decide whether the input area
     * in initWidget stays visible.
     */
    String course_id, course_user_id, user, num, classTitle, startTime, course_state, page;
    String user_id;
    private String token;
    private int pageNo;

    /**
     * Codes posted to mHandler by the data callbacks, each mapped to the refresh-layout calls that
     * end the matching spinner.
     */
    public static final int DADE_NO_W = 1000;//显示断网
    public static final int DADE_NO_SJ = 1001;//没有更多数据
    public static final int DADE_NO_SXWC = 1002;//刷新完成
    public static final int DADE_NO_SLWC = 1003;//上拉完成
    @BindView(id = R.id.bga_refresh)
    private BGARefreshLayout mRefreshLayout;
    /**
     * 1-based page number for getData, reset to 1 on pull-down and raised on load-more. It is
     * stepped back when a later page comes back empty or any load-more fails, so the next
     * load-more asks for the same page again.
     */
    private int mPage = 1;

    /**
     * Share dialog and its three buttons are created once, on the first showShareDialog call, and
     * reused after that.
     */
    private BaseDialog baseDialog;
    private LinearLayout lin_wx_friend;
    private LinearLayout lin_wx_round;
    private Button cancel;
    private IWXAPI wxApi;

    @Override
    public void setRootView() {
        setContentView(R.layout.layout_live_list);
        // The API object must be created and registered with the app id before shareWX sends any
        // request through it.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
       // Created here so the socket handler has a list to fill even before the first history page
       // replaces it.
       items= new ArrayList<>();
    }

    @Override
    public void initData() {
        // Login token kept in the "userInfo" preferences; insertDB sends it with every stored
        // message.
        token = PreferenceHelper.readString(this, "userInfo", "token");
        course_id = getIntent().getStringExtra("course_id");
        course_user_id = getIntent().getStringExtra("course_user_id");
        user = getIntent().getStringExtra("user");
        num = getIntent().getStringExtra("num");
        classTitle = getIntent().getStringExtra("title");
        startTime = getIntent().getStringExtra("time");
        course_state = getIntent().getStringExtra("course_state");
        MyLog.i("course_state1", course_state + "/");
        page = getIntent().getStringExtra("page");
        // Both calls return at once: the history page and the socket messages arrive later on
        // their own callbacks.
        requestData();
        connect();
    }

    /**
     * ws连接
     */
    private void connect() {
        MyLog.i(TAG, "ws connect....");
        try {
            // The course id is the last path segment of the socket address, so the connection is
            // made for this one course.
            mConnect.connect("ws://203.0.113.10:9000/websocket/" + course_id, new WebSocketHandler() {
                @Override
                public void onOpen() {
                    Log.i(TAG + "连接成功", "Status:Connect to ws://203.0.113.10:9000/websocket/" + course_id);
                }

                @Override
                public void onTextMessage(String payload) {
                    Log.i(TAG + "接收到:", payload);
                    // Each payload is parsed twice: once as FirstSocketCon for the viewer count,
                    // and once as InsertDbClass for a chat entry.
                    FirstSocketCon firstSocketCon = JSONUtils.parseJSON(payload, FirstSocketCon.class);
                    if (firstSocketCon.getCode().equals("")) {
                        // Uses the same "人次-" suffix that initWidget gives the count passed in the
                        // intent.
                        tv_num.setText(firstSocketCon.getObj().getLinecount()+"人次-");
                    }
                    Gson gson = new Gson();
                    InsertDbClass insertDbClass = gson.fromJson(payload, InsertDbClass.class);
                    // Gson returns null for an empty payload, so nothing further is read in that
                    // case.
                    if (insertDbClass == null) return;
                    InsertDbClass.AttributesBean attributes = insertDbClass.getAttributes();
                    // Only payloads carrying attributes.coursedetail become chat rows; any other
                    // payload stops here.
                    if (attributes != null) {
                        InsertDbClass.AttributesBean.CoursedetailBean coursedetail = attributes.getCoursedetail();
                        if (coursedetail != null) {
                            String detail_id = coursedetail.getDetail_id();
                            Object detail_url = coursedetail.getDetail_url();
                            String course_id = coursedetail.getCourse_id();
                            long detail_create_time = coursedetail.getDetail_create_time();
                            Object detail_long = coursedetail.getDetail_long();
                            int detail_type = coursedetail.getDetail_type();
                            String detail_content = coursedetail.getDetail_content();
                            // Concatenating with "" turns a null id or name into the text "null"
                            // rather than a null reference.
                            String user_id = coursedetail.getUser_id() + "";
                            String user_name = coursedetail.getUser_name() + "";
                            Object user_type = coursedetail.getUser_type();
                            ChatMessageModle.ObjBean.ItemsBean itemsBean = new ChatMessageModle.ObjBean.ItemsBean(detail_id, detail_url, course_id, detail_create_time, detail_long, detail_type, detail_content, user_id, user_name, user_type);
                            // The buffer holds only the new message, so addItem receives a
                            // one-element list and the row is added after the existing ones.
                            items.clear();
                            items.add(itemsBean);
                            chat_listAdapter.addItem(items);
                            Log.i(TAG+"接收到size", items.size() + "////");
                            chat_listAdapter.notifyDataSetChanged();
                            // Posted to the main-thread queue so the scroll to the bottom happens
                            // after the adapter change has been handled.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.i(TAG + "连接关闭", "Connection lost..");
                }
            });
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the socket first stops further messages from reaching this screen's views; then
        // the adapter frees what it holds.
        mConnect.disconnect();
        chat_listAdapter.release();
    }

    @Override
    public void initWidget() {
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder2 refreshViewHolder = new BGANormalRefreshViewHolder2(LiveApplication.getInstance(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        tv_title.setText(user + "的直播间");
        tv_num.setText(num + "人次-");
        chat_listAdapter = new Chat_ListAdapter();
        lv_chat.setAdapter(chat_listAdapter);
        // The list header shows the course title and start time above the chat rows.
        View headView = this.getLayoutInflater().inflate(R.layout.chat_headview_layout, null);
        // This local tv_title is the header's title view, not the toolbar field of the same name.
        TextView tv_title = headView.findViewById(R.id.tv_title);
        TextView tv_time = headView.findViewById(R.id.tv_time);
        lv_chat.addHeaderView(headView);
        tv_title.setText(classTitle);
        tv_time.setText("本次直播于" + startTime + "开始");
        // The input area is hidden when no page extra was passed or when course_state is "0";
        // otherwise it stays as laid out.
        if (page == null) {
            chated_layout.setVisibility(View.GONE);
        }
        MyLog.i("course_state1", course_state + "/");
        if (course_state.equals("0")) {
            chated_layout.setVisibility(View.GONE);
        }
        // Text messages are sent on the Enter key through onKeyListener; there is no separate send
        // button.
        mEditTextContent.setOnKeyListener(onKeyListener);
        voiceIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // In text mode, switch to voice mode: hide the text field and the panel, show the
                // hold-to-talk button and hide the keyboard. A second tap restores the text field
                // and the keyboard.
                if (voiceBtn.getVisibility() == View.GONE) {
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);
                    mEditTextContent.setVisibility(View.GONE);
                    tbbv.setVisibility(View.GONE);
                    voiceBtn.setVisibility(View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(LiveListAct.this, mEditTextContent);
                    voiceIv.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(LiveListAct.this, mEditTextContent);
                }
            }

        });

        mess_iv.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Opens the panel (forcing text mode and hiding the keyboard) when it is hidden,
                // and closes it and shows the keyboard when it is shown.
                if (tbbv.getVisibility() == View.GONE) {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mess_iv.setFocusable(true);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);

                    tbbv.setVisibility(View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(LiveListAct.this, mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(LiveListAct.this, mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);
                }
            }

        });
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {

            @SuppressLint("InlinedApi")
            @Override
            public void onClick(int from) {
                switch (from) {
                    case 1: // from为1代表点击的拍照
                        if (!CAN_WRITE_EXTERNAL_STORAGE) {
                            Toast.makeText(LiveListAct.this, "权限未开通\n请到设置中开通相册权限", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        String state = android.os.Environment.getExternalStorageState();
                        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                            //适配android 7.0  不能用拍照原因
                            camPicPath = getSavePicPath();
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            // The authority must match a FileProvider declared in the manifest;
                            // getUriForFile throws IllegalArgumentException when the path is not
                            // covered.
                            Uri photoURI = FileProvider.getUriForFile(LiveListAct.this, LiveApplication.getInstance().getPackageName() + ".provider", new File(camPicPath));
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI); // 将输出地址存入到Intent
                            // Request code 1 sends the result to the camera branch of
                            // onActivityResult; the image is written to camPicPath, so the result
                            // intent is not read.
                            startActivityForResult(openCameraIntent, 1);
                        } else {
                            ViewInject.toast("请检查内存卡");
                        }
                        break;
                    case 2: // from为2代表点击的相册
                        if (!CAN_WRITE_EXTERNAL_STORAGE) {
                            Toast.makeText(LiveListAct.this, "权限未开通\n请到设置中开通相册权限", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) { // 判断手机是否有存储卡
                            Intent intent = new Intent();
                            // Before KitKat GET_CONTENT is used; from KitKat on, OPEN_DOCUMENT
                            // with the openable category is used, plus crop and scale extras.
                            // Request code 2 reaches the album branch.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                            } else {
                                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.putExtra("crop", "true");
                                intent.putExtra("scale", "true");
                                intent.putExtra("scaleUpIfNeeded", true);
                            }
                            intent.setType("image/*");
                            startActivityForResult(intent, 2);
                        } else {
                            ViewInject.toast("没有SD卡");
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {

            }

            @Override
            public void onStop(String filePath) throws IOException {
                MyLog.i("filePath", filePath);
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.getDuration();
                MyLog.i("long", mediaPlayer.getDuration() / 1000 + "");
                upVideo(filePath, mediaPlayer.getDuration() / 1000 + "");
                mediaPlayer.release();
            }

        });

        voiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing starts recording; lifting or cancelling stops it, which fires onStop
                // and the upload. Returning true keeps this view receiving the rest of the
                // gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        voiceBtn.setText("松开  发送");
                        mAudioRecoderUtils.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mAudioRecoderUtils.stopRecord();
                        voiceBtn.setText("按住  说话");
                        break;
                }
                return true;
            }
        });
    }

    //插入DB

    /**
     * @param msgtype  类别
     * @param message  文字or语音路径 or图片路径
     * @param dataLong 时长，只有语音会有
     */
    public void insertDB(String msgtype, String message, String dataLong) {
        // Message type values used here: "1" voice, "2" text, "3" image; dataLong is "0" except
        // for voice.
        Map<String, String> map = new HashMap<>();
        map.put("couser_id", course_id);
        map.put("token", token);
        map.put("msgtype", msgtype);
        map.put("message", message);
        map.put("detail_long", dataLong);
        // A message counts as stored only after this post succeeds; the reply is then forwarded
        // over the socket.
        Okhttp.post("https://3g.course-site.example/course/addCourseMsg.do", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.i("添加到数据库", st + "/");
                if (!StringUtils.isEmpty(st) && st != null) {
                    // Drops the reply's first character and puts a tmpPage field in its place,
                    // e.g. {"a":1} becomes {"tmpPage":"1","a":1}; the result is sent as a socket
                    // text message.
                    String substring = st.substring(1);
                    MyLog.i("substring", substring);
                    String strDB = "{\"tmpPage\":\"1\"," + substring;
                    MyLog.i("substring", strDB);
                    mConnect.sendTextMessage(strDB);
                }

            }

            // On failure the message is neither forwarded nor reported to the user.
            @Override
            public void onFalia(int code, String errst) {

            }
        });
    }

    //上传图片
    public void upFiles(File file) {
        // The upload reply's msg holds the stored file's address, which insertDB then saves as an
        // image message with duration "0".
        Map<String, String> map = new HashMap<>();
        map.put("childPath", "project");
        map.put("control", "image");
         OkHttpUtils.post()
         .url("https://www.live-chat.example:9000/upload/fileUpload.shtml")
        .addFile("image", "image.jepg", file)
        .params(map)
        .build()
        .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ViewInject.toast("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                MyLog.i("infoasd", response);
                if (!TextUtils.isEmpty(response)) {
                    PublicModle publicModle = JSONUtils.parseJSON(response, PublicModle.class);
                    // Only the reply code "C00000" leads to storing the message; any other code
                    // drops it silently.
                    if (publicModle.getCode().equals("C00000")) {
                        String msg = publicModle.getMsg();
                        insertDB("3", msg, "0");
                    }
                }
            }
        });
    }

    /**
     * 上传语音
     *
     * @param path  路径
     * @param longs 时长
     */
    public void upVideo(String path, final String longs) {
        // Voice clips go to the same upload endpoint and form field as images, named with an .amr
        // suffix, then are stored as type "1" with their length in seconds.
        File file = new File(path);
        Map<String, String> map = new HashMap<>();
        map.put("childPath", "project");
        map.put("control", "image");
        OkHttpUtils.post()
                .url("https://www.live-chat.example:9000/upload/fileUpload.shtml")
                .addFile("image", "image.amr", file)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewInject.toast("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLog.i("infoasd", response);
                        if (!TextUtils.isEmpty(response)) {
                            PublicModle publicModle = JSONUtils.parseJSON(response, PublicModle.class);
                            if (publicModle.getCode().equals("C00000")) {
                                String msg = publicModle.getMsg();
                                insertDB("1", msg, longs);
                            }
                        }
                    }
                });
    }

    //回车发送文字消息
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter sends; the matching key-up falls through and returns
            // false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                insertDB("2", mEditTextContent.getText().toString(), "0");//文字消息，时长为0
                // Cleared right after the post is queued; the request already holds its own copy
                // of the text.
                mEditTextContent.setText("");//清空编辑框数据
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i("camPicPath", "/");
        // Cancelled results change nothing; a successful camera or album result also closes the
        // panel and resets the panel icon.
        if (resultCode == RESULT_OK) {

            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            // 根据返回码的不同，进行一些现对应的操作
            switch (requestCode) {
                case 1:// 拍照返回
                    MyLog.i("camPicPath", "/1");
                    FileInputStream camStream = null;
                    try {
                        // The stream only checks that the file can be opened: a missing file
                        // throws FileNotFoundException and skips compression. It is never read and
                        // is closed in finally.
                        camStream = new FileInputStream(camPicPath);
                        File camFile = new File(camPicPath);
                        if (camFile.exists()) {
                            compressWithLs(camPicPath);
                        } else {
                            ViewInject.toast("该文件不存在!");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (camStream != null) {
                            try {
                                camStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2:// 如果是直接从相册获取
                    // The picker URI is turned into a file path before the file is checked and
                    // compressed, just as in the camera case.
                    Uri uri = data.getData();
                    String path;
                    path = FileSaveUtil.getPath(getApplicationContext(), uri);
                    mCurrentPhotoFile = new File(path);
                    if (mCurrentPhotoFile.exists()) {
                        compressWithLs(path);
                    } else {
                        ViewInject.toast("该文件不存在!");
                    }
                    break;
            }
        }
    }

    //压缩方法
    private void compressWithLs(String photos) {

        // Luban leaves images of 100 KB or less uncompressed, writes output to getPath(), and
        // hands the result to upFiles; compression errors are ignored.
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        upFiles(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();    //启动压缩

    }

    //压缩后图片的保存目录
    private String getPath() {
        // mkdirs returns false when the directory already exists, so its result is ignored and the
        // path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }


    private String getSavePicPath() {
        // Builds a path of the form image_data/<currentTimeMillis>.png under the SD card root. A
        // failure to create the directory is only logged, and the path is still returned.
        String TempPicPath = FileSaveUtil.SD_CARD_PATH + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(TempPicPath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String tempPicFileName = String.valueOf(System.currentTimeMillis()
                + ".png");
        String filePath = TempPicPath + tempPicFileName;
        return filePath;
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.voice_iv:
                ViewInject.toast("语音");
                break;
            case R.id.mess_iv:
                ViewInject.toast("图片");
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                showShareDialog();

                break;
            case R.id.btn_ds:
                // The reward dialog is built once, on first use, and shown again on later taps.
                if (dialog == null) {
                    dialog = new RewardDialog(this, this, course_id, user + "的直播间", course_user_id, user);
                    dialog.builder();
                }
                dialog.show();
                break;
        }
    }

    /**
     * Requests one page of 20 messages for the course. Page 1 replaces the list and later pages
     * are appended. In each case every item gets its avatar from the alluser entry with the same
     * user id.
     */
    public void getData(int pages) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "" + pages);
        map.put("course_id", course_id);//课程的ID
        map.put("pageSize", "20");//每页显示个数
        Okhttp.post("https://www.live-chat.example:9000/courseApi/getCourseDetail.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.longLog(st);
                Gson gson = new Gson();
                ChatMessageModle chatMessageModle = gson.fromJson(st, ChatMessageModle.class);
                ChatMessageModle.ObjBean obj = chatMessageModle.getObj();
                // The field now points at this page's list, which is also the list handed to the
                // adapter below.
                items = obj.getItems();
                List<ChatMessageModle.ObjBean.AlluserBean> alluser = obj.getAlluser();

                if (mPage == 1) {
                    if (items != null && items.size() > 0) {
                        // Nested match of each item against every user, so the cost is items times
                        // users, with at most 20 items per page.
                        for (int i = 0; i < items.size(); i++) {
                            // This branch keeps the id in the user_id field, while the load-more
                            // branch below uses a local variable.
                            user_id = items.get(i).getUser_id();
                            for (int j = 0; j < alluser.size(); j++) {
                                String user_id2 = alluser.get(j).getUser_id();
                                if (user_id.equals(user_id2)) {
                                    items.get(i).setUser_head_pic(alluser.get(j).getUser_head_pic());
                                }
                            }
                        }
                        Log.e("111", "111有数据" + mPage);
                        // Clearing first makes a refresh replace the rows instead of adding
                        // duplicates of page 1.
                        chat_listAdapter.clear();
                        chat_listAdapter.addItem(items);
                        chat_listAdapter.notifyDataSetChanged();
                        mHandler.sendEmptyMessage(DADE_NO_SXWC);
                    } else {
                        Log.e("111", "111无数据" + mPage);
                        mHandler.sendEmptyMessage(DADE_NO_SXWC);
                    }
                } else {
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            String user_id = items.get(i).getUser_id();
                            for (int j = 0; j < alluser.size(); j++) {
                                String user_id2 = alluser.get(j).getUser_id();
                                if (user_id.equals(user_id2)) {
                                    items.get(i).setUser_head_pic(alluser.get(j).getUser_head_pic());
                                }
                            }
                        }
                        mHandler.sendEmptyMessage(DADE_NO_SLWC);
                        chat_listAdapter.addItem(items);
                        chat_listAdapter.notifyDataSetChanged();
                        Log.e("111", "111上拉加载有数据" + mPage);
                    } else {
                        // An empty later page undoes the increment, e.g. an empty page 3 sets
                        // mPage back to 2, so the next load-more asks for page 3 again.
                        mPage--;
                        Log.e("111", "111上拉加载空" + mPage);
                        mHandler.sendEmptyMessage(DADE_NO_SJ);
                    }
                }
            }

            @Override
            public void onFalia(int code, String errst) {
                // Only a load-more is stepped back; page 1 stays 1. DADE_NO_W ends both the
                // refresh and the load-more spinner.
                if (mPage > 1) {
                    mPage--;
                }
                mHandler.sendEmptyMessage(DADE_NO_W);
                ViewInject.toast("网络错误");
            }
        });
    }

    ///压缩本地图片
    private void showDialog(final String path) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String GalPicPath = getSavePicPath();
                    Bitmap bitmap = PictureUtil.compressSizeImage(path);
                    FileSaveUtil.saveBitmap(PictureUtil.reviewPicRotate(bitmap, GalPicPath),
                            GalPicPath);
                    File file = new File(GalPicPath);
                    file.exists();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    //判断网络
    private void requestData() {
        // Without a network no request is made; the page is stepped back and both spinners are
        // stopped through DADE_NO_W.
        if (NetUtil.isNetworkAvailable(LiveApplication.getInstance())) {
            getData(mPage);
        } else {
            mPage--;
            mHandler.sendEmptyMessage(DADE_NO_W);
        }
    }

    /**
     * Created during construction on the main thread, so the messages sent by the HTTP callbacks
     * are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DADE_NO_W:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    break;
                case DADE_NO_SXWC:
                    mRefreshLayout.endRefreshing();
                    break;
                case DADE_NO_SLWC:
                    mRefreshLayout.endLoadingMore();
                    break;
                case DADE_NO_SJ:
                    // The no-more-data toast and the end of the load-more spinner are delayed by
                    // one second.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LiveListAct.this, "暂时没有更多数据！", Toast.LENGTH_SHORT).show();
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000); //  1秒后提示
                    break;
            }
        }
    };


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        MyLog.i("11111 ", "111111下拉刷新");

        // Pull-down always reloads from the first page, whatever page load-more had reached.
        mPage = 1;
        getData(mPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        MyLog.i("11111 ", "11111122上拉加载");
        mPage++;
        getData(mPage);
        // Returning true keeps the load-more indicator visible until mHandler calls
        // endLoadingMore.
        return true;
    }

    /**
     * 分享弹窗
     */
    public void showShareDialog() {
        // The dialog is built around the view inflated on the first call, and the listeners are
        // attached on each call to the views found then.
        View view = this.getLayoutInflater().inflate(R.layout.share_layout, null);
        if (baseDialog != null) {
            baseDialog.show();
        } else {
            baseDialog = new BaseDialog(this);
            baseDialog.builder(view);// 自定义布局应该在这里添加，要在dialog.show的前面

            lin_wx_friend = view.findViewById(R.id.lin_wx_friend);
            lin_wx_round = view.findViewById(R.id.lin_wx_round);
            cancel = view.findViewById(R.id.cancel);
        }
        lin_wx_friend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //分享给微信好友
                shareWX(0);
                baseDialog.hideDialog();
            }
        });
        lin_wx_round.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareWX(1);
                baseDialog.hideDialog();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                baseDialog.hideDialog();
            }
        });
    }


    /**
     * 微信分享
     *
     * @param flog
     */
    public void shareWX(int flog) {
        WXWebpageObject wxWebpage = new WXWebpageObject();
        // The shared link carries the course id as a query parameter, so opening it leads to this
        // course.
        wxWebpage.webpageUrl = "http://www.live-chat.example/wxApi/authorize.do?courseId=" + course_id;
        WXMediaMessage msg = new WXMediaMessage(wxWebpage);
        msg.title = "支聊";
        //分享标题
        msg.description = classTitle + "正在直播点击链接即可参加";
        //分享内容
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.mipmap.zhiliao_logo);
        //分享Item图片icon
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string that identifies this
        // share request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //0分享微信好友 1分享微信朋友圈
        req.scene = (flog == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);

    }

}
