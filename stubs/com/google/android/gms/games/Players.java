// Stand-in for Google Play Games services' Players (play-services-games, not served here): one local player, signed in while the client is connected.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

    private static final Player LOCAL_PLAYER = new Player("Local Player");

    /** Null while the client is not connected, as no one is signed in then. */
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? LOCAL_PLAYER : null;
    }
}
