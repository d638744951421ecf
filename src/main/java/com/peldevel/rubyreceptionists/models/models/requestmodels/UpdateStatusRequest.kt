/*
 * Turns a Status into an update request. createUpdateRequest copies the fields through the
 * secondary constructor, then rewrites parts of the copy. Gray-list items become their names and
 * reach-at values go through PhoneNumbers.normalize. A template keeps its id as TemplateId, and a
 * start time already in the past is cleared. The method reads none of the receiver's fields, so an
 * instance built with the no-argument constructor can call it.
 */
package com.peldevel.rubyreceptionists.models.models.requestmodels

import com.peldevel.rubyreceptionists.models.models.responsemodels.NewGrayList
import com.peldevel.rubyreceptionists.models.models.responsemodels.NewReachAt
import com.peldevel.rubyreceptionists.models.models.responsemodels.Status

import java.util.ArrayList
import java.util.Date

import phone.PhoneNumbers

class UpdateStatusRequest() {

    //INITIALZE VALUES
    var Name: String? = String()
    var ReachAt: List<NewReachAt> = emptyList()
    var GrayList: List<String> = emptyList()
    var InstructionActionId: Int? = null
    var InstructionMemoId: Int? = null
    var Id: Long? = null
    var IsTakingCalls = false
    var AdditionalInstructions: String? = null
    var SaveAsTemplate = false
    var StartDateTime: Date? = null
    var StopDateTime: Date? = null
    var StopTimeId: Int? = null
    var StatusIDToReplace: Long? = null
    var TemplateId: Long? = null

    //CONSTRUCTORS
    constructor(InstructionActionId: Int?, InstructionMemoId: Int?, Id: Long?, Name: String?, IsTakingCalls: Boolean, AdditionalInstructions: String?, SaveAsTemplate: Boolean, StartDateTime: Date?, StopDateTime: Date?, StopTimeId: Int?, StatusIDToReplace: Long?, TemplateId: Long?, ReachAt: List<NewReachAt>?, GrayList: List<String>?) : this() {
        this.InstructionActionId = InstructionActionId
        this.InstructionMemoId = InstructionMemoId
        this.Id = Id
        this.Name = Name
        this.IsTakingCalls = IsTakingCalls
        this.AdditionalInstructions = AdditionalInstructions
        this.SaveAsTemplate = SaveAsTemplate
        this.StartDateTime = StartDateTime
        this.StopDateTime = StopDateTime
        this.StopTimeId = StopTimeId
        this.StatusIDToReplace = StatusIDToReplace
        this.TemplateId = TemplateId
        // A null list argument becomes an empty list, so both list fields are never null after
        // construction.
        this.ReachAt = ReachAt ?: emptyList()
        this.GrayList = GrayList ?: emptyList()
    }

    //CREATE UPDATE REQUEST
    fun createUpdateRequest(status: Status) : UpdateStatusRequest {

        // Id and StatusIDToReplace both take status.id, so the update replaces the status it was
        // copied from. The list and TemplateId values here are provisional and are overwritten
        // below.
        val request = UpdateStatusRequest(InstructionActionId = status.instructionActionId,
                InstructionMemoId = status.instructionMemoId,
                Id = status.id,
                Name = status.name,
                IsTakingCalls = status.isTakingCalls,
                AdditionalInstructions = status.additionalInstructions,
                SaveAsTemplate = status.isTemplate,
                StartDateTime = status.startTime,
                StopDateTime = status.stopTime,
                StopTimeId = status.stopTimeId,
                StatusIDToReplace = status.id,
                TemplateId = null,
                ReachAt = status.reachAtList,
                GrayList= emptyList()
        )

        //LET ME FIX THE GRAY LISTS
        if (status.grayList != null){
            val grayNameList =  ArrayList<String>()
            // A null name becomes an empty string, so each gray-list item still yields one entry.
            // For example, items named A and null give ["A", ""].
            for (gray: NewGrayList in status.grayList!!) {
                grayNameList.add(gray.name ?: "" )
            }
            request.GrayList = grayNameList
        }


        //LET ME FIX THE REACHAT LISTS
        if (status.reachAtList != null){
            val reachAtArray =  ArrayList<NewReachAt>()
            for (reach: NewReachAt in status.reachAtList!!) {
                // Each entry is rebuilt rather than changed in place, so the Status's own reach-at
                // objects keep their original values.
                reachAtArray.add(NewReachAt(name = reach.name , value = PhoneNumbers.normalize(reach.value)))
            }
            request.ReachAt = reachAtArray
        }


        //LET ME FIX TEMPLATE
        if (status.isTemplate) request.TemplateId = status.id



        //LET ME FIX START TIME OF THE STATUS
        status.startTime?.let { startTimeNonNull ->
            if (startTimeNonNull.before(Date())) request.StartDateTime = null
        }

        //STATUS NAME CANNOT BE NULL + IF STOP TIME IS NULL AND NOT A TEMPLATE THEN STOPTIMEID 1
        if (status.name == null) request.Name = String()
        // When a stop time is set, StopTimeId is null. With no stop time, a template also gets
        // null and any other status gets 1.
        status.stopTime?.let { set -> request.StopTimeId = null } ?: run {
            if (status.isTemplate) request.StopTimeId = null
            else request.StopTimeId = 1
        }
        return request
    }
}
