/*
 * Built from a Context and passed to BalancecheckNew; it holds no state.
 */
package com.melvevia.ybspaynew.Util;

import android.content.Context;

public class ChangePassUtils {

    public ChangePassUtils(Context context) {
    }
}
