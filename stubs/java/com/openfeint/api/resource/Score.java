// Stand-in for OpenFeint's Score: submitTo logs what it was handed and fails, as no user is
// logged in here.
package com.openfeint.api.resource;

import android.util.Log;

public class Score {
    public long score;
    public String displayText;

    public Score(long score, String displayText) {
        this.score = score;
        this.displayText = displayText;
    }

    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        Log.i("OpenFeint", "submitTo " + leaderboard.resourceID + " score " + score + " \"" + displayText + "\"");
        cb.onFailure("Not logged in");
    }

    public abstract static class SubmitToCB {
        public abstract void onSuccess(boolean newHighScore);

        public abstract void onFailure(String exceptionMessage);
    }
}
