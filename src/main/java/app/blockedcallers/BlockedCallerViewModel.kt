package app.blockedcallers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.api.ApiClient2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.peldevel.rubyreceptionists.RubyApplication
import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity
import com.peldevel.rubyreceptionists.network.RubyApiResponse
import org.jetbrains.anko.doAsync
import retrofit.Callback
import retrofit.Response
import retrofit.Retrofit

/**
 * The blocked-caller list: block and unblock on the server, and the server's list,
 * which replaces the local copy the list screens read. A failed request answers with an
 * unsuccessful response (or a null list), so callers leave their waiting state.
 */
class BlockedCallerViewModel : ViewModel() {
    private val repository = RubyApplication.application?.blockedCallerRepository

    fun addBlockedCaller(blockedCaller: BlockedCallerEntity): LiveData<RubyApiResponse?> {
        val result = MutableLiveData<RubyApiResponse?>()
        ApiClient2.getInstance()!!.blockCaller(blockedCaller, ResponseCallback(result))
        return result
    }

    fun unblockCaller(blockedCaller: BlockedCallerEntity): LiveData<RubyApiResponse?> {
        val result = MutableLiveData<RubyApiResponse?>()
        ApiClient2.getInstance()!!.unblockCaller(blockedCaller, ResponseCallback(result) {
            doAsync { blockedCaller.blockedNumbersId?.let { repository?.removeBlockedCallerById(it) } }
        })
        return result
    }

    /**
     * An edit removes the old entry; true lets the caller save the new one.
     */
    fun editBlockedCaller(blockedCaller: BlockedCallerEntity): LiveData<Boolean?> =
            Transformations.map(unblockCaller(blockedCaller)) { it?.isSuccess }

    fun getBlockedCallers(): LiveData<List<BlockedCallerEntity>?> {
        val result = MutableLiveData<List<BlockedCallerEntity>?>()
        ApiClient2.getInstance()!!.fetchCallers(object : Callback<RubyApiResponse> {
            override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
                val data = response?.body()?.data
                if (response?.body()?.isSuccess != true || data == null) {
                    result.postValue(null)
                    return
                }
                val blockedCallers: List<BlockedCallerEntity> =
                        Gson().fromJson(data, object : TypeToken<List<BlockedCallerEntity>>() {}.type)
                doAsync {
                    repository?.removeAllBlockedCallers()
                    blockedCallers.forEach { repository?.addBlockedCaller(it) }
                    result.postValue(blockedCallers)
                }
            }

            override fun onFailure(t: Throwable?) {
                result.postValue(null)
            }
        })
        return result
    }

    private class ResponseCallback(
            private val result: MutableLiveData<RubyApiResponse?>,
            private val onSuccess: () -> Unit = {}
    ) : Callback<RubyApiResponse> {
        override fun onResponse(response: Response<RubyApiResponse>?, retrofit: Retrofit?) {
            val body = response?.body() ?: RubyApiResponse()
            if (body.isSuccess) onSuccess()
            result.postValue(body)
        }

        override fun onFailure(t: Throwable?) {
            result.postValue(RubyApiResponse())
        }
    }
}
