// Stand-in for the OpenFeint leaderboard and achievement service: initialize logs the game's
// name, and nobody can sign in here.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
    public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
        Log.i("OpenFeint", "initialize " + settings.name);
    }

    public static boolean isUserLoggedIn() {
        return false;
    }
}
