/*
 * Shows a bottom sheet that asks the user to verify their email, update WhatsApp, Telegram and
 * Hangout details, or both, depending on two boolean arguments. onCreateView reads the flags, sets
 * the title, hides the section that is not needed and fills in the social inputs from stored login
 * data. Both buttons check connectivity, show the shared loader and pass it to an APIUtilsMethod
 * call. Submit first validates the three inputs, and a completed social update dismisses the
 * sheet.
 */
package com.melvevia.ybspaynew.BottomSheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.melvevia.ybspaynew.Authentication.dto.LoginResponse;
import com.melvevia.ybspaynew.Authentication.dto.SignupResponse;
import com.melvevia.ybspaynew.NetworkApiHit.APIUtilsMethod;
import com.melvevia.ybspaynew.R;
import com.melvevia.ybspaynew.Util.UtilMethods;
import com.melvevia.ybspaynew.usefull.CustomLoader;

public class SocialAlertBottomSheetDialog extends BottomSheetDialogFragment {

    private boolean isEmailVerified;
    private boolean isSocialAlert;
    /**
     * Created in onCreateView and shared by both button handlers, which show it before their API
     * call and pass it along.
     */
    private CustomLoader loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_email_verify_social_link_update, container, false);

        final ImageView closeBtn = view.findViewById(R.id.closeBtn);
        final TextView title=view.findViewById(R.id.title);
        final LinearLayout verifyEmailView = view.findViewById(R.id.verifyEmailView);
        final LinearLayout socialView = view.findViewById(R.id.socialView);
        final LinearLayout socialInputView = view.findViewById(R.id.socialInputView);
        final TextView verifyEmailTxt = view.findViewById(R.id.verifyEmailTxt);
        final TextView verifyEmailBtn = view.findViewById(R.id.verifyEmailBtn);
        final View line = view.findViewById(R.id.line);
        final TextView socialSaveTxt = view.findViewById(R.id.socialSaveTxt);
        final TextView whatsappTitle = view.findViewById(R.id.whatsappTitle);
        final EditText whatsappNumberEt = view.findViewById(R.id.whatsappNumberEt);
        final TextView telegramTitle = view.findViewById(R.id.telegramTitle);
        final EditText telegramNumberEt = view.findViewById(R.id.telegramNumberEt);
        final TextView hangoutTitle = view.findViewById(R.id.hangoutTitle);
        final EditText hangoutEt = view.findViewById(R.id.hangoutEt);
        final TextView submitBtn = view.findViewById(R.id.submitBtn);

        final Gson gson = new Gson();
        // The stored login JSON is parsed once here, and its data is read only when the social
        // section stays visible.
        final String pref = UtilMethods.INSTANCE.getLoginPref(getActivity());
        final LoginResponse response = gson.fromJson(pref, LoginResponse.class);

        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        Bundle bundle = getArguments();
        // Callers must set arguments; a missing key reads as false, and with both flags false both
        // sections are shown.
        isEmailVerified = bundle.getBoolean("isEmailVerified");
        isSocialAlert = bundle.getBoolean("isSocialAlert");

        // isEmailVerified false with isSocialAlert true asks only for email verification, true
        // with false asks only for social links, and any other pair gets the combined title.
        if(!isEmailVerified && isSocialAlert)
            title.setText("Verify Email Id");
        else if(isEmailVerified && !isSocialAlert)
            title.setText("Update Social Link");
        else
            title.setText("Verify Email Id And Update Social Link");


        if(isEmailVerified)
        {
            line.setVisibility(View.GONE);
            verifyEmailView.setVisibility(View.GONE);

        }

        // isSocialAlert true hides the social section, leaving at most the email part, and the
        // divider is hidden whenever either section is.
        if(isSocialAlert)
        {
            line.setVisibility(View.GONE);
            socialView.setVisibility(View.GONE);
        }
        else {
            // The login email goes into the Hangout field and the mobile number into the WhatsApp
            // field; the Telegram field is not filled in.
            hangoutEt.setText(""+response.getData().getEmailID());
            whatsappNumberEt.setText(""+response.getData().getMobileNo());
        }

        closeBtn.setOnClickListener(view1 -> {
            dismiss();
        });

        verifyEmailBtn.setOnClickListener(view1 -> {
            if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                loader.show();
                // The reply is cast to SignupResponse and its message is shown through the
                // loader's context.
                APIUtilsMethod.INSTANCE.SendEmailVerification(getActivity(), loader,
                        object -> UtilMethods.INSTANCE.Successful(loader.getContext(), ((SignupResponse) object).getMsg()));
            }
            else
                UtilMethods.INSTANCE.NetworkError(getActivity());
        });

        submitBtn.setOnClickListener(view1 -> {
            // Checks run in order and stop at the first failing field, which gets the error and
            // focus; both numbers must be exactly 10 characters after trimming, so 98765 fails.
            if (whatsappNumberEt.getText().toString().trim().isEmpty() || whatsappNumberEt.getText().toString().trim().length() != 10) {
                whatsappNumberEt.setError("Please enter valid Whatsapp Number");
                whatsappNumberEt.requestFocus();
            } else if (telegramNumberEt.getText().toString().trim().isEmpty() || telegramNumberEt.getText().toString().trim().length() != 10){
                telegramNumberEt.setError("Please enter valid Telegram Number");
                telegramNumberEt.requestFocus();
            } else if(hangoutEt.getText().toString().trim().isEmpty() || !hangoutEt.getText().toString().trim().contains("@") || !hangoutEt.getText().toString().trim().contains(".")){
                hangoutEt.setError("Please enter valid Hangout Email Id");
                hangoutEt.requestFocus();
            } else if (UtilMethods.INSTANCE.isNetworkAvialable(getActivity())) {
                loader.show();
                // Trimmed values are sent, and the sheet is dismissed from the callback rather
                // than here.
                APIUtilsMethod.INSTANCE.UpdateSocialAlert(getActivity(), whatsappNumberEt.getText().toString().trim(),
                        telegramNumberEt.getText().toString().trim(), hangoutEt.getText().toString().trim(), loader, object -> dismiss());
            }
            else {
                UtilMethods.INSTANCE.NetworkError(getActivity());
            }
        });

        return view;
    }
}
