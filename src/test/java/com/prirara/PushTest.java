/*
 * Checks three parts of the live-push library as the app uses them. Log-report events are sent one
 * at a time, and each must reach the test server with its numeric code, its URL-encoded args and
 * the app id. Each resolution constant must map to a short side and a long side. A caller must be
 * able to implement the error listener itself. Every event is awaited on the server before the
 * next one is sent, so the position of each event in the server's list matches the order of the
 * calls.
 */
package com.prirara;

import static org.junit.Assert.assertEquals;

import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.logreport.PusherAdjustFpsEvent;
import com.alivc.live.pusher.logreport.PusherMuteOffEvent;
import com.alivc.live.pusher.logreport.PusherMuteOnEvent;
import com.alivc.live.pusher.logreport.PusherSwitchCameraEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {
    @Test
    public void logEventsReachTheServerWithTheirCodeAndEncodedArgs() throws Exception {
        // The server receives these two fields as the args string "ocf=30&ncf=15", in the order
        // they are set here.
        PusherAdjustFpsEvent.PusherAdjustFPSArgs fps = new PusherAdjustFpsEvent.PusherAdjustFPSArgs();
        fps.ocf = 30;
        fps.ncf = 15;
        PusherAdjustFpsEvent.sendEvent(fps, RuntimeEnvironment.getApplication());
        // Waiting for each event before sending the next keeps server.getEvents() in send order.
        // The index-based assertions below rely on that order.
        waitFor(() -> server.getEvents().size() == 1);
        PusherMuteOnEvent.sendEvent(new PusherMuteOnEvent.PusherMuteOnArgs(), RuntimeEnvironment.getApplication());
        waitFor(() -> server.getEvents().size() == 2);
        PusherMuteOffEvent.sendEvent(new PusherMuteOffEvent.PusherMuteOffArgs(), RuntimeEnvironment.getApplication());
        waitFor(() -> server.getEvents().size() == 3);
        // The args are left at their defaults, which the server must receive as "ct=front".
        PusherSwitchCameraEvent.sendEvent(new PusherSwitchCameraEvent.PusherSwitchCameraArgs(),
                RuntimeEnvironment.getApplication());
        waitFor(() -> server.getEvents().size() == 4);
        List<Map<String, String>> events = server.getEvents();
        assertEquals("2015", events.get(0).get("ev"));
        assertEquals("ocf=30&ncf=15", events.get(0).get("args"));
        assertEquals("com.alivc.live.pusher.zhiliao", events.get(0).get("app_id"));
        assertEquals("2007", events.get(1).get("ev"));
        assertEquals("2008", events.get(2).get("ev"));
        assertEquals("2012", events.get(3).get("ev"));
        assertEquals("ct=front", events.get(3).get("args"));
    }

    @Test
    public void resolutionsGiveShortAndLongSide() {
        // The rows are indexed by ordinal, so their order must follow the enum's declaration
        // order. For example, ordinal 2 expects width 360 and height 640. values() covers every
        // constant, so an eighth constant without a row would throw
        // ArrayIndexOutOfBoundsException.
        int[][] sides = {{180, 320}, {240, 320}, {360, 640}, {480, 640}, {540, 960}, {720, 1280}, {1080, 1920}};
        for (AlivcResolutionEnum resolution : AlivcResolutionEnum.values()) {
            assertEquals(sides[resolution.ordinal()][0], AlivcResolutionEnum.GetResolutionWidth(resolution));
            assertEquals(sides[resolution.ordinal()][1], AlivcResolutionEnum.GetResolutionHeight(resolution));
        }
    }

    @Test
    public void aCallerImplementsThePushCallbacks() {
        final List<String> told = new ArrayList<>();
        AlivcLivePushErrorListener listener = new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                told.add("system");
            }

            @Override
            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                told.add("sdk");
            }
        };
        // Only onSDKError is invoked, so the list holds exactly one entry and prints as "[sdk]".
        listener.onSDKError(new AlivcLivePusher(), new AlivcLivePushError());
        assertEquals("[sdk]", told.toString());
    }
}
