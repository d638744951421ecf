package com.peldevel.rubyreceptionists.testing

import android.widget.ViewAnimator
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/** Replaces Robolectric's ShadowViewAnimator, which keeps its own displayed child apart from ViewSwitcher.getNextView's, so ViewAnimator runs as on a device. */
@Implements(ViewAnimator::class)
class RealViewAnimator : ShadowViewGroup()
