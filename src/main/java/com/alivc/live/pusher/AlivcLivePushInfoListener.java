package com.alivc.live.pusher;

/**
 * 推流信息回调
 */
public interface AlivcLivePushInfoListener {

    /**
     * 预览打开
     */
    void onPreviewStarted(AlivcLivePusher pusher);

    /**
     * 预览停止
     */
    void onPreviewStoped(AlivcLivePusher pusher);

    /**
     * 第一帧渲染出来
     */
    void onFirstFramePreviewed(AlivcLivePusher pusher);

    /**
     * 推流开始
     */
    void onPushStarted(AlivcLivePusher pusher);

    /**
     * 暂停推流
     */
    void onPushPauesed(AlivcLivePusher pusher);

    /**
     * 恢复推流
     */
    void onPushResumed(AlivcLivePusher pusher);

    /**
     * 重新推流
     */
    void onPushRestarted(AlivcLivePusher pusher);

    /**
     * 停止推流
     */
    void onPushStoped(AlivcLivePusher pusher);

    /**
     * 调整码率
     * @param currentBitrate 当前码率
     * @param targetBitrate 目标码率
     */
    void onAdjustBitRate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate);

    /**
     * 调整fps，帧率
     * @param currentFps 当前fps
     * @param targetFps 目标fps
     */
    void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps);

    /**
     * 丢帧回调
     * @param countBef 丢帧前计数
     * @param countAft 丢帧后计数
     */
    void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft);

}
