/*
 * Lets the user edit one category of a company's contact details: websites, fax numbers or
 * published phone numbers. The changed company is then sent to the server. The company and
 * category come from the fragment arguments. onViewCreated turns the matching list into
 * editableInfos rows and hands them to CompanyInfoAdapter2. syncCheckedInfos copies the adapter's
 * per-row text map back into those rows before each delete, add, validate or save. Saving
 * validates fax and phone rows, tags each row with an op code, appends deletions for removed
 * entries, and posts the changed company through ApiClient, popping the back stack on success.
 */
package com.peldevel.rubyreceptionists.sections.more.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.CompanyInfoAdapter2
import app.api.ApiClient
import com.peldevel.rubyreceptionists.MainActivity
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.RubyButton
import com.peldevel.rubyreceptionists.customcontrols.RubyErrorModal
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.GenericPrlInfo
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompany
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlFaxNumber
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlWebsite
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PublishedNumber
import com.peldevel.rubyreceptionists.sections.more.company.CompanyFragment.InfoType as CompanyInfoType
import phone.PhoneNumbers
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * Implements the adapter's edit callbacks, so losing focus and deleting a row keep editableInfos
 * in step with the text the user typed.
 */
class EditCompanyInfoFragment : Fragment(), CompanyInfoAdapter2.OnInfoEditListener {

    /**
     * The company being edited. buildUpdatedCompany changes this same object in place, and
     * saveCompany does nothing while it is null.
     */
    private var company: PrlCompany? = null
    /**
     * Set only in onViewCreated, so every adapter call before then is a null-safe no-op, including
     * the toggleNoInfo call made while rows are loading.
     */
    private var adapter: CompanyInfoAdapter2? = null
    /**
     * Mirrors the no-info checkbox. While true, the list is a single disabled blank row.
     */
    private var noInfoChecked = false
    /**
     * The row model. Its indexes must match the keys of the adapter's infos map, because
     * syncCheckedInfos writes each entry back at the index given by its key.
     */
    private val editableInfos = mutableListOf<EditableCompanyInformation>()

    private var infoType: CompanyInfoType = CompanyInfoType.Website

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        company = arguments?.getParcelable("EditCompanyInfo")
        // A missing or wrongly typed value falls back to Website. The keys read here must match
        // those written in newInstance.
        infoType = arguments?.getSerializable("CompanyInfoType") as? CompanyInfoType ?: CompanyInfoType.Website
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.company_info_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels, buttons and rows all go through requireView, so they are set up here, once the
        // view exists, rather than in onCreateView.
        setupLabels()
        setupButtons()

        // Rows are loaded before the adapter is built, so the adapter starts with them. A stored
        // no-website or no-fax flag toggled during loading only rewrites the list, because the
        // adapter is still null at that point.
        loadEditableInfos()


