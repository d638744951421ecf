/*
 * Binds a list of recent activities to RecyclerView rows and opens a details screen when a row is
 * tapped. Each bind resets the row's background, labels, type icon, tag marker and failure icon
 * from one FullActivity, because rows are reused for other positions. A tap logs an analytics
 * event and replaces the main content area with a details fragment chosen by the activity type. It
 * then asks the server to mark the activity read, and a successful response updates the local
 * repository and the item's isRead flag.
 */
package app.home.recentcalls

import analytics.Analytics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.peldevel.rubyreceptionists.sections.activity.ActivityDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.ActivityHelpers
import com.peldevel.rubyreceptionists.sections.activity.AssistDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.NewActivityFragment
import com.peldevel.rubyreceptionists.sections.activity.SpoofedForwardedDetailsFragment
import com.peldevel.rubyreceptionists.sections.activity.TextDetailsFragment
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * The list is read on every bind and count, so rows follow whatever that list holds; with a null
 * fragment manager rows still render, but taps only log the event.
 */
class RecentCallsAdapter(private val activities: List<FullActivity>, private val fragmentManager: FragmentManager?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class RecentCallViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView)

    private fun getTopLabel(activity: FullActivity): String {
        return ActivityHelpers.getTopLabel(activity)
    }

    override fun getItemCount(): Int {
        return activities.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val activity = activities[position]
        val viewHolder = holder as RecentCallViewHolder
        val fullView = viewHolder.fullView
        // Resetting the background clears the pressed colour that a reused row may still carry
        // from the touch listener below.
        viewHolder.fullView
            .setBackgroundColor(fullView.context.resources.getColor(R.color.background_cream))
        fullView.findViewById<TextView>(R.id.timeLabel).text = ActivityHelpers.getDateLabel(activity)
        fullView.findViewById<ImageView>(R.id.typeIcon).setImageResource(ActivityHelpers.getHomePageTypeIcon(activity))
        fullView.findViewById<ImageView>(R.id.typeIcon).contentDescription = ActivityHelpers.getContentDescription(activity.type!!, activity.hasMessage, activity.hasVoicemail)
        fullView.findViewById<TextView>(R.id.callerLabel).text = getTopLabel(activity)
        // The failure icon is hidden first, so only a rejected text below shows it on a reused
        // row.
        fullView.findViewById<ImageView>(R.id.sendFailure).visibility = View.GONE

        val callTag = activity.callTag
        val tagLayout = fullView.findViewById<RelativeLayout>(R.id.tagView)

        // The marker shows when callTag is exactly "Lead" or when tags contains "Lead"; for
        // example, a null callTag with tags holding "Lead" takes the second branch. INVISIBLE
        // rather than GONE keeps the marker's space, so the row layout does not shift.
        if (!callTag.isNullOrEmpty() && activity.callTag == "Lead") {
            tagLayout.visibility = View.VISIBLE
        } else if(!activity.tags.isNullOrEmpty() && activity.tags!!.contains("Lead")) {
            tagLayout.visibility = View.VISIBLE
        } else {
            tagLayout.visibility = View.INVISIBLE
        }

        // For a text whose latest message has status "Rejected", the date label set above is
        // overwritten with the failed-to-send string.
        if (activity.type == NewActivityFragment.ActivityTypes.TEXT.desc && ActivityHelpers.getLatestText(activity)?.status == "Rejected") {
            val description = fullView.findViewById<TextView>(R.id.timeLabel)
            val ctx = RubyApplication.application
            description.text = ctx?.applicationContext?.getString(R.string.failed_to_send)
            val failedSend = fullView.findViewById<ImageView>(R.id.sendFailure)
            failedSend.visibility = View.VISIBLE
        }

        // Highlight the row while it is pressed
        viewHolder.fullView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                viewHolder.fullView.setBackgroundColor((holder as RecentCallViewHolder).fullView.context
                    .resources.getColor(R.color.dropdown_hover))
            }
            // Returning false leaves the event unconsumed, so the click listener still receives
            // the tap.
            false
        }

        viewHolder.fullView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Analytics.logEvent("home_button", "last_three_call")

                // Without a fragment manager neither navigation nor the read-state update happens.
                if (fragmentManager != null) {
                    // Spoofed and forwarded calls share one details fragment, which also gets the
                    // blocked-caller value derived from the number; any type not matched falls
                    // through to the general details fragment.
                    if (activity.type == NewActivityFragment.ActivityTypes.SPOOFED_CALL.desc || activity.type == NewActivityFragment.ActivityTypes.FORWARDED_CALL.desc) {

                        // Every branch adds the replacement to the back stack, so Back returns to
                        // this list.
                        fragmentManager.beginTransaction()
                            .replace(R.id.main_activity_content,
                                SpoofedForwardedDetailsFragment.newInstance(activity, ActivityHelpers.getBlockedCallerFromNumber(activity)), null)
                            .addToBackStack(null)
                            .commit()
                    } else if (activity.type == NewActivityFragment.ActivityTypes.OUTBOUND_ASSIST.desc) {
                        fragmentManager.beginTransaction()
                            .replace(R.id.main_activity_content,
                                AssistDetailsFragment.newInstance(activity), null)
                            .addToBackStack(null)
                            .commit()
                    } else if (activity.type == NewActivityFragment.ActivityTypes.TEXT.desc) {
                        fragmentManager.beginTransaction()
                            .replace(R.id.main_activity_content,
                                TextDetailsFragment.newInstance(activity, null, null, null, false), null)
                            .addToBackStack(null)
                            .commit()
                    } else {
                        fragmentManager.beginTransaction()
                            .replace(R.id.main_activity_content, ActivityDetailsFragment.newInstance(activity,
                                ActivityHelpers.getBlockedCallerFromNumber(activity)), null)
                            .addToBackStack(null)
                            .commit()
                    }


                    // The request carries a one-element list with this activity's ID and an empty
                    // list.
                    CallerIdApi.getInstance().updateReadState(mutableListOf(activity.activityID!!),
                        ArrayList(),
                        object : Callback<RubyApiResponse> {
                            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                                RubyApplication.application!!.activityRepository.updateActivity(
                                    listOf(activity.activityID!!),
                                    NewActivityFragment.ActivityStateActions.READ
                                )

                                activity.isRead = true
                            }

                            // A failed request leaves the repository and the item unchanged, so
                            // the activity stays unread.
                            override fun onFailure(e: Throwable) {}

                        })
                }
            }
        })
    }

    /**
     * There is one view type, so every row inflates the same layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_recent_calls_row, parent, false)
        return RecentCallViewHolder(v)
    }
}
