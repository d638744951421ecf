/*
 * Maps one status record from JSON onto mutable fields through Gson's SerializedName keys, and
 * implements Serializable so the object can go through Java serialization. It can be built in two
 * ways: the full constructor copies every argument into its field, and the no-argument constructor
 * leaves every field at its declared default. The two factory methods are instance methods, but
 * they never read or change the receiver; each returns a fresh Status with only a few fields set.
 */
package com.peldevel.rubyreceptionists.models.models.responsemodels

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

class Status : Serializable {
    @SerializedName("Id")
    var id: Long? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("IsTakingCalls")
    var isTakingCalls: Boolean = false

    @SerializedName("IsTemplate")
    var isTemplate: Boolean = false

    @SerializedName("InstructionMemoID")
    var instructionMemoId: Int? = null

    @SerializedName("InstructionActionID")
    var instructionActionId: Int? = null

    @SerializedName("UnavailableActionDescription")
    var unavailableActionDescription: String? = null

    @SerializedName("MemoLongDescription")
    var memoLongDescription: String? = null

    @SerializedName("AdditionalInstructions")
    var additionalInstructions: String? = null

    @SerializedName("StartTime")
    var startTime: Date? = null

    @SerializedName("StopTime")
    var stopTime: Date? = null

    @SerializedName("StopTimeID")
    var stopTimeId: Int? = null

    @SerializedName("ReachAtList")
    var reachAtList: List<NewReachAt>? = null

    @SerializedName("GrayList")
    var grayList: List<NewGrayList>? = null

    /**
     * Several parameter names differ from the fields they fill: memoId goes to instructionMemoId,
     * memoDescription to memoLongDescription, stopTimeID to stopTimeId, and memoReachList and
     * memoGrayList to reachAtList and grayList. Both lists are stored by reference, so later
     * changes to the caller's lists show through here.
     */
    constructor(id: Long?, name: String?, isTakingCalls: Boolean, isTemplate: Boolean, memoId: Int?, actionId: Int?, unavailableActionDescription : String?, memoDescription: String?, memoAdditionalInstructions: String?, startTime: Date?, stopTime: Date?, stopTimeID: Int?, memoReachList: List<NewReachAt>?, memoGrayList: List<NewGrayList>?){

        this.id = id
        this.name = name
        this.isTakingCalls = isTakingCalls
        this.isTemplate = isTemplate
        this.instructionMemoId = memoId
        this.instructionActionId = actionId
        this.unavailableActionDescription = unavailableActionDescription
        this.memoLongDescription = memoDescription
        this.additionalInstructions = memoAdditionalInstructions
        this.startTime = startTime
        this.stopTime = stopTime
        this.stopTimeId = stopTimeID
        this.reachAtList = memoReachList
        this.grayList= memoGrayList

    }

    /**
     * Every nullable field stays null here, and both flags stay false.
     */
    constructor(){

    }

    /**
     * Builds a separate object rather than renaming this one, so the caller must use the returned
     * Status.
     */
    fun createDefaultStatus(name: String): Status{
        var newStatus : Status = Status()
        newStatus.name = name
        return newStatus
    }

    fun createTemporaryUFNStatus(name: String): Status{
        var newStatus : Status = Status()
        newStatus.name = name
        // This is the only difference from createDefaultStatus; every other field stays at its
        // default.
        newStatus.stopTimeId = 1
        return newStatus
    }
}
