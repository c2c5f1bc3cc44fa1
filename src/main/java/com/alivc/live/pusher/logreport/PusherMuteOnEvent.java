/*
 * Reports log event 2007 with no arguments: sendEvent gets the URL for that code from PublicPraram
 * and passes it to EventUtils.sendUrl.
 */
package com.alivc.live.pusher.logreport;

import android.content.Context;

public class PusherMuteOnEvent {

    public static void sendEvent(PusherMuteOnArgs args, Context context) {
        String argsString = getArgsStr(args);
        String url = new PublicPraram(context).getPublisherFinalUrl("2007", argsString);
        EventUtils.sendUrl(url);
    }

    private static String getArgsStr(PusherMuteOnArgs args) {
        StringBuilder sb = new StringBuilder();
        return EventUtils.urlEncode(sb.toString());
    }

    /**
     * Has no fields, and getArgsStr reads nothing from it.
     */
    public static class PusherMuteOnArgs {

    }
}
