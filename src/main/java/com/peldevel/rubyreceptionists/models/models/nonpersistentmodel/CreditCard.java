package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

/**
 * A card on file, as listed by the card endpoint next to the bank accounts.
 */
public class CreditCard {
    private String CardID;
    private String Last4;
    private Integer ExpMonth;
    private Integer ExpYear;
    private String CardType;
    private String Cardholder;
    private boolean IsPaymentOnFile;

    public String getCardID() {
        return CardID;
    }

    public String getLast4() {
        return Last4;
    }

    public Integer getExpMonth() {
        return ExpMonth;
    }

    public Integer getExpYear() {
        return ExpYear;
    }

    public String getCardType() {
        return CardType;
    }

    public String getCardholder() {
        return Cardholder;
    }

    public boolean isPaymentOnFile() {
        return IsPaymentOnFile;
    }
}
