/*
 * A JUnit rule that starts AppServer before each test, stops it after, and exposes what it
 * received at each address. before() also makes AsyncTask work run inline on the calling thread
 * and, when asked, pauses Choreographer frames.
 */
package appserver;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/** The server stand-in running for each test, with the app's background tasks run inline. */
public class StandInServer extends ExternalResource {

    private AppServer server;
    private final boolean pausedFrames;

    public StandInServer() {
        this(false);
    }

    private StandInServer(boolean pausedFrames) {
        this.pausedFrames = pausedFrames;
    }

    /** For screens with the slogan ticker, which animates for ever: frames only as the test's clock moves. */
    public static StandInServer withPausedFrames() {
        return new StandInServer(true);
    }

    @Override
    protected void before() throws Throwable {
        server = AppServer.start();
        // Runnable::run executes each task at once on the thread that submits it, so its results
        // are ready once the main looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (pausedFrames) {
            ShadowChoreographer.setPaused(true);
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** What the server received at one address, oldest first. */
    public List<JsonObject> received(String what) {
        return server.received(what);
    }
}
