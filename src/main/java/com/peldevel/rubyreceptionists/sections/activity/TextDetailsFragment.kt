package com.peldevel.rubyreceptionists.sections.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import app.api.CallerIdApi
import app.api.ApiClient

import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Author
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.TextItem
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.activity.mvvm.ActivityListViewModel
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.messages.MessagesList
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter

import com.squareup.picasso.Picasso

import java.util.Date
import java.util.Random

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

import spoofing.SpoofingCallManager

import phone.PhoneNumbers

/**
 * [TextDetailsFragment] to display a text conversation and send new texts.
 * */
class TextDetailsFragment: Fragment() {

    companion object {
        val TAG: String = TextDetailsFragment::class.java.simpleName

        /**
         * Texts longer than this are split into several bubbles. For example, a 3200-character
         * body gives chunks of 1500, 1500 and 200.
         */
        const val MAX_TEXT_LENGTH = 1500
        const val ARG_TEXT_DETAILS = "TextDetails"
        const val ARG_THIRD_PART_NUM = "TPN"
        const val ARG_COMPANY_NUM = "CN"
        const val ARG_MESSAGE_TEXT = "MessageText"
        const val ARG_NEW_TEXT = "NewText"

        /**
         * All values go into the arguments bundle so they survive recreation. onCreate reads them
         * back and normalizes both phone numbers.
         */
        fun newInstance(
            activityDetails: FullActivity?,
            thirdPartyNumber: String?,
            companyNumber: String?,
            messageText: String?,
            isNewText: Boolean
        ): TextDetailsFragment {
            return TextDetailsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_TEXT_DETAILS, activityDetails)
                    putString(ARG_THIRD_PART_NUM, thirdPartyNumber)
                    putString(ARG_COMPANY_NUM, companyNumber)
                    putString(ARG_MESSAGE_TEXT, messageText)
                    putBoolean(ARG_NEW_TEXT, isNewText)
                }
            }
        }
    }

    private lateinit var viewModel: ActivityListViewModel

    var activityDetails: FullActivity? = null
    var thirdPartyNumber: String? = null //who has the texts with us
    var companyNumber: String? = null
    var messageText: String? = null
    var isNewText: Boolean = false

    var adapter: MessagesListAdapter<TextItem>? = null
    var messages : List<TextItem> = listOf()

    /**
     * This is the input length at which the counter warning shows. It is separate from
     * MAX_TEXT_LENGTH, which only sets bubble size.
     */
    private var maxCharCount = 1600

    private fun convertTextToMessages() {
        // With no texts, messages stays empty and no timestamps or bubbles are set.
        val texts = activityDetails?.texts ?: return

        // The activity's numbers take priority over the arguments; an empty string is used when
        // both are null.
        val thirdPartyNumber = activityDetails?.thirdPartyNumber ?: this.thirdPartyNumber ?: ""
        val companyNumber = activityDetails?.companyNumber ?: this.companyNumber ?: ""

        val user1 = Author(
            companyNumber,
            "",
            companyNumber
        )
        // Every incoming chunk starts with the blank avatar. showChatShapedBubble later swaps it
        // for the last message of each run.
        val user2 = Author(
            thirdPartyNumber,
            R.drawable.blank_avatar.toString(),
            thirdPartyNumber
        )

        // Split long texts
        val textList = texts.flatMap { text ->
            (text.body ?: " ").chunked(MAX_TEXT_LENGTH).map { msgBody ->
                TextItem(
                    Random().nextInt(Int.MAX_VALUE).toString(),
                    text.timeStamp!!,
                    if(text.incoming) user2 else user1,
                    msgBody,
                    text.status ?: "",
                    false,
                    text.incoming,
                    false
                )
            }
        }

        // This must be assigned before showChatShapedBubble, which reads messages rather than
        // textList.
        messages = textList

        // Add timestamps for texts
        textList.lastOrNull { it.isIncoming }?.apply { showTimestamp = true }
        // This is the same list as textList, so only the newest incoming and the newest outgoing
        // items get a timestamp.
        messages.lastOrNull { !it.isIncoming }?.apply { showTimestamp = true }

        // Add avatars to incoming texts
        showChatShapedBubble()
    }

    private fun handleTextCounter() {
        requireView().findViewById<EditText?>(R.id.detailsMessageInputEditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The warning shows only when the length equals maxCharCount exactly; any other
                // length hides it.
                if (s?.length == maxCharCount) {
                    requireView().findViewById<TextView?>(R.id.detailsCharCounter)?.text = "Message exceeds the 1600 character limit."
                    requireView().findViewById<TextView?>(R.id.detailsCharCounter)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView?>(R.id.detailsCharCounter)?.setTextColor(ResourcesCompat.getColor(resources, R.color.alert_error, null))
                } else {
                    requireView().findViewById<TextView?>(R.id.detailsCharCounter)?.visibility = View.GONE
                    requireView().findViewById<TextView?>(R.id.detailsCharCounter)?.setTextColor(ResourcesCompat.getColor(resources, R.color.text_default, null))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * The year, month and day-of-month getters on Date use the default time zone. A null next
     * message counts as a different day.
     */
    private fun isNextTextSameDay(message: TextItem, nextMessage: TextItem?): Boolean{
        return nextMessage != null
                && message.time.year ==
                nextMessage.time.year
                && message.time.month ==
                nextMessage.time.month
                && message.time.date ==
                nextMessage.time.date
    }

    /**
     * This throws if activityDetails exists but its activityID is null.
     */
    private fun markThreadRead(){
        if(activityDetails != null) {
            val ids = listOf(activityDetails!!.activityID!!)
            viewModel.updateActivities(ids, NewActivityFragment.ActivityStateActions.READ)
        }
    }

    private fun sendMessage( body: String){

        // If either number fails to normalize, nothing is sent, nothing is added and the input is
        // kept.
        val companyPhone = PhoneNumbers.normalize(companyNumber) ?: return
        val thirdPartyPhone = PhoneNumbers.normalize(thirdPartyNumber) ?: return

        // The send callback finds the pending item by this id. find changes only the first item
        // that matches.
        val sentId = Random().nextInt(Int.MAX_VALUE).toString()
        val message = TextItem(
            sentId,
            Date(),
            Author(companyPhone, "", companyPhone),
            body,
            TextDeliveryStatus.SENT.desc,
            true,
            false,
            false
        )

        CallerIdApi.getInstance().sendText(
            thirdPartyPhone,
            companyPhone,
            body,
            object : Callback<RubyApiResponse?> {
                override fun onResponse(
                    response: Response<RubyApiResponse?>?,
                    retrofit: Retrofit?
                ) {
                    val msg = messages.find {
                        it.id == sentId
                    }
                    // A null response counts as delivered; only a non-null unsuccessful response
                    // is marked rejected.
                    if(response != null && !response.isSuccess) {
                        msg?.status = TextDeliveryStatus.REJECTED.desc
                    } else {
                        msg?.status = TextDeliveryStatus.DELIVERED.desc
                    }
                    adapter?.notifyDataSetChanged()
                    markThreadRead()
                }

                override fun onFailure(t: Throwable?) {
                    val msg = messages.find {
                        it.id == sentId
                    }
                    msg?.status = TextDeliveryStatus.REJECTED.desc
                    adapter?.notifyDataSetChanged()
                }
            })

        // Cleared so that recreating the view does not resend the text passed in the arguments.
        isNewText = false

        // Split long texts
        val textMessages = message.body.chunked(MAX_TEXT_LENGTH).map { msgBody ->
            TextItem(
                message.textId,
                message.time,
                message.user,
                msgBody,
                message.status,
                true,
                false,
                true
            )
        }

        // Each chunk is also appended to messages so the send callback can find it by id.
        for (msg in textMessages) {
            adapter?.addToStart(msg, true)
            messages = messages + msg
        }

        // The input is cleared right away, before the server replies.
        requireView().findViewById<EditText?>(R.id.detailsMessageInputEditText)?.setText("")
    }

    private fun showChatShapedBubble() {
        val messagesAdapted = messages

        for (i in messagesAdapted.indices) {
            val message = messagesAdapted[i]
            val nextMessage = if (i + 1 < messagesAdapted.size) messagesAdapted[i + 1] else null

            val isNextSameDay = isNextTextSameDay(message, nextMessage)

            // Only the last message of a run gets a bubble: the last overall, one before a change
            // of direction, or one before a new day. For example, in, in, out gives bubbles on the
            // second in and on out.
            if (nextMessage == null || (message.isIncoming && !nextMessage.isIncoming) || (!message.isIncoming && nextMessage.isIncoming) || !isNextSameDay) {
                if(message.isIncoming) {
                    // The author is replaced rather than edited, keeping its name and id but using
                    // the check-person avatar.
                    val user = (message as IMessage).user
                    message.user = Author(user.name, R.drawable.activity_check_person.toString(), user.id)
                }
                message.showChatBubble = true
            }
        }

    }

    enum class TextDeliveryStatus(val desc: String) {
        SENT("Sent"),
        REJECTED("Rejected"),
        RECEIVED("Received"),
        DELIVERED("Delivered")
    }

    fun callBackPressed() {
        // The repository is read off the main thread. Matching and dialing run back on the UI
        // thread because the manager is given the activity.
        doAsync {
            val app = RubyApplication.application
            val lines = app?.userRepository?.getSpoofingLines() ?: listOf()

            uiThread {
                // Call the third party back from the spoofing line matching our number
                val myDest = lines.firstOrNull {
                    // Both sides are normalized so formatting differences don't block a match. If
                    // no line matches, nothing is dialed.
                    PhoneNumbers.normalize(it.numberToSpoof) == PhoneNumbers.normalize(companyNumber)
                }
                if (thirdPartyNumber != null && myDest != null) {
                    SpoofingCallManager.getInstance().setActivity(activity)

                    SpoofingCallManager.getInstance().spoofCall(thirdPartyNumber!!, myDest)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            activityDetails = arguments!!.getParcelable(ARG_TEXT_DETAILS)
            // A missing argument is normalized from an empty string, and the result may still be
            // null.
            thirdPartyNumber = PhoneNumbers.normalize(arguments!!.getString(ARG_THIRD_PART_NUM) ?: "")
            companyNumber = PhoneNumbers.normalize(arguments!!.getString(ARG_COMPANY_NUM) ?: "")
            messageText = arguments!!.getString(ARG_MESSAGE_TEXT)
            isNewText = arguments!!.getBoolean(ARG_NEW_TEXT)
        }

        (activity as MainActivity).setTextDetailsFragment(this)

        viewModel = ViewModelProviders.of(this).get(ActivityListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_text_details, container, false)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as MainActivity).setBottomNavVisible(true)

        // Resize keeps the input above the keyboard; onStop switches back to adjust-nothing.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onResume() {
        super.onResume()

        (activity as MainActivity).setBottomNavVisible(true)
        (activity as MainActivity).setMenuState(MainActivity.MenuState.CALL)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        activity?.invalidateOptionsMenu()
    }

    override fun onStop() {
        super.onStop()

        (activity as MainActivity).setBottomNavVisible(false)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // The menu left behind depends on whether this activity is being edited.
        if (activityDetails?.state == NewActivityFragment.ActivityState.EDIT) {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.CANCEL)
        } else {
            (activity as MainActivity).setMenuState(MainActivity.MenuState.MORE)
        }

        activity?.invalidateOptionsMenu()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is still null here, so any text sent below is only added to messages.
        // addToEnd then shows it.
        convertTextToMessages()

        if (messageText != null && isNewText) {
            sendMessage(messageText!!)
        }

        if (activityDetails != null) {
            // The activity's numbers are used only when no company number came in the arguments,
            // and they are not normalized.
            if (companyNumber.isNullOrEmpty()) {
                companyNumber = activityDetails!!.companyNumber
                thirdPartyNumber = activityDetails!!.thirdPartyNumber
            }
        }

        requireView().findViewById<TextView>(R.id.detailsCompanyNumber).text = "Your caller ID: ${ActivityHelpers.formatPhoneNumber(companyNumber)}"
        requireView().findViewById<TextView>(R.id.detailsThirdPartyNumber).text = ActivityHelpers.getContactByPhoneNumber(thirdPartyNumber ?: "")

        val holdersConfig = MessagesListAdapter.HoldersConfig()
        holdersConfig.setIncomingTextConfig(CustomIncomingTextMessageViewHolder::class.java, R.layout.incoming_text_item)
        holdersConfig.setOutcomingTextConfig(CustomOutcomingTextMessageViewHolder::class.java, R.layout.outgoing_text_item)

        // Avatar "urls" are drawable resource ids stored as strings, so they are parsed back to
        // Int. Any other string would throw here.
        val imageLoader = ImageLoader { imageView, url ->
            Picasso.get().load(url.toInt()).into(imageView)
        }

        // Messages whose author id equals this normalized company number are drawn as outgoing.
        adapter = MessagesListAdapter(PhoneNumbers.normalize(companyNumber), holdersConfig, imageLoader)

        requireView().findViewById<MessagesList>(R.id.detailsMessagesList).setAdapter(adapter)

        adapter?.setDateHeadersFormatter { date ->
            if (DateFormatter.isToday(date))
                "Today"
            else if (DateFormatter.isYesterday(date))
                "Yesterday"
            else
                DateFormatter.format(date, "MMMM d, h:mm aaa")


        }

        // messages is built oldest-first, so it is added with reverse set.
        adapter?.addToEnd(messages, true)

        // char counter
        requireView().findViewById<TextView?>(R.id.detailsCharCounter)?.visibility = View.GONE

        requireView().findViewById<ImageButton?>(R.id.detailsSendButton)?.setOnClickListener {
            sendMessage(requireView().findViewById<EditText>(R.id.detailsMessageInputEditText).text.toString())

        }
        handleTextCounter()
    }

    fun refresh() {
        // Only the newest server text is added, stamped with the current time and marked received.
        // activityDetails is replaced, and messages is left unchanged.
        val activityID = activityDetails?.activityID
        if (activityID != null) {
            ApiClient.getInstance().getActivityById(activityID, object : Callback<ActivityResponse> {
                override fun onResponse(response: Response<ActivityResponse>?, retrofit: Retrofit?) {
                    if (response != null && response.body() != null) {
                        val activityFromApi = response.body()!!.activities?.firstOrNull()
                        if (activityFromApi != null) {
                            activityDetails = activityFromApi

                            // Take last text
                            val newMsg = activityFromApi.texts?.lastOrNull()

                            if (newMsg != null) {
                                // Split long texts
                                val textMessages = (newMsg.body ?: " ").chunked(MAX_TEXT_LENGTH).map { msgBody ->
                                    TextItem(
                                        Random().nextInt(Int.MAX_VALUE).toString(),
                                        Date(),
                                        Author(
                                            activityFromApi.thirdPartyNumber!!,
                                            R.drawable.activity_check_person.toString(),
                                            activityFromApi.thirdPartyNumber!!
                                        ),
                                        msgBody,
                                        TextDeliveryStatus.RECEIVED.desc,
                                        true,
                                        newMsg.incoming,
                                        true
                                    )
                                }

                                for (msg in textMessages) {
                                    adapter?.addToStart(msg, true)
                                }

                                // Mark the thread as read
                                markThreadRead()
                            }
                        }
                    }
                }

                // Failures are ignored and the list stays as it was.
                override fun onFailure(t: Throwable?) {
                }

            })
        }
    }
}
