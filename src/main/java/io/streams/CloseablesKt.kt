/*
 * Closes a nullable Closeable; when an earlier error e exists, a failure on close is attached to e
 * as suppressed.
 */
package io.streams

import java.io.Closeable

internal fun Closeable?.closeWithSuppression(e: Throwable?) {
    when {
        this == null -> {}
        e == null -> close()
        else -> try {
            close()
        } catch (closeException: Throwable) {
            e.addSuppressed(closeException)
        }
    }
}
