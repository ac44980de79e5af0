/*
 * Receives a parsed active-service reply; HomeFragment implements it to redraw its service list.
 */
package com.melvevia.ybspaynew.Fragments.interfaces;

import com.melvevia.ybspaynew.Util.OpTypeResponse;

public interface RefreshCallBack
{
    void onRefresh(OpTypeResponse activeService);
}
