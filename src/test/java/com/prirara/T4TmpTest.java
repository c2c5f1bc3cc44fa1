package com.prirara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.activity.BulidRoomAct;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class T4TmpTest extends AppTestBase {
    @Test
    public void t() throws Exception {
        BulidRoomAct a = Robolectric.buildActivity(BulidRoomAct.class, new Intent().putExtra("token", "x")).setup().get();
        ImageView p = a.findViewById(R.id.img_up);
        System.out.println("T4 size " + p.getWidth() + "x" + p.getHeight() + " " + p.getDrawable());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("T4 file " + f.length());
        System.out.println("T4 stream " + a.getContentResolver().openInputStream(Uri.fromFile(f)));
        a.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), 6);
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        com.bumptech.glide.Glide.with(a).load(Uri.fromFile(f)).listener(new com.bumptech.glide.request.RequestListener<Uri, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            public boolean onException(Exception e, Uri m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean first) { System.out.println("T4 EXC"); e.printStackTrace(System.out); if (e.getCause()!=null) e.getCause().printStackTrace(System.out); return false; }
            public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable r, Uri m, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> t, boolean a1, boolean b) { System.out.println("T4 OK " + r); return false; }
        }).into(p);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        com.bumptech.glide.request.Request r = (com.bumptech.glide.request.Request) p.getTag();
        System.out.println("T4 after " + p.getDrawable() + " failed=" + r.isFailed() + " complete=" + r.isComplete() + " running=" + r.isRunning());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { if (e.getKey().getName().contains("fifo") || e.getKey().getName().contains("glide")) { System.out.println("T4 thread " + e.getKey().getName()); for (StackTraceElement el : e.getValue()) System.out.println("   " + el); } }
    }
}
