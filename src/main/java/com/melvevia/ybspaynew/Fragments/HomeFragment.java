/*
 * Dashboard tab that shows the prepaid wallet balance and the list of active services. On creation
 * it sets the dashboard flag, registers itself as both refresh callbacks on MainActivity, and
 * fills its views from the cached GetActiveService and balance JSON. That way it shows last-known
 * values before any new reply arrives. Whoever holds those MainActivity fields can later push
 * fresh data through onRefresh and onBalanceRefresh.
 */
package com.melvevia.ybspaynew.Fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melvevia.ybspaynew.Activities.MainActivity;
import com.melvevia.ybspaynew.Api.Response.BalanceResponse;
import com.melvevia.ybspaynew.Fragments.interfaces.RefreshBalanceCallBack;
import com.melvevia.ybspaynew.Fragments.interfaces.RefreshCallBack;
import com.melvevia.ybspaynew.R;
import com.melvevia.ybspaynew.Util.OpTypeResponse;
import com.melvevia.ybspaynew.Util.UtilMethods;

public class HomeFragment extends Fragment implements RefreshCallBack, RefreshBalanceCallBack {

    private TextView balanceTv, servicesTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        balanceTv = view.findViewById(R.id.balanceTv);
        servicesTv = view.findViewById(R.id.servicesTv);

        // The cast expects the host to be MainActivity, since the two callback fields are declared
        // there.
        MainActivity activity = (MainActivity) getActivity();
        UtilMethods.INSTANCE.setDashboardStatus(activity, true);
        activity.mRefreshCallBack = this;
        activity.mBalanceRefreshCallBack = this;
        // With nothing cached, getCache returns "" and Gson parses that to null. The null checks
        // in both handlers then leave the views blank on a first run.
        onRefresh(new Gson().fromJson(UtilMethods.INSTANCE.getActiveService(activity), OpTypeResponse.class));
        onBalanceRefresh(new Gson().fromJson(UtilMethods.INSTANCE.getBalance(activity), BalanceResponse.class));
        return view;
    }

    @Override
    public void onRefresh(OpTypeResponse activeService) {
        // TextUtils.join puts one service per line; for example, ["Prepaid","DTH"] becomes
        // "Prepaid\nDTH".
        if (activeService != null) servicesTv.setText(TextUtils.join("\n", activeService.getServices()));
    }

    @Override
    public void onBalanceRefresh(BalanceResponse balance) {
        // The raw double is shown, so 150.5 reads "Prepaid Wallet: 150.5" and 100 reads "Prepaid
        // Wallet: 100.0".
        if (balance != null) balanceTv.setText("Prepaid Wallet: " + balance.getBalanceData().getBalance());
    }
}
