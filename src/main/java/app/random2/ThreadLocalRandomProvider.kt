/*
 * Hands RandomProvider users the calling thread's ThreadLocalRandom rather than one shared Random
 * instance.
 */
package app.random2

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

}
