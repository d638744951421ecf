/*
 * A gray-list entry whose id and name Gson reads from the JSON keys Id and Name.
 */
package com.peldevel.rubyreceptionists.models.models.responsemodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NewGrayList(
        @SerializedName("Id")
        var id: Long?,
        @SerializedName("Name")
        var name: String?
) : Serializable
