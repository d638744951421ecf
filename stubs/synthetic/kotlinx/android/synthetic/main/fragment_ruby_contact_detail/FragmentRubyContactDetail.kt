// Stands in for the Kotlin Android Extensions synthetic views of layout fragment_ruby_contact_detail
// (the compiler plugin served at 1.9.25 is built for the shaded compiler and will not load in
// kotlin-maven-plugin). Only the ids the app reads, typed as it uses them.
package kotlinx.android.synthetic.main.fragment_ruby_contact_detail

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.customcontrols.RubyButton

val Fragment.addToContactsButton: RubyButton get() = requireView().findViewById(R.id.addToContactsButton)
val Fragment.add_to_ruby_contacts: RubyButton get() = requireView().findViewById(R.id.add_to_ruby_contacts)
val Fragment.back_button: View get() = requireView().findViewById(R.id.back_button)
val Fragment.edit_menu_item: View get() = requireView().findViewById(R.id.edit_menu_item)
val Fragment.localSubtitle: TextView get() = requireView().findViewById(R.id.localSubtitle)
val Fragment.localTitle: TextView get() = requireView().findViewById(R.id.localTitle)
val Fragment.localTitleLayout: View get() = requireView().findViewById(R.id.localTitleLayout)
val Fragment.rubyTitle: TextView get() = requireView().findViewById(R.id.rubyTitle)
val Fragment.rubyTitleLayout: View get() = requireView().findViewById(R.id.rubyTitleLayout)
val Fragment.subtitle: TextView get() = requireView().findViewById(R.id.subtitle)
val Fragment.title: TextView get() = requireView().findViewById(R.id.title)
val Fragment.weLoveGettingItRightLayout: View get() = requireView().findViewById(R.id.weLoveGettingItRightLayout)
val Fragment.welove_gettingit_ok: View get() = requireView().findViewById(R.id.welove_gettingit_ok)
