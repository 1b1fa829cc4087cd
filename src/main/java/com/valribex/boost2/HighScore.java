/*
 * Holds a score, a boolean flag and a leaderboard ID in public fields that the constructor sets
 * and any caller may change.
 */
package com.valribex.boost2;

@SuppressWarnings("UnusedDeclaration")
public class HighScore {
    public HighScore(float score, boolean isFloat, String leaderboardID) {
        mScore = score;
        mIsFloat = isFloat;
        mLeaderboardID = leaderboardID;
    }

    public float mScore;
    public boolean mIsFloat;
    public String mLeaderboardID;
}
