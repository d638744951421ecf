package com.peldevel.rubyreceptionists.spoofing.verification;

/**
 * Spoofing state of this device, from SpoofingStatus/{deviceToken}. Field names match the JSON keys.
 */
public class SpoofStatusResponse {
    private boolean CanCallSpoof;
    private boolean IsDeviceVerified;
    private boolean IsSpoofingActive;

    public boolean isCanCallSpoof() {
        return this.CanCallSpoof;
    }

    public boolean isDeviceVerified() {
        return this.IsDeviceVerified;
    }

    public void setDeviceVerified(boolean deviceVerified) {
        this.IsDeviceVerified = deviceVerified;
    }

    public boolean isSpoofingActive() {
        return this.IsSpoofingActive;
    }

    public void setSpoofingActive(boolean spoofingActive) {
        this.IsSpoofingActive = spoofingActive;
    }

    public boolean isVerifiedAndActive() {
        return this.IsDeviceVerified && this.IsSpoofingActive;
    }

    public boolean isVerifiedNotActive() {
        return this.IsDeviceVerified && !this.IsSpoofingActive;
    }
}
