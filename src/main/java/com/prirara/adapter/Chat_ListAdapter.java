/*
 * Binds chat message items to list rows in four layouts: voice, text, image and reward messages.
 * Each item's detail_type picks its layout. Items enter through setUserList, which swaps the
 * backing list without a refresh, or through addItem, which appends and calls
 * notifyDataSetChanged. getView first inflates a layout and builds its holder, or takes the holder
 * back from a recycled view's tag, and then fills that holder from the item in a second switch on
 * the same type. All voice rows share the one MediaPlayer held by the adapter, and release() frees
 * it.
 */
package com.prirara.adapter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.mibetra.utils.ImagGlide;
import com.prirara.java_bean.ChatMessageModle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表
 */

public class Chat_ListAdapter extends BaseAdapter {

    /**
     * Backing list for every count, item and view lookup. It starts empty, so no rows show until
     * setUserList or addItem supplies items.
     */
    private List<ChatMessageModle.ObjBean.ItemsBean> userList = new ArrayList<ChatMessageModle.ObjBean.ItemsBean>();

    /**
     * These are the ids getItemViewType returns. They run from 0 to 3 because ListView requires
     * type ids from 0 to getViewTypeCount() - 1.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;


    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct type ids. ListView keeps one recycle pool per type,
        // and that is what lets getView cast a recycled view's tag to the holder class of its
        // type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps detail_type 1 to 4 onto ids 0 to 3. Any other value leaves detype at 0, so
        // detail_type 9, for example, is laid out and bound as a voice row.
        int detail_type = userList.get(position).getDetail_type();
        int detype = 0;
        switch (detail_type) {
            case 1:
                detype = TYPE_1;
                break;
            case 2:
                detype = TYPE_2;
                break;
            case 3:
                detype = TYPE_3;
                break;
            case 4:
                detype = TYPE_4;
                break;

        }
        return detype;
    }

    public void setUserList(List<ChatMessageModle.ObjBean.ItemsBean> userList) {
        // Replaces the list reference itself, so later addItem and clear calls act on the caller's
        // list. Nothing is notified here, so the rows change only when a later refresh happens.
        this.userList = userList;
    }

    public boolean addItem(List<ChatMessageModle.ObjBean.ItemsBean> collection) {
        boolean b = false;
        // A null collection is ignored and returns false. Otherwise the result is whatever addAll
        // returns, which is false for an empty collection, and the view is refreshed in both
        // cases.
        if (collection != null) {
            b = userList.addAll(collection);
            notifyDataSetChanged();
        }
        return b;
    }

    public void clear() {
        // Empties the list but does not call notifyDataSetChanged.
        userList.clear();
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int i) {
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        Holder1 holder1 = null;
        Holder2 holder2 = null;
        Holder3 holder3 = null;
        Holder4 holder4 = null;
        // Computed once and used by both switches, so the holder that the first switch builds or
        // recovers is the one the second switch binds.
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_1:
                /***
                 * 语音
                 */
                if (view == null) {
                    holder1 = new Holder1();
                    // Inflated with a null parent, so the root layout params from the XML are not
                    // applied. A recycled view always comes from this type's pool, so its tag is a
                    // Holder1.
                    view = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.chat_mp3_layout, null);
                    holder1.headicon = view.findViewById(R.id.user_icon);
                    holder1.tv_name = view.findViewById(R.id.tv_name);
                    holder1.layout_mp3 = view.findViewById(R.id.layout_mp3);
                    holder1.tv_mp3size = view.findViewById(R.id.tv_mp3size);
                    holder1.layout_singer = view.findViewById(R.id.iea_ll_singer);
                    view.setTag(holder1);
                } else {
                    holder1 = (Holder1) view.getTag();
                }

                break;
            case TYPE_2:
                /***
                 * 文字
                 */
                if (view == null) {
                    holder2 = new Holder2();
                    view = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.chat_text_layout, null);
                    holder2.headicon = view.findViewById(R.id.user_icon);
                    holder2.tv_name = view.findViewById(R.id.tv_name);
                    holder2.tv_content = view.findViewById(R.id.tv_content);
                    view.setTag(holder2);
                } else {
                    holder2 = (Holder2) view.getTag();
                }
                break;
            case TYPE_3:
                /***
                 * 图片
                 */
                if (view == null) {
                    holder3 = new Holder3();
                    view = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.chat_image_layout, null);
                    holder3.headicon = view.findViewById(R.id.user_icon);
                    holder3.tv_name = view.findViewById(R.id.tv_name);
                    holder3.img_img = view.findViewById(R.id.img_img);
                    view.setTag(holder3);
                } else {
                    holder3 = (Holder3) view.getTag();
                }
                break;
            case TYPE_4:
                /***
                 * 红包
                 */
                if (view == null) {
                    holder4 = new Holder4();
                    view = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.redpackge_layout, null);
                    holder4.tv_zsname = view.findViewById(R.id.tv_zsname);
                    holder4.tv_zsnum = view.findViewById(R.id.tv_zsnum);

                    view.setTag(holder4);
                } else {
                    holder4 = (Holder4) view.getTag();
                }
                break;

        }
        // The item is read after the holder is ready, because both the recycle path and the
        // fresh-inflate path end up binding this same item.
        final ChatMessageModle.ObjBean.ItemsBean item = userList.get(position);
        // getUser_type returns an Object that must be a Double here. Any other type throws
        // ClassCastException, and null throws NullPointerException when unboxed.
        double user_type = (Double) item.getUser_type();
        switch (type) {
            case TYPE_1:
                /***
                 * 语音
                 */

                if (user_type == 0) {   //0是主讲人
                    // A user_type of 0 gets one role suffix. Every other value, for example 1.0,
                    // gets the other suffix.
                    holder1.tv_name.setText(item.getUser_name() + " (主讲人)");
                } else {
                    holder1.tv_name.setText(item.getUser_name() + " (嘉宾)");
                }
                // Shows detail_long followed by two apostrophes, so 12 becomes 12''.
                holder1.tv_mp3size.setText(item.getDetail_long() + "''");
                ImagGlide.Glideimg(LiveApplication.getInstance(), item.getUser_head_pic(), holder1.headicon);
                // Copied into a final local so that the click listener, created now but run later,
                // can reach this row's animation view.
                final LinearLayout ieaLlSinger = holder1.layout_singer;
                holder1.layout_mp3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The singer layout's background must be an AnimationDrawable or this cast
                        // throws. Whenever playback stops, the animation goes back to frame 0.
                        final AnimationDrawable animationDrawable = (AnimationDrawable) ieaLlSinger.getBackground();
                        // The completion listener is replaced on every click, so completion stops
                        // only the last clicked row's animation and puts playPosition back to -1.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                Log.d("tag", "播放完毕");
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                                playPosition = -1;
                            }
                        });
                        // When the player is idle, this branch records the clicked position. When
                        // it is already playing, it stops the current clip and this row's
                        // animation, then resets the player and prepares it with this item's URL.
                        if (!mediaPlayer.isPlaying()) {
                            playPosition = position;

                        } else {
                            mediaPlayer.stop();
                            animationDrawable.stop();
                            animationDrawable.selectDrawable(0);
                            mediaPlayer.reset();
                            try {
                                mediaPlayer.setDataSource(item.getDetail_url().toString());
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {

                                        mediaPlayer.start();
                                        animationDrawable.start();
                                    }
                                });
                            } catch (IOException e) {
                            }
                        }
                        mediaPlayer.reset();
                        // This runs after either branch. reset returns the player to its idle
                        // state, where setDataSource is allowed, and prepareAsync loads the URL
                        // without blocking the UI thread. onPrepared then starts playback and this
                        // row's animation together. If setDataSource throws IOException, nothing
                        // plays and the animation stays still.
                        try {
                            mediaPlayer.setDataSource(item.getDetail_url().toString());
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {

                                    mediaPlayer.start();
                                    animationDrawable.start();
                                }
                            });
                        } catch (IOException e) {
                        }

                    }
                });
                break;
            case TYPE_2:

                /***
                 * 文字消息
                 */
                if (user_type == 0) {   //0是主讲人
                    holder2.tv_name.setText(item.getUser_name() + " (主讲人)");
                } else {
                    holder2.tv_name.setText(item.getUser_name() + " (嘉宾)");
                }
                ImagGlide.Glideimg(LiveApplication.getInstance(), item.getUser_head_pic(), holder2.headicon);
                holder2.tv_content.setText(item.getDetail_content());
                break;
            case TYPE_3:
                /**
                 * 图片消息
                 */
                if (user_type == 0) {   //0是主讲人
                    holder3.tv_name.setText(item.getUser_name() + " (主讲人)");
                } else {
                    holder3.tv_name.setText(item.getUser_name() + " (嘉宾)");
                }
                ImagGlide.Glideimg(LiveApplication.getInstance(), item.getUser_head_pic(), holder3.headicon);
                // The message image loads from detail_url directly through Glide, while the head
                // picture goes through the ImagGlide helper.
                Glide.with(LiveApplication.getInstance()).load(item.getDetail_url()).into(holder3.img_img);
                break;
            case TYPE_4:
                /**
                 * 红包消息
                 */
                holder4.tv_zsname.setText(item.getUser_name() + "  赞赏了");
                // Reward rows show only the user name with a suffix and the amount with a unit,
                // with no role label or head picture.
                holder4.tv_zsnum.setText(item.getCyfw_areward_amount() + "元");
                break;
        }
        return view;
    }

    //这里先new一个最简单的单例模式
    public static class SingletonInner {
        private SingletonInner() {
        }

        /**
         * The instance is created when SingletonHolder is first initialized. The JVM does that
         * exactly once, on the first getInstance call.
         */
        public static SingletonInner getInstance() {
            return SingletonHolder.instance;
        }

        private static class SingletonHolder {
            private static SingletonInner instance = new SingletonInner();
        }
    }

    public static class Singleton {
        private Singleton() {

        }

        /**
         * Same holder idiom as SingletonInner: INSTANCE is built on the first call to getInstance.
         */
        public static Singleton getInstance() {
            return SingletonInstance.INSTANCE;
        }

        private static class SingletonInstance {
            private static final Singleton INSTANCE = new Singleton();
        }

    }

    /**
     * Cached children of the voice layout. layout_mp3 takes the click, and layout_singer carries
     * the animated background.
     */
    public class Holder1 {
        CircleImageView headicon;
        TextView tv_name;
        LinearLayout layout_mp3;
        TextView tv_mp3size;
        LinearLayout layout_singer;
    }


    public class Holder2 {
        CircleImageView headicon;
        TextView tv_name;
        TextView tv_content;
    }


    public class Holder3 {
        CircleImageView headicon;
        TextView tv_name;
        ImageView img_img;
    }


    public class Holder4 {
        TextView tv_zsname;
        TextView tv_zsnum;
    }


    /**
     * One player for the whole adapter, shared by every voice row, so starting one clip resets
     * whatever was loaded before.
     */
    final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Position of the clicked voice row. It is set by a click while the player is idle and put
     * back to -1 when playback completes.
     */
    private int playPosition = -1;

    public void release() {
        // A released MediaPlayer throws IllegalStateException on the calls the voice click handler
        // makes, so release belongs at the end of the list's use.
        mediaPlayer.release();
    }

    /**
     * Holds the binder passed to onServiceConnected inside play().
     */
    private MyService.MYBinder myBinder;

    public void play(final String url) {
        // A one-element array lets the anonymous ServiceConnection write a value back, because
        // captured locals must be effectively final.
        final boolean[] isPlay = new boolean[1];
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                myBinder = (MyService.MYBinder) iBinder;

                // The URL goes to PlayerMuric in both branches. When the binder reports that it is
                // playing, pause is called first.
                isPlay[0] = myBinder.isPlaying();
                if (isPlay[0]) {
                    myBinder.pause();
                    myBinder.PlayerMuric(url);
                } else {
                    myBinder.PlayerMuric(url);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
    }

}
