// Stand-in for the crash-report service: reports go to Android's log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance()
    {
        return instance;
    }

    public void recordException(Throwable e)
    {
        Log.e("FirebaseCrashlytics", "Reported", e);
    }
}
