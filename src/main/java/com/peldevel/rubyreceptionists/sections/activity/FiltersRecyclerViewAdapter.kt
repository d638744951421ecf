/*
 * Binds each filter label to a row whose check icon and font weight show whether it is selected.
 * The check icon's visibility is the row's only toggle state: a click flips it, swaps the font
 * between the regular and bold assets, and reports the row position and new state to the listener.
 * Rows whose label is in selectedFilters start checked and are reported as selected during
 * binding, so the listener must be set before the adapter is attached. The selectedFilters list is
 * only read and is never updated by clicks.
 */
package com.peldevel.rubyreceptionists.sections.activity

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.peldevel.rubyreceptionists.R
import analytics.Analytics

class FiltersRecyclerViewAdapter(private var data: List<String>, private var selectedFilters: List<String>?): RecyclerView.Adapter<FiltersRecyclerViewAdapter.FiltersViewHolder>() {

    /**
     * Keeps the whole row view; its children are looked up by id on every bind and click instead
     * of being cached.
     */
    class FiltersViewHolder(var fullView : View) : RecyclerView.ViewHolder(fullView)
    private var listener: FiltersListener? = null

    interface FiltersListener{
        fun filterSelected(position: Int?, selected: Boolean)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setListener(listener: FiltersListener) {
        this.listener = listener
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: FiltersViewHolder, position: Int) {
        val context = holder.fullView.context
        val resources = context.resources

        holder.fullView.findViewById<TextView>(R.id.label).text = data[position]
        // Every row starts unchecked with regular text, because a recycled row may still show the
        // previous row's checked state.
        holder.fullView.findViewById<ImageView>(R.id.check).visibility = View.INVISIBLE
        holder.fullView.findViewById<TextView>(R.id.label).typeface =
            Typeface.createFromAsset(context.assets, "fonts/SofiaPro-Regular.otf")
        // A preselected row is reported to the listener every time it binds, not only the first
        // time.
        if(selectedFilters!=null){
            if(selectedFilters!!.contains(data[position])){
                holder.fullView.findViewById<ImageView>(R.id.check).visibility = View.VISIBLE
                holder.fullView.findViewById<TextView>(R.id.label).setTextColor(
                    ResourcesCompat.getColor(resources, R.color.text_default, null))
                holder.fullView.findViewById<TextView>(R.id.label).typeface = Typeface.createFromAsset(holder.fullView.findViewById<TextView>(R.id.label).context.assets,"fonts/SofiaPro-Bold.otf");
                listener?.filterSelected(position, true)
            }
        }

        holder.fullView.setOnClickListener {
            Analytics.logEvent("Activity Filters", "Button Pressed", data[position])
            // The decision uses the icon's visibility, not selectedFilters, so a row checked
            // during binding unchecks on its first click.
            if(holder.fullView.findViewById<ImageView>(R.id.check).visibility == View.INVISIBLE){

                holder.fullView.findViewById<ImageView>(R.id.check).visibility = View.VISIBLE
                holder.fullView.findViewById<TextView>(R.id.label).setTextColor(
                    ResourcesCompat.getColor(resources, R.color.text_default, null))
                holder.fullView.findViewById<TextView>(R.id.label).typeface =
                    Typeface.createFromAsset(holder.fullView.findViewById<TextView>(R.id.label)
                        .context.assets,"fonts/SofiaPro-Bold.otf");
                listener?.filterSelected(position, true)
            }else{
                holder.fullView.findViewById<ImageView>(R.id.check).visibility = View.INVISIBLE
                // The text color is the same in both states; only the icon and the font change.
                holder.fullView.findViewById<TextView>(R.id.label).setTextColor(
                    ResourcesCompat.getColor(resources, R.color.text_default, null))
                holder.fullView.findViewById<TextView>(R.id.label).typeface =
                    Typeface.createFromAsset(holder.fullView.findViewById<TextView>(R.id.label)
                        .context.assets,"fonts/SofiaPro-Regular.otf");
                listener?.filterSelected(position, false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FiltersViewHolder {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the row itself.
        val v : View = LayoutInflater.from(parent.context).inflate(R.layout.filter_row, parent, false)
        return FiltersViewHolder(v)
    }
}
