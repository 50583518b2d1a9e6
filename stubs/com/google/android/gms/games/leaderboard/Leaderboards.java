// Stand-in for Google Play Games services' Leaderboards (play-services-games, not served here): each player's best score per leaderboard, kept in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores are kept for the life of the process only, so every time span gives the all-time list,
 * and the only collection is the public one.
 */
public final class Leaderboards {

    public static final class LoadScoresResult implements Result {

        private final LeaderboardScoreBuffer scores;

        LoadScoresResult(List<LeaderboardScore> scores) {
            this.scores = new LeaderboardScoreBuffer(new ArrayList<>(scores));
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        @Override
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }
    }

    public static final class LoadPlayerScoreResult implements Result {

        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        /** Null when the player has no score on the leaderboard. */
        public LeaderboardScore getScore() {
            return score;
        }

        @Override
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }
    }

    /** Leaderboard id to player name to best score. */
    private static final Map<String, Map<String, Long>> BOARDS = new HashMap<>();

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        checkConnected(client);
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    /** Larger is better: a score lower than the player's best is not kept. */
    public void submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        String player = currentPlayer(client);
        Map<String, Long> board = BOARDS.computeIfAbsent(leaderboardId, id -> new HashMap<>());
        Long best = board.get(player);
        if (best == null || score > best) {
            board.put(player, score);
        }
    }

    public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span,
            int leaderboardCollection, int maxResults) {
        checkConnected(client);
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        return new PendingResult<>(new LoadScoresResult(ranked.subList(0, Math.min(maxResults, ranked.size()))));
    }

    /** The page around the player's score, or the top page when the player has no score. */
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient client, String leaderboardId,
            int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> ranked = ranked(leaderboardId);
        int at = ranked.indexOf(find(ranked, currentPlayer(client)));
        int from = at < 0 ? 0 : Math.max(0, Math.min(at - maxResults / 2, ranked.size() - maxResults));
        int to = Math.min(ranked.size(), from + maxResults);
        return new PendingResult<>(new LoadScoresResult(ranked.subList(from, to)));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        LeaderboardScore score = find(ranked(leaderboardId), currentPlayer(client));
        return new PendingResult<>(new LoadPlayerScoreResult(score));
    }

    /** Highest score first; equal scores share a rank. */
    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(
                BOARDS.getOrDefault(leaderboardId, new HashMap<>()).entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<LeaderboardScore> ranked = new ArrayList<>();
        long rank = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (i == 0 || entries.get(i).getValue() < entries.get(i - 1).getValue()) {
                rank = i + 1;
            }
            ranked.add(new LeaderboardScore(rank, entries.get(i).getKey(), entries.get(i).getValue()));
        }
        return ranked;
    }

    private static LeaderboardScore find(List<LeaderboardScore> ranked, String player) {
        for (LeaderboardScore score : ranked) {
            if (score.getScoreHolderDisplayName().equals(player)) {
                return score;
            }
        }
        return null;
    }

    private static String currentPlayer(GoogleApiClient client) {
        checkConnected(client);
        return Games.Players.getCurrentPlayer(client).getDisplayName();
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
