/*
 * Non-cancelable dialog fragment that warns about plan-minute usage. newInstance packs the used
 * percentage, the UsageAndPlan and a boolean into its arguments, and onCreate reads the first two
 * back. onCreateDialog inflates the layout, wires the close and plan buttons, and calls
 * populateDialog. populateDialog fills the icon and texts for either the 100% overage case or the
 * lower warning case and logs an analytics event. The host learns about plan selection through a
 * UsageActionListener set with setListener.
 */
package com.peldevel.rubyreceptionists.sections.home

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PoolUsage
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageAndPlan
import analytics.Analytics
import utils.DensityUtils

/**
 * Must be created through newInstance, because populateDialog requires planUsage from the
 * arguments.
 */
class UsageModalDialog : DialogFragment() {
    private var planUsage: UsageAndPlan? = null
    private var usagePercentage: Int = 0
    /**
     * Kept only in memory, not in the arguments, so a recreated fragment has no listener until
     * setListener is called again.
     */
    private var listener: UsageActionListener? = null

    interface UsageActionListener {
        fun onPlanSelected(usageAndPlan: UsageAndPlan?)
    }

    fun setListener(listener: UsageActionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments this defaults to 0, which selects the warning branch.
        usagePercentage = arguments?.getInt(PERCENTAGE_USED_KEY) ?: 0
        // A missing or wrong-typed value becomes null here, and populateDialog would then throw on
        // its non-null assertions.
        planUsage = arguments?.getSerializable(PLAN_USAGE_KEY) as? UsageAndPlan
        arguments?.getBoolean(PREFERENCES_KEY)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.ruby_usage_fragment, null)
        // Cancelable is also turned off on the fragment, so back presses and outside taps do not
        // dismiss the dialog. Only the close button or the plan action closes it.
        val builder = AlertDialog.Builder(activity).setView(view).setCancelable(false)
        val dialog = builder.create()
        dialog.setContentView(view)
        dialog.findViewById<ImageButton>(R.id.closeButton)
                .setOnClickListener { dismiss() }
        dialog.findViewById<LinearLayout>(R.id.planActionLayout)
                .setOnClickListener {
                    // Tells the host which plan was chosen and then dismisses the dialog; the
                    // listener may be absent.
                    listener?.onPlanSelected(planUsage)
                    dismiss()
                }
        setCancelable(false)
        populateDialog(dialog)
        val backColorDrawable = ColorDrawable(Color.TRANSPARENT)
        // Wraps a transparent background in a 35 dp inset, leaving a clear margin between the
        // content and the screen edges.
        val insetDrawable = InsetDrawable(backColorDrawable, DensityUtils.dpToPx(35.0f, context))
        val window = dialog.window
        window?.setBackgroundDrawable(insetDrawable)
        return dialog
    }

    private fun populateDialog(dialog: AlertDialog) {
        // Converts the rounded seconds to minutes before formatting; for example, 5130 seconds
        // gives 85.5.
        val usedMinutes = PoolUsage.roundDoubleToString(planUsage!!.usageResponse!!.totalRoundedSeconds!!.toDouble() / 60)
        val unformattedPlanMinutes = planUsage!!.planMinutes
        // A plan with no minute value is shown as 0.
        val planMinutes = PoolUsage.roundDoubleToString(unformattedPlanMinutes ?: 0.0)
        // 100 or more selects the overage icon and texts; any lower value, including 0, selects
        // the warning version with the percentage shown, such as "85%".
        if (usagePercentage >= 100) {
            Analytics.trackEvent("100% Usage Screen")

            (dialog.findViewById<ImageView>(R.id.usageIcon)).setImageResource(R.drawable.ic_usage_modal_overage)
            (dialog.findViewById<TextView>(R.id.secondLabel)).text = resources.getString(R.string.ruby_usage_second_label_text_100, usedMinutes)
            val descriptionText = resources.getString(R.string.ruby_usage_description_text_100, planMinutes)
            (dialog.findViewById<TextView>(R.id.planDescriptionText)).text = descriptionText
            (dialog.findViewById<TextView>(R.id.planDescriptionText)).layoutParams.width = resources.getDimensionPixelSize(R.dimen.usage_description_width_100)
        } else {
            Analytics.trackEvent("85% Usage Screen")
            (dialog.findViewById<ImageView>(R.id.usageIcon)).setImageResource(R.drawable.ic_usage_modal_warning)
            (dialog.findViewById<TextView>(R.id.secondLabel)).text = resources.getString(R.string.ruby_usage_second_label_text_85, "$usagePercentage%")
            val descriptionText = resources.getString(R.string.ruby_usage_description_text_85, planMinutes)
            (dialog.findViewById<TextView>(R.id.planDescriptionText)).text = descriptionText
            (dialog.findViewById<TextView>(R.id.planDescriptionText)).layoutParams.width = resources.getDimensionPixelSize(R.dimen.usage_description_width_85)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val PERCENTAGE_USED_KEY = "usagePercentage"
        const val PLAN_USAGE_KEY = "planUsage"
        const val PREFERENCES_KEY = "permissions"

        /**
         * Stores all three inputs in the fragment's arguments bundle, which is restored when the
         * fragment is recreated.
         */
        fun newInstance(percentageUsed: Int, planUsage: UsageAndPlan, permissions: Boolean): UsageModalDialog {
            val dialog = UsageModalDialog()
            val bundle = Bundle()
            bundle.putInt(PERCENTAGE_USED_KEY, percentageUsed)
            bundle.putSerializable(PLAN_USAGE_KEY, planUsage)
            bundle.putBoolean(PREFERENCES_KEY, permissions)
            dialog.arguments = bundle
            return dialog
        }

    }
}
