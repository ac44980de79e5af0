/*
 * Tests LoginActivity against the server that WithBackend starts. A wrong password shows the
 * server's error, the right one stores the login and starts MainActivity, and an empty password is
 * stopped in the form with no screen started.
 */
package com.melvevia.ybspaynew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melvevia.ybspaynew.Activities.MainActivity;
import com.melvevia.ybspaynew.Authentication.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends WithBackend {

    @Test
    public void logsInStoresTheLoginAndOpensTheDashboard() {
        // login() returns right after the click; message() waits for the alert carrying the Login
        // reply's msg.
        login("wrong");
        assertEquals("Invalid mobile number or password", message());

        LoginActivity login = login("demo@123");
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // With a stored login the launcher goes straight to the dashboard.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldShowsAnError() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.mobileEt)).setText("9876543210");
        // Only the mobile number is filled, so the click stops at the password check and sets its
        // error.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter Password", ((EditText) login.findViewById(R.id.passwordEt)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
