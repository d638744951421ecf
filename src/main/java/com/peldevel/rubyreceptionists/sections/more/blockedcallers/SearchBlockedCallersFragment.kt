package com.peldevel.rubyreceptionists.sections.more.blockedcallers

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blockedcallers.BlockedCallerSearchAdapter
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.database.repositories.BlockedCallerRepository
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Searches the blocked callers by name, company or number. A tapped result opens it for editing.
 */
class SearchBlockedCallersFragment : Fragment(), BlockedCallerSearchAdapter.BlockedCallerClickListener {
    private val repository: BlockedCallerRepository? = RubyApplication.application?.blockedCallerRepository
    private var allCallers = listOf<BlockedCallerEntity>()
    private val results = arrayListOf<BlockedCallerEntity>()
    private val adapter = BlockedCallerSearchAdapter(results)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as? MainActivity)?.setScreenTitle("Search Blocked Callers")
        return inflater.inflate(R.layout.blocked_callers_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        val searchField = view.findViewById<EditText>(R.id.searchEditText)
        // The callers load in the background; text typed meanwhile is searched once they arrive.
        doAsync {
            val callers = repository?.getAllBlockedCallers() ?: listOf()
            uiThread {
                allCallers = callers
                search(searchField.text.toString())
            }
        }
        searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                search(editable.toString())
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * A blank query shows no rows. Names and companies match ignoring case; the query's digits
     * match within the blocked number.
     */
    private fun search(query: String) {
        results.clear()
        if (query.isNotBlank()) {
            val digits = query.filter { it.isDigit() }
            results.addAll(allCallers.filter {
                it.blockedName?.contains(query, true) == true ||
                        it.blockedCompany?.contains(query, true) == true ||
                        (digits.isNotEmpty() && it.blockedDigits?.contains(digits) == true)
            })
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCallerClicked(id: Int) {
        doAsync {
            val blockedCaller = repository?.getBlockedCallerById(id)
            uiThread {
                fragmentManager?.beginTransaction()?.replace(R.id.main_activity_content,
                        AddEditBlockedCallerFragment.newInstance(blockedCaller), null)
                        ?.addToBackStack(null)
                        ?.commit()
            }
        }
    }
}
