/*
 * Sign-in screen. If a login reply is already stored, it goes straight to MainActivity; otherwise
 * it collects mobile number and password and calls Login. APIUtilsMethod stores the raw reply in
 * the login prefs before the callback opens the dashboard, and that stored reply is what makes the
 * next launch skip this form.
 */
package com.melvevia.ybspaynew.Authentication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevia.ybspaynew.Activities.MainActivity;
import com.melvevia.ybspaynew.NetworkApiHit.APIUtilsMethod;
import com.melvevia.ybspaynew.R;
import com.melvevia.ybspaynew.Util.UtilMethods;
import com.melvevia.ybspaynew.usefull.CustomLoader;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLoginPref yields "" when nothing is stored. Successfullogout writes null, which
        // removes the key, so a logged-out user lands back here.
        if (!UtilMethods.INSTANCE.getLoginPref(this).isEmpty()) {
            openDashboard();
            // Returning before setContentView means no layout is inflated for an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        EditText mobileEt = findViewById(R.id.mobileEt);
        EditText passwordEt = findViewById(R.id.passwordEt);
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        findViewById(R.id.loginBtn).setOnClickListener(view -> {
            String mobileNo = mobileEt.getText().toString().trim(), password = passwordEt.getText().toString().trim();
            // Fields are checked in order; the first blank one gets the error and focus, and no
            // request goes out.
            if (mobileNo.isEmpty()) {
                mobileEt.setError("Please enter Mobile Number");
                mobileEt.requestFocus();
            } else if (password.isEmpty()) {
                passwordEt.setError("Please enter Password");
                passwordEt.requestFocus();
            } else {
                loader.show();
                APIUtilsMethod.INSTANCE.Login(this, mobileNo, password, loader, dto -> openDashboard());
            }
        });
    }

    /**
     * finish() drops this screen from the back stack, so Back from MainActivity does not return to
     * the form.
     */
    private void openDashboard() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
