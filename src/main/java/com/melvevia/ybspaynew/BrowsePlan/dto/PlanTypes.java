/*
 * Groups plan details under one plan-type label read from the JSON keys pType and pDetails, and is
 * Serializable so it can travel inside a Bundle or Intent.
 */
package com.melvevia.ybspaynew.BrowsePlan.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanTypes implements Serializable {

    @Expose
    @SerializedName("pType")
    private String pType;

    @Expose
    @SerializedName("pDetails")
    private ArrayList<PlanDataDetails> pDetails;

    public String getpType() {
        return pType;
    }

    public ArrayList<PlanDataDetails> getpDetails() {
        return pDetails;
    }
}
