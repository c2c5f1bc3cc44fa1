/*
 * Reports log event 2015 with two ints from PusherAdjustFPSArgs: getArgsStr joins and encodes
 * them, PublicPraram builds the URL for that code and EventUtils.sendUrl sends it.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherAdjustFpsEvent {

    public static void sendEvent(PusherAdjustFPSArgs args, Context context) {
        String argsString = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("2015", argsString);
        EventUtils.sendUrl(url);
    }

    private static String getArgsStr(PusherAdjustFPSArgs args) {
        StringBuilder sb = new StringBuilder();
        sb.append("ocf=").append(args.ocf).append("&");
        sb.append("ncf=").append(args.ncf);
        // With ocf 30 and ncf 15, the whole string ocf=30&ncf=15 is encoded at once, separators
        // included.
        return EventUtils.urlEncode(sb.toString());
    }

    public static class PusherAdjustFPSArgs {
        public int ocf = 0;
        public int ncf = 0;
    }
}
