/*
 * Shows a list of payment methods as RecyclerView rows, each with a radio-style checkbox marking
 * the default account and a trash icon. Two pieces of state drive every row: the payments list and
 * defaultAccountId. The constructor sets both, and updatePayments replaces them. Tapping a row's
 * text or checkbox goes through setDefaultPayment, which refuses expired cards and otherwise
 * records the new default and reports it to the EditPageListener. The trash icon goes through
 * showDeleteDialog, which refuses to delete the default. Each change calls notifyDataSetChanged so
 * that all rows rebind from the shared state.
 */
package app.payments.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.peldevel.rubyreceptionists.R
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PaymentInformation
import com.peldevel.rubyreceptionists.sections.more.payments.PaymentInfoFragment

import org.joda.time.DateTime

import java.util.Locale

class PaymentMethodAdapter(payments: List<PaymentInformation>, defaultPayment: String?) :
    RecyclerView.Adapter<PaymentMethodAdapter.PaymentViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder and used later to build dialogs, so no dialog
     * can be shown before a holder has been created.
     */
    private lateinit var context: Context

    private var payments: List<PaymentInformation>
    /**
     * Rows whose accountId equals this value are shown checked and cannot be deleted; when it is
     * null, no row matches.
     */
    private var defaultAccountId: String?
    private var editListener: EditPageListener? = null
    private val viewHolders = ArrayList<RecyclerView.ViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context)
            .inflate(R.layout.payment_item, parent, false)
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        viewHolders.add(holder)
        // onCreateViewHolder only ever creates CardViewHolder, so this cast holds.
        val viewHolder = holder as CardViewHolder
        val cardDescription: TextView = viewHolder.descriptionView
        val cardExp: TextView = viewHolder.expView
        val checkBox: CheckBox = viewHolder.autopayCheckbox
        val paymentMethod: PaymentInformation = payments[position]
        cardDescription.text = paymentMethod.cardType + " x - " + paymentMethod.last4
        cardExp.text = PaymentInfoFragment.formatExpiry(paymentMethod.expMonth, paymentMethod.expYear)
        // The position is captured at bind time, and showDeleteDialog removes that index from
        // payments.
        viewHolder.deleteIcon.setOnClickListener { v -> showDeleteDialog(paymentMethod, position) }
        // Tapping the text acts like tapping the checkbox, but only while the checkbox is enabled,
        // so an unverified bank account cannot become the default this way either.
        viewHolder.textLayout.setOnClickListener { v: View ->
            if (checkBox.isEnabled) setDefaultPayment(
                paymentMethod,
                checkBox.isChecked
            )
        }
        checkBox.setOnClickListener { v -> setDefaultPayment(paymentMethod, checkBox.isChecked) }
        // The checked state is recomputed on every bind, so after notifyDataSetChanged only rows
        // matching defaultAccountId stay checked.
        checkBox.isChecked = paymentMethod.accountId == defaultAccountId
        if (defaultAccountId.equals(paymentMethod.accountId)) {
            viewHolder.deleteIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    viewHolder.deleteIcon.getResources(),
                    R.drawable.ic_trash_disabled,
                    null
                )
            )
            viewHolder.deleteIcon.setEnabled(false)
        } else {
            viewHolder.deleteIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    viewHolder.deleteIcon.getResources(),
                    R.drawable.ic_trash_deafult,
                    null
                )
            )
            viewHolder.deleteIcon.setEnabled(true)
        }
        // The drawable, enabled flag and text colour are reset on every bind because holders are
        // recycled. Without this, the greyed, disabled look of an unverified bank row would carry
        // over to a card row.
        checkBox.setButtonDrawable(R.drawable.payments_radio_selector)
        checkBox.setEnabled(true)
        cardDescription.setTextColor(cardDescription.getContext().getResources().getColor(R.color.text_default))
        // Bank rows show the bank name instead of the card type. For example, bankName "FIRST
        // BANK" with last4 "6789" becomes "First bank x - 6789", and a null bankName gives " x -
        // 6789".
        if (ACH.equals(paymentMethod.cardType)) {
            cardDescription.text = (
                paymentMethod.bankName?.lowercase(Locale.getDefault())
                    ?: ""
            ).capitalize() + " x - " + paymentMethod.last4
            // Verified accounts show the cardholder in the expiry field. Unverified ones get grey
            // text, a status message and a disabled radio.
            if (paymentMethod.isVerified) {
                cardExp.text = if (paymentMethod.cardholder != null) paymentMethod.cardholder else ""
                checkBox.setButtonDrawable(R.drawable.payments_radio_selector)
            } else {
                cardDescription.setTextColor(cardDescription.getContext()
                    .getResources().getColor(R.color.text_secondary))
                cardExp.text = cardDescription.context.getString(R.string.verification_in_process)
                checkBox.setButtonDrawable(R.drawable.ic_radio_disabled_unselected)
                checkBox.setEnabled(false)
            }
        }
    }

    override fun getItemCount(): Int {
        return payments.size
    }

    override fun getItemViewType(position: Int): Int {
        return PaymentAdapterCompanion.VIEW_TYPE_PAYMENT
    }

    /**
     * When no entry is on file, defaultAccountId stays null, so no row is checked and every delete
     * icon is enabled.
     */
    fun updatePayments(payments: List<PaymentInformation>) {
        this.payments = payments
        // The first payment on file becomes the default one, if there is any
        defaultAccountId = null
        for (pay in payments) {
            if (pay.isPaymentOnFile) {
                defaultAccountId = pay.accountId
                break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Deleting the default only shows a message. Any other method needs a confirmation, and it is
     * removed from the local list before the listener is told.
     */
    private fun showDeleteDialog(paymentInfo: PaymentInformation, position: Int) {
        if (defaultAccountId.equals(paymentInfo.accountId)) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Please select a different option as your default payment method before deleting this one.")
            builder.setPositiveButton(R.string.ok, PaymentMethodAdapter.DialogDismissListener)
            builder.show()
        } else {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Are you sure you want to delete the payment method ending in " + paymentInfo.last4 + "?")
            builder.setPositiveButton("Delete") { dialog: DialogInterface?, which: Int ->
                val pays = ArrayList<PaymentInformation>()
                pays.addAll(payments)
                pays.removeAt(position)
                payments = pays
                notifyDataSetChanged()
                editListener?.onPaymentDelete(paymentInfo)
            }
            builder.setNegativeButton("Cancel", DialogDismissListener)
            builder.show()
        }
    }

    private fun setDefaultPayment(paymentInfo: PaymentInformation, isDefault: Boolean) {
        // Bank accounts have no expiry year or month, so only cards can be expired.
        val expYear = paymentInfo.expYear
        val expMonth = paymentInfo.expMonth
        // Day 28 exists in every month. For example, expMonth 3 counts as expired once 12:59 on
        // the 28th of month 3 of expYear has passed. Bank accounts have null fields and skip the
        // check.
        if (expYear != null && expMonth != null && DateTime(expYear, expMonth, 28, 12, 59).isBeforeNow) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("This payment method is expired and cannot be saved as your default payment method.")
            builder.setPositiveButton(R.string.ok, PaymentMethodAdapter.DialogDismissListener)
            builder.show()
            // Rebinding makes the checkbox the user just toggled revert to match defaultAccountId.
            notifyDataSetChanged()
        } else {
            defaultAccountId = paymentInfo.accountId
            // setEditPageListener must have been called first, because the listener is
            // dereferenced with !!. isDefault is the checkbox state read at click time.
            editListener!!.onDefaultSelected(defaultAccountId!!, isDefault)
            notifyDataSetChanged()
        }
    }

    fun setEditPageListener(listener: EditPageListener) {
        this@PaymentMethodAdapter.editListener = listener
    }

    /**
     * Shared handler for the OK and Cancel buttons, which only closes the dialog.
     */
    private object DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Callbacks to the host: onPaymentDelete comes after the row is removed locally, and
     * onDefaultSelected carries the new default id and the checkbox state.
     */
    interface EditPageListener {
        fun onPaymentDelete(paymentInfo: PaymentInformation)
        fun onDefaultSelected(accountId: String, isDefaultEnabled: Boolean)
    }

    open class PaymentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Looks up the row's views once per holder so that binding can reuse them.
     */
    class CardViewHolder(itemView: View) : PaymentViewHolder(itemView) {
        val descriptionView: TextView = itemView.findViewById(R.id.card_description_text)
        val expView: TextView = itemView.findViewById(R.id.card_exp_text)
        val autopayCheckbox: CheckBox = itemView.findViewById(R.id.autopay_checkbox)
        val deleteIcon: ImageView = itemView.findViewById(R.id.card_delete_icon)
        val textLayout: LinearLayout = itemView.findViewById(R.id.payment_text_layout)

    }

    /**
     * VIEW_TYPE_PAYMENT is the only view type. ACH is compared with cardType to pick out bank
     * accounts.
     */
    companion object PaymentAdapterCompanion {
        private const val VIEW_TYPE_PAYMENT = 1
        private const val ACH = "ACH"
    }

    /**
     * The initial default is taken as given, whereas updatePayments derives it from
     * isPaymentOnFile.
     */
    init {
        this@PaymentMethodAdapter.payments = payments
        this@PaymentMethodAdapter.defaultAccountId = defaultPayment
    }
}
