// Stand-in for OpenFeint's Leaderboard: a leaderboard id.
package com.openfeint.api.resource;

public class Leaderboard {
    public String resourceID;

    public Leaderboard(String resourceID) {
        this.resourceID = resourceID;
    }
}
