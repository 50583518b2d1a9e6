// Stand-in for Google Play Games services' LeaderboardScore (play-services-games, not served here): one ranked entry of a leaderboard.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScore {

    private final long rank;
    private final String scoreHolderDisplayName;
    private final long rawScore;

    LeaderboardScore(long rank, String scoreHolderDisplayName, long rawScore) {
        this.rank = rank;
        this.scoreHolderDisplayName = scoreHolderDisplayName;
        this.rawScore = rawScore;
    }

    public long getRank() {
        return rank;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }

    public long getRawScore() {
        return rawScore;
    }
}
