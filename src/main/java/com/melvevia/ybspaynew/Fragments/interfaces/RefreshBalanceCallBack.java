/*
 * Receives a parsed balance reply; HomeFragment implements it to redraw its wallet line.
 */
package com.melvevia.ybspaynew.Fragments.interfaces;

import com.melvevia.ybspaynew.Api.Response.BalanceResponse;

public interface RefreshBalanceCallBack
{
    void onBalanceRefresh(BalanceResponse balance);
}
