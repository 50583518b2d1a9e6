// Stand-in for Google Play Games services' Player (play-services-games, not served here): a player known by display name.
package com.google.android.gms.games;

public final class Player {

    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
