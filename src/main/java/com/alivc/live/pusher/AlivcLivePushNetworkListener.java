package com.alivc.live.pusher;

/**
 * 推流网络状态回调
 */
public interface AlivcLivePushNetworkListener {

    /**
     * 连接失败
     */
    void onConnectFail(AlivcLivePusher pusher);

    /**
     * 网络差
     */
    void onNetworkPoor(AlivcLivePusher pusher);

    /**
     * 重连失败
     */
    void onReconnectFail(AlivcLivePusher pusher);

    /**
     * 开始重连
     */
    void onReconnectStart(AlivcLivePusher pusher);

    /**
     * 重连成功
     */
    void onReconnectSucceed(AlivcLivePusher pusher);

    /**
     * 发送数据超时
     */
    void onSendDataTimeout(AlivcLivePusher pusher);

    /**
     * 网络恢复
     */
    void onNetworkRecovery(AlivcLivePusher pusher);
}
