// Stands in for chipview's click callback (com.plumillonforge.android.chipview.OnChipClickListener),
// which no registry serves.
package com.plumillonforge.android.chipview;

/** Told which chip of a ChipView was tapped. */
public interface OnChipClickListener {
    void onChipClick(Chip chip);
}
