// Stand-in for Google Play Games services' Achievements (play-services-games, not served here): unlocks and steps kept in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Achievements {

    public static final class LoadAchievementsResult implements Result {

        private final AchievementBuffer achievements;

        LoadAchievementsResult(AchievementBuffer achievements) {
            this.achievements = achievements;
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }

        @Override
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }
    }

    public static final class UpdateAchievementResult implements Result {

        private final Status status;

        UpdateAchievementResult(int statusCode) {
            status = new Status(statusCode);
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /** One achievement of the game's list; totalSteps is 0 for a standard one. */
    private static final class Entry {
        final int totalSteps;
        final Uri unlockedImageUri;
        int steps;
        boolean unlocked;

        Entry(int totalSteps, Uri unlockedImageUri) {
            this.totalSteps = totalSteps;
            this.unlockedImageUri = unlockedImageUri;
        }
    }

    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    /**
     * A game's achievements are set up on the Play Console, which no client call reaches; with no
     * server here the host (a test) lists them with this call, in the order load returns them.
     * totalSteps 0 makes a standard achievement, more an incremental one.
     */
    public static void define(String achievementId, int totalSteps, Uri unlockedImageUri) {
        ENTRIES.put(achievementId, new Entry(totalSteps, unlockedImageUri));
    }

    /** An id that was never defined is kept as a standard achievement, unlocked. */
    public void unlock(GoogleApiClient client, String achievementId) {
        checkConnected(client);
        Entry entry = ENTRIES.get(achievementId);
        if (entry == null) {
            entry = new Entry(0, null);
            ENTRIES.put(achievementId, entry);
        }
        entry.unlocked = true;
        entry.steps = entry.totalSteps;
    }

    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String achievementId,
            int numSteps) {
        checkConnected(client);
        Entry entry = ENTRIES.get(achievementId);
        int status;
        if (entry == null) {
            status = GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN;
        } else if (entry.totalSteps == 0) {
            status = GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
        } else {
            entry.steps = Math.min(entry.totalSteps, entry.steps + numSteps);
            entry.unlocked = entry.steps == entry.totalSteps;
            status = entry.unlocked ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED : GamesStatusCodes.STATUS_OK;
        }
        return new PendingResult<>(new UpdateAchievementResult(status));
    }

    /** Everything is in memory, so forceReload changes nothing. */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        checkConnected(client);
        List<Achievement> list = new ArrayList<>();
        for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
            Entry entry = e.getValue();
            list.add(new Achievement(e.getKey(),
                    entry.totalSteps == 0 ? Achievement.TYPE_STANDARD : Achievement.TYPE_INCREMENTAL,
                    entry.unlocked ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED,
                    entry.unlockedImageUri));
        }
        return new PendingResult<>(new LoadAchievementsResult(new AchievementBuffer(list)));
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        checkConnected(client);
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
