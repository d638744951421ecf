package app.random

import app.platform.RandomSourceFactory

/**
 * provides random integers.
 */
abstract class IntSource {

    /**
     * Returns the next random `Int` from this source.
     *
     * @return the next random `Int` from this source.
     */
    abstract fun nextInt(): Int

    /**
     * Default source, delegating to the source provided by [RandomSourceFactory].
     */
    companion object DefaultIntSource : IntSource() {

        /**
         * Resolved once, when the companion is first initialized. Every nextInt call then reaches
         * this same source.
         */
        private val source: IntSource = RandomSourceFactory.factory.source()

        override fun nextInt(): Int {
            return source.nextInt()
        }
    }
}
