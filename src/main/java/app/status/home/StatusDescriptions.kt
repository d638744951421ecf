/*
 * Turns a call-handling Status into readable text: whether calls are taken, who to connect or try,
 * memo and unavailable-action text, extra instructions, and the stop time or time range. The
 * private route helpers each build a text fragment from grayList and reachAtList. The public
 * describe methods join those fragments with line breaks and separators. All date output goes
 * through one DateFormatter held in the companion object, with clock times lowercased in the
 * default locale.
 */
package app.status.home

import org.joda.time.DateTime
import android.text.format.DateUtils
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import utils.DateFormatter
import utils.DateHelper
import phone.PhoneNumbers
import java.util.Date
import java.util.Locale

class StatusDescriptions {
    companion object formatter {
        /**
         * A single formatter instance serves every caller, directly and through df.
         */
        private val dateFormatter: DateFormatter = DateFormatter()

        val df: DateFormatter
            get() = dateFormatter

        /**
         * A null date counts as not in the future. The check compares against the clock at call
         * time, so a date equal to now gives false.
         */
        fun isFuture(date: Date?): Boolean = date?.after(Date()) ?: false

        /**
         * Joins gray-list names and reach-at entries into one line. For example, a gray list of A
         * and B plus a reach-at list of C, while taking calls, gives "Don't connect A, B - Try C".
         * With only reach-at entries the line opens with "Try ". Null or empty lists add nothing,
         * so an empty result means neither list had entries.
         */
        private fun describeAllRoutes(status: Status): String {
            val description = StringBuilder()
            val things = mutableListOf<String>()

            status.grayList?.takeIf { it.isNotEmpty() }?.let { grayList ->
                description.append(if (status.isTakingCalls) "Don't connect " else "Only connect ")
                // A null name becomes an empty entry, so it still takes a slot between commas.
                val names = grayList.map { it.name ?: "" }
                if (names.isNotEmpty()) things.add(names.joinToString(", "))
            }

            status.reachAtList?.takeIf { it.isNotEmpty() }?.let { reachAtList ->
                if (things.isEmpty()) description.append("Try ")
                // Entries with neither a name nor a value are left out.
                val reachAt = reachAtList.mapNotNull { reachAt ->
                    if (reachAt.name.isNullOrBlank()) {
                        // An entry without a usable name falls back to its value, normalized and
                        // then formatted as a phone number. A null value makes mapNotNull drop the
                        // entry.
                        reachAt.value?.let {
                            PhoneNumbers.format(PhoneNumbers.normalize(it))
                        }
                    } else {
                        reachAt.name ?: ""
                    }
                }
                things.add(reachAt.joinToString(", "))
            }

            // The " - Try " separator appears only when both lists added a part.
            description.append(things.joinToString(" - Try "))
            return description.toString()
        }

        /**
         * Works like describeAllRoutes, except that reach-at entries count only when the status is
         * not taking calls. A taking-calls status therefore yields at most "Don't connect ..."
         * text.
         */
        private fun describeRoutesIfNotTakingCalls(status: Status): String {
            val description = StringBuilder()
            val things = mutableListOf<String>()

            status.grayList?.takeIf { it.isNotEmpty() }?.let { grayList ->
                description.append(if (status.isTakingCalls) "Don't connect " else "Only connect ")
                val names = grayList.map { it.name ?: "" }
                if (names.isNotEmpty()) things.add(names.joinToString(", "))
            }

            if (!status.isTakingCalls) {
                status.reachAtList?.takeIf { it.isNotEmpty() }?.let { reachAtList ->
                    if (things.isEmpty()) description.append("Try ")
                    val reachAt = reachAtList.mapNotNull { reachAt ->
                        if (reachAt.name.isNullOrBlank()) {
                            reachAt.value?.let {
                                PhoneNumbers.format(PhoneNumbers.normalize(it))
                            }
                        } else {
                            reachAt.name ?: ""
                        }
                    }
                    things.add(reachAt.joinToString(", "))
                }
            }

            description.append(things.joinToString(" - Try "))
            return description.toString()
        }

        /**
         * Returns "Try " followed by the reach-at entries, or an empty string when the list is
         * null or empty. If every entry is dropped, the result is still "Try ".
         */
        private fun describeReachAtList(status: Status): String {
            val description = StringBuilder()

            status.reachAtList?.takeIf { it.isNotEmpty() }?.let { reachAtList ->
                description.append("Try ")
                val reachAt = reachAtList.mapNotNull { reachAt ->
                    if (reachAt.name.isNullOrBlank()) {
                        reachAt.value?.let {
                            PhoneNumbers.format(PhoneNumbers.normalize(it))
                        }
                    } else {
                        reachAt.name ?: ""
                    }
                }
                description.append(reachAt.joinToString(", "))
            }

            return description.toString()
        }

        fun describeTakingCalls(isTakingCalls: Boolean): String =
            if (isTakingCalls) "Taking calls" else "Not taking calls"

        /**
         * Template statuses lead with a taking or not-taking line. Non-template statuses lead with
         * the reach-at text, and only when taking calls. For example, a template that is taking
         * calls, with reach-at Cell and memo "In a meeting", gives "Taking calls\nTry Cell\nIn a
         * meeting".
         */
        fun describeStatus(status: Status): String {
            val description = StringBuilder()
            if (status.isTemplate) {
                if (status.isTakingCalls) {
                    description.append("Taking calls")
                    // The helper is called twice; both calls read the same status and build the
                    // same text.
                    if (describeReachAtList(status).isNotBlank()) {
                        description.append("\n" + describeReachAtList(status))
                    }
                } else {
                    description.append("Not taking calls")
                }
            } else if (status.isTakingCalls) {
                if (describeReachAtList(status).isNotBlank()) {
                    description.append(describeReachAtList(status))
                }
            }

            val description2 = mutableListOf<String>()
            status.memoLongDescription?.let { description2.add(it) }
            // The value "Both" is replaced by a fixed sentence; any other value is shown verbatim.
            status.unavailableActionDescription?.let {
                when (it) {
                    "Both" -> description2.add("Offer voicemail or take a message")
                    else -> description2.add(it)
                }
            }

            // Only template statuses get a line break before the memo and action text.
            if (description2.isNotEmpty() && status.isTemplate) description.append("\n")
            description.append(description2.joinToString(" - "))

            // The break is added whenever route text exists, whatever has been written before it.
            if (describeRoutesIfNotTakingCalls(status).isNotEmpty()) description.append("\n")
            description.append(describeRoutesIfNotTakingCalls(status))

            // Null or blank instructions are skipped.
            if (status.additionalInstructions.isNullOrBlank().not()) {
                description.append("\nAdditional instructions: ")
                description.append(status.additionalInstructions)
            }

            return description.toString()
        }

        /**
         * Unlike describeStatus, there is no taking-calls line, and route text comes from
         * describeAllRoutes whatever the taking-calls state.
         */
        fun describeFullStatus(status: Status): String {
            val description = StringBuilder()

            // Memo and unavailable-action descriptions only decide the leading line break here.
            val description2 = mutableListOf<String>()
            status.memoLongDescription?.let { description2.add(it) }
            status.unavailableActionDescription?.let {
                when (it) {
                    "Both" -> description2.add("Offer voicemail or take a message")
                    else -> description2.add(it)
                }
            }

            if (description2.isNotEmpty() && status.isTemplate) description.append("\n")

            // When a template with memo text has already written a break, a second one is added
            // before the routes, giving "\n\n".
            if ((describeAllRoutes(status).isNotEmpty()) && description.toString() != "") {
                description.append("\n")
            }
            description.append(describeAllRoutes(status))

            if (status.additionalInstructions.isNullOrBlank().not()) {
                description.append("\nAdditional instructions: ")
                description.append(status.additionalInstructions)
            }

            return description.toString()
        }

        /**
         * Returns one of three forms: a fixed phrase for no stop time, a fixed phrase for the end
         * of today, or "Until" with a time. The time shows only the clock time when it falls
         * today; otherwise it also shows the weekday, month and day.
         */
        fun describeStopTime(status: Status): String {
            val stopTime = status.stopTime
            when {
                stopTime == null -> {
                    return "Until further notice"
                }
                // This branch matches only a stop time equal to DateHelper.endOfDay for the
                // current date. Any other time today falls to the clock-time format.
                stopTime == DateHelper.endOfDay(Date()) -> {
                    return "For the rest of the day"
                }
                else -> {
                    val description = StringBuilder()
                    description.append("Until ")
                    // DateUtils.isToday judges "today" in the device's time zone.
                    if (DateUtils.isToday(stopTime.time)) {
                        val timeString = df.format(stopTime, "h:mm a").lowercase(Locale.getDefault())
                        description.append(timeString)
                    } else {
                        description.append(df.format(stopTime, "EEE, MMM d"))
                        description.append(", ")
                        val timeString = df.format(stopTime, "h:mm a").lowercase(Locale.getDefault())
                        description.append(timeString)
                    }
                    return description.toString()
                }
            }
        }

        /**
         * With no future start and no stop time, the result is "Now - Until further notice".
         */
        fun describeTimeRange(status: Status): String {
            val description = StringBuilder()
            // The start is shown only when DateTime does not report it expired; otherwise the
            // range opens with "Now".
            if (status.startTime != null && DateTime(status.startTime!!).isBeforeNow.not()) {
                description.append(df.format(status.startTime!!, "EEE, MMM d"))
                description.append(", ")
                val startTimeString = df.format(status.startTime!!, "h:mm a").lowercase(Locale.getDefault())
                description.append(startTimeString)
                description.append(" - ")
            } else {
                description.append("Now - ")
            }
            // Unlike describeStopTime, the stop always carries its date, even when it is today.
            if (status.stopTime == null) {
                description.append("Until further notice")
            } else {
                description.append(df.format(status.stopTime!!, "EEE, MMM d"))
                description.append(", ")
                val stopTimeString = df.format(status.stopTime!!, "h:mm a").lowercase(Locale.getDefault())
                description.append(stopTimeString)
            }
            return description.toString()
        }
    }
}
