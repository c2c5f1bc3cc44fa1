/*
 * Static helpers that load an image URL into an ImageView through Glide, differing in caching and
 * in the fallback shown on failure.
 */
package com.mibetra.utils;

import android.content.Context;
import android.widget.ImageView;

import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImagGlide {

    public static void GlideimgCode(Context context, String imgesurl, ImageView imageView) {
        // Memory cache is skipped and the last disk strategy set is NONE, so each call loads the
        // image afresh, without animation.
        Glide.with(context).load(imgesurl).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into
                (imageView);
    }

    public static void Glideimg(Context context, String imgesurl, ImageView imageView) {
        // A null or empty URL leaves the view as it was; a failed load shows the avatar mipmap.
        if (imgesurl != null && !imgesurl.equals("")) {
            Glide.with(context).load(imgesurl).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap
                    .avatar).into(imageView);
        }

    }
    public static void Glidelodem(Context context, String imgesurl, ImageView imageView, int path) {
        Glide.with(context).load(imgesurl).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(path).into(imageView);
    }
}
