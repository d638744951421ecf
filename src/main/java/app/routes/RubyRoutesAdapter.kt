/*
 * Lists routes from cfbnaList, showing company name, the formatted number being forwarded, the
 * chosen target phone and a forwarding switch. The target text is looked up in phoneList by each
 * route's selectedPhonePosition. Click and switch listeners are attached once per view holder.
 * They report the holder's adapter position, not a route object, so the listener looks the route
 * up itself.
 */
package app.routes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import phone.PhoneNumbers
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.RubyRouteResponse

/**
 * cfbnaList sets the row count and row content; phoneList is only read by index for the selected
 * target phone label.
 */
class RubyRoutesAdapter(private val cfbnaList: MutableList<RubyRouteResponse>, private val phoneList: MutableList<String>) : RecyclerView.Adapter<RubyRoutesAdapter.RouteViewHolder>() {
    interface RouteListener {
        /**
         * position is the holder's adapterPosition at the moment of the tap.
         */
        fun onRouteClicked(position: Int)

        fun onForwardToggled(position: Int, isChecked: Boolean)
    }

    private var listener: RouteListener? = null
    fun setListener(listener: RouteListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_rubyroutes, parent, false)
        return RouteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        val route = cfbnaList[position]
        val fullView = holder.fullView
        fullView.findViewById<TextView>(R.id.title).text = route.companyName
        fullView.findViewById<TextView>(R.id.forward_text).text = "Forward " + PhoneNumbers.format(route.did) + " to:"
        // getOrElse returns an empty string when the index is outside phoneList; with three
        // phones, a selectedPhonePosition of 5 shows blank text.
        fullView.findViewById<TextView>(R.id.selected_phone).text = phoneList.getOrElse(route.selectedPhonePosition) { "" }
        // Index 0 is drawn in the secondary text color and every other index in the default color.
        if (route.selectedPhonePosition == 0) fullView.findViewById<TextView>(R.id.selected_phone).setTextColor(holder.fullView.context.resources.getColor(R.color.text_secondary)) else fullView.findViewById<TextView>(R.id.selected_phone).setTextColor(holder.fullView.context.resources.getColor(R.color.text_default))
        // The switch is checked only when status equals the exact string "CFBNA"; any other value,
        // including null, leaves it unchecked.
        fullView.findViewById<Switch>(R.id.forward_switch).setChecked(route.status == "CFBNA")
        // For status "On" or null, the switch and the if-no-answer text are hidden together; any
        // other status, for example "Off", shows both with the switch unchecked.
        fullView.findViewById<Switch>(R.id.forward_switch).setVisibility(if (route.status == "On" || route.status == null) View.GONE else View.VISIBLE)
        fullView.findViewById<TextView>(R.id.if_no_answer_text).setVisibility(if (route.status == "On" || route.status == null) View.GONE else View.VISIBLE)
    }

    override fun getItemCount(): Int {
        return cfbnaList.size
    }

    /**
     * The listeners are set once in init and read adapterPosition when fired, so they follow
     * whichever route the holder is bound to at that time.
     */
    inner class RouteViewHolder(var fullView: View) : RecyclerView.ViewHolder(fullView) {
        init {
            fullView.findViewById<RelativeLayout>(R.id.route_layout).setOnClickListener {
                if (listener != null) listener!!.onRouteClicked(adapterPosition)
            }
            // only react to changes made by the user, not to programmatic updates
            fullView.findViewById<Switch>(R.id.forward_switch).setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    // Both branches pass the switch's new checked state through unchanged.
                    if (isChecked) {
                        if (listener != null) listener!!.onForwardToggled(adapterPosition, true)
                    } else {
                        if (listener != null) listener!!.onForwardToggled(adapterPosition, false)
                    }
                }
            }
        }
    }
}
