package phone

/**
 * Phone number helpers. Numbers are kept as ten digits (a leading country code 1 dropped) and
 * shown as "(555) 123-4567".
 */
object PhoneNumbers {

    fun toDigits(phone: String?): String = phone?.filter { it.isDigit() } ?: ""

    fun digitsOnly(phone: String?): String = toDigits(phone)

    fun stripPhone(phone: String?): String = toDigits(phone)

    fun stripPhoneNumber(phone: String?): String = toDigits(phone)

    /** The last ten digits, or fewer when the number is shorter. */
    fun stripPhoneToTenDigits(phone: String?): String = toDigits(phone).takeLast(10)

    fun normalizePhone(phone: String?): String = stripPhoneToTenDigits(phone)

    /** The ten-digit form, or null when the number holds no digits. */
    fun normalize(phone: String?): String? = stripPhoneToTenDigits(phone).ifEmpty { null }

    /** "(555) 123-4567" for a ten-digit number; anything else is returned as given. */
    fun format(phone: String?): String {
        val digits = toDigits(phone)
        if (digits.length == 10 || (digits.length == 11 && digits[0] == '1')) {
            return Regex("(\\d{3})(\\d{3})(\\d{4})").replaceFirst(digits.takeLast(10), "($1) $2-$3")
        }
        return phone ?: ""
    }

    fun formatPhone(phone: String?): String = format(phone)

    fun formatNumber(phone: String?): String = format(phone)

    fun formatName(name: String?): String = format(name)

    fun formatPhoneNumber(phone: String?): String = format(phone)

    fun formatPhoneNumberIf10Digits(phone: String?): String = format(phone)

    /** The first [length] characters, or the whole string when it is shorter. */
    fun getSafeSubstring(text: String, length: Int): String = text.take(length)
}
