/*
 * Backs an editable list of company contact rows (phone, fax or website), where each row is an
 * EditText whose text is mirrored into infoMap under the row's adapter position.
 * onCreateViewHolder seeds infoMap from the item list. onBindViewHolder configures a row and tags
 * its EditText with the position. The text watchers read that tag to store each edit together with
 * the item's guid. infos exposes the collected values, replaceInfos overwrites them, and an
 * optional listener is told about focus changes and delete taps.
 */
package app.adapters

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.GenericPrlInfo
import com.peldevel.rubyreceptionists.sections.more.company.CompanyFragment
import com.peldevel.rubyreceptionists.sections.more.company.EditCompanyInfoFragment
import phone.PhoneNumbers

class CompanyInfoAdapter2(data: List<EditCompanyInfoFragment.EditableCompanyInformation>) :
    RecyclerView.Adapter<CompanyInfoAdapter2.InfoViewHolder>() {
    /**
     * Holds the caller's list itself, not a copy, so the positions used here are the indices of
     * that list.
     */
    private val items = data
    /**
     * Keyed by adapter position, so edited values outlive rebinding and view recycling because
     * they live in the adapter, not in the views.
     */
    private val infoMap = HashMap<Int, GenericPrlInfo>()
    private var listener: OnInfoEditListener? = null
    private val phoneUtil: PhoneNumberUtil = run {
        PhoneNumberUtil.getInstance()
    }

    /**
     * Returns infoMap itself through a read-only type, so callers see later edits without asking
     * again.
     */
    val infos : Map<Int, GenericPrlInfo> get() = infoMap

    inner class InfoViewHolder(val fullView: View, type: CompanyFragment.InfoType) :
        RecyclerView.ViewHolder(fullView) {
        /**
         * Fixed when the holder is created; onCreateViewHolder passes the first item's type to
         * every holder, so this can differ from the type of the row the holder is later bound to.
         */
        val type = type

        init {
            // The focus flag is ignored, so the listener fires both when the field gains focus and
            // when it loses it.
            fullView.findViewById<EditText>(R.id.infoEditText).setOnFocusChangeListener { view: View, b: Boolean ->
                listener?.onFieldFocusLost()
            }

            // Added only when the holder's type is Fax or Phone, and no watcher is ever removed,
            // so it stays on the view through recycling.
            if (type == CompanyFragment.InfoType.Fax || type == CompanyFragment.InfoType.Phone) {
                fullView.findViewById<EditText>(R.id.infoEditText)
                    .addTextChangedListener(PhoneNumberFormattingTextWatcher())
            }

            fullView.findViewById<EditText>(R.id.infoEditText)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // 255 is the cap set by the Website LengthFilter in onBindViewHolder, so
                        // reaching the limit switches to the error background; a null sequence
                        // counts as length 0.
                        if (type == CompanyFragment.InfoType.Website) {
                            if ((s?.length ?: 0) == 255) {
                                fullView.findViewById<EditText>(R.id.infoEditText)
                                    .setBackgroundResource(R.drawable.input_text_background_error)
                            } else {
                                fullView.findViewById<EditText>(R.id.infoEditText)
                                    .setBackgroundResource(R.drawable.input_text_background)
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // onBindViewHolder sets this tag before it calls setText, so that setText
                        // call also passes through here and stores the bound, possibly formatted,
                        // text for the position.
                        val position = fullView.findViewById<EditText>(R.id.infoEditText).tag as Int
                        val guid =
                            if (items.size > position) items[position].prlInfo.guid else null
                        val newData =
                            fullView.findViewById<EditText>(R.id.infoEditText).text.toString()
                        infoMap[position] = GenericPrlInfo(newData, guid)
                    }

                })
        }
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // Keeps the raw stored value unless the Phone or Fax branch replaces it with the formatted
        // number.
        var data = items[position].prlInfo.data

        when (items[position].type) {
            CompanyFragment.InfoType.Phone -> {
                holder.fullView.findViewById<TextView>(R.id.titleText).let {
                    it.text = it.resources.getString(R.string.company_phone_number)
                }
                holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
                    it.inputType = InputType.TYPE_CLASS_PHONE
                    it.hint = it.resources.getString(R.string.fax_placeholder)
                    // Filters are set on each bind because a recycled view keeps the filters from
                    // its previous row.
                    it.filters = arrayOf(InputFilter.LengthFilter(16))
                    if (!items[position].prlInfo.data.isNullOrEmpty()) {
                        data = formatNumber(items[position].prlInfo.data)
                    }
                }
            }

            CompanyFragment.InfoType.Fax -> {
                holder.fullView.findViewById<TextView>(R.id.titleText).let {
                    it.text = it.resources.getString(R.string.company_fax)
                }
                holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
                    it.inputType = InputType.TYPE_CLASS_PHONE
                    it.hint = it.resources.getString(R.string.fax_placeholder)
                    it.filters = arrayOf(InputFilter.LengthFilter(16))
                    if (!items[position].prlInfo.data.isNullOrEmpty()) {
                        data = formatNumber(items[position].prlInfo.data)
                    }
                }
            }

            CompanyFragment.InfoType.Website -> {
                holder.fullView.findViewById<TextView>(R.id.titleText).let {
                    it.text = it.resources.getString(R.string.company_website)
                }
                holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
                    it.inputType = InputType.TYPE_CLASS_TEXT
                    it.hint = it.resources.getString(R.string.website_placeholder)
                    it.filters = arrayOf(InputFilter.LengthFilter(255))
                }
            }

            else -> {}
        }

        // Only the row at position 0 shows the title.
        if (position == 0) {
            holder.fullView.findViewById<TextView>(R.id.titleText).visibility = View.VISIBLE
        } else {
            holder.fullView.findViewById<TextView>(R.id.titleText).visibility = View.GONE
        }


        if (items[position].isDisabled) {
            holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
                it.setBackgroundResource(R.drawable.input_text_disabled_background)

            }
            holder.fullView.findViewById<ImageButton>(R.id.deleteField).let {
                it.visibility = View.GONE
            }
            holder.fullView.findViewById<EditText>(R.id.infoEditText).isEnabled = false
        } else {
            holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
                it.setBackgroundResource(R.drawable.input_text_background)

            }
            holder.fullView.findViewById<ImageButton>(R.id.deleteField).let {
                it.visibility = View.VISIBLE
            }
            holder.fullView.findViewById<EditText>(R.id.infoEditText).isEnabled = true
        }

        // Runs after the disabled block, so this background replaces the disabled one whatever the
        // disabled state is.
        if (items[position].showValidationError) {
            holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
                it.setBackgroundResource(R.drawable.input_validation_error)

            }
            holder.fullView.findViewById<TextView>(R.id.validationError).let {
                it.visibility = View.VISIBLE
            }
        } else {
            holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
                it.setBackgroundResource(R.drawable.input_text_background)

            }
            holder.fullView.findViewById<TextView>(R.id.validationError).let {
                it.visibility = View.GONE
            }
        }



        // This block has the last word on delete button visibility, overriding the disabled block:
        // the button is hidden only when the list holds a single Phone row. The `and` operator
        // evaluates all three operands.
        if ((position == 0) and (items.size == 1) and (items[position].type == CompanyFragment.InfoType.Phone)) {
            holder.fullView.findViewById<ImageButton>(R.id.deleteField).let {
                it.visibility = View.GONE
            }
        } else {
            holder.fullView.findViewById<ImageButton>(R.id.deleteField).let {
                it.visibility = View.VISIBLE
            }
        }

        // Must come before setText so that the watcher writes the bound text under this position.
        holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
            it.tag = position
        }
        holder.fullView.findViewById<EditText>(R.id.infoEditText).let {
            it.setText(data)
        }
        holder.fullView.findViewById<ImageButton>(R.id.deleteField).let {
            // The position is captured at bind time, and the listener receives that value.
            it.setOnClickListener { _ ->
                listener?.onFieldDeleted(position)
            }
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        // Website is the fallback type when items is empty.
        var type = CompanyFragment.InfoType.Website

        if (items.size > 0) {
            type = items[0].type
        }

        // Initialize the infoMap
        items.forEachIndexed { index, editableCompanyInfo ->
            infoMap.getOrPut(index) {
                // getOrPut keeps any existing entry, so edits and replaceInfos values are not
                // overwritten when later holders are created, even though this loop runs on every
                // holder creation.
                GenericPrlInfo(editableCompanyInfo.prlInfo.data, editableCompanyInfo.prlInfo.guid)
            }
        }

        return InfoViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.company_info_edit_row,
                parent,
                false
            ), type
        )
    }

    /**
     * Only infoMap changes here; items and the displayed rows stay as they are. Keys follow the
     * new list's indices, so entries beyond its size are dropped.
     */
    fun replaceInfos(data: List<GenericPrlInfo>) {
        infoMap.clear()
        data.forEachIndexed { index, genericPrlInfo ->
            infoMap[index] = genericPrlInfo
        }
    }

    /**
     * The region is fixed to "US". The digit count only picks the layout: "(503) 555-1234" has 10
     * digits and uses NATIONAL, while more than 10 uses INTERNATIONAL. Stored text that does not
     * parse as a number is shown as it is.
     */
    private fun formatNumber(raw: String?): String? = try {
        val number = phoneUtil.parse(raw, "US")
        if (PhoneNumbers.digitsOnly(raw).length > 10) {
            phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } else {
            phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        }
    } catch (e: NumberParseException) {
        raw
    }

    /**
     * Holds one listener, and each call replaces the previous one.
     */
    fun setListener(listener: OnInfoEditListener) {
        this.listener = listener
    }

    interface OnInfoEditListener {
        fun onFieldFocusLost()
        fun onFieldDeleted(position: Int)
    }

}
