/*
 * Base for the Robolectric tests. Before each test it starts a new BackendStub HTTP server and
 * points ApplicationConstant's baseUrl at it, and it stops the server afterwards. The helpers log
 * in through LoginActivity's real form and build MainActivity from the Intent the login started.
 * waitFor polls the main looper because replies come back from the server's own threads. account
 * returns a live JsonObject from the server's data, so a test's edits appear in later replies.
 */
package com.melvevia.ybspaynew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melvevia.ybspaynew.Activities.MainActivity;
import com.melvevia.ybspaynew.Authentication.LoginActivity;
import com.melvevia.ybspaynew.Util.ApplicationConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** Points the app at a fresh backend stand-in for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    protected BackendStub stub;

    @Before
    public void startBackend() throws Exception {
        stub = new BackendStub();
        // Set before any activity starts, so every request in the test goes to this server's port.
        ApplicationConstant.INSTANCE.baseUrl = stub.url();
    }

    @After
    public void stopBackend() {
        stub.stop();
    }

    JsonObject account(String key) {
        return stub.account.getAsJsonObject(key);
    }

    static CharSequence message() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    /** Runs the main looper until the condition holds, for 5 s at most. */
    static void waitFor(BooleanSupplier condition) {
        // 250 rounds of a 20 ms sleep give the 5 s limit. Each round idles the looper so callbacks
        // posted by network threads can run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition still fails after the last round, this fails the test.
        assertTrue(condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Logs in on the launcher screen, as a user does. */
    static LoginActivity login(String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobileEt)).setText("9876543210");
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /** Logs in and starts the dashboard, once its notifications came. */
    static MainActivity dashboard() {
        LoginActivity login = login("demo@123");
        waitFor(login::isFinishing);
        // The dashboard is built from the Intent LoginActivity started, so it receives whatever
        // the login passed along.
        return started(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get());
    }

    static MainActivity started(MainActivity main) {
        // The badge becomes visible only after the notification reply is handled, which is taken
        // as the sign that the start has settled.
        waitFor(() -> main.findViewById(R.id.badgesNotification).getVisibility() == View.VISIBLE);
        return main;
    }
}
