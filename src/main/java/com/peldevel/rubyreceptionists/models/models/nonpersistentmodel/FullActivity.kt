/*
 * Holds one activity record, covering call, message, voicemail, assist, text, chat and opportunity
 * details, as a single bag of nullable, mutable fields that can cross Android component boundaries
 * as a Parcel. writeToParcel flattens every field into the parcel in one fixed order, and the
 * Parcel constructor reads them back in that same order to rebuild an equal-valued object. The
 * CREATOR companion is the entry point Android uses to unmarshal, and it simply delegates to that
 * constructor. Adding, removing or reordering a field means changing the primary constructor, the
 * Parcel constructor and writeToParcel together.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import android.os.Parcel
import android.os.Parcelable
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import java.util.Date

/**
 * Only a few trailing and leading parameters have null defaults, so every other field must be
 * passed when calling this constructor directly. This is a plain class rather than a data class,
 * so equals and hashCode compare identity, and two instances with identical fields are not equal.
 */
class FullActivity(
        var activityStartTime: Date? = null,
        var companyID: Int?,
        var id: Int?,
        var isArchived: Boolean?,
        var isContactActivity: Boolean?,
        var isFlagged: Boolean?,
        var isRead: Boolean?,
        var type: String?,
        var activityID: String?,
        var allOtherGatherFields: String?,
        var callerCompany: String?,
        var callerIDName: String?,
        var callerIDNumber: String?,
        var callerNumber: String?,
        var callFrom: String?,
        var callOutcome: String?,
        var callTag: String?,
        var callTimeLocal: String?,
        var callTimeText: String?,
        var callTo: String?,
        var gatheredName: String?,
        var gatheredNumber: String?,
        var hasMessage: Boolean?,
        var hasVoicemail: Boolean?,
        var isBilled: Boolean?,
        var messageActions: String?,
        var messageID: Int?,
        var messageText: String?,
        var receptionistName: String?,
        var receptionistTimeText: String?,
        var vmMessageID: Int?,
        var transcriptionText: String?,
        var messageTime: String?,
        var toName: String?,
        var fromName: String?,
        var fromCompany: String?,
        var actions: String?,
        var callDuration: String?,
        var calledFromNumber: String?,
        var callerIDInfo: String?,
        var forwardedToNumber: String?,
        var numberDialed: String?,
        var assistDescription: String?,
        var assistTimeText: String?,
        var assistType: String?,
        var callMadeBy: String?,
        var thirdPartyName: String?,
        var thirdPartyNumber: String?,
        var companyName: String?,
        var companyNumber: String?,
        var unreadTexts: Int?,
        var texts: MutableList<Text>? = null,
        var companyProfileID: Int?,
        var companyProfileText: String?,
        var clientID: Int?,
        var chatID: String?,
        var chatStartUrl: String?,
        var fromField: String?,
        var toField: String?,
        var outcome: String?,
        var outcomeFormatted: String?,
        var opportunityEmail: String?,
        var opportunityLocation: String?,
        var opportunityPhone: String?,
        var actionNeeded: String?,
        var elapsedTime: String?,
        var chatReferralURL: String?,
        var visitorIpAddress: String?,
        var tags: MutableList<String>?,
        var closedByChatAgent: ChatAgent? = null,
        var chatAgents: MutableList<ChatAgent>? = null,
        var chatMessages: MutableList<ChatMessage>? = null,
        var checked: Boolean? = null,
        var state: NewActivityFragment.ActivityState? = null
) : Parcelable {

    // Arguments are positional and must match the primary constructor's parameter order and the
    // write order in writeToParcel one for one. If one write were added without a matching read,
    // every later read would take bytes meant for a different field. The `as?` casts turn a
    // missing or mismatched boxed value into null instead of throwing, so absent numbers and flags
    // come back as null, not 0 or false. Lists come back as new ArrayList instances rather than
    // the sender's objects.
    constructor(parcel: Parcel) : this(
            parcel.readSerializable() as? Date,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.createTypedArrayList(Text.CREATOR),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readParcelable<ChatAgent>(ChatAgent::class.java.classLoader),
            parcel.createTypedArrayList(ChatAgent.CREATOR),
            parcel.createTypedArrayList(ChatMessage.CREATOR),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readSerializable() as? NewActivityFragment.ActivityState)

    // Each nullable Int or Boolean goes through writeValue, which records a type tag before the
    // value and a null tag for null. This lets null survive the round trip. For example,
    // hasMessage = false reads back as false, while hasMessage = null reads back as null. The
    // flags are ignored except for being passed on to closedByChatAgent.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Date is written as a Serializable, so null round-trips as null, and the
        // constructor's `as? Date` check drops anything that is not a Date.
        parcel.writeSerializable(activityStartTime)
        parcel.writeValue(companyID)
        parcel.writeValue(id)
        parcel.writeValue(isArchived)
        parcel.writeValue(isContactActivity)
        parcel.writeValue(isFlagged)
        parcel.writeValue(isRead)
        // writeString accepts null and readString returns null for it, so no separate presence
        // flag is needed for the string fields.
        parcel.writeString(type)
        parcel.writeString(activityID)
        parcel.writeString(allOtherGatherFields)
        parcel.writeString(callerCompany)
        parcel.writeString(callerIDName)
        parcel.writeString(callerIDNumber)
        parcel.writeString(callerNumber)
        parcel.writeString(callFrom)
        parcel.writeString(callOutcome)
        parcel.writeString(callTag)
        parcel.writeString(callTimeLocal)
        parcel.writeString(callTimeText)
        parcel.writeString(callTo)
        parcel.writeString(gatheredName)
        parcel.writeString(gatheredNumber)
        parcel.writeValue(hasMessage)
        parcel.writeValue(hasVoicemail)
        parcel.writeValue(isBilled)
        parcel.writeString(messageActions)
        parcel.writeValue(messageID)
        parcel.writeString(messageText)
        parcel.writeString(receptionistName)
        parcel.writeString(receptionistTimeText)
        parcel.writeValue(vmMessageID)
        parcel.writeString(transcriptionText)
        parcel.writeString(messageTime)
        parcel.writeString(toName)
        parcel.writeString(fromName)
        parcel.writeString(fromCompany)
        parcel.writeString(actions)
        parcel.writeString(callDuration)
        parcel.writeString(calledFromNumber)
        parcel.writeString(callerIDInfo)
        parcel.writeString(forwardedToNumber)
        parcel.writeString(numberDialed)
        parcel.writeString(assistDescription)
        parcel.writeString(assistTimeText)
        parcel.writeString(assistType)
        parcel.writeString(callMadeBy)
        parcel.writeString(thirdPartyName)
        parcel.writeString(thirdPartyNumber)
        parcel.writeString(companyName)
        parcel.writeString(companyNumber)
        parcel.writeValue(unreadTexts)
        // writeTypedList marks a null list differently from an empty one, so
        // createTypedArrayList(Text.CREATOR) restores null as null and an empty list as an empty
        // list. Text must therefore be Parcelable with a CREATOR.
        parcel.writeTypedList(texts)
        parcel.writeValue(companyProfileID)
        parcel.writeString(companyProfileText)
        parcel.writeValue(clientID)
        parcel.writeString(chatID)
        parcel.writeString(chatStartUrl)
        parcel.writeString(fromField)
        parcel.writeString(toField)
        parcel.writeString(outcome)
        parcel.writeString(outcomeFormatted)
        parcel.writeString(opportunityEmail)
        parcel.writeString(opportunityLocation)
        parcel.writeString(opportunityPhone)
        parcel.writeString(actionNeeded)
        parcel.writeString(elapsedTime)
        parcel.writeString(chatReferralURL)
        parcel.writeString(visitorIpAddress)
        // Paired with createStringArrayList, this keeps null tags distinct from an empty tag list.
        parcel.writeStringList(tags)
        // The parcelable is written with its class name, so reading it back needs a class loader
        // that can find ChatAgent, which the constructor supplies. A null agent is written as null
        // and read back as null.
        parcel.writeParcelable(closedByChatAgent, flags)
        parcel.writeTypedList(chatAgents)
        parcel.writeTypedList(chatMessages)
        parcel.writeValue(checked)
        // The state is written last and read last. Its type must be Serializable, and a value that
        // fails the `as?` cast on read becomes null.
        parcel.writeSerializable(state)
    }

    // Returns zero because none of the fields carry file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks up this static CREATOR by name when unmarshalling, which is why the companion
    // object is named CREATOR.
    companion object CREATOR : Parcelable.Creator<FullActivity> {
        /**
         * Delegates to the Parcel constructor, which expects the parcel positioned at the first
         * value written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): FullActivity {
            return FullActivity(parcel)
        }

        /**
         * Used by Android when unmarshalling arrays. Every slot starts as null, and Android fills
         * each one through createFromParcel.
         */
        override fun newArray(size: Int): Array<FullActivity?> {
            return arrayOfNulls(size)
        }
    }
}
