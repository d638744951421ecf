/*
 * Shows one row per company usage entry, each with a color block, the company name and its minutes
 * used. onCreateViewHolder inflates company_usage_row, and onBindViewHolder fills it from the list
 * passed to the constructor, which is read by position and never changed here. A per-entry
 * reversed flag swaps which text view holds the name and which holds the minutes, and picks which
 * of two colored views is shown.
 */
package app.more.adapters

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView


import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PoolUsage
import com.peldevel.rubyreceptionists.sections.more.UsageFragment

class CompanyUsageAdapter(private val companies: List<UsageFragment.UsageChartCompany>) : RecyclerView.Adapter<CompanyUsageAdapter.CompanyUsageViewHolder> (){

    override fun onBindViewHolder(holder: CompanyUsageViewHolder, position: Int) {

        // The color goes onto both views: as a GradientDrawable fill on roundCornersView and as a
        // plain background on companyColorView. That way, whichever view the reversed branch
        // leaves visible carries the entry's color.
        val barColor = companies[position].color

        val mins = PoolUsage.roundDoubleToString(companies[position].minsUsed)

        val companyName = companies[position].name

        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(barColor)
        gradientDrawable.cornerRadius = 0.0f

        holder.itemView.findViewById<View>(R.id.roundCornersView).background = gradientDrawable
        holder.itemView.findViewById<View>(R.id.companyColorView).setBackgroundColor(barColor)
        // These texts are the normal layout. A reversed entry overwrites both of them just below.
        holder.itemView.findViewById<TextView>(R.id.companyMinsUsed).text = "$mins minutes"
        holder.itemView.findViewById<TextView>(R.id.companyName).text = companyName

        // Both branches set the visibility of both views because recycled rows keep their last
        // binding. A reversed row reused for a normal entry would otherwise still show
        // roundCornersView.
        if(companies[position].reversed){
            holder.itemView.findViewById<TextView>(R.id.companyMinsUsed).text = companyName
            holder.itemView.findViewById<TextView>(R.id.companyName).text = "$mins minutes"
            holder.itemView.findViewById<View>(R.id.companyColorView).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.roundCornersView).visibility = View.VISIBLE

        } else {
            holder.itemView.findViewById<View>(R.id.companyColorView).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.roundCornersView).visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyUsageViewHolder {
        return CompanyUsageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.company_usage_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return companies.size
    }

    class CompanyUsageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
