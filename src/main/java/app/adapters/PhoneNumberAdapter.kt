/*
 * Displays a fixed list of contact voice numbers, one row per entry, with the description, dial
 * string and extension taken from each item. Rows are inflated from a layout and filled in
 * onBindViewHolder, and nothing is edited or stored back.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ContactVoiceNumbers

class PhoneNumberAdapter(private val numbers: List<ContactVoiceNumbers>) :
    RecyclerView.Adapter<PhoneNumberAdapter.PhoneViewHolder>() {
    class PhoneViewHolder(val fullView: View) : RecyclerView.ViewHolder(fullView)

    override fun onBindViewHolder(holder: PhoneViewHolder, position: Int) {
        holder.fullView.findViewById<TextView>(R.id.phoneDescription).text =
            numbers[position].description + ":"
        /**
         * The dial string and extension are joined with a single space, so the space is present
         * even when the extension is empty.
         */
        holder.fullView.findViewById<TextView>(R.id.dialString).text =
            numbers[position].dialString + " " + numbers[position].extension
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneViewHolder {
        return PhoneViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.employee_detail_phone_row,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return numbers.size
    }
}
