/*
 * Collects the filter settings for an activity query as mutable properties, with a date window
 * preset when the object is created. getDefaultTypes supplies type descriptions taken from
 * NewActivityFragment.ActivityTypes. isNotFilteredActivityRequest reports whether any narrowing
 * filter has been set. toString prints every property.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import org.joda.time.DateTime
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import java.util.Date

class ActivityRequest {

    /**
     * Returns a new list of eight desc strings, in the order written. The result does not depend
     * on any property of this request.
     */
    fun getDefaultTypes() : List<String> {
        return listOf(
            NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc,
            NewActivityFragment.ActivityTypes.INBOUND_CALL.desc,
            NewActivityFragment.ActivityTypes.TEXT.desc,
            NewActivityFragment.ActivityTypes.MESSAGE.desc,
            NewActivityFragment.ActivityTypes.VOICEMAIL.desc,
            NewActivityFragment.ActivityTypes.OUTBOUND_ASSIST.desc,
            NewActivityFragment.ActivityTypes.SPOOFED_CALL.desc,
            NewActivityFragment.ActivityTypes.CHAT_SESSION.desc)
    }

    /**
     * True only when type and callTags are null or empty, restrictToContact is null or the text
     * "false", and the other listed filters are null. For example, restrictToContact set to
     * "false" still counts as unfiltered, while "true" does not. archived, the dates, maxRecords
     * and includeTexts are not consulted.
     */
    fun isNotFilteredActivityRequest() : Boolean {
        return type.isNullOrEmpty() &&
                (restrictToContact == null || restrictToContact == false.toString()) &&
                flagged == null &&
                read == null &&
                searchText == null &&
                companyId == null &&
                hasMessage == null &&
                hasVoicemail == null &&
                hasMessagesOrVoicemails == null &&
                callTags.isNullOrEmpty()
    }

    var type : List<String>? = null
    /**
     * Both bounds are read from the clock when the object is created. The window starts one year
     * before construction and ends at that moment.
     */
    var callsAfterDate : Date = DateTime.now().minusYears(1).toDate()
    var callsBeforeDate : Date = DateTime.now().toDate()
    var maxRecords : Int = 100
    var restrictToContact : String? = null
    var callsChangedSinceDate : Date? = null
    var flagged: String? = null
    var read: String? = null
    var archived: String? = null
    var searchText : String? = null
    var companyId : Int? = null
    var hasMessage: String? = null
    var hasVoicemail : String? = null
    var hasMessagesOrVoicemails : String? = null
    var callTags : List<String>? = null
    var includeTexts : Boolean = false

    override fun toString(): String {
        return "ActivityRequest(type=$type, callsAfterDate=$callsAfterDate, callsBeforeDate=$callsBeforeDate, maxRecords=$maxRecords, restrictToContact=$restrictToContact, callsChangedSinceDate=$callsChangedSinceDate, flagged=$flagged, read=$read, archived=$archived, searchText=$searchText, companyId=$companyId, hasMessage=$hasMessage, hasVoicemail=$hasVoicemail, hasMessagesOrVoicemails=$hasMessagesOrVoicemails, callTags=$callTags, includeTexts=$includeTexts)"
    }


}
