// Stand-in for the banner library (com.youth.banner): how the banner's images are loaded.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Shows path (whatever the banner's image list holds) in imageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
