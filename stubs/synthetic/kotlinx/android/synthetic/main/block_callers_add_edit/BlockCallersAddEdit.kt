// Stands in for the Kotlin Android Extensions synthetic views of layout block_callers_add_edit (the
// compiler plugin served at 1.9.25 is built for the shaded compiler and will not load in
// kotlin-maven-plugin). Only the ids the app reads, typed as it uses them.
package kotlinx.android.synthetic.main.block_callers_add_edit

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.RubyButton

val Fragment.companyField: EditText get() = requireView().findViewById(R.id.companyField)
val Fragment.nameField: EditText get() = requireView().findViewById(R.id.nameField)
val Fragment.numberField: EditText get() = requireView().findViewById(R.id.numberField)
val Fragment.saveButton: RubyButton get() = requireView().findViewById(R.id.saveButton)
