/*
 * Holds a device token and notification preferences: an int notificationType and five want flags
 * for calls, voicemails, messages, badges and texts. Only the token can be changed after
 * construction.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class NotificationSetting {
    private String devicetoken;
    private int notificationType;
    private boolean wantCalls;
    private boolean wantVoicemails;
    private boolean wantMessages;
    private boolean wantBadges;
    private boolean wantTexts;

    /**
     * Turns on calls, voicemails, messages and badges and sets notificationType to 2; only the
     * token and the texts flag come from the caller. wantTexts is unboxed when stored, so passing
     * null throws a NullPointerException.
     */
    public NotificationSetting(String deviceToken, Boolean wantTexts) {
        this.notificationType=2;
        this.wantBadges=true;
        this.wantCalls=true;
        this.wantMessages=true;
        this.wantVoicemails=true;
        this.wantTexts = true;
        this.devicetoken = deviceToken;
        this.wantTexts = wantTexts;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public boolean isWantBadges() {
        return wantBadges;
    }

    public boolean isWantCalls() {
        return wantCalls;
    }

    public boolean isWantMessages() {
        return wantMessages;
    }

    public boolean isWantTexts() {
        return wantTexts;
    }

    public boolean isWantVoicemails() {
        return wantVoicemails;
    }
}
