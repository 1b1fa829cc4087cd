// Stand-in for OpenFeint's Dashboard: logs which page it would open.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
    public static void openAchievements() {
        Log.i("OpenFeint", "openAchievements");
    }

    public static void openLeaderboards() {
        Log.i("OpenFeint", "openLeaderboards");
    }

    public static void openLeaderboard(String leaderboardId) {
        Log.i("OpenFeint", "openLeaderboard " + leaderboardId);
    }
}
