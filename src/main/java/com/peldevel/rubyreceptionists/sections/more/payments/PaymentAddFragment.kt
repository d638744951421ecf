/*
 * Declares an empty Fragment subclass with no views or behaviour of its own.
 */
package com.peldevel.rubyreceptionists.sections.more.payments

import androidx.fragment.app.Fragment

class PaymentAddFragment : Fragment()
