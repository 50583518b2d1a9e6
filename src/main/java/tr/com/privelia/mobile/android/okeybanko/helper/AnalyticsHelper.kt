/*
 * Sends one Firebase Analytics event for each app action named by an AnalyticsEvents constant.
 * Callers first get a FirebaseAnalytics instance from getInstance, then pass it with an event to
 * reportEvent. Each call builds a new Bundle that holds one string parameter: the key is the
 * constant's name and the value is the matching label below. The three-argument overload also
 * records a game count, but only for leaving before a game ends.
 */
package tr.com.privelia.mobile.android.okeybanko.helper

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

import tr.com.privelia.mobile.android.okeybanko.model.AnalyticsEvents

class AnalyticsHelper {

    companion object {

        /**
         * Each label is sent as a bundle value for its event. COUNT_GAME is different: it is used
         * as the bundle key for the game count.
         */
        private const val OPEN_APP = "UYGULAMA BAŞLATILDI"
        private const val START_GAME = "OYUNA GIRILDI"
        private const val LEFT_BEFORE_FINISH_GAME = "EL TAMAMLANMADAN CIKILDI"
        private const val LEFT_AFTER_FINISH_GAME = "ELI TAMAMLADIKTAN SONRA CIKILDI"
        private const val ENTER_SETTINGS = "AYARLARA GIRILDI"
        private const val ENTER_OTHER_GAMES = "DIĞER UYGULAMARA GIRILDI"
        private const val ENTER_LEADER_BOARD = "LIDER TABLOSUNA GIRILDI"
        private const val ENTER_RULES = "KULLANIM KURALLARINA GIRILDI"
        private const val ENTER_INTERSTITIAL = "INTERSTITIAL REKLAM GORUNTULENDI"
        private const val WIN_GAME = "OYUN KAZANILDI"
        private const val LOSE_GAME = "OYUN KAYBEDILDI"
        private const val COUNT_GAME = "OYNANAN OYUN MIKTARI"

        /**
         * Returns the FirebaseAnalytics instance tied to the context, which the caller then hands
         * to reportEvent.
         */
        fun getInstance(context: Context): FirebaseAnalytics {
            return FirebaseAnalytics.getInstance(context)
        }

        /**
         * The event name is the constant's name, except for OPEN_APP. For example, WIN_GAME logs
         * the event "WIN_GAME" with the bundle {"WIN_GAME": "OYUN KAZANILDI"}. The when covers all
         * eleven constants, so every event sends exactly one log.
         */
        fun reportEvent(eventType : AnalyticsEvents, firebaseAnalytics: FirebaseAnalytics) {
            val bundle = Bundle()
            when (eventType) {
                // The app-open event is logged under Firebase's predefined APP_OPEN event name,
                // not the constant's name. The bundle key is still "OPEN_APP".
                AnalyticsEvents.OPEN_APP -> {
                    bundle.putString(eventType.toString(),OPEN_APP)
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle)
                }

                AnalyticsEvents.START_GAME -> {
                    bundle.putString(eventType.toString(),START_GAME)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.LEFT_BEFORE_FINISH_GAME -> {
                    bundle.putString(eventType.toString(), LEFT_BEFORE_FINISH_GAME)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.LEFT_AFTER_FINISH_GAME -> {
                    bundle.putString(eventType.toString(), LEFT_AFTER_FINISH_GAME)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.ENTER_SETTINGS -> {
                    bundle.putString(eventType.toString(), ENTER_SETTINGS)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }
                AnalyticsEvents.ENTER_OTHER_GAMES -> {
                    bundle.putString(eventType.toString(), ENTER_OTHER_GAMES)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.ENTER_LEADER_BOARD -> {
                    bundle.putString(eventType.toString(), ENTER_LEADER_BOARD)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.ENTER_RULES -> {
                    bundle.putString(eventType.toString(), ENTER_RULES)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.ENTER_INTERSTITIAL -> {
                    bundle.putString(eventType.toString(), ENTER_INTERSTITIAL)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.WIN_GAME -> {
                    bundle.putString(eventType.toString(), WIN_GAME)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

                AnalyticsEvents.LOSE_GAME -> {
                    bundle.putString(eventType.toString(), LOSE_GAME)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }

            }
        }

        /**
         * For example, a call with LEFT_BEFORE_FINISH_GAME and count 5 logs the event
         * "LEFT_BEFORE_FINISH_GAME" with two parameters: the label, and 5 under the key "OYNANAN
         * OYUN MIKTARI".
         */
        fun reportEvent(eventType : AnalyticsEvents, firebaseAnalytics: FirebaseAnalytics,count: Int) {
            val bundle = Bundle()
            when (eventType) {
                AnalyticsEvents.LEFT_BEFORE_FINISH_GAME -> {
                    bundle.putString(eventType.toString(), LEFT_BEFORE_FINISH_GAME)
                    bundle.putInt(COUNT_GAME,count)
                    firebaseAnalytics.logEvent(eventType.toString(), bundle)
                }
                else -> {}
            }
        }

    }


}
