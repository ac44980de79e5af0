/*
 * Builds a dialog in the caller's theme whose only content is a ProgressBar; users cannot cancel
 * it, so callers must dismiss it.
 */
package com.melvevia.ybspaynew.usefull;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CustomLoader extends Dialog {

    public CustomLoader(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
