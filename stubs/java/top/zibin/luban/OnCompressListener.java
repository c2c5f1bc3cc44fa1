// Stand-in for the Luban image compression library (top.zibin.luban): compression events.
package top.zibin.luban;

import java.io.File;

/**
 * All three run on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
