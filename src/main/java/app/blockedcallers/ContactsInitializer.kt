package app.blockedcallers

import app.api.ApiClient2
import com.google.gson.GsonBuilder
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import org.jetbrains.anko.doAsync
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * Loads the account's blocked callers from the server into the local database, where the
 * blocked-caller list and the contacts screens read them. Run after login and on each resume.
 */
class ContactsInitializer {

    fun initialize() {
        ApiClient2.getInstance()?.fetchCallers(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                val data = response?.body()?.data ?: return
                val callers = GsonBuilder().create().fromJson(data, Array<BlockedCallerEntity>::class.java) ?: return
                val repository = RubyApplication.application?.blockedCallerRepository ?: return
                doAsync {
                    // The server's list replaces the stored one.
                    repository.removeAllBlockedCallers()
                    callers.forEach { repository.addBlockedCaller(it) }
                }
            }

            override fun onFailure(t: Throwable?) {}
        })
    }
}
