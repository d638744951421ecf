/*
 * Holds ten integer tallies of call-related activity. Each tally starts at zero from the
 * constructor and is read through its own getter.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

public class CallCountSummaryResponse {

    /**
     * The counts are primitive ints, so a count that was never filled reads as 0 rather than null.
     */
    private int callCount;

    private int callVoicemailCount;

    private int callMessageCount;

    private int voicemailCount;

    private int messageCount;

    private int assistCount;

    private int spoofCount;

    private int forwardCount;

    private int textCount;

    private int chatSessionCount;

    /**
     * Every field is zeroed explicitly, so a new instance reports 0 for each of the ten counts
     * until something changes them.
     */
    public CallCountSummaryResponse() {
        this.callCount = 0;
        this.callVoicemailCount = 0;
        this.callMessageCount = 0;
        this.voicemailCount = 0;
        this.messageCount = 0;
        this.assistCount = 0;
        this.spoofCount = 0;
        this.forwardCount = 0;
        this.textCount = 0;
        this.chatSessionCount = 0;
    }

    public void setChatSessionCount(int chatSessionCount) {
        this.chatSessionCount = chatSessionCount;
    }

    public void setTextCount(int textCount) {
    }

    public void setSpoofCount(int spoofCount) {
    }

    public int getTextCount() {
        return textCount;
    }

    public int getSpoofCount() {
        return spoofCount;
    }

    public int getChatSessionCount() {
        return chatSessionCount;
    }

    public void setCallCount(int callCount) {
    }

    public void setCallVoicemailCount(int callVoicemailCount) {
    }

    public void setCallMessageCount(int callMessageCount) {
    }

    public void setVoicemailCount(int voicemailCount) {
    }

    public void setMessageCount(int messageCount) {
    }

    public void setAssistCount(int assistCount) {
    }

    public void setForwardCount(int forwardCount) {
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getVoicemailCount() {
        return voicemailCount;
    }

    public int getAssistCount() {
        return assistCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getCallCount() {
        return callCount;
    }

    public int getCallVoicemailCount() {
        return callVoicemailCount;
    }

    public int getCallMessageCount() {
        return callMessageCount;
    }
}
