/*
 * Holds a status list, one status and two flags as a Serializable value.
 */
package app.status.home

import com.peldevel.rubyreceptionists.models.models.responsemodels.Status
import java.io.Serializable

class StatusDetailsArgs(val statuses: List<Status>?, val status: Status?, val isEnabled: Boolean, val isSelectable: Boolean) : Serializable
