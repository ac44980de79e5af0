/*
 * Helpers over two SharedPreferences files, plus a network check and simple dialogs. One file
 * holds the login reply, which logout clears. The other holds cached API replies keyed by method
 * name, along with the dashboard and voice flags. The dialog helpers share one title, message and
 * OK builder, and openPopupDialog fetches an image from the server root on a worker thread before
 * showing it.
 */
package com.melvevia.ybspaynew.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.melvevia.ybspaynew.R;

import java.io.IOException;
import java.net.URL;

public enum UtilMethods {
    INSTANCE;

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
    }

    private SharedPreferences loginPrefs(Context context) {
        return context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE);
    }

    public String getCache(Context context, String key) {
        // A missing key gives "", which Gson parses to null, so callers that parse this must
        // handle a null result.
        return prefs(context).getString(key, "");
    }

    /**
     * apply() writes to disk in the background but updates the in-memory values at once, so a
     * getCache right after sees the new value.
     */
    public void setCache(Context context, String key, String json) {
        prefs(context).edit().putString(key, json).apply();
    }

    public String getLoginPref(Context context) {
        // Returns "" when no login is stored; LoginActivity uses that empty value to decide
        // whether to show the form.
        return loginPrefs(context).getString(ApplicationConstant.INSTANCE.LoginPref, "");
    }

    /** A null login removes the stored one. */
    public void setLoginPref(Context context, String login) {
        loginPrefs(context).edit().putString(ApplicationConstant.INSTANCE.LoginPref, login).apply();
    }

    /**
     * The tab fragments set this in onCreateView: HomeFragment sets true and the other three set
     * false.
     */
    public void setDashboardStatus(Context context, boolean isOnDashboard) {
        prefs(context).edit().putBoolean("isOnDashboard", isOnDashboard).apply();
    }

    public boolean isOnDashboard(Context context) {
        return prefs(context).getBoolean("isOnDashboard", false);
    }

    public void setVoiceEnable(Context context, boolean isVoiceEnable) {
        prefs(context).edit().putBoolean("isVoiceEnable", isVoiceEnable).apply();
    }

    public boolean isVoiceEnable(Context context) {
        return prefs(context).getBoolean("isVoiceEnable", false);
    }

    public String getActiveService(Context context) {
        return getCache(context, "GetActiveService");
    }

    public String getBalance(Context context) {
        return getCache(context, ApplicationConstant.INSTANCE.balancePref);
    }

    /**
     * These checks test whether the key exists, not its content. The keys are the method names
     * APIUtilsMethod.cache writes under.
     */
    public boolean getIsNumberList(Context context) {
        return prefs(context).contains("NumberSeriesList");
    }

    public boolean getIsOperatorList(Context context) {
        return prefs(context).contains("OperatorList");
    }

    public boolean getIsCirceZoneList(Context context) {
        return prefs(context).contains("CircleZoneList");
    }

    public boolean istWalletTypePref(Context context) {
        return prefs(context).contains("WalletType");
    }

    public boolean isCompanyProfileDataExist(Context context) {
        return prefs(context).contains("GetCompanyProfile");
    }

    public String getIMEI(Context context) {
        // Returns the ANDROID_ID secure setting.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSerialNo(Context context) {
        return Build.SERIAL;
    }

    public boolean isNetworkAvialable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that case into false.
        NetworkInfo info = context.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void NetworkError(Context context) {
        // Title and message come from string resources. The overload below shows a dialog whose
        // single OK button only dismisses it.
        NetworkError(context, context.getString(R.string.err_msg_network_title), context.getString(R.string.err_msg_network));
    }

    public void NetworkError(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * Error and Successful reuse the same builder with the fixed titles "Error" and "Success".
     */
    public void Error(Context context, String message) {
        NetworkError(context, "Error", message);
    }

    public void Successful(Context context, String message) {
        NetworkError(context, "Success", message);
    }

    /**
     * Downloads the image from baseUrl plus url off the main thread, then builds and shows the
     * dialog on the UI thread, where views must be touched.
     */
    public void openPopupDialog(Activity activity, String url) {
        new Thread(() -> {
            try {
                // decodeStream returns null for data it cannot decode, and the dialog then shows
                // an empty ImageView.
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(ApplicationConstant.INSTANCE.baseUrl + url).openStream());
                activity.runOnUiThread(() -> {
                    ImageView image = new ImageView(activity);
                    image.setImageBitmap(bitmap);
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(image);
                    dialog.show();
                });
            } catch (IOException e) {
                // no popup image
            }
        }).start();
    }
}
