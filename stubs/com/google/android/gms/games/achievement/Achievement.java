// Stand-in for Google Play Games services' Achievement (play-services-games, not served here): one achievement as loaded.
package com.google.android.gms.games.achievement;

import android.net.Uri;

/**
 * Holds one loaded achievement's id, type, state and unlocked image; this stub is a final class,
 * where Play Games declares an interface.
 */
public final class Achievement {

    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final String achievementId;
    private final int type;
    private final int state;
    private final Uri unlockedImageUri;

    Achievement(String achievementId, int type, int state, Uri unlockedImageUri) {
        this.achievementId = achievementId;
        this.type = type;
        this.state = state;
        this.unlockedImageUri = unlockedImageUri;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public Uri getUnlockedImageUri() {
        return unlockedImageUri;
    }
}
