// Stands in for the Kotlin Android Extensions synthetic views of layout company_description_edit (the
// compiler plugin served at 1.9.25 is built for the shaded compiler and will not load in
// kotlin-maven-plugin). Only the ids the app reads, typed as it uses them.
package kotlinx.android.synthetic.main.company_description_edit

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.RubyButton

val Fragment.companyDescriptionEditText: EditText get() = requireView().findViewById(R.id.companyDescriptionEditText)
val Fragment.companyNameText: TextView get() = requireView().findViewById(R.id.companyNameText)
val Fragment.errorText: TextView get() = requireView().findViewById(R.id.errorText)
val Fragment.saveButton: RubyButton get() = requireView().findViewById(R.id.saveButton)
val Fragment.textCounterField: TextView get() = requireView().findViewById(R.id.textCounterField)
