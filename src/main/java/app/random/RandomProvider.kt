package app.random

import java.util.Random

/**
 * Hands out a `java.util.Random`.
 */
abstract class RandomProvider {
    abstract fun getRandom(): Random
}
