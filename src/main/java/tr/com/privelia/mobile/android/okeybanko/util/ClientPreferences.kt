/*
 * Reads and writes the user's total game count as one integer preference, using the storage
 * helpers inherited from PreferencesManager.
 */
package tr.com.privelia.mobile.android.okeybanko.util

import android.content.Context

class ClientPreferences(context: Context) : PreferencesManager(context) {
    private val USER_TOTAL_GAME_COUNT = "TOTAL_GAME_COUNT"

    /**
     * Passes 0 as the fallback value to getInt.
     */
    val totalGameCount: Int
        get() = getInt(USER_TOTAL_GAME_COUNT, 0)

    fun setUserTotalGameCount(gameCount: Int) {
        putInt(USER_TOTAL_GAME_COUNT, gameCount)
    }
}
