package com.melvevia.ybspaynew.Util;

import android.content.Context;

/** Handed to BalancecheckNew; no job asks for a password change yet. */
public class ChangePassUtils {

    public ChangePassUtils(Context context) {
    }
}
