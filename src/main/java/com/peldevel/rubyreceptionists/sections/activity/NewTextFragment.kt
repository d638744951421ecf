package com.peldevel.rubyreceptionists.sections.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Starts a text to a saved contact or a typed number. The rows are the saved contacts' numbers
 * matching the search text; picking one (or pressing done on a typed number) opens the
 * conversation from the user's texting line.
 */
class NewTextFragment : Fragment(), NewTextRecyclerViewAdapter.NewTextSearchListener {

    data class ContactLabel(val name: String, val phoneNumber: String)

    private var contacts = listOf<ContactLabel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchText = view.findViewById<EditText>(R.id.searchEditText)

        doAsync {
            val labels = RubyApplication.application?.rubyContactsRepository?.getAllRubyContacts()
                    ?.flatMap { contact -> contact.Phones.orEmpty().map { ContactLabel(contact.fullName, ActivityHelpers.formatPhoneNumber(it)) } }
                    ?: listOf()
            uiThread {
                contacts = labels
                showContacts(searchText.text.toString())
            }
        }

        searchText.doAfterTextChanged { showContacts(it.toString()) }
        searchText.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && textView.text.isNotBlank()) {
                contactSelected(textView.text.toString())
            }
            false
        }
    }

    private fun showContacts(search: String) {
        val digits = search.filter { it.isDigit() }
        val matches = contacts.filter {
            it.name.contains(search, true) || (digits.isNotEmpty() && it.phoneNumber.filter { c -> c.isDigit() }.contains(digits))
        }
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = NewTextRecyclerViewAdapter(matches).also {
            it.setListener(this)
        }
    }

    override fun contactSelected(phoneNumber: String) {
        doAsync {
            val textingLine = RubyApplication.application?.userRepository?.getSpoofingLines()
                    ?.firstOrNull { it.canText == true }?.numberToSpoof
            uiThread {
                textingLine?.let {
                    ActivityHelpers.openNewTextDetailsPage(it, phoneNumber, null, null, true, true, true, fragmentManager)
                }
            }
        }
    }
}
