/*
 * Yes/No confirmation dialogs that run an action on Yes. One finishes the given activity; the
 * other logs out by removing the stored login and restarting at LoginActivity in a cleared task.
 * No only closes the dialog.
 */
package com.melvevia.ybspaynew.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.melvevia.ybspaynew.Authentication.LoginActivity;

public class CustomAlertDialog {

    private final Context context;
    /**
     * Whether Back may dismiss the dialog without an answer.
     */
    private final boolean isCancelable;

    public CustomAlertDialog(Context context, boolean isCancelable) {
        this.context = context;
        this.isCancelable = isCancelable;
    }

    public void ExitWithCallBack(String msg, Activity activity) {
        ask(msg, activity::finish);
    }

    public void Successfullogout(String msg, Activity activity) {
        ask(msg, () -> {
            UtilMethods.INSTANCE.setLoginPref(activity, null);
            // NEW_TASK with CLEAR_TASK removes the activities already in the task, so Back cannot
            // reach screens from the old session.
            activity.startActivity(new Intent(activity, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        });
    }

    private void ask(String msg, Runnable onYes) {
        new AlertDialog.Builder(context).setMessage(msg).setCancelable(isCancelable)
                .setPositiveButton("Yes", (dialog, which) -> onYes.run()).setNegativeButton("No", null).show();
    }
}
