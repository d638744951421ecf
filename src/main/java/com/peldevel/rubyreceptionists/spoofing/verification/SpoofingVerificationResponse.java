package com.peldevel.rubyreceptionists.spoofing.verification;

/**
 * The text message to send, and the number to send it to, that verifies this device.
 */
public class SpoofingVerificationResponse {
    private String TextToNumber;
    private String TextMessage;

    public String getTextToNumber() {
        return this.TextToNumber;
    }

    public String getTextMessage() {
        return this.TextMessage;
    }
}
