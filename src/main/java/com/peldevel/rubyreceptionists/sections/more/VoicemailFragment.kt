/*
 * Lists voicemail boxes fetched from the API and opens a detail screen for a selected greeting.
 * Creating the view shows a progress indicator and starts the fetch. The callback parses the
 * response's data field with Gson into a list of boxes, builds the adapter with this fragment as
 * its greeting listener, and hides the progress indicator on every outcome. When a greeting is
 * chosen, onGreetingSelected searches that list for the greeting's description and the owning
 * box's name, then swaps in VoicemailInfoFragment on the back stack.
 */
package com.peldevel.rubyreceptionists.sections.more

import app.more.adapters.VoiceMailAdapter
import analytics.Analytics
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient2
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.GreetingList
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.VoiceMails
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import com.google.gson.GsonBuilder
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class VoicemailFragment : Fragment(), VoiceMailAdapter.GreetingClickListener {
    /**
     * This stays null until the first successful fetch, and onGreetingSelected does nothing while
     * it is null.
     */
    private var voiceMails: List<VoiceMails>? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: VoiceMailAdapter? = null
    companion object {
        fun create(): VoicemailFragment {
            return VoicemailFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the fields across activity recreation, but onCreateView
        // still refetches each time a view is created.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_voicemail, container, false)

        RubyApplication.showProgress(activity)
        (activity as MainActivity).setScreenTitle("Voicemail")

        recyclerView = view.findViewById<RecyclerView>(R.id.settings_recycler_view)

        loadVoicemails()
        return view
    }

    private fun loadVoicemails() {
        ApiClient2.getInstance()!!.fetchVoicemailBoxes(object : Callback<RubyApiResponse> {
            override fun onResponse(
                response: Response<RubyApiResponse>,
                retrofit: Retrofit
            ) {
                Log.d("Voicemail", response.isSuccess.toString())
                if (!response.isSuccess) {
                    RubyApplication.hideProgress(activity)
                    return
                }
                val respData = response.body().data
                val gson = GsonBuilder().setDateFormat(RubyApplication.dateFormat).create()
                // The TypeToken subclass carries the generic List<VoiceMails> type at runtime,
                // which Gson needs to build VoiceMails elements. The date format must match how
                // the API sends dates.
                voiceMails = gson.fromJson(respData, VoicemailListTypeToken().type)

                adapter = VoiceMailAdapter(voiceMails!!)
                adapter!!.setListener(this@VoicemailFragment)
                recyclerView!!.adapter = adapter

                val layoutManager = LinearLayoutManager(activity)
                // A RecyclerView shows nothing without a layout manager, so one is attached
                // alongside the adapter.
                recyclerView!!.layoutManager = layoutManager

                RubyApplication.hideProgress(activity)
            }

            override fun onFailure(error: Throwable) {
                Log.d("Voicemail", error.message?:"")
                RubyApplication.hideProgress(activity)
            }
        })
    }


    override fun onGreetingSelected(vmBoxGreetingId: Int?) {
        voiceMails?.let { voicemails ->
            var newSelectedGreeting: String? = null
            var newDisplayName: String? = null

            // find the greeting with the specified greeting id
            for (voicemail in voicemails) {
                // Every box is scanned without breaking, so if several boxes hold a matching
                // greeting the last one wins.
                val greetingList: GreetingList? = voicemail.greetingList.firstOrNull { it.vmBoxGreetingID == vmBoxGreetingId }
                greetingList?.greetingDescription?.let { description ->
                    newSelectedGreeting = description
                    newDisplayName = voicemail.vmBoxDisplayName
                }
            }

            // If nothing matched, empty strings are passed for the name and description. The
            // greeting id is force-unwrapped, so it must not be null.
            var infoFrag = VoicemailInfoFragment.newInstance(vmBoxGreetingId!!,
                                                             newDisplayName?:"",
                                                             newSelectedGreeting?:"")
            // The transaction is added to the back stack, so Back returns to this list.
            fragmentManager!!.beginTransaction()
                .replace(R.id.main_activity_content, infoFrag,
                                        "voicemailinfo")
                .addToBackStack(null)
                .commit()

        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.trackScreen("Voicemail Boxes")
    }
}
