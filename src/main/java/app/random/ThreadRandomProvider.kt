package app.random

import java.util.Random

/**
 * This class provides the `java.util.Random` instance kept in a [RandomStorage].
 *
 * @see RandomProvider
 */
class ThreadRandomProvider : RandomProvider() {

    /**
     * Each provider creates its own storage, and getRandom returns whatever that storage's get
     * yields.
     */
    private val storage = RandomStorage()

    /**
     * Returns the underlying [Random] held by the storage.
     *
     * @return the underlying [Random] held by the storage.
     */
    override fun getRandom(): Random {
        return storage.get()
    }
}
