/*
 * Lets the user post a positive amount to the AddMoney call and shows the server's message in a
 * success dialog. The click handler validates the trimmed text and shows the full-screen loader
 * before calling APIUtilsMethod. Its worker dismisses the loader on the UI thread once a reply or
 * a network error arrives.
 */
package com.melvevia.ybspaynew.Activities;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.melvevia.ybspaynew.Authentication.dto.SignupResponse;
import com.melvevia.ybspaynew.NetworkApiHit.APIUtilsMethod;
import com.melvevia.ybspaynew.R;
import com.melvevia.ybspaynew.Util.UtilMethods;
import com.melvevia.ybspaynew.usefull.CustomLoader;

public class AddMoneyActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        EditText amountEt = findViewById(R.id.amountEt);
        CustomLoader loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        findViewById(R.id.addMoneyBtn).setOnClickListener(view -> {
            // The field takes digits only.
            String amount = amountEt.getText().toString().trim();
            // A blank field or a value such as "0" sets an inline error and keeps focus here, so
            // no request is sent.
            if (amount.isEmpty() || Double.parseDouble(amount) <= 0)
            {
                amountEt.setError("Please enter valid Amount");
                amountEt.requestFocus();
            }
            else
            {
                loader.show();
                // This callback runs only when the reply's statuscode is 1; hit shows its own
                // dialogs for other codes and for network errors. The cast matches what plain
                // parses.
                APIUtilsMethod.INSTANCE.AddMoney(this, amount, loader, dto -> UtilMethods.INSTANCE.Successful(this, ((SignupResponse) dto).getMsg()));
            }
        });
    }
}
