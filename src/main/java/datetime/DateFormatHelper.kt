package datetime

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Rewrites a date from the service ("2024-05-01 10:20:30", "2024-05-01", or a Unix time in
 * seconds or milliseconds) in another pattern.
 */
object DateFormatHelper {

    private val INPUT_PATTERNS = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")

    /** The date in the pattern, or null when the text is not a date */
    fun formatDate(date: String?, pattern: String): String? {
        val parsed = parse(date) ?: return null
        return SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
    }

    private fun parse(text: String?): Date? {
        val t = text?.trim()
        if (t.isNullOrEmpty()) return null
        t.toLongOrNull()?.let { n ->
            // 10 digits are seconds, 13 are milliseconds
            return Date(if (t.length <= 10) n * 1000 else n)
        }
        for (p in INPUT_PATTERNS) {
            try {
                val f = SimpleDateFormat(p, Locale.getDefault())
                f.isLenient = false
                return f.parse(t)
            } catch (e: ParseException) {
                // next pattern
            }
        }
        return null
    }
}
