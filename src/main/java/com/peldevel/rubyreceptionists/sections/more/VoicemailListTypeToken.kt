/*
 * Captures the generic List<VoiceMails> type so Gson can deserialize voicemail lists.
 */
package com.peldevel.rubyreceptionists.sections.more

import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.VoiceMails
import com.google.gson.reflect.TypeToken

class VoicemailListTypeToken : TypeToken<List<VoiceMails>>() { }
