/*
 * Shows the employees of one company, picked from a fetched list of companies, and filters them by
 * name on the device. onViewCreated wires the adapter to `contacts` and sets up search. It then
 * fetches the companies, sorts them by name and picks the one whose GUID matches the companion's
 * `currentCompany`; that company's employees are loaded. A dropdown pick reloads employees for the
 * new index. Each employee response refills both `contacts` (what the list shows) and
 * `allContacts` (the full set the search reads from). `newInstance` must set `currentCompany`
 * before the view is created for the preselection to apply.
 */
package com.peldevel.rubyreceptionists.sections.more.company

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.CompanyDirectoryAdapter
import app.api.ApiClient

import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.EmployeeContact
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.EmployeeDirectoryResponse
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompanies
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompany
import com.peldevel.rubyreceptionists.sections.status.RubyDropdown
import com.peldevel.rubyreceptionists.sections.status.RubyDropdown.DropdownType

import app.util.StringUtils
import kotlin.comparisons.compareValues

import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * Acts as both the adapter's click listener (onContactClicked) and the company dropdown's listener
 * (dropdownItemSelected).
 */
class EmployeeDirectoryFragment : Fragment(), CompanyDirectoryAdapter.DirectoryClickListener,
        RubyDropdown.DropdownListener {

    private var adapter: CompanyDirectoryAdapter? = null
    /**
     * Index into the sorted `companies`; it stays 0, the first company by name, unless
     * `currentCompany` matches another entry.
     */
    private var selectedCompanyIndex = 0
    private var companies = listOf<PrlCompany>()

    /**
     * The adapter holds this exact list, so it is only cleared and refilled in place, each time
     * followed by notifyDataSetChanged.
     */
    private val contacts = arrayListOf<EmployeeContact>()
    /**
     * Full sorted contact set for the selected company; search filters always start from this
     * list, never from `contacts`.
     */
    private val allContacts = arrayListOf<EmployeeContact>()

    companion object {
        // Kept in the companion rather than in fragment arguments, so it is shared by every
        // instance and each newInstance call overwrites it.
        private var currentCompany: PrlCompany? = null

        fun newInstance(company: PrlCompany?): EmployeeDirectoryFragment {
            val f = EmployeeDirectoryFragment()
            currentCompany = company

            return f
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        (activity as MainActivity).setScreenTitle("Employee Directory")
        return inflater.inflate(R.layout.employee_directory_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CompanyDirectoryAdapter(contacts)
        adapter?.setListener(this)

        view.findViewById<RecyclerView>(R.id.employeeRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            // The qualified `this@` is needed because inside `apply` a bare `adapter` would refer
            // to the RecyclerView's own property.
            adapter = this@EmployeeDirectoryFragment.adapter
        }

        // Runs after the view exists, since setupSearchButton dereferences `view!!`.
        setupSearchButton()

        loadCompanies()
    }


    private fun loadCompanies() {
        // The progress indicator is hidden on both the failure and the response path; only the
        // companies call shows it.
        RubyApplication.showProgress(activity)
        ApiClient.getInstance().getCompanies(object : Callback<PrlCompanies> {
            override fun onFailure(t: Throwable?) {
                RubyApplication.hideProgress(activity)

                showErrorModal()
            }

            override fun onResponse(response: Response<PrlCompanies>?, retrofit: Retrofit?) {
                RubyApplication.hideProgress(activity)

                val result = response?.body()

                if (result != null) {
                    // compareValues ranks null below any value, so companies with no name sort
                    // first; otherwise it uses case-sensitive String order.
                    companies = result.companies.sortedWith(CompanyNameComparator())

                    // The dropdown and its icon appear only when there is more than one company to
                    // choose from.
                    view?.findViewById<RelativeLayout>(R.id.company_dropdown)?.visibility =
                            if (companies.size > 1) View.VISIBLE else View.GONE
                    view?.findViewById<ImageView>(R.id.company_dropdown_icon)?.visibility =
                            if (companies.size > 1) View.VISIBLE else View.GONE

                    // Names are in the same order as `companies`, so an index chosen in the
                    // dropdown maps straight back; a null name becomes an empty entry.
                    var list = ArrayList(companies.map { c -> c.companyName ?: "" })

                    currentCompany?.let {
                        // Matching is by GUID; if nothing matches, the previous index is kept,
                        // which is 0 on first load.
                        val idx = companies.indexOfFirst { c -> c.companyGuid == it.companyGuid }
                        if (idx != -1) {
                            selectedCompanyIndex = idx
                        }
                    }

                    loadEmployeesForSelectedCompany()

                    // getOrNull covers an empty company list, in which case the title text is set
                    // to null.
                    view?.findViewById<TextView>(R.id.companyName)?.text =
                            companies.getOrNull(selectedCompanyIndex)?.companyName

                    view?.findViewById<RelativeLayout>(R.id.company_dropdown)?.setOnClickListener {
                        showCompanyDropdown(list)
                    }
                } else {
                    showErrorModal()
                }
            }
        })
    }

    private fun loadEmployeesForSelectedCompany() {
        // An empty company list or a null companyGuid sends no request and leaves the current
        // contacts in place.
        val company = companies.getOrNull(selectedCompanyIndex) ?: return

        company.companyGuid?.let {
            ApiClient.getInstance().getEmployeeDirectory(it,
                    object : Callback<EmployeeDirectoryResponse> {
                        override fun onFailure(t: Throwable?) {
                            // On failure the lists are untouched, so the previously loaded
                            // company's employees stay visible.
                            showErrorModal()
                        }

                        override fun onResponse(
                                response: Response<EmployeeDirectoryResponse>?,
                                retrofit: Retrofit?
                        ) {
                            val result = response?.body()

                            if (result != null) {
                                val sortedContacts = result.employeeContacts.sortedWith(
                                        ContactFirstNameComparator()
                                )
                                // Both lists are replaced. Any text already in the search box is
                                // not re-applied, because the watcher runs only when the text
                                // changes.
                                contacts.clear()
                                contacts.addAll(sortedContacts)

                                allContacts.clear()
                                allContacts.addAll(sortedContacts)

                                adapter?.notifyDataSetChanged()
                            } else {
                                showErrorModal()
                            }
                        }
                    })
        }
    }

    private fun setupSearchButton() {
        // Starting state: only the search button is visible. Tapping it swaps in the text field
        // and icon, shows the keyboard and attaches the filter.
        view!!.findViewById<ImageButton>(R.id.searchButton).apply {
            visibility = View.VISIBLE

            view!!.findViewById<EditText>(R.id.searchEditText).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.searchIcon).visibility = View.GONE

            setOnClickListener {
                view!!.findViewById<ImageButton>(R.id.searchButton).visibility = View.GONE
                view!!.findViewById<EditText>(R.id.searchEditText).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.searchIcon).visibility = View.VISIBLE

                showCursorAndKeyboard(true)

                addSearchTextWatcher()
            }
        }
    }

    private fun addSearchTextWatcher() {
        // Returns without attaching a watcher when no employees have been loaded yet, so typing
        // does not filter.
        if (allContacts.isEmpty()) {
            return
        }

        view!!.findViewById<EditText>(R.id.searchEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val searchInput = view!!.findViewById<EditText>(R.id.searchEditText)
                val query = searchInput.text.toString()

                // Clearing the query restores the full list and hides the empty-state panel.
                if (query.isEmpty()) {
                    view!!.findViewById<LinearLayout>(R.id.searchEmptyState).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(R.id.employeeRecyclerView).visibility = View.VISIBLE

                    contacts.clear()
                    contacts.addAll(allContacts)
                    adapter?.notifyDataSetChanged()
                }
                else {
                    val results = arrayListOf<EmployeeContact>()

                    for (contact in allContacts) {
                        // A contact is kept when either its first or last name matches; a null
                        // name is checked as an empty string.
                        if (StringUtils.matchesQuery(contact.firstName ?: "", query, true) ||
                                StringUtils.matchesQuery(contact.lastName ?: "", query, true)) {
                            results.add(contact)
                        }
                    }

                    // With no matches, the list is hidden and the empty-state message repeats the
                    // query; `contacts` keeps its earlier contents behind it.
                    if (results.isEmpty()) {
                        view!!.findViewById<LinearLayout>(R.id.searchEmptyState).visibility = View.VISIBLE
                        view!!.findViewById<RecyclerView>(R.id.employeeRecyclerView).visibility = View.GONE

                        view!!.findViewById<TextView>(R.id.emptyStateText).text = "Sorry, we couldn't find any employees matching your search \"$query\""
                    }
                    else {
                        view!!.findViewById<LinearLayout>(R.id.searchEmptyState).visibility = View.GONE
                        view!!.findViewById<RecyclerView>(R.id.employeeRecyclerView).visibility = View.VISIBLE

                        contacts.clear()
                        contacts.addAll(results)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * true makes the cursor visible and requests the soft keyboard; false hides the cursor and
     * dismisses the keyboard through the field's window token.
     */
    private fun showCursorAndKeyboard(showCursor: Boolean) {
        val input = view!!.findViewById<EditText>(R.id.searchEditText)
        input.isCursorVisible = showCursor

        val imm = activity?.getSystemService(
                Activity.INPUT_METHOD_SERVICE
        ) as? InputMethodManager

        if (showCursor) {
            imm?.showSoftInput(input, 0)
        } else {
            imm?.hideSoftInputFromWindow(
                    input.windowToken, 0
            )
        }
    }

    private fun showCompanyDropdown(list: ArrayList<String>) {
        // Passing the current index lets the dropdown open with the selected company marked.
        val dfr = RubyDropdown.newInstance(list, selectedCompanyIndex, DropdownType.DEFAULT)
        dfr.setListener(this)
        // Throws if the fragment is no longer attached to a FragmentManager.
        dfr.show(fragmentManager!!, "dialog")
    }

    private fun showErrorModal() {
        val modal = RubyErrorModal.newInstance(
                "Something went wrong and we were unable to display the Employee Directory. " +
                        "Please try again."
        )

        // If the fragment is detached, the modal is silently not shown.
        fragmentManager?.let { modal.show(it, null) }
    }


    override fun dropdownItemSelected(index: Int, type: DropdownType) {
        // `index` is valid for `companies` because the dropdown list was built from it in the same
        // order.
        selectedCompanyIndex = index

        view!!.findViewById<TextView>(R.id.companyName).text =
                companies[selectedCompanyIndex].companyName

        loadEmployeesForSelectedCompany()
    }

    override fun onContactClicked(contact: EmployeeContact) {
        // Hides the keyboard before the detail screen replaces this one on the back stack.
        showCursorAndKeyboard(false)

        fragmentManager?.beginTransaction()
                ?.let { transaction ->
                    transaction
                            .replace(
                                    R.id.main_activity_content,
                                    EmployeeDetailFragment.newInstance(
                                            contact,
                                            companies[selectedCompanyIndex].companyName ?: ""
                                    )
                            )
                            .addToBackStack(null)
                            .commit()
                }
    }

    /**
     * Contacts with a null first name sort first; the rest compare case-sensitively, so "Zoe"
     * comes before "adam".
     */
    private class ContactFirstNameComparator : Comparator<EmployeeContact> {
        override fun compare(a: EmployeeContact, b: EmployeeContact): Int {
            return compareValues(a.firstName, b.firstName)
        }
    }


    /**
     * Same ordering rules as the contact comparator, applied to company names.
     */
    private class CompanyNameComparator : Comparator<PrlCompany> {
        override fun compare(a: PrlCompany, b: PrlCompany): Int {
            return compareValues(a.companyName, b.companyName)
        }
    }
}
