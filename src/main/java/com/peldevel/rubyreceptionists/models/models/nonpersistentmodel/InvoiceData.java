package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

/**
 * InvoiceDate stays an unparsed string, as in InvoiceSummary.
 */
public class InvoiceData {
    private String ZuoraInvoiceID;
    private String InvoiceDate;

    public String getZuoraInvoiceID() {
        return ZuoraInvoiceID;
    }

    public String getInvoiceDate() {
        return InvoiceDate;
    }
}
