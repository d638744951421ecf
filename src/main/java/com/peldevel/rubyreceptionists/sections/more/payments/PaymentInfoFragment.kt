/*
 * Shows the user's saved payment methods in a list, lets one be picked as the default, and lets
 * methods be deleted. When the view is created, it builds a PaymentMethodAdapter over the
 * paymentInformation list. loadCards then fetches cards and bank accounts through CallerIdApi, and
 * populatePaymentInfo refills that same list and passes it to the adapter. The adapter reports
 * edits back through the EditPageListener methods. Each of these reads the stored user on a
 * background thread, then sends the delete or default request from the UI thread. formatExpiry
 * turns a month and year into MM/YY text.
 */
package com.peldevel.rubyreceptionists.sections.more.payments

import app.payments.ui.PaymentMethodAdapter
import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.CallerIdApi
import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.customcontrols.DefaultSectionHeader
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Cards
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CreditCard
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PaymentInformation
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

class PaymentInfoFragment : Fragment(), PaymentMethodAdapter.EditPageListener {
    /**
     * Shared list: populatePaymentInfo fills it, the adapter receives it when the view is created,
     * and onViewCreated reads it to find the preselected default.
     */
    private var paymentInformation: MutableList<PaymentInformation> = mutableListOf()
    private var creditCards: List<CreditCard> = mutableListOf()
    private var adapter: PaymentMethodAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes. Already loaded paymentInformation
        // survives, so the next onViewCreated can preselect the default from it.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Analytics.trackScreen("Payment Information")
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.findViewById<DefaultSectionHeader>(R.id.sectionHeader).apply {
            setTitle("Select Default Payment Method")
        })
        // While creditCards is empty, the add-card row stays hidden and a progress indicator shows
        // until one of the loadCards callbacks makes the row visible again.
        if (creditCards.isEmpty()) {
            view.findViewById<RelativeLayout>(R.id.addCardView).visibility = View.GONE
            RubyApplication.showProgress(activity)
        }

        // The payment method currently on file is preselected as the default
        val defaultCardId = paymentInformation.find { card ->
            card.isPaymentOnFile
        }?.accountId
        // On a first creation paymentInformation is still empty, so defaultCardId is null. The
        // adapter is stored in the field so populatePaymentInfo can push fresh data to it later.
        PaymentMethodAdapter(paymentInformation, defaultCardId).apply {
            setEditPageListener(this@PaymentInfoFragment)
            adapter = this
        }.also {
            view.findViewById<RecyclerView>(R.id.paymentRecyclerView).adapter = it
        }
        view.findViewById<RecyclerView>(R.id.paymentRecyclerView).layoutManager = LinearLayoutManager(activity)
        // The fetch starts only after the adapter and layout manager are attached, so a response
        // has an adapter to update.
        loadCards()
        view.findViewById<RelativeLayout>(R.id.addCardView).setOnClickListener { onAddCardClicked() }
    }

    fun onAddCardClicked() {}


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadCards() {
        CallerIdApi.getInstance().getCards(object : Callback<Cards> {
            // Both callbacks hide the progress indicator and show the add-card row. The view may
            // already be destroyed when a response arrives, which is why the view lookup is
            // null-safe.
            override fun onFailure(e: Throwable?) {
                RubyApplication.hideProgress(activity)
                view?.findViewById<RelativeLayout>(R.id.addCardView)?.visibility = View.VISIBLE
                RubyApplication.showNetworkError(activity)
            }

            override fun onResponse(response: Response<Cards>?, retrofit: Retrofit?) {
                RubyApplication.hideProgress(activity)
                view?.findViewById<RelativeLayout>(R.id.addCardView)?.visibility = View.VISIBLE
                // Only a successful response replaces the list. An error status keeps whatever was
                // already shown and, unlike onFailure, shows no network error.
                if (response != null && response.isSuccess) {
                    val cards = response.body()
                    populatePaymentInfo(cards)
                }
            }

        })
    }

    private fun populatePaymentInfo(cards: Cards) {
        // Cards come first, then bank accounts, so cards sit at the top of the list. Cards get
        // verified set to false and no bank name. For example, two cards and one bank give three
        // entries.
        paymentInformation.clear()
        paymentInformation.addAll(cards.Cards.map {
            PaymentInformation(
                    it.cardID,
                    it.last4,
                    it.expMonth,
                    it.expYear,
                    it.cardType,
                    it.cardholder,
                    it.isPaymentOnFile,
                    false,
                    null
            )
        })
        // Bank accounts are listed as ACH payment methods without an expiry date
        paymentInformation.addAll(cards.Banks.map {
            PaymentInformation(
                    it.AccountID,
                    it.Last4,
                    null,
                    null,
                    "ACH",
                    it.Cardholder,
                    it.IsPaymentOnFile,
                    it.IsVerified,
                    it.BankName
            )
        })
        // The adapter receives the same list object that was just cleared and refilled.
        adapter?.updatePayments(paymentInformation)
    }

    override fun onPaymentDelete(card: PaymentInformation) {
            // Nothing is sent when the entry has no accountId. The user is read off the main
            // thread, and the request is made on the UI thread. salesforceAccountId and
            // tokenCustomerId must both be non-null, or the !! throws. The local list is left
            // unchanged here.
            card.accountId?.let { cardID ->
                doAsync {
                    val user = RubyApplication.application?.userRepository?.user
                    uiThread {
                        user?.let { user ->
                            CallerIdApi.getInstance().deletePayment(
                                user.salesforceAccountId!!, user.tokenCustomerId!!, cardID, object : Callback<Void> {
                                override fun onResponse(response: Response<Void>?, retrofit: Retrofit?) {}
                                override fun onFailure(t: Throwable?) {}
                            })
                        }
                    }
                }
            }
    }

    override fun onDefaultSelected(cardId: String, isCard: Boolean) {
        // Redraws the list at once so the new selection shows before the request goes out. No
        // request is sent if no user or salesforceAccountId is stored.
        adapter?.notifyDataSetChanged()
        doAsync {
            val selectedDefaultCard = RubyApplication.application?.userRepository?.user?.salesforceAccountId
            uiThread {
                if (selectedDefaultCard != null) {
                    CallerIdApi.getInstance().setDefaultPayment(selectedDefaultCard, cardId, object : Callback<Void> {
                        override fun onFailure(t: Throwable?) {}
                        override fun onResponse(response: Response<Void>?, retrofit: Retrofit?) {}
                    })
                }
            }
        }
    }

    companion object {

        /**
         * Returns an empty string if either part is null. Otherwise a single-digit month gets a
         * leading zero and the year keeps every character after its first two. For example, month
         * 3 and year 2025 give "03/25".
         */
        fun formatExpiry(month: Int?, year: Int?): String {
            return if (month != null && year != null) {
                val trueMonth = if (month.toString().length == 2) month.toString() else "0$month"
                val fullYear = year.toString()
                val temp = fullYear.substring(2)
                "$trueMonth/$temp"
            } else {
                ""
            }

        }

        fun newInstance(): PaymentInfoFragment {
            // The fragment's arguments are an empty Bundle.
            return Bundle().let {
                PaymentInfoFragment().apply {
                    arguments = it
                }
            }
        }

    }

}
