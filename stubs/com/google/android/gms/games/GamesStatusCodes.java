// Stand-in for Google Play Games services' GamesStatusCodes (play-services-games, not served here): the status codes the stand-ins answer with.
package com.google.android.gms.games;

public final class GamesStatusCodes {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;
    public static final int STATUS_ACHIEVEMENT_NOT_INCREMENTAL = 3002;
    public static final int STATUS_ACHIEVEMENT_UNLOCKED = 3003;

    private GamesStatusCodes() {
    }
}
