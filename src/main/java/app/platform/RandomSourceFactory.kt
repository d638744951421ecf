package app.platform

import app.random.IntSource
import app.random2.ThreadLocalRandomProvider

/**
 * Picks the random source of this platform: the calling thread's ThreadLocalRandom.
 */
class RandomSourceFactory {

    fun source(): IntSource = object : IntSource() {
        override fun nextInt(): Int = ThreadLocalRandomProvider().getRandom().nextInt()
    }

    companion object {
        val factory = RandomSourceFactory()
    }
}
