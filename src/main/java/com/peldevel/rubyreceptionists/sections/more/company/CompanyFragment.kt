/*
 * Shows the company profile screen: it looks up the user's edit permission off the main thread,
 * then loads the company list from the API, sorts it by name and shows the selected company's
 * name, description and detail rows. A spinner appears only when there is more than one company,
 * and choosing an entry updates selectedIndex and redraws the header and rows. The edit button,
 * the row edit actions and the employee link all read selectedIndex when clicked, to pick which
 * company to pass to the next screen. canEdit is set in the same UI-thread block right after the
 * request starts, and the rows read it when they are built in the response handler.
 */
package com.peldevel.rubyreceptionists.sections.more.company

import app.adapters.CompanyInfoAdapter
import analytics.Analytics
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiClient
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CompanyInfo
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompanies
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompany
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class CompanyFragment : Fragment(), CompanyInfoAdapter.CompanyEditListener {

    /**
     * Index into companies of the company on screen; stays 0 unless the spinner reports another
     * position.
     */
    private var selectedIndex = 0
    /**
     * Name-sorted list from the last successful response; empty until one arrives.
     */
    private var companies: List<PrlCompany> = listOf()
    private var spinnerAdapter : ArrayAdapter<String>? = null
    private var adapter: CompanyInfoAdapter? = null
    /**
     * Stays false until the permission lookup finishes; it decides whether the description edit
     * button shows and is copied into each InfoRow.
     */
    private var canEdit = false

    companion object {

        /**
         * The same string is the argument key in newInstance and the value that getTag returns.
         */
        private val companiesArgKey = "CompanyPageCompanies"

        fun getTag() : String = companiesArgKey

        fun newInstance(companies:ArrayList<CompanyInfo> ): CompanyFragment {

            val fragment = CompanyFragment()
            val arguments = Bundle()
            arguments.putParcelableArrayList(CompanyFragment.getTag(), companies)
            fragment.arguments = arguments

            return fragment
        }
    }

    /**
     * Decides which edit screen onEditClicked opens; Hours rows open nothing.
     */
    enum class InfoType {
        Address, Website, Fax, Phone, Hours
    }

    /**
     * One line of the details list; showEditIcon is a copy of canEdit taken when the row is built.
     */
    data class InfoRow(val label: String, val infoType: InfoType, val showEditIcon: Boolean)

    // region Overrides
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Analytics
        Analytics.trackScreen("Company Profile")
        (activity as MainActivity).setScreenTitle("Company Information");

        // Get the View Template
        val rootView: View = inflater.inflate(R.layout.more_company_page, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the application, repository or permissions is null, the chain falls back to false, so
        // editing stays off.
        doAsync {
            val canEditCompaniesAsync = RubyApplication.application
                    ?.userRepository
                    ?.getPermissions()
                    ?.canEditCompanies ?: false

            uiThread {
                loadCompanies()

                canEdit = canEditCompaniesAsync
                // toggles the editable fields
                view.findViewById<ImageButton>(R.id.more_company_page_company_spinner_edit)?.visibility = if(canEdit) View.VISIBLE else View.GONE
            }
        }

        // getOrNull passes null when no company is at selectedIndex, for example when tapped
        // before the list has loaded or when it came back empty.
        view.findViewById<RelativeLayout>(R.id.more_company_page_linked_employees_layout)?.setOnClickListener( object: View.OnClickListener  {
            override fun onClick(v: View?) {
                fragmentManager?.beginTransaction()
                        ?.replace(R.id.main_activity_content, EmployeeDirectoryFragment.newInstance(companies.getOrNull(selectedIndex)), null)
                        ?.addToBackStack(null)
                        ?.commit()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Null names sort as the empty string, so unnamed companies come first.
     */
    private fun getCompanyNameOrEmpty(company:PrlCompany) = company.companyName ?: ""
    // endregion

    // region UI
    private fun loadCompanies() {
        // The progress indicator is hidden in both callbacks, so each request path closes it.
        RubyApplication.showProgress(activity)
        ApiClient.getInstance().getCompanies(object : Callback<PrlCompanies>{
            override fun onFailure(t: Throwable?) {
                RubyApplication.hideProgress(activity)
                showErrorDialog()
            }

            override fun onResponse(response: Response<PrlCompanies>?, retrofit: Retrofit?) {
                RubyApplication.hideProgress(activity)

                // A missing response or a null body shows the error dialog instead of the list.
                response?.body()?.let { responseBody ->

                    companies = responseBody.companies.sortedWith(Comparator { helloCompany, worldCompany ->
                        compareValues(getCompanyNameOrEmpty(helloCompany),getCompanyNameOrEmpty(worldCompany))
                    })

                    showCompanyList(companies)
                } ?: run {
                    showErrorDialog()
                }

            }
        })
    }

    private fun showCompanyList(companies:List<PrlCompany>){

        // An empty list leaves the page as inflated, with no error shown.
        if(!companies.isEmpty()) {


            // The first sorted company is shown at once, before any spinner selection.
            showCompanyHeader(companies[0])

            populateInfoRows(companies[0])

            view?.findViewById<TextView>(R.id.more_company_page_company_name)?.typeface = Typeface.createFromAsset(activity?.assets, "fonts/SofiaPro-Bold.otf")


            // With one company the plain name label replaces the spinner and spinner setup is
            // skipped, so selectedIndex stays 0.
            if (companies.size == 1) {
                view?.findViewById<Spinner>(R.id.more_company_page_company_spinner)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.more_company_page_company_name)?.visibility = View.VISIBLE
                return
            }
            else {
                view?.findViewById<TextView>(R.id.more_company_page_company_name)?.visibility = View.GONE
                view?.findViewById<Spinner>(R.id.more_company_page_company_spinner)?.visibility = View.VISIBLE
            }

            this.setupSpinner(companies)
        }
    }

    private fun setupSpinner(companies: List<PrlCompany>) {

        // The names keep the order of companies, so a spinner position is also an index into
        // companies; a company with no name gives a null entry.
        val companyNames = companies.map { it -> it.companyName }.toMutableList()

        val font = Typeface.createFromAsset(activity?.assets, "fonts/SofiaPro-Bold.otf")

        spinnerAdapter = object : ArrayAdapter<String>(activity!!, R.layout.company_page_spinner_textview, companyNames) {
            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Dropdown rows are built with the collapsed-view layout from super.getView, then
                // start-aligned with their compound drawables cleared.
                val view = super.getView(position, convertView, parent) as TextView
                view.setTypeface(font)
                view.gravity = Gravity.START
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                return view
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView
                view.setTypeface(font)
                // The collapsed spinner shows the selected name centered in the bold font.
                view.gravity = Gravity.CENTER
                return view
            }
        }

        spinnerAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        view?.findViewById<Spinner>(R.id.more_company_page_company_spinner)?.adapter = spinnerAdapter
        view?.findViewById<Spinner>(R.id.more_company_page_company_spinner)?.onItemSelectedListener
        view?.findViewById<Spinner>(R.id.more_company_page_company_spinner)?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Do item selection logic
                selectedIndex = position

                showCompanyHeader(this@CompanyFragment.companies[position])

                populateInfoRows(this@CompanyFragment.companies[position])

            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }
    }

    private fun showCompanyHeader(company:PrlCompany){
        view?.findViewById<TextView>(R.id.more_company_page_company_name)?.text = company?.companyName

        // Handle the description
        if( company?.description?.isNullOrBlank() ?: true ) {
            view?.findViewById<TextView>(R.id.more_company_page_description)?.visibility = View.GONE
        }
        else{
            view?.findViewById<TextView>(R.id.more_company_page_description)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.more_company_page_description)?.text = company?.description
        }

        // Set the on click action
        view?.findViewById<ImageButton>(R.id.more_company_page_company_spinner_edit)?.setOnClickListener ( object: View.OnClickListener {
            override fun onClick(v: View?) {
                fragmentManager?.beginTransaction()
                        ?.replace(R.id.main_activity_content, EditCompanyDescriptionFragment.newInstance(companies[selectedIndex]))
                        ?.addToBackStack(null)
                        ?.commit()
            }

        })
    }

    private fun populateInfoRows(company: PrlCompany) {

        // Rows are listed in this order: address, hours, website, phone, fax.
        val rows = arrayListOf<InfoRow>()
        val locations = company.locations

        // Hours come from the first location flagged isPrimary == 1, otherwise from the first
        // location; with no locations the hours text is empty.
        val primaryLocation = locations.firstOrNull { it.isPrimary == 1 } ?: locations.getOrNull(0)

        rows.add(InfoRow(company.getFullAddress(), InfoType.Address, canEdit))
        rows.add(InfoRow(primaryLocation?.hours ?: "", InfoType.Hours, canEdit))

        rows.add(InfoRow(company.getWebsiteString(), InfoType.Website, canEdit))
        rows.add(InfoRow(company.getPhoneString(), InfoType.Phone, canEdit))
        rows.add(InfoRow(company.getFaxString(), InfoType.Fax, canEdit))

        view?.findViewById<RecyclerView>(R.id.more_company_page_recycler_view)?.let {
            it.layoutManager = LinearLayoutManager(activity)
        }

        // A new adapter is built for each company shown, and this fragment is its edit listener.
        adapter = CompanyInfoAdapter(rows)
        adapter?.setListener(this)

        view?.findViewById<RecyclerView>(R.id.more_company_page_recycler_view)?.adapter = adapter

        view?.findViewById<RecyclerView>(R.id.more_company_page_recycler_view)?.isNestedScrollingEnabled = false
    }

    private fun showErrorDialog(){
        val errorModal = RubyErrorModal.newInstance("Something went wrong and we were unable to display your company information. Please try again.")
        // The dialog is shown only while a fragment manager is available; otherwise the error is
        // dropped.
        fragmentManager?.let { errorModal.show(it, null) }
    }

    override fun onEditClicked(companyInfo: CompanyFragment.InfoRow) {
        // Fax, phone and website rows all open the same editor, which is passed the row's type.
        val infoTypesForFax: List<InfoType> = listOf(InfoType.Fax, InfoType.Phone, InfoType.Website)
        // Address rows open the location editor for the selected company; hours rows match neither
        // branch and do nothing.
        if(companyInfo.infoType == InfoType.Address) {
            fragmentManager?.beginTransaction()
                    ?.replace(R.id.main_activity_content, EditCompanyLocationFragment.newInstance(companies[selectedIndex]))
                    ?.addToBackStack(null)
                    ?.commit()
        }
        else if (infoTypesForFax.contains(companyInfo.infoType)) {
            fragmentManager?.beginTransaction()
                    ?.replace(R.id.main_activity_content, EditCompanyInfoFragment.newInstance(companies[selectedIndex], companyInfo.infoType))
                    ?.addToBackStack(null)
                    ?.commit()
        }
    }

    // endregion UI
}
