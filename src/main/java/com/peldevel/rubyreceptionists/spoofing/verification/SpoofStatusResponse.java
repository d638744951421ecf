package com.peldevel.rubyreceptionists.spoofing.verification;

/**
 * Spoofing state of this device, from SpoofingStatus/{deviceToken}. Field names match the JSON keys.
 */
public class SpoofStatusResponse {
    private boolean isCanCallSpoof;
    private boolean isDeviceVerified;
    private boolean isSpoofingActive;

    public boolean isCanCallSpoof() {
        return this.isCanCallSpoof;
    }

    public boolean isDeviceVerified() {
        return this.isDeviceVerified;
    }

    public void setDeviceVerified(boolean deviceVerified) {
        this.isDeviceVerified = deviceVerified;
    }

    public boolean isSpoofingActive() {
        return this.isSpoofingActive;
    }

    public void setSpoofingActive(boolean spoofingActive) {
        this.isSpoofingActive = spoofingActive;
    }

    public boolean isVerifiedAndActive() {
        return this.isDeviceVerified && this.isSpoofingActive;
    }

    public boolean isVerifiedNotActive() {
        return this.isDeviceVerified && !this.isSpoofingActive;
    }
}
