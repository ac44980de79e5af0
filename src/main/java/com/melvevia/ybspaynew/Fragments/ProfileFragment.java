/*
 * Profile tab. It clears the dashboard flag and shows name, mobile and email from the stored login
 * reply. It also binds a switch to the voice-enable preference, reading the start state from prefs
 * and writing back on each toggle so the setting survives restarts.
 */
package com.melvevia.ybspaynew.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melvevia.ybspaynew.Authentication.dto.LoginResponse;
import com.melvevia.ybspaynew.R;
import com.melvevia.ybspaynew.Util.UtilMethods;

public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        UtilMethods.INSTANCE.setDashboardStatus(getActivity(), false);

        // Expects a stored login reply, which LoginActivity saves before opening MainActivity.
        LoginResponse.Data data = new Gson().fromJson(UtilMethods.INSTANCE.getLoginPref(getActivity()), LoginResponse.class).getData();
        ((TextView) view.findViewById(R.id.profileDetail)).setText(data.getName() + "\n" + data.getMobileNo() + "\n" + data.getEmailID());

        Switch voiceSwitch = view.findViewById(R.id.voiceSwitch);
        voiceSwitch.setChecked(UtilMethods.INSTANCE.isVoiceEnable(getActivity()));
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // write it back.
        voiceSwitch.setOnCheckedChangeListener((button, isChecked) -> UtilMethods.INSTANCE.setVoiceEnable(getActivity(), isChecked));
        return view;
    }
}
