/*
 * Holds a signup reply read from JSON: a status code, a version-valid flag, a message and an OTP
 * string. Getters expose each value, and the message is the only one that can be changed
 * afterwards.
 */
package com.melvevia.ybspaynew.Authentication.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupResponse {

    @Expose
    @SerializedName("statuscode")
    private int statuscode;

    @Expose
    @SerializedName("isVersionValid")
    private boolean isVersionValid;

    @Expose
    @SerializedName("msg")
    private String msg;

    private String resOTP;


    public String getResOTP() {
        return resOTP;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
