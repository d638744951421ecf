/*
 * Shows a dialpad that reformats its number field after every edit and places a call through
 * SpoofingCallManager with the chosen caller-ID line. When the view is created, the lines are
 * loaded off the main thread from the user repository. If more than one line exists a spinner lets
 * the user pick one; otherwise the first line, or none, is shown as plain text. selectedLine is
 * shared state: the loader, the spinner listener and setSelectedLine write it, and the call button
 * reads it.
 */
package com.peldevel.rubyreceptionists.spoofing

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.DialpadButton

import analytics.Analytics
import spoofing.SpoofingCallManager
import phone.PhoneNumbers

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SpoofingFragment : Fragment() {

    /**
     * Null until the background load in onViewCreated finishes. It is assigned on the worker
     * thread and read in the uiThread block and the spinner listener.
     */
    private var spoofingLines: List<SpoofingLinesEntity>? = null
    private var spinnerAdapter: ArrayAdapter<String>? = null
    /**
     * Stays null when the repository returns no lines, and spoofCall then receives null.
     */
    private var selectedLine: SpoofingLinesEntity? = null

    fun getSelectedLine(): SpoofingLinesEntity? {
        return selectedLine
    }

    fun setSelectedLine(line: SpoofingLinesEntity?) {
        selectedLine = line
    }

    //Event listeners
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialpad, container, false)

        return view
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Clears the flag that onResume sets, so the window carries it only while this fragment is
        // resumed.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun onResume() {
        super.onResume()
        // On a focusable window, FLAG_ALT_FOCUSABLE_IM makes it act as one that does not use the
        // input method, so the soft keyboard stays closed and digits come from the dialpad keys.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        Analytics.logScreen("Spoofing Dialpad")
    }

    /**
     * Set on the root view, it returns true for every touch that no child claims, so those touches
     * go no further.
     */
    private object TouchConsumer : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            //This just consumes any touch events
            return true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnTouchListener(TouchConsumer)
        // The single space is written before the text watcher is registered, so it is not
        // formatted here. The first key tap appends to it, and formatPhoneNumber drops the space
        // because it is neither a digit nor a mapped letter.
        requireView().findViewById<EditText>(R.id.phoneNumberText).setText(" ")

        // The repository call runs off the main thread; the view lookups in the uiThread block use
        // safe calls in case the view is already gone.
        doAsync {
            val userRepository = RubyApplication.application?.userRepository

            spoofingLines = userRepository?.getSpoofingLines()

            uiThread {
                // With two or more lines the spinner is shown. With zero or one line, or a null
                // result, the label path below is used.
                if (spoofingLines != null && spoofingLines!!.size > 1) {
                    //show spinner-- user can choose a line to spoof from
                    this@SpoofingFragment.view?.findViewById<TextView>(R.id.textSpoofingCallerId)?.visibility = View.GONE
                    setupCallerIdSpinner(view)
                    this@SpoofingFragment.view?.findViewById<Spinner>(R.id.spinnerSpoofingCallerId)?.visibility = View.VISIBLE
                } else {
                    //show simple text, use the only line as the output
                    this@SpoofingFragment.view?.findViewById<TextView>(R.id.textSpoofingCallerId)?.visibility = View.VISIBLE
                    this@SpoofingFragment.view?.findViewById<Spinner>(R.id.spinnerSpoofingCallerId)?.visibility = View.GONE
                    // For a single line with numberToSpoof "5551234567", the label reads the
                    // your_caller_id_text string followed by that number. With an empty list,
                    // selectedLine becomes null and only the prefix text is shown.
                    selectedLine = spoofingLines?.firstOrNull()
                    this@SpoofingFragment.view?.findViewById<TextView>(R.id.textSpoofingCallerId)?.text =
                        getString(R.string.your_caller_id_text) + (selectedLine?.numberToSpoof ?: "")
                }
            }
        }

        requireView().findViewById<ImageButton>(R.id.backspaceButton).visibility = View.GONE
        //Backspace
        requireView().findViewById<ImageButton>(R.id.backspaceButton).setOnClickListener {
            // Removes the last character of the already formatted text, for example "(555) 123-45"
            // becomes "(555) 123-4". setText fires the watcher, which formats the result again.
            val numberText = requireView().findViewById<EditText>(R.id.phoneNumberText)
            if (numberText.length() > 0)
                requireView().findViewById<EditText>(R.id.phoneNumberText).setText(
                    requireView().findViewById<EditText>(R.id.phoneNumberText).text.subSequence(
                        0,
                        requireView().findViewById<EditText>(R.id.phoneNumberText).text.length - 1
                    )
                )

            // The button is hidden once the field is empty; formatPhoneNumber applies the same
            // rule on each pass.
            if (requireView().findViewById<EditText>(R.id.phoneNumberText).text.isEmpty()) {
                requireView().findViewById<ImageButton>(R.id.backspaceButton).visibility = View.GONE
            }
        }

        //Text changed
        requireView().findViewById<EditText>(R.id.phoneNumberText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // formatPhoneNumber calls setText, which would fire afterTextChanged again and
                // recurse, so the watcher detaches itself during formatting and reattaches
                // afterward.
                requireView().findViewById<EditText>(R.id.phoneNumberText).removeTextChangedListener(this)
                formatPhoneNumber()
                requireView().findViewById<EditText>(R.id.phoneNumberText).addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        //Call
        requireView().findViewById<ImageButton>(R.id.imageDialpadPhoneButton).setOnClickListener {
            Analytics.logEvent("spoofing", "call_button_pressed")
            // The activity is handed over before every call, so the manager always holds the
            // current host.
            SpoofingCallManager.getInstance().setActivity(activity)
            SpoofingCallManager.getInstance().spoofCall(
                PhoneNumbers.stripPhoneNumber(
                    requireView().findViewById<EditText>(R.id.phoneNumberText).editableText.toString()
                ),
                selectedLine
            )
            // Clearing the field fires the watcher, which finds no digits and hides the backspace
            // button.
            requireView().findViewById<EditText>(R.id.phoneNumberText).setText("")
        }

        //Dialpad attachments, zero to nine, asterisk and octothorpe
        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadZero).setOnClickListener { v ->
            //Remember to set content descriptions
            appendToNumber("0")
        }

        // Each key appends exactly one character through appendToNumber, which also reformats the
        // field.
        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadOne).setOnClickListener { v ->
            appendToNumber("1")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadTwo).setOnClickListener { v ->
            appendToNumber("2")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadThree).setOnClickListener { v ->
            appendToNumber("3")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadFour).setOnClickListener { v ->
            appendToNumber("4")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadFive).setOnClickListener { v ->
            appendToNumber("5")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadSix).setOnClickListener { v ->
            appendToNumber("6")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadSeven).setOnClickListener { v ->
            appendToNumber("7")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadEight).setOnClickListener { v ->
            appendToNumber("8")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadNine).setOnClickListener { v ->
            appendToNumber("9")
        }

        // '*' and '#' are not digits, so formatPhoneNumber keeps them only if some DialpadButton's
        // letters contain them. Each match appends that button's number.
        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadAsterisk).setOnClickListener { v ->
            appendToNumber("*")
        }

        requireView().findViewById<RelativeLayout>(R.id.layoutDialpadHash).setOnClickListener { v ->
            appendToNumber("#")
        }

        //Back button
        requireView().findViewById<ImageButton>(R.id.imageSpoofingDialpadBackButton).setOnClickListener {
            // Finishes the whole host activity rather than just removing this fragment.
            activity?.finish()
        }
    }

    private fun setupCallerIdSpinner(v: View) {
        // Labels keep the order of spoofingLines, so a spinner position indexes straight back into
        // that list in onItemSelected.
        val spinnerData = spoofingLines!!.map { "Your caller ID: " + it.numberToSpoof }

        spinnerAdapter = object : ArrayAdapter<String>(
            v.context,
            R.layout.company_page_spinner_textview, spinnerData
        ) {
            // The collapsed spinner shows the selected label centered at 15sp.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent) as TextView

                view.gravity = Gravity.CENTER
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                return view
            }

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                // Dropdown rows are built with getView, so they use the same item layout as the
                // collapsed spinner, left-aligned and with any compound drawables removed.
                val view = super.getView(position, convertView, parent) as TextView
                view.gravity = Gravity.START
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                return view
            }
        }

        spinnerAdapter!!
            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        view?.findViewById<Spinner>(R.id.spinnerSpoofingCallerId)?.adapter = spinnerAdapter
        view?.findViewById<Spinner>(R.id.spinnerSpoofingCallerId)?.onItemSelectedListener

        view?.findViewById<Spinner>(R.id.spinnerSpoofingCallerId)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (spoofingLines != null) {
                        // Spinner also reports its initial position 0 selection, so the first line
                        // becomes selected before any tap.
                        selectedLine = spoofingLines!![position]
                    }
                }
            }
    }

    private fun appendToNumber(string: String) {
        // Appends to the current formatted text, and setText fires the watcher, which reformats.
        // For example "555123" plus "4" becomes "(555) 123-4".
        requireView().findViewById<EditText>(R.id.phoneNumberText)
            .setText(requireView().findViewById<EditText>(R.id.phoneNumberText).editableText.toString() + string)
        // The content description gets the text as it stands after the watcher has run, before the
        // explicit formatPhoneNumber call below.
        requireView().findViewById<EditText>(R.id.phoneNumberText).contentDescription =
            requireView().findViewById<EditText>(R.id.phoneNumberText).text
        // The backspace button is forced visible after this pass, even though formatPhoneNumber
        // may have hidden it.
        formatPhoneNumber()
        requireView().findViewById<ImageButton>(R.id.backspaceButton).visibility = View.VISIBLE
    }

    private fun formatPhoneNumber() {
        val strippedText = StringBuilder()
        val characters = requireView().findViewById<EditText>(R.id.phoneNumberText).text.toString()

        // Digits are copied as they are. Any other character is matched case-insensitively against
        // each button's letters, and every matching button appends its number, so a typed 'c'
        // becomes the number of the button whose letters contain it.
        characters.forEach char@{ c ->
            if (c.isDigit()) {
                strippedText.append(c)
                return@char
            }

            // A fresh button list is built for each non-digit character.
            val dialpadButtons = DialpadButton().dialpadButtons()

            dialpadButtons.forEach button@{ button ->
                if (button.letters.isNullOrEmpty()) {
                    return@button
                }

                if (button.letters!!.contains(c, true)) {
                    strippedText.append(button.number)
                }
            }
        }

        if (strippedText.isNotEmpty()) {
            requireView().findViewById<ImageButton>(R.id.backspaceButton).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageButton>(R.id.backspaceButton).visibility = View.GONE
        }

        // Inside the character class the dot is literal, so digits, '*', '#' and '.' survive and
        // everything else is removed.
        val strippedString = strippedText.toString().replace(Regex("[^\\d\\*\\#.]"), "")

        val formattedString: String

        // "15551234567" becomes "1 (555) 123-4567", which is 16 characters, the length passed
        // below. With fewer than seven digits after the 1 the regex does not match and the digits
        // stay unformatted.
        if (strippedString.isNotEmpty() && strippedString.first() == '1') {
            //Country code detected as first character
            formattedString = PhoneNumbers.getSafeSubstring(
                Regex("1(\\d{3})(\\d{3})(\\d+)").replaceFirst(strippedString, "1 ($1) $2-$3"),
                16
            )
        } else {
            // "5551234567" becomes "(555) 123-4567", 14 characters. Six or fewer digits, such as
            // "555123", fail the match and are left as they are.
            formattedString = PhoneNumbers.getSafeSubstring(
                Regex("(\\d{3})(\\d{3})(\\d+)").replaceFirst(strippedString, "($1) $2-$3"),
                14
            )
        }

        // This setText runs while the watcher is detached or from appendToNumber. The cursor is
        // then moved to the end so the next key appends after the last character.
        requireView().findViewById<EditText>(R.id.phoneNumberText).setText(formattedString)
        requireView().findViewById<EditText>(R.id.phoneNumberText)
            .setSelection(requireView().findViewById<EditText>(R.id.phoneNumberText).text.length)
    }

    /**
     * Builds a new fragment with no arguments, so every instance starts with no lines and no
     * selected line.
     */
    companion object factory {
        fun create(): SpoofingFragment {
            return SpoofingFragment()
        }
    }
}
