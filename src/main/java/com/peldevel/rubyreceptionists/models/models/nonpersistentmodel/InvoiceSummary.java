/*
 * One invoice entry: an int id, a date kept as text and a total amount as a double. Since the
 * fields are primitives or a String, an unset id reads 0 and an unset total reads 0.0.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class InvoiceSummary {
    private String InvoiceDate;
    private double InvoiceTotalAmount;
    private int InvoiceID;

    public String getInvoiceDate() {
        return InvoiceDate;
    }

    public int getInvoiceID() {
        return InvoiceID;
    }

    public double getInvoiceTotalAmount() {
        return InvoiceTotalAmount;
    }

    public void setInvoiceDate(String invoiceDate) {
        InvoiceDate = invoiceDate;
    }

    public void setInvoiceID(int invoiceID) {
        InvoiceID = invoiceID;
    }

    public void setInvoiceTotalAmount(double invoiceTotalAmount) {
        InvoiceTotalAmount = invoiceTotalAmount;
    }
}
