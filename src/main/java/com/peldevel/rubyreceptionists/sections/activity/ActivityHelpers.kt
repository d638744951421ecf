/*
 * Turns FullActivity records into the pieces an activity list row shows: top and bottom labels, a
 * date label, a short type description and a read or unread icon. Each is chosen by comparing the
 * activity's type string with the ActivityTypes descriptions, and the public label methods hand
 * inbound-call and chat cases to the private helpers. Phone numbers are resolved to contact names
 * or blocked-caller entries through repositories reached from RubyApplication.application, which
 * yield null when the application or a repository is not available. openNewTextDetailsPage runs an
 * activity search through ApiClient and, in every outcome, builds a TextDetailsFragment and passes
 * it to commitFragmentTransaction. The only shared state is the one DateFormatter in the companion
 * object.
 */
package com.peldevel.rubyreceptionists.sections.activity

import org.joda.time.DateTime
import android.os.Build
import android.text.Html
import android.text.format.DateUtils
import androidx.fragment.app.FragmentManager
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityRequest
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Text
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment.ActivityTypes
import utils.DateFormatter
import phone.PhoneNumbers
import app.api.ApiClient
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit
import java.util.Locale

/**
 * Holds no instance state; every member lives in the companion object and is called without
 * creating an instance.
 */
