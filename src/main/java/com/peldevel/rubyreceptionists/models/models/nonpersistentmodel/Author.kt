/*
 * Adapts a message sender to the chatkit IUser interface. The sender number is reported as the id,
 * and name and avatar pass straight through.
 */
package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel

import com.stfalcon.chatkit.commons.models.IUser

class Author(
	var senderName: String,
	var senderAvatar: String,
	var senderNumber: String
) : IUser {

	override val id: String
		get() {
			return senderNumber
		}
	override val name: String
		get() {
			return senderName
		}
	override val avatar: String
		get() {
			return senderAvatar
		}
}
