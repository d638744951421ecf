/*
 * Holds one API reply: a success flag, friendly and detailed error text, and a Gson JsonElement
 * payload. With Gson's default naming, the capitalized field names are the JSON keys it matches.
 * DetailedError has a getter but no setter.
 */
package com.peldevel.rubyreceptionists.network;

import com.google.gson.JsonElement;

public class RubyApiResponse {
    private JsonElement Data;
    private String DetailedError;
    private String FriendlyError;
    private boolean Success;

    public JsonElement getData() {
        return this.Data;
    }

    public String getDetailedError() {
        return this.DetailedError;
    }

    public String getFriendlyError() {
        return this.FriendlyError;
    }

    public boolean isSuccess() {
        return this.Success;
    }

    public void setData(JsonElement data) {
        this.Data = data;
    }

    public void setFriendlyError(String friendlyError) {
        this.FriendlyError = friendlyError;
    }

    public void setSuccess(boolean success) {
        this.Success = success;
    }

    /**
     * Prints all four fields, and Data appears as its JSON text.
     */
    @Override
    public String toString() {
        return "RubyApiResponse{Success=" + this.Success + ", FriendlyError='" + this.FriendlyError + '\'' + ", DetailedError='" + this.DetailedError + '\'' + ", Data=" + this.Data + '}';
    }
}