class ActivityHelpers {
        companion object {
            /**
             * One formatter shared by every getDateLabel call.
             */
            private val dateFormatter = DateFormatter()

            /**
             * Puts fragment into main_activity_content, replacing what is there. With a null
             * fragmentManager the transaction is null and every step below does nothing, so no
             * screen change happens. commitAllowingStateLoss is used because this runs from
             * network callbacks that can arrive after the manager has saved its state, when a
             * plain commit would throw; the change may then be lost if state is restored.
             */
            private fun commitFragmentTransaction(
                fragmentManager: FragmentManager?,
                fragment: TextDetailsFragment,
                addToBackStack: Boolean,
                animate: Boolean
            ) {
                val transaction = fragmentManager?.beginTransaction()

                // Custom animations apply only to operations added after them, so this must come
                // before replace; the four values are enter, exit, pop-enter and pop-exit.
                if (animate && transaction != null) {
                    transaction.setCustomAnimations(
                        R.anim.fragment_slide_in_left,
                        R.anim.fragment_slide_out_left,
                        R.anim.fragment_slide_out_right,
                        R.anim.fragment_slide_in_right
                    )
                }

                transaction?.replace(R.id.main_activity_content, fragment, null)

                // When added, the Back button reverses the replace and plays the two pop
                // animations.
                if (addToBackStack) {
                    transaction?.addToBackStack(null)
                }

                transaction?.commitAllowingStateLoss()
            }

            /**
             * actionNeeded may hold HTML, so it is reduced to plain text before the blank test;
             * for example "<p> </p>" counts as blank and the outcome is shown instead.
             */
            private fun getChatBottomLabel(activity: FullActivity): String {
                // right precedence: actionNeeded -> outcome -> tags
                val actionNeeded = getChatActionsHtmlFormatted(activity.actionNeeded ?: "")
                if (actionNeeded.isBlank()) {
                    var types: String
                    types = if (!activity.outcomeFormatted.isNullOrEmpty()) {
                        activity.outcomeFormatted!!
                    } else {
                        // Reached only when actionNeeded and outcomeFormatted are both empty, and
                        // tags must then be non-null; tags ["Sales", "Urgent"] give "Sales,
                        // Urgent".
                        activity.tags!!.joinToString(", ")
                    }
                    return types
                }

                return actionNeeded
            }

            /**
             * Voicemail is checked before message, so a call with both flags shows the voicemail
             * text. A callOutcome equal to "VM, MSG, or FYI" is skipped and falls through to the
             * "Connected to" text, e.g. callTo "Front Desk" gives "Connected to Front Desk".
             */
            private fun getInboundCallBottomLabel(activity: FullActivity): String {
                // Voicemail, Message, outcome or Connected to number
                if (activity.hasVoicemail == true) {
                    return if (!activity.callTo.isNullOrEmpty()) {
                        "Voicemail for ${activity.callTo}"
                    } else {
                        "Voicemail"
                    }
                } else if (activity.hasMessage == true) {
                    return if (!activity.callTo.isNullOrEmpty()) {
                        "Message for ${activity.callTo}"
                    } else {
                        "Message"
                    }
                } else if (activity.callOutcome != null && activity.callOutcome != "VM, MSG, or FYI") {
                    return activity.callOutcome!!
                } else if (!activity.callTo.isNullOrEmpty()) {
                    return "Connected to ${activity.callTo}"
                } else {
                    return ""
                }

            }

            /**
             * Message is checked before voicemail here, the opposite order from
             * getInboundCallBottomLabel, so a call with both flags is described as "Message".
             */
            private fun getInboundCallDesc(hasMessage: Boolean?, hasVoicemail: Boolean?): String {
                return if (hasMessage == true) {
                    "Message"
                } else if (hasVoicemail == true) {
                    "Voicemail"
                } else {
                    "Answered call"
                }
            }

            private fun getInboundCallTopLabel(activity: FullActivity): String {
                // callFrom -> callerIDNumber -> ""
                return if (!activity.callFrom.isNullOrEmpty()) {
                    activity.callFrom!!
                } else if (!activity.callerIDNumber.isNullOrEmpty()) {
                    activity.callerIDNumber!!
                } else {
                    ""
                }
            }

            /**
             * Uses the last element of texts; a null or empty list, or a last text with a null
             * body, gives "".
             */
            private fun getTextThreadBody(activity: FullActivity): String {
                return if (activity.texts.isNullOrEmpty()) {
                    ""
                } else {
                    activity.texts!!.lastOrNull()?.body ?: ""
                }
            }

            /**
             * Slices by character position rather than by digit, so input is expected to be bare
             * digits. "15035551234" keeps its last ten characters "5035551234" and becomes "(503)
             * 555-1234"; null or fewer than ten characters gives "".
             */
            fun formatPhoneNumber(phoneNumber: String?): String {
                if (phoneNumber != null && phoneNumber.length >= 10) {
                    val digitsOnly = phoneNumber.substring(phoneNumber.length - 10)

                    val part1 = digitsOnly.substring(0, 3)
                    val part2 = digitsOnly.substring(3, 6)
                    val part3 = digitsOnly.substring(6)

                    return "($part1) $part2-$part3"
                }
                return ""
            }

            /**
             * Inside inbound calls the order is robocall tag, then voicemail, then message, then
             * plain call. hasVoicemail and hasMessage must be non-null here for inbound calls that
             * are not robocalls, whereas getHomePageTypeIcon treats null as false.
             */
            fun getActivityPageTypeIcon(activity: FullActivity): Int {
                if (activity.type == ActivityTypes.INBOUND_CALL.desc) {

                    if (activity.callTag == "Robocall") {
                        return if (activity.isRead == true) {
                            R.drawable.ic_robocall_read
                        } else {
                            R.drawable.ic_robocall_unread
                        }
                    }
                    if (activity.hasVoicemail!!) {
                        return if (activity.isRead == true) {
                            R.drawable.ic_voicemail_read
                        } else {
                            R.drawable.ic_voicemail_unread
                        }
                    }
                    if (activity.hasMessage!!) {
                        return if (activity.isRead == true) {
                            R.drawable.ic_message_read
                        } else {
                            R.drawable.ic_message_unread
                        }
                    }
                    return if (activity.isRead == true) {
                        R.drawable.ic_call_read
                    } else {
                        R.drawable.ic_call_unread

                    }
                } else if (activity.type == ActivityTypes.OUTBOUND_ASSIST.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_assist_read
                    } else {
                        R.drawable.ic_assist_unread
                    }
                } else if (activity.type == ActivityTypes.FORWARDED_CALL.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_inbound_call_read
                    } else {
                        R.drawable.ic_inbound_call_unread

                    }
                } else if (activity.type == ActivityTypes.SPOOFED_CALL.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_outbound_call_read
                    } else {
                        R.drawable.ic_outbound_call_unread
                    }
                } else if (activity.type == ActivityTypes.MESSAGE.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_message_read
                    } else {
                        R.drawable.ic_message_unread
                    }
                } else if (activity.type == ActivityTypes.VOICEMAIL.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_voicemail_read
                    } else {
                        R.drawable.ic_voicemail_unread
                    }
                } else if (activity.type == ActivityTypes.TEXT.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_text_read
                    } else {
                        R.drawable.ic_text_unread
                    }
                } else if (activity.type == ActivityTypes.CHAT_SESSION.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_new_chat_icon_read
                    } else {
                        R.drawable.ic_new_chat_icon_unread
                    }
                } else {
                    // An unrecognised type gets the read call icon whatever isRead says.
                    return R.drawable.ic_call_read
                }
            }

            /**
             * Appointment reminders show their type as is. Otherwise the text between "to:" and
             * "Requested" is taken from assistDescription, which must be non-null. For "Call to:
             * the pharmacy Requested by office" the result is "the pharmacy". With no match or an
             * empty capture, assistType is returned and must be non-null.
             */
            fun getAssistLabel(activity: FullActivity): String {
                if (activity.assistType == "Appointment Reminder Call") {
                    return activity.assistType!!
                }
                // The leading greedy ".*" makes the last "to:" that is still followed by
                // "Requested" the start of the capture, and without DOTALL both words must be on
                // the same line.
                val regex = Regex(""".*to:\s*(.*?)\s*Requested.*""")
                val matchResult = regex.find(activity.assistDescription!!)

                return matchResult?.groupValues?.getOrNull(1)
                    ?.takeIf { it.isNotEmpty() }
                    ?: activity.assistType!!
            }

            /**
             * Chooses the number by type: numberDialed for spoofed calls, calledFromNumber for
             * forwarded calls, callerIDNumber otherwise. It is reduced to ten digits and looked up
             * in the blocked-caller repository. Only the default branch turns null into ""; a null
             * from the other two branches is passed on as null.
             */
            fun getBlockedCallerFromNumber(act: FullActivity): BlockedCallerEntity? {
                var phoneNumber: String? = when (act.type) {
                    ActivityTypes.SPOOFED_CALL.desc -> act.numberDialed
                    ActivityTypes.FORWARDED_CALL.desc -> act.calledFromNumber
                    else -> act.callerIDNumber ?: ""
                }

                return RubyApplication.application?.blockedCallerRepository?.getBlockedCallerByPhoneNumber(
                    PhoneNumbers.stripPhoneToTenDigits(phoneNumber)
                )
            }

            /**
             * Same choice of number as getBlockedCallerFromNumber, but a null number gives null
             * instead of being stripped.
             */
            fun getBlockedCallerNumber(act: FullActivity): String? {
                var phoneNumber: String? = when (act.type) {
                    ActivityTypes.SPOOFED_CALL.desc -> act.numberDialed
                    ActivityTypes.FORWARDED_CALL.desc -> act.calledFromNumber
                    else -> act.callerIDNumber
                }

                return phoneNumber?.let { PhoneNumbers.stripPhoneToTenDigits(it) }
            }

            /**
             * Spoofed and forwarded calls need calledFromNumber and forwardedToNumber to be
             * non-null. The spoofed label shows the calling number, while getTopLabel names the
             * dialed number.
             */
            fun getBottomLabel(activity: FullActivity): String {
                return when (activity.type) {
                    ActivityTypes.INBOUND_CALL.desc -> getInboundCallBottomLabel(activity)
                    ActivityTypes.OUTBOUND_ASSIST.desc -> "Outbound Assist"
                    ActivityTypes.MESSAGE.desc -> {
                        if (activity.toName != null) {
                            "Message for ${activity.toName}"
                        } else {
                            "Message"
                        }
                    }
                    // The type's own description string doubles as the label.
                    ActivityTypes.VOICEMAIL.desc ->  ActivityTypes.VOICEMAIL.desc
                    ActivityTypes.SPOOFED_CALL.desc -> "Called from ${formatPhoneNumber(activity.calledFromNumber!!)}"
                    ActivityTypes.FORWARDED_CALL.desc -> "Forwarded to ${formatPhoneNumber(activity.forwardedToNumber!!)}"
                    ActivityTypes.TEXT.desc -> getTextThreadBody(activity)
                    ActivityTypes.CHAT_SESSION.desc -> getChatBottomLabel(activity)
                    else -> {
                        ""
                    }
                }
            }

            /**
             * Reduces HTML to its plain text, using compact mode on API 24 and later and the
             * one-argument form before that. trim removes the line breaks that block tags leave,
             * so "<p>Call back</p>" gives "Call back".
             */
            fun getChatActionsHtmlFormatted(actions: String): String {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(actions, Html.FROM_HTML_MODE_COMPACT).toString().trim()
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(actions).toString().trim()
                }
            }

            /**
             * The ten-digit form is used only for the lookup. When there is no contact, or no
             * application or repository, the original string goes to formatPhoneNumber, so what is
             * shown follows its last-ten-characters rule.
             */
            fun getContactByPhoneNumber(phoneNumber: String): String {
                val unformattedPhoneNumber = PhoneNumbers.stripPhoneToTenDigits(phoneNumber)
                val rubyContact = RubyApplication.application?.rubyContactsRepository?.getRubyContactByPhone(unformattedPhoneNumber)

                return rubyContact?.fullName ?: formatPhoneNumber(phoneNumber)
            }

            /**
             * Gives a short plain word for the type; only inbound calls look at the message and
             * voicemail flags, and an unknown type gives "".
             */
            fun getContentDescription(
                type: String,
                hasMessage: Boolean?,
                hasVoicemail: Boolean?
            ): String {
                when (type) {
                    ActivityTypes.INBOUND_CALL.desc -> {
                        return getInboundCallDesc(hasMessage, hasVoicemail)
                    }

                    ActivityTypes.OUTBOUND_ASSIST.desc -> {
                        return "Outbound assist"
                    }

                    ActivityTypes.SPOOFED_CALL.desc -> {
                        return "Outbound call"
                    }

                    ActivityTypes.FORWARDED_CALL.desc -> {
                        return "Forwarded call"
                    }

                    ActivityTypes.MESSAGE.desc -> {
                        return "Message"
                    }

                    ActivityTypes.VOICEMAIL.desc -> {
                        return "Voicemail"
                    }

                    ActivityTypes.TEXT.desc -> {
                        return "Text"
                    }

                    ActivityTypes.CHAT_SESSION.desc -> {
                        return "Chat"
                    }

                    else -> {
                        return ""
                    }
                }
            }

            /**
             * activityStartTime must be non-null. Today gives the time, yesterday gives
             * "Yesterday", anything at or after exactly seven days before now gives the weekday
             * name, and older dates give month and day. If it is Thursday 10:00, last Friday 11:00
             * (6 days 23 hours ago) shows as "Friday", while last Thursday 09:00 (7 days 1 hour
             * ago) shows month and day.
             */
            fun getDateLabel(activity: FullActivity): String {
                val timeMillis = activity.activityStartTime!!.time

                // isToday works in the device's default time zone. The yesterday test moves the
                // time forward one day and asks whether that lands today.
                val label = if (DateUtils.isToday(timeMillis)) {
                    // Lowercasing turns "3:05 PM" into "3:05 pm".
                    dateFormatter.format(activity.activityStartTime!!, "h:mm a").lowercase(Locale.getDefault())
                } else if (DateUtils.isToday(timeMillis + DateUtils.DAY_IN_MILLIS)) {
                    "Yesterday"
                } else {
                    val activityDate = DateTime(timeMillis)
                    // This is the exact moment seven days before now, not the start of that day,
                    // so the cut-off depends on the time of day.
                    val oneWeekAgo = DateTime.now().minusDays(7)

                    if (activityDate >= oneWeekAgo) {
                        dateFormatter.format(activity.activityStartTime!!, "EEEE")  // Day of week
                    } else {
                        dateFormatter.format(activity.activityStartTime!!, "MMM d")    // "May 25"
                    }
                }
                return label
            }

            /**
             * Same mapping as getActivityPageTypeIcon, except that null hasVoicemail or hasMessage
             * counts as false rather than being required.
             */
            fun getHomePageTypeIcon(activity: FullActivity): Int {
                if (activity.type == ActivityTypes.INBOUND_CALL.desc) {

                    if (activity.callTag == "Robocall") {
                        return if (activity.isRead == true) {
                            R.drawable.ic_robocall_read
                        } else {
                            R.drawable.ic_robocall_unread
                        }
                    }
                    if (activity.hasVoicemail == true) {
                        return if (activity.isRead == true) {
                            R.drawable.ic_voicemail_read
                        } else {
                            R.drawable.ic_voicemail_unread
                        }
                    }
                    if (activity.hasMessage == true) {
                        return if (activity.isRead == true) {
                            R.drawable.ic_message_read
                        } else {
                            R.drawable.ic_message_unread
                        }
                    }
                    return if (activity.isRead == true) {
                        R.drawable.ic_call_read
                    } else {
                        R.drawable.ic_call_unread

                    }
                } else if (activity.type == ActivityTypes.OUTBOUND_ASSIST.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_assist_read
                    } else {
                        R.drawable.ic_assist_unread
                    }
                } else if (activity.type == ActivityTypes.FORWARDED_CALL.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_inbound_call_read
                    } else {
                        R.drawable.ic_inbound_call_unread

                    }
                } else if (activity.type == ActivityTypes.SPOOFED_CALL.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_outbound_call_read
                    } else {
                        R.drawable.ic_outbound_call_unread
                    }
                } else if (activity.type == ActivityTypes.MESSAGE.desc) {

                    return if (activity.isRead == true) {
                        R.drawable.ic_message_read
                    } else {
                        R.drawable.ic_message_unread
                    }
                } else if (activity.type == ActivityTypes.VOICEMAIL.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_voicemail_read
                    } else {
                        R.drawable.ic_voicemail_unread
                    }
                } else if (activity.type == ActivityTypes.TEXT.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_text_read
                    } else {
                        R.drawable.ic_text_unread
                    }
                } else if (activity.type == ActivityTypes.CHAT_SESSION.desc) {
                    return if (activity.isRead == true) {
                        R.drawable.ic_new_chat_icon_read
                    } else {
                        R.drawable.ic_new_chat_icon_unread
                    }
                } else {
                    return R.drawable.ic_call_read
                }
            }

            /**
             * texts must be non-null; an empty list gives null.
             */
            fun getLatestText(act: FullActivity): Text? {
                return act.texts!!.lastOrNull()
            }

            /**
             * Spoofed, forwarded and text activities need numberDialed, calledFromNumber and
             * thirdPartyNumber to be non-null, and show a contact name or the formatted number.
             */
            fun getTopLabel(activity: FullActivity): String {
                return when (activity.type) {
                    ActivityTypes.INBOUND_CALL.desc -> getInboundCallTopLabel(activity)
                    ActivityTypes.OUTBOUND_ASSIST.desc -> getAssistLabel(activity)
                    ActivityTypes.MESSAGE.desc -> activity.fromName ?: ""
                    ActivityTypes.VOICEMAIL.desc ->  ActivityTypes.VOICEMAIL.desc
                    ActivityTypes.SPOOFED_CALL.desc -> getContactByPhoneNumber(activity.numberDialed!!)
                    ActivityTypes.FORWARDED_CALL.desc -> getContactByPhoneNumber(activity.calledFromNumber!!)
                    ActivityTypes.TEXT.desc -> getContactByPhoneNumber(activity.thirdPartyNumber!!)
                    ActivityTypes.CHAT_SESSION.desc -> activity.fromField ?: ""
                    else -> ""
                }
            }

            /**
             * True both for standalone voicemail and message activities and for any activity whose
             * flags say it carries one, such as an inbound call with hasVoicemail true.
             */
            fun isMessageOrVoicemail(act: FullActivity): Boolean {
                return act.type == ActivityTypes.VOICEMAIL.desc ||
                        act.type == ActivityTypes.MESSAGE.desc ||
                        act.hasMessage == true ||
                        act.hasVoicemail == true
            }

            /**
             * With both numbers present, the fragment is shown only after the search callback
             * runs, using the fragmentManager captured here. Without both numbers it opens at
             * once, with the numbers and messageText dropped.
             */
            fun openNewTextDetailsPage(
                companyNumber: String?,
                thirdPartyNumber: String?,
                messageText: String?,
                activity: FullActivity?,
                isNew: Boolean,
                addToBackstack: Boolean,
                animate: Boolean,
                fragmentManager: FragmentManager?
            ) {
                if (companyNumber != null && thirdPartyNumber != null) {
                    // Both numbers are stripped the same way so that they can be compared directly
                    // with the numbers on returned activities.
                    val companyNumberStripped = PhoneNumbers.stripPhoneNumber(companyNumber)
                    val thirdPartyNumberStripped = PhoneNumbers.stripPhoneNumber(thirdPartyNumber)
                    val activityRequest = ActivityRequest()
                    activityRequest.type = listOf(ActivityTypes.TEXT.desc)
                    // The server search narrows results by the third-party number only; matching
                    // the company number happens on the client in onResponse.
                    activityRequest.searchText = thirdPartyNumberStripped
                    val apiClient = ApiClient.getInstance()
                    apiClient.getActivities(activityRequest, object :
                        Callback<ActivityResponse> {
                        // On a network failure the page opens with the activity the caller passed
                        // in.
                        override fun onFailure(t: Throwable?) {
                            val textDetailsFragment = TextDetailsFragment.newInstance(
                                activity,
                                thirdPartyNumber,
                                companyNumber,
                                messageText,
                                isNew
                            )
                            commitFragmentTransaction(
                                fragmentManager,
                                textDetailsFragment,
                                addToBackstack,
                                animate
                            )
                        }

                        override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                            val activityResponse = response?.body()
                            // An unsuccessful response or a null body falls back to the passed
                            // activity; find keeps the first activity whose stripped company and
                            // third-party numbers both match.
                            val activityWithResponse = if (activityResponse != null && response?.isSuccess == true) {
                                activityResponse.activities.find { act ->
                                    act.companyNumber == companyNumberStripped && act.thirdPartyNumber == thirdPartyNumberStripped
                                }
                            } else {
                                null
                            }

                            // Only the activity is swapped for the server match; the fragment
                            // still receives the unstripped numbers the caller gave.
                            if (activityWithResponse != null) {
                                val textDetailsFragment =
                                    TextDetailsFragment.newInstance(
                                        activityWithResponse,
                                        thirdPartyNumber,
                                        companyNumber,
                                        messageText,
                                        isNew
                                    )
                                commitFragmentTransaction(fragmentManager, textDetailsFragment, addToBackstack, animate)
                            } else {
                                val textDetailsFragment =
                                    TextDetailsFragment.newInstance(
                                        activity,
                                        thirdPartyNumber,
                                        companyNumber,
                                        messageText,
                                        isNew
                                    )
                                commitFragmentTransaction(fragmentManager, textDetailsFragment, addToBackstack, animate)
                            }
                        }
                    })
                } else {
                    // Numbers and messageText are all passed as null here, even when one of the
                    // two numbers was supplied.
                    val textDetailsFragment =
                        TextDetailsFragment.newInstance(activity, null, null, null, isNew)
                    commitFragmentTransaction(
                        fragmentManager,
                        textDetailsFragment,
                        addToBackstack,
                        animate
                    )
                }
            }


        }
    }
