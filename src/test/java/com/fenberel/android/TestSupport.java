package com.fenberel.android;

import android.os.Looper;

import com.fenberel.android.http.FenberelAPI;
import com.fenberel.android.models.LoginModel;
import com.fenberel.android.utils.SP;
import com.fenberel.android.upload.OssUpload;
import com.fenberel.backend.Backend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the back-end stand-in once per JVM and points the app at it through its own settings. */
public final class TestSupport {
    private static Backend backend;

    private TestSupport() {
    }

    public static synchronized Backend backend() {
        if (backend == null) {
            backend = Backend.start(Integer.getInteger("backend.port", 0));
        }
        FenberelAPI.url = backend.url();
        FenberelAPI.init();
        OssUpload.endpoint = backend.url().substring(0, backend.url().length() - 1);
        return backend;
    }

    /**
     * Makes a user on the back end (unless the phone has one) and logs in through the app's own
     * FenberelAPI.login, keeping the session as LoginActivity does. Returns the back end's user id.
     */
    public static String signIn(String phone, String password) {
        Backend b = backend();
        if (b.state().userByPhone(phone) == null) b.state().addUser(phone, password, null);
        LoginModel[] got = new LoginModel[1];
        FenberelAPI.login(phone, password).subscribe(m -> got[0] = m, e -> { throw new AssertionError(e); });
        if (!waitFor(() -> got[0] != null) || !got[0].isOK()) throw new AssertionError("login failed");
        FenberelApplication.user = got[0].getData();
        SP sp = new SP();
        sp.save("userID", FenberelApplication.user.getId());
        sp.save("token", FenberelApplication.user.getToken());
        sp.save("userPhone", phone);
        return FenberelApplication.user.getId();
    }

    /** Runs the paused main looper until the condition holds; false when the deadline passes. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10000);
    }
}
