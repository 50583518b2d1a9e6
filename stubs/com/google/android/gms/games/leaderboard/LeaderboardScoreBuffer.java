// Stand-in for Google Play Games services' LeaderboardScoreBuffer (play-services-games, not served here): the loaded scores, iterable.
package com.google.android.gms.games.leaderboard;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {

    private List<LeaderboardScore> scores;

    LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        this.scores = scores;
    }

    public int getCount() {
        return scores.size();
    }

    @Override
    public Iterator<LeaderboardScore> iterator() {
        return scores.iterator();
    }

    /** Frees the buffer; an iteration already running keeps its own items. */
    public void close() {
        scores = Collections.emptyList();
    }
}
