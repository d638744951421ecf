package analytics

import android.util.Log

/**
 * Screen and event tracking. No analytics service is bundled, so everything goes to the log.
 */
object Analytics {
    private const val TAG = "Analytics"

    fun logEvent(category: String?, action: String? = null, label: String? = null) {
        Log.d(TAG, listOfNotNull(category, action, label).joinToString(" / "))
    }

    fun logEventWithLabel(category: String?, action: String?, label: String?) = logEvent(category, action, label)

    fun track(category: String?, action: String? = null) = logEvent(category, action)

    fun trackEvent(category: String?, action: String? = null, label: String? = null) = logEvent(category, action, label)

    fun trackEventWithLabel(category: String?, action: String?, label: String?) = logEvent(category, action, label)

    fun logScreen(screenName: String?) {
        Log.d(TAG, "screen: $screenName")
    }

    fun trackScreen(screenName: String?) = logScreen(screenName)

    fun setCurrentScreen(screenName: String?) = logScreen(screenName)
}
