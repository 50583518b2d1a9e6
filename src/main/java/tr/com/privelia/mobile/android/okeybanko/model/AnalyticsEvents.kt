/*
 * Lists the kinds of analytics event. Each constant's name becomes the logged event name and the
 * bundle key.
 */
package tr.com.privelia.mobile.android.okeybanko.model

enum class AnalyticsEvents {
    OPEN_APP,START_GAME,
    LEFT_BEFORE_FINISH_GAME, LEFT_AFTER_FINISH_GAME,
    ENTER_SETTINGS, ENTER_OTHER_GAMES, ENTER_LEADER_BOARD,ENTER_RULES,ENTER_INTERSTITIAL,
    WIN_GAME, LOSE_GAME
}
