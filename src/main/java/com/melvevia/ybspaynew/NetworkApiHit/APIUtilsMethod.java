/*
 * Client for the app's JSON endpoints. Every request method builds a body, picks a reply handler,
 * and goes through hit. hit adds the stored session keys, posts on a new thread, and hands the
 * reply back on the UI thread. Success is shaped three ways: plain parses a SignupResponse, cache
 * stores the raw text in prefs under the method name before passing it on, and the rest parse
 * their own type or JSON node. Callbacks fire only for statuscode 1; other codes and network
 * failures become dialogs, after the caller's loader, if any, is dismissed.
 */
package com.melvevia.ybspaynew.NetworkApiHit;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvevia.ybspaynew.Api.Response.BalanceResponse;
import com.melvevia.ybspaynew.Authentication.dto.LoginResponse;
import com.melvevia.ybspaynew.Authentication.dto.SignupResponse;
import com.melvevia.ybspaynew.Util.ApplicationConstant;
import com.melvevia.ybspaynew.Util.ChangePassUtils;
import com.melvevia.ybspaynew.Util.CustomAlertDialog;
import com.melvevia.ybspaynew.Util.OpTypeResponse;
import com.melvevia.ybspaynew.Util.UtilMethods;
import com.melvevia.ybspaynew.usefull.CustomLoader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Each call posts JSON to baseUrl + "App/" + method; a reply whose statuscode is not 1 shows its msg. */
public enum APIUtilsMethod {
    /**
     * As an enum singleton, the shared Gson below is created once.
     */
    INSTANCE;

    private final Gson gson = new Gson();

    /**
     * The argument's type depends on the call, so receivers cast it: a LoginResponse from Login, a
     * raw String from the cache-backed calls, a JsonArray from GetNotificationList.
     */
    public interface ApiCallBack {
        void onSucess(Object object);
    }

    /**
     * The raw reply is saved as the login pref before the callback runs, so any call made inside
     * the callback already carries its userID and sessionID.
     */
    public void Login(Activity activity, String mobileNo, String password, CustomLoader loader, ApiCallBack callBack) {
        hit(activity, "Login", body("mobileNo", mobileNo, "password", password), loader, reply -> {
            UtilMethods.INSTANCE.setLoginPref(activity, (String) reply);
            callBack.onSucess(gson.fromJson((String) reply, LoginResponse.class));
        });
    }

    /**
     * No loader is tied to this call. The raw reply is also cached under "GetActiveService", the
     * key HomeFragment reads on start.
     */
    public void GetActiveService(Activity activity, ApiCallBack callBack) {
        cache(activity, "GetActiveService", body(), null, reply -> callBack.onSucess(gson.fromJson((String) reply, OpTypeResponse.class)));
    }

    /**
     * Stores the raw reply under balancePref, which HomeFragment reads on start. If a TextToSpeech
     * is given, it then speaks the balance; QUEUE_FLUSH drops any speech still queued, so only the
     * latest balance is heard.
     */
    public void BalancecheckNew(Activity activity, CustomLoader loader, CustomAlertDialog customAlertDialog,
                                ChangePassUtils changePassUtils, TextToSpeech tts, ApiCallBack callBack) {
        hit(activity, "GetBalance", body(), loader, reply -> {
            UtilMethods.INSTANCE.setCache(activity, ApplicationConstant.INSTANCE.balancePref, (String) reply);
            BalanceResponse balance = gson.fromJson((String) reply, BalanceResponse.class);
            if (tts != null) {
                tts.speak("Your balance is " + balance.getBalanceData().getBalance(), TextToSpeech.QUEUE_FLUSH, null, "balance");
            }
            callBack.onSucess(balance);
        });
    }

    /**
     * The callback gets the "notifications" array itself, not the whole reply.
     */
    public void GetNotificationList(Activity activity, ApiCallBack callBack) {
        hit(activity, "GetNotifications", body(), null,
                reply -> callBack.onSucess(JsonParser.parseString((String) reply).getAsJsonObject().getAsJsonArray("notifications")));
    }

    /**
     * Reports a count instead of the list; for example, three items with isSeen false, true, false
     * give 2.
     */
    public void GetNotifications(Activity activity, ApiCallBack callBack) {
        GetNotificationList(activity, list -> callBack.onSucess(unreadCount((JsonArray) list)));
    }

    /**
     * Every element must be an object with a boolean isSeen, or the Gson accessors throw.
     */
    public int unreadCount(JsonArray notifications) {
        int count = 0;
        for (JsonElement notification : notifications) {
            if (!notification.getAsJsonObject().get("isSeen").getAsBoolean()) count++;
        }
        return count;
    }

    public void SeenNotifications(Activity activity, ApiCallBack callBack) {
        plain(activity, "SeenNotifications", body(), null, callBack);
    }

    /**
     * This and the next two calls send the device identifiers and cache the raw list under the
     * method name. Those names are the keys that getIsNumberList, getIsOperatorList and
     * getIsCirceZoneList test for.
     */
    public void NumberSeriesList(Activity activity, CustomLoader loader, String imei, String serialNo, ApiCallBack callBack) {
        cache(activity, "NumberSeriesList", body("imei", imei, "serialNo", serialNo), loader, callBack);
    }

