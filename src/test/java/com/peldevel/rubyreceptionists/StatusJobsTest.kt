package com.peldevel.rubyreceptionists

import com.peldevel.rubyreceptionists.sections.status.StatusDetailsFragment
import com.peldevel.rubyreceptionists.sections.status.StatusHomePageFragment
import com.peldevel.rubyreceptionists.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs 15-17: statuses, scheduling from the calendar, shortcuts. */
class StatusJobsTest : AppTest() {

    private fun status(id: Int) = db("statuses").first { it["Id"].asInt == id }

    @Test
    fun statusListOpensAStatusAndSavesIt() {
        host.login().click(R.id.imageButtonStatus).fragment<StatusHomePageFragment>()
        sees("Out of the office - Send to voicemail", "Answer and transfer to Pat")
        host.click("Taking calls").fragment<StatusDetailsFragment>()
        sees("Mobile", "Additional instructions")
        host.click("Additional instructions").type(R.id.additionalInstructionsEditText, "Back at 3").click(R.id.saveButton).fragment<StatusHomePageFragment>()
        host.until("the status saved") { status(202)["AdditionalInstructions"].asString == "Back at 3" }
    }
}
