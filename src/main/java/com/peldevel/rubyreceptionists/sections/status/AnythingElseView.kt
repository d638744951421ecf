/*
 * Builds the "anything else" section of a status form from the new_status_anything_else layout and
 * drives its expand and collapse toggles, a 300-character counter and the connect-related
 * dropdowns. The init block inflates the layout into this view and then wires click listeners and
 * a text watcher onto the inflated children, so every later findViewById call relies on that
 * inflation having run first. Row clicks go through small private handlers into toggle methods,
 * which read the current widget state and flip it. Callers pick between two layouts of dropdowns
 * with setupDefaultView.
 */
package com.peldevel.rubyreceptionists.sections.status

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.EditTextDropdownView

/**
 * Needs an AttributeSet, so it is built from XML inflation rather than directly in code.
 */
class AnythingElseView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    init {
        // Attaches the inflated children to this view; the lookups below would return null and
        // throw if this ran later.
        inflate(context, R.layout.new_status_anything_else, this)

        // Inside these lambdas, this is the AnythingElseView, so the whole row acts as the toggle
        // and not just its icon or checkbox.
        findViewById<LinearLayout>(R.id.shortcutLayout).setOnClickListener { onShortcutClicked(this) }
        findViewById<LinearLayout>(R.id.additionalInstructionsLayout)
            .setOnClickListener { onAdditionalInstructionsClicked(this) }
        findViewById<EditText>(R.id.additionalInstructionsEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Runs on every edit. At 299 characters the counter reads "299 / 300" in the
                // default colour, and at 300 it reads "300 / 300" with the error background and
                // colour.
                findViewById<TextView>(R.id.additionalInstructionsLimit).text = "${p0?.length} / 300"
                // Only a length of exactly 300 gets the error styling. Deleting one character
                // drops back into the else branch, which restores both styles.
                if (p0?.length == 300) {
                    findViewById<EditText>(R.id.additionalInstructionsEditText).setBackgroundResource(
                        R.drawable.input_text_background_error
                    )

                    findViewById<TextView>(R.id.additionalInstructionsLimit).setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.alert_error, null
                        )
                    )
                } else {
                    findViewById<EditText>(R.id.additionalInstructionsEditText).setBackgroundResource(R.drawable.input_text_background)

                    findViewById<TextView>(R.id.additionalInstructionsLimit).setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.text_default,
                            null
                        )
                    )
                }

            }
        })

        // A RecyclerView lays out no rows without a layout manager, so all three lists get a
        // vertical one here.
        findViewById<RecyclerView>(R.id.connectRecyclerView).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.reachatRecyclerView).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.tcReachatRecyclerView).layoutManager =
            LinearLayoutManager(context)
    }

    private fun onAdditionalInstructionsClicked(view: AnythingElseView) {
        view.toggleAdditionalInstructions()
    }

    private fun onShortcutClicked(view: AnythingElseView) {
        view.toggleShortcut()
    }

    /**
     * Uses the edit text's current visibility as the open or closed state. When it is visible,
     * passing true collapses it; otherwise passing false expands it.
     */
    private fun toggleAdditionalInstructions() {
        if (findViewById<EditText>(R.id.additionalInstructionsEditText).visibility == View.VISIBLE) {
            setAdditionalInstructionsVisible(true)
        } else {
            setAdditionalInstructionsVisible(false)
        }
    }

    /**
     * The checkbox state decides the direction, and the shortcut field's visibility follows it, so
     * the two stay in step only when changed through this method.
     */
    private fun toggleShortcut() {
        if (findViewById<CheckBox>(R.id.shortcutSwitch).isChecked) {
            findViewById<CheckBox>(R.id.shortcutSwitch).isChecked = false
            findViewById<EditText>(R.id.shortcutTextView).visibility = View.GONE
        } else {
            findViewById<CheckBox>(R.id.shortcutSwitch).isChecked = true
            findViewById<EditText>(R.id.shortcutTextView).visibility = View.VISIBLE
        }
    }

    // Passing true collapses the additional instructions section, false expands it.
    fun setAdditionalInstructionsVisible(visible: Boolean) {
        if (visible) {
            findViewById<EditText>(R.id.additionalInstructionsEditText).visibility = View.GONE
            findViewById<TextView>(R.id.additionalInstructionsLimit).visibility = View.GONE
            findViewById<ImageView>(R.id.additionalInstructionsIcon).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_add_button, null
                )
            )
        } else {
            findViewById<EditText>(R.id.additionalInstructionsEditText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.additionalInstructionsLimit).visibility = View.VISIBLE

            findViewById<ImageView>(R.id.additionalInstructionsIcon).setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_minus_button, null
                )
            )
        }
    }

    /**
     * True shows the tcDefaultView group with the "Don't connect" dropdown. False shows
     * ntcDefaultView with the "Only connect", where-at and offer-to dropdowns. Each branch also
     * re-runs setupDropdown on the dropdowns it shows.
     */
    fun setupDefaultView(isAlwaysConnect: Boolean) {
        if (isAlwaysConnect) {
            findViewById<LinearLayout>(R.id.ntcDefaultView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.tcDefaultView).visibility = View.VISIBLE

            findViewById<EditTextDropdownView>(R.id.dontConnect).visibility = View.VISIBLE
            findViewById<EditTextDropdownView>(R.id.onlyConnect).visibility = View.GONE

            findViewById<TextView>(R.id.connectHeader).text = "Don't connect"

            // ADD type with a null second argument, the same pattern used for every dropdown set
            // up here.
            findViewById<EditTextDropdownView>(R.id.callMeAtDropdown).setupDropdown(
                EditTextDropdownView.DropdownItem(
                    "Call me at...",
                    null,
                    EditTextDropdownView.DropdownType.ADD
                )
            )

            findViewById<EditTextDropdownView>(R.id.dontConnect).setupDropdown(
                EditTextDropdownView.DropdownItem(
                    "Don't connect...",
                    null,
                    EditTextDropdownView.DropdownType.ADD
                )
            )
        } else {
            // This branch does not change dontConnect's visibility, while the other branch does
            // not change whereAtDropdown or offerToDropdown.
            findViewById<LinearLayout>(R.id.ntcDefaultView).visibility = View.VISIBLE
            findViewById<EditTextDropdownView>(R.id.onlyConnect).visibility = View.VISIBLE
            findViewById<EditTextDropdownView>(R.id.whereAtDropdown).visibility = View.VISIBLE
            findViewById<EditTextDropdownView>(R.id.offerToDropdown).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.tcDefaultView).visibility = View.GONE
            findViewById<TextView>(R.id.connectHeader).text = "Only connect"

            // The where-at and offer-to dropdowns are the only ones given the DROPDOWN type; the
            // connect dropdowns in both branches use ADD.
            findViewById<EditTextDropdownView>(R.id.whereAtDropdown).setupDropdown(
                EditTextDropdownView.DropdownItem(
                    "Tell callers I'm...",
                    null,
                    EditTextDropdownView.DropdownType.DROPDOWN
                )
            )

            findViewById<EditTextDropdownView>(R.id.offerToDropdown).setupDropdown(
                EditTextDropdownView.DropdownItem(
                    "Offer to...",
                    null,
                    EditTextDropdownView.DropdownType.DROPDOWN
                )
            )

            findViewById<EditTextDropdownView>(R.id.onlyConnect).setupDropdown(
                EditTextDropdownView.DropdownItem(
                    "Only connect...",
                    null,
                    EditTextDropdownView.DropdownType.ADD
                )
            )
        }
    }
}
