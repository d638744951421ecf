// Stands in for the Pendo analytics SDK (sdk.pendo.io.Pendo), which no registry serves: it records
// the visitor it is given in the log and sends nothing.
package sdk.pendo.io

import android.util.Log

object Pendo {
    /** Records the visitor and account now using the app, with their properties. */
    fun switchVisitor(visitorId: String?, accountId: String?, visitorData: Map<String, Any>?, accountData: Map<String, Any>?) {
        Log.i("Pendo", "visitor $visitorId, account $accountId, $visitorData, $accountData")
    }
}
