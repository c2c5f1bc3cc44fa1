/*
 * Builds the full logging URL: the fixed endpoint, then common query parameters (API version,
 * current milliseconds, package name, device model, OS release), then the caller's event code and
 * arguments.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;
import android.os.Build;

/**
 * 日志上报的公共参数
 */
public class PublicPraram {

    private static final String LOG_URL = "https://log.live-service.example:9000/logstores/pusher/track";
    private static final String API_VERSION = "0.6.0";

    private Context context;

    public PublicPraram(Context context) {
        this.context = context;
    }

    /**
     * 公共参数 + 事件码 + 已编码的事件参数
     */
    public String getPublisherFinalUrl(String eventCode, String encodedArgs) {
        StringBuilder sb = new StringBuilder(LOG_URL);
        sb.append("?APIVersion=").append(API_VERSION);
        sb.append("&t=").append(System.currentTimeMillis());
        sb.append("&app_id=").append(EventUtils.urlEncode(context.getPackageName()));
        sb.append("&dm=").append(EventUtils.urlEncode(Build.MODEL));
        sb.append("&os=android");
        sb.append("&ov=").append(EventUtils.urlEncode(Build.VERSION.RELEASE));
        // eventCode is appended without encoding, and args are expected already encoded, for
        // example through EventUtils.urlEncode, or the query string breaks.
        sb.append("&ev=").append(eventCode);
        sb.append("&args=").append(encodedArgs);
        return sb.toString();
    }
}
