// Stand-in for Google Play Games services' AchievementBuffer (play-services-games, not served here): the loaded achievements, iterable.
package com.google.android.gms.games.achievement;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AchievementBuffer implements Iterable<Achievement> {

    private List<Achievement> achievements;

    AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public int getCount() {
        return achievements.size();
    }

    @Override
    public Iterator<Achievement> iterator() {
        return achievements.iterator();
    }

    /** Frees the buffer; an iteration already running keeps its own items. */
    public void close() {
        achievements = Collections.emptyList();
    }
}
