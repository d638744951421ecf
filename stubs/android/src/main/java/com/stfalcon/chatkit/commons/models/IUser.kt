// Stands in for chatkit's author model (com.stfalcon.chatkit.commons.models.IUser), which no registry
// serves.
package com.stfalcon.chatkit.commons.models

/** The author of a message; [avatar] is what the ImageLoader is given. */
interface IUser {
    val id: String
    val name: String
    val avatar: String
}
