package id.evvemex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import id.evvemex.android.models.user.Login;
import id.evvemex.android.models.user.UserRestInterface;
import id.evvemex.android.models.user.UserRestModel;
import id.evvemex.android.rest.RestClient;
import id.evvemex.android.utils.AppSession;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.server.StubServer;

/**
 * Runs the server stand-in on the port of the app's base_url setting, fresh data for each test,
 * and lets the host play the app's sounds.
 */
public abstract class ServerTestBase {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = StubServer.start(URI.create(app.getString(R.string.base_url)).getPort());
        }
        server.reset();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting for the screen");
    }

    /** Logs a seeded user in on the server and stores the session as the login screen does. */
    protected static void logIn(String phone, String password) {
        Application app = RuntimeEnvironment.getApplication();
        new UserRestModel(app);
        Login login = RestClient.Companion.getInstance().createInterface(UserRestInterface.class)
                .login(phone, password).blockingFirst().get(0);
        new AppSession().saveSession(app, login);
        new AppSession().saveDeviceToken(app, "test-device-token");
    }
}
