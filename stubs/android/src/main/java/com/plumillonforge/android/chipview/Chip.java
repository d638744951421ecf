// Stands in for chipview's chip model (com.plumillonforge.android.chipview.Chip), which no registry
// serves.
package com.plumillonforge.android.chipview;

/** One chip of a ChipView: the label it shows. */
public interface Chip {
    String getText();
}
