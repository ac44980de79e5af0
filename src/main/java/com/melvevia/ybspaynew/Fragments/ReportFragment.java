/*
 * Reports tab: it clears the dashboard flag and returns a bare TextView built in code rather than
 * an inflated layout.
 */
package com.melvevia.ybspaynew.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melvevia.ybspaynew.Util.UtilMethods;

public class ReportFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilMethods.INSTANCE.setDashboardStatus(getActivity(), false);
        TextView view = new TextView(getContext());
        view.setText("Reports");
        return view;
    }
}
