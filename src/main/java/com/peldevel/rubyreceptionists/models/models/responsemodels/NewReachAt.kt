/*
 * A name and value pair that Gson maps from JSON keys; createUpdateRequest normalizes the value as
 * a phone number.
 */
package com.peldevel.rubyreceptionists.models.models.responsemodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NewReachAt(
        @SerializedName("Name")
        var name: String?,
        @SerializedName("Value")
        var value: String?
) : Serializable
