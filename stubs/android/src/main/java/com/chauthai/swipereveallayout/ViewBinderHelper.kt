// Stands in for swipe-reveal-layout's state keeper (com.chauthai.swipereveallayout.ViewBinderHelper),
// which no registry serves.
package com.chauthai.swipereveallayout

/**
 * Keeps which rows are open by item id, so a recycled SwipeRevealLayout shows its item's state;
 * with setOpenOnlyOne(true), opening a row closes the others.
 */
class ViewBinderHelper {
    private val openIds = mutableSetOf<String>()
    private val layouts = mutableMapOf<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun bind(layout: SwipeRevealLayout, id: String?) {
        layouts.values.removeAll { it === layout }
        if (id == null) {
            layout.onOpenChanged = null
            layout.setOpen(false, false)
            return
        }
        layouts[id] = layout
        layout.setOpen(id in openIds, false)
        layout.onOpenChanged = { open ->
            if (open) {
                if (openOnlyOne) openIds.filter { it != id }.forEach { closeLayout(it) }
                openIds.add(id)
            } else {
                openIds.remove(id)
            }
        }
    }

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    /** Closes the row of item [id]. */
    fun closeLayout(id: String?) {
        if (id == null) return
        openIds.remove(id)
        layouts[id]?.setOpen(false, true)
    }
}
