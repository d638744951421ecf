package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

/**
 * A keypad digit and the letters printed on it.
 */
class DialpadButton(val number: String? = null, val letters: String? = null) {

    fun dialpadButtons(): List<DialpadButton> = listOf(
        DialpadButton("2", "ABC"), DialpadButton("3", "DEF"), DialpadButton("4", "GHI"),
        DialpadButton("5", "JKL"), DialpadButton("6", "MNO"), DialpadButton("7", "PQRS"),
        DialpadButton("8", "TUV"), DialpadButton("9", "WXYZ")
    )
}
