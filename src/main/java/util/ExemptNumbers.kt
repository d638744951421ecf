package util

/**
 * Numbers that are always dialed directly and can never be blocked: the N11 service codes and
 * the 988 crisis line.
 */
object ExemptNumbers {
    val numbers: Collection<String> = listOf("211", "311", "411", "511", "611", "711", "811", "911", "988")
}
