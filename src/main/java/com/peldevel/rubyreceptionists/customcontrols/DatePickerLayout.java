/*
 * A clickable layout that, once given billing cycles, opens a dialog with a number picker listing
 * each cycle's start month and reports the chosen index to a UsageFragment. setBillingCycles must
 * be called before a click does anything, and the click handler exists only when setAttributes has
 * run. A click calls showDatePicker, which formats each cycle's StartDate, builds the dialog and
 * keeps selectedIndex in step with the picker. Done passes this view's id and the index to the
 * fragment, while Cancel just closes the dialog.
 */
package com.peldevel.rubyreceptionists.customcontrols;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.peldevel.rubyreceptionists.R;
import com.peldevel.rubyreceptionists.sections.more.UsageFragment;

import utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DatePickerLayout extends LinearLayout {
    private UsageFragment usageFragment;
    private Context context;
    /**
     * Index into billingCycles, starting at 0 and kept between dialog openings so the picker
     * reopens on the last choice.
     */
    private int selectedIndex;
    /**
     * Each map must hold a "StartDate" string in the pattern yyyy-MM-dd'T'HH:mm:ss, which
     * showDatePicker parses.
     */
    private ArrayList<HashMap<String, String>> billingCycles;
    private DateFormatter dateFormatter;

    public DatePickerLayout(Context context) {
        super(context);
        this.context = context;
    }

    public DatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public DatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor, the one used for XML inflation, creates the formatter and the
        // click listener. Views built with the other constructors need setAttributes called
        // explicitly.
        setAttributes();
    }

    public void showDatePicker() {
        String[] dates = new String[billingCycles.size()];
        // An empty list shows a toast instead, so the picker never gets a maximum of -1.
        if (!billingCycles.isEmpty()) {
            for (int i = 0; i < billingCycles.size(); i++) {
                Date startDate = this.dateFormatter.parse(billingCycles.get(i).get("StartDate"), "yyyy-MM-dd'T'HH:mm:ss");
                // Each entry shows the month name and year of its cycle's start, keeping the same
                // order as billingCycles.
                dates[i] = dateFormatter.format(startDate, "MMMM yyyy");
            }
            final Dialog alertDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog);
            alertDialog.setTitle(R.string.choose_billing_cycle);
            alertDialog.setContentView(R.layout.company_date_picker_layout);
            final NumberPicker picker = alertDialog.findViewById(R.id.date_picker);
            picker.setMinValue(0);
            // The range 0 to n-1 makes the picker value equal to the list index.
            picker.setMaxValue(dates.length - 1);
            picker.setDisplayedValues(dates);
            picker.setValue(selectedIndex);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                    // i1 is the newly selected value, which is recorded right away, so Cancel does
                    // not undo it.
                    selectedIndex = i1;
                }
            });
            Button doneBTN = alertDialog.findViewById(R.id.done_button);
            Button cancelBTN = alertDialog.findViewById(R.id.cancel_button);
            doneBTN.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (usageFragment != null) {
                        // Passing getId() lets the fragment tell apart several pickers that share
                        // one listener.
                        usageFragment.onDateSelected(getId(), selectedIndex);
                    }
                    alertDialog.dismiss();
                }
            });
            cancelBTN.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            Toast.makeText(getContext(), R.string.no_invoices_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void setBillingCycles(ArrayList<HashMap<String, String>> billingCycles) {
        this.billingCycles = billingCycles;
    }

    public void setAttributes() {
        dateFormatter = new DateFormatter();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until cycles are set, clicks are ignored.
                if (billingCycles != null) {
                    showDatePicker();
                }
            }
        });
    }

    public void setUsageDateChangeListener(UsageFragment listener) {
        usageFragment = listener;
    }
}
