/*
 * Support tab: it clears the dashboard flag and shows the company's name, mobile number and email
 * from the cached GetCompanyProfile reply. When that reply is not cached it returns an empty
 * TextView. APIUtilsMethod.GetCompanyProfile fills the cache under the same key.
 */
package com.melvevia.ybspaynew.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvevia.ybspaynew.Util.UtilMethods;

public class SupportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilMethods.INSTANCE.setDashboardStatus(getActivity(), false);
        TextView view = new TextView(getContext());
        // The contains check guards the parse: getCache returns "" for a missing key, and that
        // does not parse to an object.
        if (UtilMethods.INSTANCE.isCompanyProfileDataExist(getActivity())) {
            JsonObject company = JsonParser.parseString(UtilMethods.INSTANCE.getCache(getActivity(), "GetCompanyProfile")).getAsJsonObject().getAsJsonObject("company");
            view.setText(company.get("name").getAsString() + "\n" + company.get("mobileNo").getAsString() + "\n" + company.get("emailID").getAsString());
        }
        return view;
    }
}