    public void OperatorList(Activity activity, String imei, String serialNo, LoginResponse loginResponse, ApiCallBack callBack) {
        cache(activity, "OperatorList", body("imei", imei, "serialNo", serialNo), null, callBack);
    }

    public void CircleZoneList(Activity activity, String imei, String serialNo, ApiCallBack callBack) {
        cache(activity, "CircleZoneList", body("imei", imei, "serialNo", serialNo), null, callBack);
    }

    /**
     * Cached as "WalletType", the key that istWalletTypePref checks.
     */
    public void WalletType(Activity activity, ApiCallBack callBack) {
        cache(activity, "WalletType", body(), null, callBack);
    }

    public void MyCommission(Activity activity, CustomLoader loader, ApiCallBack callBack) {
        cache(activity, "MyCommission", body(), loader, callBack);
    }

    /**
     * Cached as "GetCompanyProfile", the key SupportFragment reads its company block from.
     */
    public void GetCompanyProfile(Activity activity, ApiCallBack callBack) {
        cache(activity, "GetCompanyProfile", body(), null, callBack);
    }

    public void SendEmailVerification(Activity activity, CustomLoader loader, ApiCallBack callBack) {
        plain(activity, "SendEmailVerification", body(), loader, callBack);
    }

    public void UpdateSocialAlert(Activity activity, String whatsapp, String telegram, String hangout, CustomLoader loader, ApiCallBack callBack) {
        plain(activity, "UpdateSocialAlert", body("whatsapp", whatsapp, "telegram", telegram, "hangout", hangout), loader, callBack);
    }

    /**
     * The amount goes out as a JSON string, for example "250" rather than 250, because body
     * serialises a String value as one.
     */
    public void AddMoney(Activity activity, String amount, CustomLoader loader, ApiCallBack callBack) {
        plain(activity, "AddMoney", body("amount", amount), loader, callBack);
    }

    public void GetQRDetail(Activity activity, boolean isECollectEnable, CustomLoader loader, ApiCallBack callBack) {
        // isECollectEnable is sent as a JSON boolean; the reply is handed over as a JsonObject for
        // the caller to pick keys from.
        hit(activity, "GetQRDetail", body("isECollectEnable", isECollectEnable), loader, reply -> callBack.onSucess(JsonParser.parseString((String) reply).getAsJsonObject()));
    }

    /**
     * Builds a flat object from alternating key and value arguments; for example,
     * body("a","1","b",true) gives {"a":"1","b":true}. Keys must be Strings and the count must be
     * even, or the cast or index fails. hit later adds session keys to this same object, so each
     * call needs a fresh one.
     */
    private JsonObject body(Object... pairs) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.add((String) pairs[i], gson.toJsonTree(pairs[i + 1]));
        }
        return body;
    }

    /**
     * Used where only status and message matter: the callback gets the reply parsed as
     * SignupResponse.
     */
    private void plain(Activity activity, String method, JsonObject body, CustomLoader loader, ApiCallBack callBack) {
        hit(activity, method, body, loader, reply -> callBack.onSucess(gson.fromJson((String) reply, SignupResponse.class)));
    }

    /** Keeps the raw reply in prefs under the method's name. */
    private void cache(Activity activity, String method, JsonObject body, CustomLoader loader, ApiCallBack callBack) {
        // The cache is written before the callback runs, so code in the callback already sees the
        // new value. With a null callback the reply is only stored.
        hit(activity, method, body, loader, reply -> {
            UtilMethods.INSTANCE.setCache(activity, method, (String) reply);
            if (callBack != null) callBack.onSucess(reply);
        });
    }

    private void hit(Activity activity, String method, JsonObject body, CustomLoader loader, ApiCallBack callBack) {
        // The stored login is read on the caller's thread before the worker starts. With none
        // stored, the empty pref parses to null and the body goes out without session keys.
        LoginResponse login = gson.fromJson(UtilMethods.INSTANCE.getLoginPref(activity), LoginResponse.class);
        if (login != null) {
            body.addProperty("userID", login.getData().getUserID());
            body.addProperty("sessionID", login.getData().getSessionID());
        }
        // Network I/O is not allowed on Android's main thread, so each call gets its own thread.
        // There is no queue, so parallel calls can finish in any order.
        new Thread(() -> {
            String reply = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ApplicationConstant.INSTANCE.baseUrl + "App/" + method).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The JSON body is written as UTF-8 bytes; with doOutput set, this makes
                // HttpURLConnection send a POST.
                connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
                // The "\A" delimiter matches only at the start of input, so next() returns the
                // whole response body as one token.
                reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            } catch (Exception e) {
                // reply stays null: a network error
            }
            // Copied into an effectively final local so the UI-thread lambda can capture it.
            String json = reply;
            activity.runOnUiThread(() -> {
                // The loader is dismissed before any of the three outcomes, so an error does not
                // leave the spinner up.
                if (loader != null && loader.isShowing()) loader.dismiss();
                // Each reply is first read as SignupResponse for its statuscode and msg, whatever
                // type the caller parses later.
                SignupResponse status = json == null ? null : gson.fromJson(json, SignupResponse.class);
                if (status == null) UtilMethods.INSTANCE.NetworkError(activity);
                else if (status.getStatuscode() != 1) UtilMethods.INSTANCE.Error(activity, status.getMsg());
                else callBack.onSucess(json);
            });
        }).start();
    }
}
