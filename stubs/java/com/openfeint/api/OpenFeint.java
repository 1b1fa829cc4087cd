// Stand-in for the OpenFeint leaderboard and achievement service: it keeps the settings it is
// given, and nobody can sign in here.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
    static OpenFeintSettings sSettings;

    public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
        sSettings = settings;
        Log.i("OpenFeint", "initialize " + settings.name);
    }

    public static boolean isUserLoggedIn() {
        return false;
    }
}
