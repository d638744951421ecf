/*
 * Two-tab bar, dialpad and contacts, inflated from dialpad_contacts_bottom_bar. Callers attach a
 * listener per tab and call setSelectedView to style one tab as active. Styling and clickability
 * are set together in setSelectedView, so the current tab's state always matches its look.
 */
package com.peldevel.rubyreceptionists.customcontrols

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.peldevel.rubyreceptionists.R

class ContactsBottomNavigation(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.dialpad_contacts_bottom_bar, this)
    }

    fun setContactsClickListener(clickListener: OnClickListener) {
        this.findViewById<ImageButton>(R.id.contactsTab)!!.setOnClickListener(clickListener)
    }

    fun setDialpadClickListener(clickListener: OnClickListener) {
        this.findViewById<ImageButton>(R.id.dialpadTab)!!.setOnClickListener(clickListener)
    }

    /**
     * The selected tab gets a ruby_teal background with a white icon, and the other tab gets a
     * white background with a teal icon. The selected tab is also made non-clickable, so tapping
     * the tab already shown does not fire its listener.
     */
    fun setSelectedView(tab: ContactsTab) {
        when (tab) {
            ContactsTab.DIALPAD -> {
                // Set Dialpad Tab as selected:
                findViewById<ImageButton>(R.id.dialpadTab).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.ruby_teal, null))
                findViewById<ImageButton>(R.id.contactsTab).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.background_white, null))

                //Set icon colors for selected/unselected tabs
                findViewById<ImageButton>(R.id.dialpadTab).setImageResource(R.drawable.ic_phone_white)
                findViewById<ImageButton>(R.id.contactsTab).setImageResource(R.drawable.ic_contacts_teal)

                findViewById<ImageButton>(R.id.contactsTab).setClickable(true)
                findViewById<ImageButton>(R.id.dialpadTab).setClickable(false)
            }

            ContactsTab.CONTACTS -> {
                // Set Contacts Tab as selected:
                findViewById<ImageButton>(R.id.dialpadTab).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.background_white, null))
                findViewById<ImageButton>(R.id.contactsTab).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.ruby_teal, null))

                //Set icon colors for selected/unselected tabs
                findViewById<ImageButton>(R.id.dialpadTab).setImageResource(R.drawable.ic_phone_teal)
                findViewById<ImageButton>(R.id.contactsTab).setImageResource(R.drawable.ic_contacts_white)

                findViewById<ImageButton>(R.id.contactsTab).setClickable(false)
                findViewById<ImageButton>(R.id.dialpadTab).setClickable(true)
            }
        }
    }

    /**
     * The only two states setSelectedView handles. A new value would need its own branch there.
     */
    enum class ContactsTab {
        DIALPAD,
        CONTACTS
    }
}
