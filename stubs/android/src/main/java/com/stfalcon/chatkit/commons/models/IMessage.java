// Stands in for chatkit's message model (com.stfalcon.chatkit.commons.models.IMessage), which no
// registry serves.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/** A message in a MessagesList: outgoing when its user's id is the adapter's sender id. */
public interface IMessage {
    String getId();
    String getText();
    IUser getUser();
    Date getCreatedAt();
}
