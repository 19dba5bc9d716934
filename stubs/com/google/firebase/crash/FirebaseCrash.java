/*
 * Stand-in for Firebase Crash Reporting: the crash service can't be had here, so each message is
 * written to the log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }
}
