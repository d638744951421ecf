package com.peldevel.rubyreceptionists.spoofing.verification;

/**
 * The text message to send, and the number to send it to, that verifies this device.
 */
public class SpoofingVerificationResponse {
    private String textToNumber;
    private String textMessage;

    public String getTextToNumber() {
        return this.textToNumber;
    }

    public String getTextMessage() {
        return this.textMessage;
    }
}
