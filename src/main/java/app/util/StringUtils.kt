package app.util

object StringUtils {

    /** Capitalises the first letter of each word: "company info" -> "Company Info". */
    fun formatTitle(title: String): String = title.split(" ").joinToString(" ") { it.replaceFirstChar(Char::titlecase) }

    fun matchesQuery(text: String, query: String, ignoreCase: Boolean): Boolean = text.contains(query, ignoreCase)
}
