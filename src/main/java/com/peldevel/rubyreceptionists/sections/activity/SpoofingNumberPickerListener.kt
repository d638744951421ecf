/*
 * Copies the display number at the picker's new index into a shared Ref holder, so the code
 * holding that reference sees the latest choice.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.widget.NumberPicker
import kotlin.jvm.internal.Ref

class SpoofingNumberPickerListener(
    private val spoofingCallerId: Ref.ObjectRef<String?>,
    private val displayNumbers: List<String>
) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        // newVal is used directly as an index into displayNumbers, so the picker range has to
        // start at 0 and stay within the list's size.
        if (newVal <= picker.maxValue)
            spoofingCallerId.element = displayNumbers[newVal]
    }
}
