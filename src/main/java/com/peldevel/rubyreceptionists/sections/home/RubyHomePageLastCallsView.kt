package com.peldevel.rubyreceptionists.sections.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.FullActivity
import app.home.recentcalls.RecentCallsAdapter

class RubyHomePageLastCallsView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    init {
        View.inflate(context, R.layout.ruby_home_page_last_calls_view, this)
    }


    /** Updates the view with the given most recent calls */
    fun updateLastCalls(lastSixCalls: List<FullActivity>, supportFragmentManager: FragmentManager?, isAdapterReversed: Boolean) {

        // Initialize the recyclerView
        findViewById<RecyclerView>(R.id.recentCallsRecyclerView).layoutManager = LinearLayoutManager(context)

        // Reset to showing the list first, so an empty state left from an earlier call is hidden
        // when calls arrive.
        findViewById<RelativeLayout>(R.id.emptyState).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recentCallsRecyclerView).visibility = View.VISIBLE

        /* Shows the empty state instead of the list when there are no calls and the flag is set */
        if (lastSixCalls.isEmpty() && isAdapterReversed) {
            // Only reached when the list is empty and isAdapterReversed is true; an empty list
            // with the flag false leaves an empty RecyclerView visible.
            findViewById<RelativeLayout>(R.id.emptyState).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recentCallsRecyclerView).visibility = View.GONE
        }

        // Fill the last call RecyclerView with the most recent calls
        val adapterLastCalls = RecentCallsAdapter(lastSixCalls, supportFragmentManager)
        // Each call builds a new adapter and layout manager, replacing any set before.
        findViewById<RecyclerView>(R.id.recentCallsRecyclerView).adapter = adapterLastCalls
        findViewById<RecyclerView>(R.id.recentCallsRecyclerView).itemAnimator = DefaultItemAnimator()
    }
}
