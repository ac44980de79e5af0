/*
 * Gson target for the GetActiveService reply: four feature flags and the service names that
 * HomeFragment joins one per line. Field names must match the JSON keys.
 */
package com.melvevia.ybspaynew.Util;

import java.util.ArrayList;

public class OpTypeResponse {

    private boolean isAddMoneyEnable;
    private boolean isUPIQR;
    private boolean isECollectEnable;
    private boolean isDMTWithPipe;
    /**
     * Gson leaves this null when the key is absent.
     */
    private ArrayList<String> services;

    public boolean isAddMoneyEnable() {
        return isAddMoneyEnable;
    }

    public boolean isUPIQR() {
        return isUPIQR;
    }

    public boolean isECollectEnable() {
        return isECollectEnable;
    }

    public boolean isDMTWithPipe() {
        return isDMTWithPipe;
    }

    public ArrayList<String> getServices() {
        return services;
    }
}
