package com.alivc.live.pusher;

/**
 * 推流错误回调接口，包括system error和sdk error
 */
public interface AlivcLivePushErrorListener {

    /**
     * 系统错误回调接口
     * @param error system error
     */
    void onSystemError(AlivcLivePusher pusher ,
                       AlivcLivePushError error);

    /**
     * SDK错误回调接口
     * @param error sdk error
     */
    void onSDKError(AlivcLivePusher pusher ,
                    AlivcLivePushError error);

}
