/*
 * Shared constants: the server root that request and image paths are appended to, plus the
 * SharedPreferences file names and keys used by UtilMethods.
 */
package com.melvevia.ybspaynew.Util;

public enum ApplicationConstant {
    INSTANCE;

    public String baseUrl = "http://127.0.0.1:8087/";
    public String popupAfterUrl = "Image/Popup/AfterLogin.png";
    public String prefNameLoginPref = "LoginPref";
    public String LoginPref = "LoginResponse";
    public String prefNamePref = "Pref";
    public String balancePref = "balancePref";
}
