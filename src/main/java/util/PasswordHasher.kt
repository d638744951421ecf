package util

import java.security.MessageDigest

object PasswordHasher {

    /** SHA-1 of the UTF-8 password as lowercase hex, as the HashPassword header carries it. */
    fun hash(password: String): String =
        MessageDigest.getInstance("SHA-1").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
}
