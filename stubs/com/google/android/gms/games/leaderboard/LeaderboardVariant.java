// Stand-in for Google Play Games services' LeaderboardVariant (play-services-games, not served here): the time span and collection constants.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {

    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
}
