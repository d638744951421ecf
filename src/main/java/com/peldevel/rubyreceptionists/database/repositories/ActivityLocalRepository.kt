package com.peldevel.rubyreceptionists.database.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.peldevel.rubyreceptionists.database.daos.ActivityDao
import com.peldevel.rubyreceptionists.database.daos.ChatAgentDao
import com.peldevel.rubyreceptionists.database.daos.ChatMessageDao
import com.peldevel.rubyreceptionists.database.daos.TextDao
import com.peldevel.rubyreceptionists.database.entities.ActivityEntity
import com.peldevel.rubyreceptionists.database.entities.ChatAgentEntity
import com.peldevel.rubyreceptionists.database.entities.ChatMessageEntity
import com.peldevel.rubyreceptionists.database.entities.TextEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityRequest
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ChatAgent
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ChatMessage
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Text
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment

/**
 * Activities kept in the database, with their texts, chat messages and chat agents. Each getter
 * reads the rows once; ActivityRepository reads again when the server reports changes.
 */
class ActivityLocalRepository(
    private val activityDao: ActivityDao,
    private val textDao: TextDao,
    private val chatMessageDao: ChatMessageDao,
    private val chatAgentDao: ChatAgentDao
) {
    // The unread call count last given by the server
    private val unreadCount = MutableLiveData<Int>()

    /**
     * Null when the activity is not stored, so the caller asks the server instead.
     */
    fun getActivityById(id: String): LiveData<FullActivity>? {
        val entity = activityDao.getActivityById(id) ?: return null
        return MutableLiveData(convertEntityToActivity(entity))
    }

    fun getActivities(): LiveData<List<FullActivity>> = convertAll(activityDao.getAllActivities())

    fun getRecentCalls(): LiveData<List<FullActivity>> = convertAll(activityDao.getLimitedActivities(RECENT_CALLS))

    fun getTexts(): LiveData<List<FullActivity>> = convertAll(activityDao.getAllTextThreads())

    /**
     * The stored activities that match the request's filters, newest first, at most maxRecords.
     */
    fun getFilteredActivities(filters: ActivityRequest): LiveData<List<FullActivity>> {
        val where = ArrayList<String>()
        val args = ArrayList<Any>()
        where.add("activityStartTime >= ? AND activityStartTime < ?")
        args.add(filters.callsAfterDate.time)
        args.add(filters.callsBeforeDate.time)
        if (!filters.type.isNullOrEmpty()) {
            where.add("type IN (" + filters.type!!.joinToString(",") { "?" } + ")")
            args.addAll(filters.type!!)
        }
        addFlag(where, args, "isArchived", filters.archived)
        addFlag(where, args, "isFlagged", filters.flagged)
        addFlag(where, args, "isRead", filters.read)
        addFlag(where, args, "isContactActivity", filters.restrictToContact?.takeIf { it == true.toString() })
        addFlag(where, args, "hasMessage", filters.hasMessage)
        addFlag(where, args, "hasVoicemail", filters.hasVoicemail)
        if (filters.hasMessagesOrVoicemails == true.toString()) {
            where.add("(hasMessage = 1 OR hasVoicemail = 1)")
        }
        filters.companyId?.let {
            where.add("companyId = ?")
            args.add(it)
        }
        filters.searchText?.let {
            where.add("(callerIdName LIKE ? OR callerNumber LIKE ? OR callerCompany LIKE ? OR gatheredName LIKE ? OR thirdPartyName LIKE ? OR thirdPartyNumber LIKE ? OR messageText LIKE ?)")
            repeat(7) { _ -> args.add("%$it%") }
        }
        filters.callTags?.forEach {
            where.add("tags LIKE ?")
            args.add("%$it%")
        }
        args.add(filters.maxRecords)
        val query = SimpleSQLiteQuery("SELECT * FROM activity_table WHERE " + where.joinToString(" AND ") +
                " ORDER BY activityStartTime DESC LIMIT ?", args.toTypedArray())
        return convertAll(activityDao.getFilteredActivities(query))
    }

    fun getUnreadCount(): LiveData<Int> = unreadCount

    fun replaceUnreadCount(count: Int) {
        unreadCount.postValue(count)
    }

    /**
     * Replaces the stored activity and its texts, chat messages and chat agents.
     */
    fun insertActivity(activity: FullActivity) {
        val activityId = activity.activityID ?: return
        activityDao.insert(convertActivityToEntity(activityId, activity))
        textDao.deleteTextsByActivityId(activityId)
        activity.texts?.forEach {
            textDao.insert(TextEntity(null, activityId, it.timeStamp, it.incoming, it.status, it.body))
        }
        chatMessageDao.deleteChatMessagesByActivityId(activityId)
        activity.chatMessages?.forEach {
            chatMessageDao.insert(ChatMessageEntity(null, activityId, it.authorType, it.authorName, it.body, it.messageTimeUtc))
        }
        chatAgentDao.deleteChatAgentsByActivityId(activityId)
        activity.chatAgents?.forEach { agent ->
            agent.chatAgentId?.let { chatAgentDao.insert(ChatAgentEntity(it, activityId, agent.chatAgentShortName)) }
        }
    }

    fun updateActivity(activityIds: List<String>, action: NewActivityFragment.ActivityStateActions) {
        activityIds.forEach { id ->
            activityDao.getActivityById(id)?.let {
                when (action) {
                    NewActivityFragment.ActivityStateActions.READ -> it.isRead = true
                    NewActivityFragment.ActivityStateActions.UNREAD -> it.isRead = false
                    NewActivityFragment.ActivityStateActions.ARCHIVE -> it.isArchived = true
                    NewActivityFragment.ActivityStateActions.UNARCHIVE -> it.isArchived = false
                    NewActivityFragment.ActivityStateActions.FLAG -> it.isFlagged = true
                    NewActivityFragment.ActivityStateActions.UNFLAG -> it.isFlagged = false
                }
                activityDao.update(it)
            }
        }
    }

    fun deleteAll() {
        activityDao.deleteAll()
        textDao.deleteAll()
        chatMessageDao.deleteAll()
        chatAgentDao.deleteAll()
    }

    private fun addFlag(where: MutableList<String>, args: MutableList<Any>, column: String, value: String?) {
        if (value == null) return
        where.add("$column = ?")
        args.add(if (value.toBoolean()) 1 else 0)
    }

    private fun convertAll(entities: List<ActivityEntity>?): LiveData<List<FullActivity>> =
        MutableLiveData(entities?.map { convertEntityToActivity(it) } ?: listOf())

    private fun convertEntityToActivity(entity: ActivityEntity): FullActivity {
        val texts = textDao.getTextsByActivityId(entity.activityId)?.map {
            Text(it.status, it.incoming, it.body, it.timestamp)
        }
        val chatMessages = chatMessageDao.getChatMessagesByActivityId(entity.activityId)?.map {
            ChatMessage(it.authorType, it.authorName, it.body, it.messageTimeUtc)
        }
        val chatAgents = chatAgentDao.getChatAgentsByActivityId(entity.activityId)?.map {
            ChatAgent(it.chatAgentId, it.chatAgentShortName)
        }
        return FullActivity(
            activityStartTime = entity.activityStartTime,
            companyID = entity.companyId,
            id = entity.callId,
            isArchived = entity.isArchived,
            isContactActivity = entity.isContactActivity,
            isFlagged = entity.isFlagged,
            isRead = entity.isRead,
            type = entity.type,
            activityID = entity.activityId,
            allOtherGatherFields = entity.allOtherGatherFields,
            callerCompany = entity.callerCompany,
            callerIDName = entity.callerIdName,
            callerIDNumber = entity.callerIdNumber,
            callerNumber = entity.callerNumber,
            callFrom = entity.callFrom,
            callOutcome = entity.callOutcome,
            callTag = entity.callTag,
            callTimeLocal = entity.callTimeLocal,
            callTimeText = entity.callTimeText,
            callTo = entity.callTo,
            gatheredName = entity.gatheredName,
            gatheredNumber = entity.gatheredNumber,
            hasMessage = entity.hasMessage,
            hasVoicemail = entity.hasVoicemail,
            isBilled = entity.isBilled,
            messageActions = entity.messageActions,
            messageID = entity.messageId,
            messageText = entity.messageText,
            receptionistName = entity.receptionistName,
            receptionistTimeText = entity.receptionistTimeText,
            vmMessageID = entity.vmMessageId,
            transcriptionText = entity.transcriptionText,
            messageTime = entity.messageTime,
            toName = entity.toName,
            fromName = entity.fromName,
            fromCompany = entity.fromCompany,
            actions = entity.actions,
            callDuration = entity.callDuration,
            calledFromNumber = entity.calledFromNumber,
            callerIDInfo = entity.callerIdInfo,
            forwardedToNumber = entity.forwardedToNumber,
            numberDialed = entity.numberDialed,
            assistDescription = entity.assistDescription,
            assistTimeText = entity.assistTimeText,
            assistType = entity.assistType,
            callMadeBy = entity.callMadeBy,
            thirdPartyName = entity.thirdPartyName,
            thirdPartyNumber = entity.thirdPartyNumber,
            companyName = entity.companyName,
            companyNumber = entity.companyNumber,
            unreadTexts = entity.unreadTexts,
            texts = texts?.toMutableList(),
            companyProfileID = entity.companyProfileId,
            companyProfileText = entity.companyProfileText,
            clientID = entity.clientId,
            chatID = entity.chatId,
            chatStartUrl = entity.chatStartUrl,
            fromField = entity.fromField,
            toField = entity.toField,
            outcome = entity.outcome,
            outcomeFormatted = entity.outcomeFormatted,
            opportunityEmail = entity.opportunityEmail,
            opportunityLocation = entity.opportunityLocation,
            opportunityPhone = entity.opportunityPhone,
            actionNeeded = entity.actionNeeded,
            elapsedTime = entity.elapsedTime,
            chatReferralURL = entity.chatReferralUrl,
            visitorIpAddress = entity.visitorIpAddress,
            tags = entity.tags?.split(TAG_SEPARATOR)?.filter { it.isNotEmpty() }?.toMutableList(),
            // The entity keeps the closing agent's id
            closedByChatAgent = entity.closedByChatAgent?.let { id ->
                chatAgents?.firstOrNull { it.chatAgentId == id } ?: ChatAgent(id, null)
            },
            chatAgents = chatAgents?.toMutableList(),
            chatMessages = chatMessages?.toMutableList()
        )
    }

    private fun convertActivityToEntity(activityId: String, activity: FullActivity) = ActivityEntity(
        activityId = activityId,
        activityStartTime = activity.activityStartTime,
        type = activity.type,
        isFlagged = activity.isFlagged,
        isRead = activity.isRead,
        isContactActivity = activity.isContactActivity,
        isArchived = activity.isArchived,
        callId = activity.id,
        companyId = activity.companyID,
        allOtherGatherFields = activity.allOtherGatherFields,
        callerCompany = activity.callerCompany,
        callerIdName = activity.callerIDName,
        callerIdNumber = activity.callerIDNumber,
        callerNumber = activity.callerNumber,
        callFrom = activity.callFrom,
        callOutcome = activity.callOutcome,
        callTag = activity.callTag,
        callTimeLocal = activity.callTimeLocal,
        callTimeText = activity.callTimeText,
        callTo = activity.callTo,
        gatheredName = activity.gatheredName,
        gatheredNumber = activity.gatheredNumber,
        hasMessage = activity.hasMessage,
        hasVoicemail = activity.hasVoicemail,
        isBilled = activity.isBilled,
        messageActions = activity.messageActions,
        messageId = activity.messageID,
        messageText = activity.messageText,
        vmMessageId = activity.vmMessageID,
        transcriptionText = activity.transcriptionText,
        messageTime = activity.messageTime,
        actions = activity.actions,
        toName = activity.toName,
        fromName = activity.fromName,
        fromCompany = activity.fromCompany,
        receptionistName = activity.receptionistName,
        receptionistTimeText = activity.receptionistTimeText,
        callDuration = activity.callDuration,
        calledFromNumber = activity.calledFromNumber,
        callerIdInfo = activity.callerIDInfo,
        forwardedToNumber = activity.forwardedToNumber,
        numberDialed = activity.numberDialed,
        assistDescription = activity.assistDescription,
        assistTimeText = activity.assistTimeText,
        assistType = activity.assistType,
        callMadeBy = activity.callMadeBy,
        thirdPartyName = activity.thirdPartyName,
        thirdPartyNumber = activity.thirdPartyNumber,
        companyName = activity.companyName,
        companyNumber = activity.companyNumber,
        unreadTexts = activity.unreadTexts,
        companyProfileId = activity.companyProfileID,
        companyProfileText = activity.companyProfileText,
        clientId = activity.clientID,
        chatId = activity.chatID,
        chatStartUrl = activity.chatStartUrl,
        fromField = activity.fromField,
        toField = activity.toField,
        outcome = activity.outcome,
        outcomeFormatted = activity.outcomeFormatted,
        opportunityEmail = activity.opportunityEmail,
        opportunityLocation = activity.opportunityLocation,
        opportunityPhone = activity.opportunityPhone,
        actionNeeded = activity.actionNeeded,
        elapsedTime = activity.elapsedTime,
        chatReferralUrl = activity.chatReferralURL,
        visitorIpAddress = activity.visitorIpAddress,
        tags = activity.tags?.joinToString(TAG_SEPARATOR),
        closedByChatAgent = activity.closedByChatAgent?.chatAgentId
    )

    companion object {
        // The home page shows the last six calls
        private const val RECENT_CALLS = 6
        private const val TAG_SEPARATOR = ","
    }
}
