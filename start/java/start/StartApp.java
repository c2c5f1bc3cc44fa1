// The start program: brings up the server replacement from stubs/server and points the app's server setting
// (server.url) at it, then runs the real LiveApplication and the launcher screen under Robolectric, the app's
// host here, and prints what that screen shows.
package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

public class StartApp {
    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("server.url", server.url());
        System.out.println("server replacement at " + server.url());
        Result result = JUnitCore.runClasses(LauncherRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.shutdown();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
