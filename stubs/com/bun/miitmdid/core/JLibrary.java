// Plain stand-in for the device's OAID service library entry, written from its callers.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /** Nothing needs loading for the stand-in. */
    public static void InitEntry(Context context) {
    }
}