        view.findViewById<RecyclerView>(R.id.companyInfoRecyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = CompanyInfoAdapter2(this@EditCompanyInfoFragment.editableInfos).also {
                it.setListener(this@EditCompanyInfoFragment)
                this@EditCompanyInfoFragment.adapter = it
            }
        }
    }

    /**
     * Skipped while no-info is checked, because syncCheckedInfos rebuilds rows with default flags
     * and would clear isDisabled on the single locked row.
     */
    override fun onFieldFocusLost() {
        if (!this.noInfoChecked) {
            syncCheckedInfos()
        }
    }

    /**
     * Typed text is copied back first, so removing by position hits the right row. Deleting the
     * only row never leaves the list empty. Phones get a fresh enabled blank row because their
     * no-info control is hidden. Websites and faxes instead switch no-info on and hide
     * add-another.
     */
    override fun onFieldDeleted(position: Int) {
        syncCheckedInfos()
        if (editableInfos.size == 1 && position == 0) {
            if (infoType == CompanyInfoType.Phone) {
                editableInfos[0] = EditableCompanyInformation(GenericPrlInfo("", null), infoType)
            } else {
                noInfoChecked = true
                requireView().findViewById<CheckBox>(R.id.noInfoCheckbox).isChecked = noInfoChecked
                editableInfos[0] = EditableCompanyInformation(GenericPrlInfo("", null), infoType, noInfoChecked)
                requireView().findViewById<LinearLayout>(R.id.addAnotherView).visibility = if (noInfoChecked) View.GONE else View.VISIBLE
            }
        } else {
            editableInfos.removeAt(position)
        }

        notifyAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds one row per stored entry of the chosen category, passing phone and fax text through
     * formatPhoneNumber. The elvis branch adds a blank row only when the list itself is null; a
     * non-null empty list adds no rows.
     */
    private fun loadEditableInfos() {
        when (infoType) {
            CompanyInfoType.Website -> {
                company?.websites?.forEach {
                    editableInfos += EditableCompanyInformation(
                        GenericPrlInfo(
                        it.website ?: "",
                        it.guid
                    ),
                        infoType
                    )
                } ?: editableInfos.add(0, EditableCompanyInformation(GenericPrlInfo("", null), infoType))

                // A stored flag of 1 flips the checkbox on and replaces the rows just loaded with
                // one disabled blank row.
                if (company?.noWebsite == 1){
                    toggleNoInfo()
                }
            }
            CompanyInfoType.Fax -> {
                company?.faxNumbers?.forEach {
                    editableInfos.add(
                        EditableCompanyInformation(
                            GenericPrlInfo(
                                formatPhoneNumber(it.faxNumber),
                                it.guid
                            ),
                            infoType
                        )
                    )
                } ?: editableInfos.add(0,
                    EditableCompanyInformation(
                        GenericPrlInfo(
                            "",
                            null
                        ),
                        infoType
                    )
                )

                if (company?.noFax == 1){
                    toggleNoInfo()
                }
            }
            CompanyInfoType.Phone -> {
                company?.publishedNumbers?.forEach {
                    editableInfos.add(
                        EditableCompanyInformation(
                            GenericPrlInfo(
                                formatPhoneNumber(it.publishedNumber),
                                it.guid
                            ),
                            infoType
                        )
                    )
                } ?: editableInfos.add(0, EditableCompanyInformation(GenericPrlInfo("", null), infoType))
            }
            else -> {}
        }
    }

    /**
     * The phone branch hides the no-info control, so published numbers can never be marked as
     * absent. The title reaches the screen only when the host activity is a MainActivity.
     */
    private fun setupLabels() {
        var title = ""
        when (infoType) {
            CompanyInfoType.Fax -> {
                requireView().findViewById<TextView>(R.id.noInfoLabel).text =
                    this.resources.getString(R.string.no_fax)
                requireView().findViewById<TextView>(R.id.addAnotherLabel).text =
                    this.resources.getString(R.string.add_another_fax)
                title = "Edit Company Fax Number"
            }
            CompanyInfoType.Website -> {
                requireView().findViewById<TextView>(R.id.noInfoLabel).text =
                    this.resources.getString(R.string.no_website)
                requireView().findViewById<TextView>(R.id.addAnotherLabel).text =
                    this.resources.getString(R.string.add_another_website)
                title = "Edit Company Website"
            }
            CompanyInfoType.Phone -> {
                requireView().findViewById<TextView>(R.id.noInfoLabel).text =
                    getString(R.string.no_phones)
                requireView().findViewById<TextView>(R.id.addAnotherLabel).text =
                    getString(R.string.add_another_phone)
                requireView().findViewById<LinearLayout>(R.id.noInfoView).visibility = View.GONE
                title = "Edit Company Phone Number"
            }
            else -> {}
        }
        (activity as? MainActivity)?.setScreenTitle(title)
    }

    private fun setupButtons() {

        requireView().findViewById<RubyButton>(R.id.saveButton).setButtonText("Save")
        requireView().findViewById<RubyButton>(R.id.saveButton).setOnClickListener {
            // Fax rows use the check that honours no-info, phones use the stricter phone check,
            // and websites are saved with no validation.
            when(infoType){
                CompanyInfoType.Phone -> validatePhonesAndSave()
                CompanyInfoType.Fax -> validateAndSave()
                else -> saveCompany()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.addAnotherView).setOnClickListener {
            addEmptyRow()
        }
        requireView().findViewById<LinearLayout>(R.id.noInfoView).setOnClickListener {
            toggleNoInfo()
        }
    }

    /**
     * Syncing first matters because notifyAdapter replaces the adapter's infos with editableInfos.
     * Without it, text typed into existing rows would be overwritten by the stale values.
     */
    private fun addEmptyRow(){
        syncCheckedInfos()
        editableInfos.add(EditableCompanyInformation(GenericPrlInfo("", null), infoType))

        notifyAdapter()
    }

    /**
     * Flips the checkbox and copies its new state. Either way every row is discarded, entered text
     * included, and one blank row remains, disabled when the box is now checked. Hiding
     * add-another stops new rows from being added while the box is checked.
     */
    private fun toggleNoInfo(){
        requireView().findViewById<CheckBox>(R.id.noInfoCheckbox).run {
            isChecked = !isChecked
            noInfoChecked = isChecked
        }
        editableInfos.clear()
        editableInfos += EditableCompanyInformation(GenericPrlInfo("", null), infoType, noInfoChecked)

        notifyAdapter()

        requireView().findViewById<LinearLayout>(R.id.addAnotherView).visibility = if (noInfoChecked) View.GONE else View.VISIBLE
    }

    /**
     * Nothing happens when company is null. The success path pops the back stack without calling
     * hideProgress here; both failure paths hide the progress and show the error modal.
     */
    private fun saveCompany(){
        syncCheckedInfos()
        company?.run {
            RubyApplication.showProgress(activity)
            val updatedCompany = buildUpdatedCompany(this)

            ApiClient.getInstance().updateCompany(updatedCompany, object: Callback<Void>{
                override fun onResponse(response: Response<Void>?, retrofit: Retrofit?) {
                    if (response?.isSuccess == true) {
                        fragmentManager?.apply {
                            popBackStack()
                        }
                    } else {
                        RubyApplication.hideProgress(activity)
                        showSaveError()
                    }
                }

                override fun onFailure(t: Throwable?) {
                    RubyApplication.hideProgress(activity)
                    showSaveError()
                }
            })
        }
    }

    private fun showSaveError(){
        fragmentManager?.let {
            RubyErrorModal.newInstance("Something went wrong and we were unable to save your changes. Please try again.").show(it, null)
        }
    }

    /**
     * Keeps each entry's text and guid but resets isDisabled and showValidationError to false.
     * Every key must be a valid index into editableInfos.
     */
    private fun syncCheckedInfos(){
        adapter?.infos?.forEach {
            editableInfos[it.key] = EditableCompanyInformation(GenericPrlInfo(it.value.data, it.value.guid), infoType)
        }
    }

    /**
     * Only the GenericPrlInfo of each row goes to the adapter, then every row is redrawn.
     */
    private fun notifyAdapter(){
        adapter?.replaceInfos(editableInfos.map { it.prlInfo })
        adapter?.notifyDataSetChanged()
    }

    /**
     * Null becomes an empty string. The stripped form is kept only when it is exactly 10
     * characters long; any other length, such as 11, keeps the original text.
     */
    private fun formatPhoneNumber(num: String?) : String {
        return num?.let { number ->
            PhoneNumbers.stripPhoneNumber(number).takeIf { it.length == 10 } ?: number
        } ?: ""
    }

    /**
     * Changes and returns the same object saveCompany passes in, which is this.company. Each
     * branch reads the old list through this.company before reassigning that property, so the
     * deletion pass compares against the stored entries; reordering those steps would compare
     * against the new list.
     */
    private fun buildUpdatedCompany(company: PrlCompany) : PrlCompany {
        company.apply {
            update = true
            // The company gets update = true and every location gets update = false. map is used
            // only for that side effect, and its result is discarded.
            val locations = this.locations.toMutableList()
            locations.map { it.update = false }
            this.locations = locations

            // The list is new, but its GenericPrlInfo objects are the ones the rows hold, so
            // setting opCode here changes the rows' data too.
            val infos = editableInfos.map { it.prlInfo }.toMutableList()
            infos.forEach {
                it.opCode = determineOpCode(it)
            }


            //Handle infos
            when (infoType) {
                CompanyInfoType.Website -> {
                    val websiteList = infos.map { PrlWebsite(it) }.toMutableList()
                    // Stored entries whose guid appears in no row were removed by the user, so
                    // they are appended with op code "d". Example: stored guids A and B with rows
                    // holding only A sends B back as a deletion.
                    websiteList +=
                        this@EditCompanyInfoFragment.company?.websites?.filter { old ->
                            infos.none { old.guid == it.guid }
                        }?.map { old ->
                            PrlWebsite(GenericPrlInfo(
                                old.website,
                                old.guid,
                                "d"))
                        } ?: listOf()

                    // Drops rows that have neither a guid nor text, meaning blank rows that were
                    // added but never filled. Cleared existing rows keep their guid and go out as
                    // "d".
                    websites =
                        websiteList.filter { it.guid.isNullOrEmpty().not() || it.website.isNullOrEmpty().not() }
                            .toMutableList()


                    // The checkbox itself sets the flag: checked gives 1 and unchecked gives 0.
                    noWebsite =
                        requireView().findViewById<CheckBox>(R.id.noInfoCheckbox).isChecked
                            .let {
                                if (it) 1 else 0
                            }
                }

                CompanyInfoType.Fax -> {

                    val faxList = infos.map { PrlFaxNumber(it) }.toMutableList()
                    // The same deletion pass as for websites, applied to fax numbers.
                    faxList +=
                        this@EditCompanyInfoFragment.company?.faxNumbers?.filter { old ->
                            infos.none { old.guid == it.guid }
                        }?.map { old ->
                            PrlFaxNumber(GenericPrlInfo(
                                old.faxNumber,
                                old.guid,
                                "d"))
                        } ?: listOf()
                    faxNumbers = faxList.filter { it.guid.isNullOrEmpty().not() || it.faxNumber.isNullOrEmpty().not() }
                        .toMutableList()
                    noFax =
                        requireView().findViewById<CheckBox>(R.id.noInfoCheckbox).isChecked
                            .let {
                                if (it) 1 else 0
                            }
                }

                CompanyInfoType.Phone -> {
                    val phoneList = infos.map { PublishedNumber(it) }.toMutableList()
                    phoneList +=
                        this@EditCompanyInfoFragment.company?.publishedNumbers?.filter { old ->
                            infos.none { old.guid == it.guid }
                        }?.map { old ->
                            PublishedNumber(GenericPrlInfo(
                                old.publishedNumber,
                                old.guid,
                                "d"))
                        } ?: listOf()

                    // Phones carry no no-info flag, so only the list is replaced.
                    publishedNumbers = phoneList.filter { it.guid.isNullOrEmpty().not() || it.publishedNumber.isNullOrEmpty().not() }
                        .toMutableList()
                }
                else -> {}
            }
        }

        return company
    }


    /**
     * An existing row with text gives "u". A row without a guid gives "c", even when blank; the
     * later filter drops it if its text is empty. An existing row cleared to nothing or to spaces
     * gives "d", because isNullOrBlank treats whitespace as blank.
     */
    private fun determineOpCode(info: GenericPrlInfo) =
        when {
            info.guid != null && !info.data.isNullOrBlank() -> "u"
            info.guid == null -> "c"
            info.data.isNullOrBlank() -> "d"
            else -> null
        }

    /**
     * Used for faxes. While no-info is checked every row passes, so the single disabled blank row
     * can be saved. Otherwise each row, an empty extra one included, must pass isValidPhoneNumber.
     * Failing rows get showValidationError, and the adapter is redrawn without saving.
     */
    private fun validateAndSave(){
        syncCheckedInfos()
        var showValidationError = false
        for(i in 0.until(editableInfos.size)){
            val companyInfo = editableInfos[i]
            (companyInfo.prlInfo.data ?: "").let {
                if(!noInfoChecked && !isValidPhoneNumber(it)){
                    showValidationError = true
                    editableInfos[i] = EditableCompanyInformation(companyInfo.prlInfo, this.infoType, false, true)
                }
            }
        }

        if(showValidationError){
            adapter?.notifyDataSetChanged()
        } else {
            saveCompany()
        }
    }

    /**
     * Captures the adapter's map before syncing. Unlike the fax path, no-info gives no exemption,
     * so every row, blank ones included, must strip to 10 to 15 characters.
     */
    private fun validatePhonesAndSave(){
        val infoMap = adapter?.infos
        syncCheckedInfos()
        var showValidationError = false
        var phoneNumberString = ""

        // Checks editableInfos after copying in text held in the adapter's
        // infoMap.
        for(i in 0.until(editableInfos.size)){
            val companyInfo = editableInfos[i]
            phoneNumberString = companyInfo.prlInfo.data ?: ""
            if(!isValidPhoneNumber(phoneNumberString)){
                showValidationError = true
                editableInfos[i] = EditableCompanyInformation(companyInfo.prlInfo, this.infoType, false, true)
            }
        }

        if(showValidationError){
            adapter?.notifyDataSetChanged()
        } else {

            // With a single row, its text in infoMap is checked as well. If invalid, the
            // list is reset to one blank row that shows the error, and nothing is saved.
            if(infoMap != null && infoMap.size == 1) {
                phoneNumberString = infoMap.values.firstOrNull()?.data ?: ""
                val isPhoneValid = isValidPhoneNumber(phoneNumberString)
                if(!isPhoneValid){
                    editableInfos.clear()
                    editableInfos += EditableCompanyInformation(GenericPrlInfo("", null), infoType, false, true)

                    adapter?.notifyDataSetChanged()
                    return
                }
            }
            saveCompany()
        }
    }

    private fun isValidPhoneNumber(phoneNumberString: String) : Boolean{
        val cleanedPhoneString = PhoneNumbers.stripPhoneNumber(phoneNumberString)
        // Valid when the stripped length is between 10 and 15 inclusive: 9 fails, 10 and 15 pass,
        // and 16 fails.
        return !(cleanedPhoneString.length > 15 || cleanedPhoneString.length < 10)
    }

    /**
     * isDisabled marks the single locked row shown while no-info is checked. showValidationError
     * is set by the validators and reset to false by syncCheckedInfos.
     */
    data class EditableCompanyInformation(
        val prlInfo: GenericPrlInfo,
        val type: CompanyInfoType,
        val isDisabled: Boolean = false,
        val showValidationError: Boolean = false
    )

    companion object {
        /**
         * Places the company and category under the two keys onCreate reads them from.
         */
        fun newInstance(originalCompany: PrlCompany, type: CompanyInfoType): EditCompanyInfoFragment {
            return EditCompanyInfoFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("EditCompanyInfo", originalCompany)
                bundle.putSerializable("CompanyInfoType", type)

                arguments = bundle
            }
        }
    }
}
