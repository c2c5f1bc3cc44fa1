/*
 * Reports log event 2012 with the camera value ct: getArgsStr encodes it as ct=<value>,
 * PublicPraram builds the URL for that code and EventUtils.sendUrl sends it.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherSwitchCameraEvent {

    public static void sendEvent(PusherSwitchCameraArgs args, Context context) {
        String argsString = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("2012", argsString);
        EventUtils.sendUrl(url);
    }

    private static String getArgsStr(PusherSwitchCameraArgs args) {
        StringBuilder sb = new StringBuilder();
        sb.append("ct=").append(args.ct);
        return EventUtils.urlEncode(sb.toString());
    }

    public static class PusherSwitchCameraArgs {

        /**
         * Defaults to front when the caller leaves it unset.
         */
        public String ct = "front";
    }
}
