/*
 * Groups statuses into current, template and conflict lists that are serializable together.
 */
package com.peldevel.rubyreceptionists.models.models.responsemodels

import java.io.Serializable

data class NewStatusList(
        var Current: List<Status>,
        var Templates: List<Status>,
        var Conflicts: List<Status>
) : Serializable
