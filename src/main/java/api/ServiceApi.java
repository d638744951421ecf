/*
 * Declares the remote endpoints as a Retrofit interface. Each method maps to one HTTP request: the
 * annotation gives the verb and relative path, and the annotated parameters supply headers, query
 * values, path segments and body. Retrofit builds the implementation at runtime, and calling a
 * method only returns a Call; nothing is sent until that Call is executed or enqueued. Most
 * endpoints send UserName and HashPassword headers. The rest send an X-RUBY-Application-Action
 * header plus a Cookie header, except authenticate, which sends only the action header and a body.
 * The converter decodes each reply into the declared model type.
 */
package api;

import com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.ActivityResponse;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.BillingCycles;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Cards;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CookieAuth;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.DefaultResponse;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.EmployeeDirectoryResponse;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.InvoiceData;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.Plan;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompanies;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompany;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.RubyRouteResponse;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.SavedCaller;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.UsageResponse;
import com.peldevel.rubyreceptionists.models.models.requestmodels.RubyContactRequest;
import com.peldevel.rubyreceptionists.models.models.requestmodels.UpdateStatusRequest;
import com.peldevel.rubyreceptionists.network.RubyApiResponse;
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofStatusResponse;
import com.peldevel.rubyreceptionists.spoofing.verification.SpoofingVerificationResponse;

import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Relative paths below resolve against the base URL of the Retrofit instance that creates this
 * interface, so the v1, v2 and unversioned prefixes all share that base. A Call can run only once,
 * so a retry needs a clone.
 */
public interface ServiceApi {

    /**
     * This is the only endpoint that sends neither a Cookie header nor UserName and HashPassword
     * headers. Everything else it needs travels in the map body, and the reply is decoded as
     * CookieAuth.
     */
    @POST("Authentication")
    Call<CookieAuth> authenticate(
            @Header("X-RUBY-Application-Action")String authHeader,
            @Body HashMap<String, String> map);

    @GET("EmployeeDirectory/GetEmployeeDirectory")
    Call<EmployeeDirectoryResponse> getEmployeeDirectory(
            @Header("X-RUBY-Application-Action")String authHeader,
            @Header("Cookie")String cookie,
            @Query("CompanyGuid")String companyGuid);

    /**
     * Retrofit substitutes the activityId value into the path and URL-encodes it, so characters
     * such as a slash cannot add path segments.
     */
    @GET("Activity/GetActivity/{activityId}")
    Call<ActivityResponse> getActivity(
            @Path("activityId")String callId,
            @Header("X-RUBY-Application-Action")String authHeader,
            @Header("Cookie")String cookie);

    /**
     * Unlike the cookie-based GET endpoints, this read sends its filters in the map body of a POST
     * and authenticates with the two credential headers.
     */
    @POST("v1/Status/GetStatusList")
    Call<RubyApiResponse> getStatusList(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String,Object> map);

    /**
     * Retrofit leaves out any query parameter whose argument is null, so passing null drops that
     * filter. Each element of types and callTags becomes its own repeated pair: types [A, B]
     * yields Type=A&Type=B, and an empty list adds nothing. Flags such as IsArchived are strings,
     * so the server receives their exact text.
     */
    @GET("Activity/GetAllActivities")
    Call<ActivityResponse> getAllActivities(
            @Header("X-RUBY-Application-Action")String authHeader,
            @Header("Cookie")String cookie,
            @Query("Type")List<String> types,
            @Query("IsArchived")String isArchived,
            @Query("RestrictToContact")String restictContact,
            @Query("IsFlagged")String isFlagged,
            @Query("IsRead")String isRead,
            @Query("CallsAfterDate")String callsAfterDate,
            @Query("CallsBeforeDate")String callsBeforeDate,
            @Query("CallsChangedSinceDate")String callsChangedDate,
            @Query("MaxRecords")Integer maxRecords,
            @Query("SearchText")String searchText,
            @Query("CompanyID")Integer companyId,
            @Query("HasMessage")String hasMessage,
            @Query("HasVoicemail")String hasVoiceMail,
            @Query("HasMessagesOrVoicemails")String hasMessagesOrVoiceMails,
            @Query("CallTag")List<String> callTags,
            @Query("IncludeTextThreads")Boolean includeTextThreads);

    /**
     * The card is identified purely through query parameters on a DELETE. With Call<Void> the
     * response body is discarded, so success has to be read from the response status.
     */
    @DELETE("CreditCard")
    Call<Void> deleteCreditCard(
            @Header("UserName") String authHeader,
            @Header("HashPassword") String passHeader,
            @Query("CrmId") String crmId,
            @Query("StripeCardToken")String stripeCardToken,
            @Query("StripeCustomerToken")String stripeCustomerToken);

    @PUT("CreditCard/UpdateCardOnFile")
    Call<Void> updateCardOnFile(
            @Header("UserName") String authHeader,
            @Header("HashPassword") String passHeader,
            @Body HashMap<String, String> map);

    /**
     * The flagged, archived and read state calls share one body shape: a map from keys to lists of
     * strings in a PUT, so a single key can carry several values.
     */
    @PUT("Activity/SetCallFlaggedState")
    Call<RubyApiResponse> setCallFlaggedState(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String, List<String>> map);

    @PUT("Activity/SetCallArchivedState")
    Call<RubyApiResponse> setCallArchivedState(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String, List<String>> map);

    @PUT("Activity/SetCallReadState")
    Call<RubyApiResponse> setCallReadState(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String, List<String>> map);

    @POST("v1//SavedCaller/GetSavedCallerList")
    Call<RubyApiResponse> getSavedCallerList(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body RubyContactRequest requestBody);

    @POST("Activity/SendText")
    Call<RubyApiResponse> sendText(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String, String> map);

    @POST("v1/SavedCaller/CreateSavedCaller")
    Call<RubyApiResponse> createSavedCaller(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body SavedCaller caller);

    @POST("v1/SavedCaller/UpdateSavedCaller")
    Call<RubyApiResponse> updateSavedCaller(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body SavedCaller caller);

    @POST("v1/SavedCaller/DeleteSavedCaller")
    Call<RubyApiResponse> deleteSavedCaller(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body SavedCaller caller);

    /**
     * This is a POST with only the two credential headers and no body or query parameters.
     */
    @POST("v1/Status/GetMemoList")
    Call<RubyApiResponse> getMemoList(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader);

    @POST("v1/Status/SetStatus")
    Call<RubyApiResponse> setStatus(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body UpdateStatusRequest statusRequest);

    @POST("v1/Status/RemoveOrClearStatuses")
    Call<RubyApiResponse> removeOrClearStatuses(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String, Object> map);

    @POST("v1/Status/UpdateStatusTemplate")
    Call<RubyApiResponse> updateStatusTemplate(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body UpdateStatusRequest statusRequest);

    @POST("v1/Status/RemoveSavedStatus")
    Call<RubyApiResponse> removeSavedStatus(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String, Long> map);

    @POST("v1/Status/GetCurrentDefaultInstruction")
    Call<RubyApiResponse> getCurrentDefaultInstruction(
            @Header("UserName")String userName,
            @Header("HashPassword")String passWord);

    /**
     * Returns a list of route entries. The argument named password is sent as the Cookie header,
     * as in the other cookie-based calls below.
     */
    @GET("IncomingCallHandling")
    Call<List<RubyRouteResponse>> getIncomingCallHandling(
            @Header("X-RUBY-Application-Action")String authHeader,
            @Header("Cookie")String password);

    /**
     * companyDid selects the route resource in the path, and the map body holds the new settings.
     * The reply decodes to a single RubyRouteResponse, not the list that getIncomingCallHandling
     * returns.
     */
    @PUT("IncomingCallHandling/{companyDID}")
    Call<RubyRouteResponse> updateIncomingCallHandling(
            @Path("companyDID")String companyDid,
            @Header("X-RUBY-Application-Action")String authHeader,
            @Header("Cookie")String password,
            @Body HashMap<String,Object> rubyRoutes);

    /**
     * Plans and billing cycles are both requested per account through the CrmId query value, using
     * cookie credentials.
     */
    @GET("Plan/GetPlans")
    Call<Plan> getPlans(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password,
            @Query("CrmId")String crmId);

    @PUT("Account/UpdateCompany")
    Call<Void> updateCompany(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password,
            @Body PrlCompany prlCompany);

    @GET("Plan/GetBillingCycle")
    public Call<BillingCycles> getBillingCycle(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password,
            @Query("CrmId")String crmId);

    @GET("Account/GetCompanies")
    Call<PrlCompanies> getCompanies(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password);

    /**
     * The query keys, not the parameter names, decide what is sent: activationDate goes out as
     * OnOrAfterTime and cancellationDate as BeforeTime. A null date is left out of the query.
     */
    @GET("Activity/GetUsageTotals")
    Call<UsageResponse> getUsageTotals(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password,
            @Query("OnOrAfterTime")String activationDate,
            @Query("BeforeTime")String cancellationDate);

    /**
     * Uses the same date pair as getUsageTotals, but under CallsAfterDate and CallsBeforeDate, the
     * keys getAllActivities also uses. The count arrives wrapped in DefaultResponse.
     */
    @GET("Activity/GetUnreadCallCount")
    Call<DefaultResponse> getUnreadCallCount(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password,
            @Query("CallsAfterDate")String activationDate,
            @Query("CallsBeforeDate")String cancellationDate);

    /**
     * Because maxRecords is an Integer rather than an int, null leaves MaxRecords out of the query
     * entirely.
     */
    @GET("Invoice/GetInvoices")
    Call<List<InvoiceData>> getInvoices(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password,
            @Query("CrmId")String crmId,
            @Query("MaxRecords")Integer maxRecords);

    /**
     * The argument named crmId is sent under the ZuoraId key. With Call<Void>, Retrofit discards
     * whatever content the response carries, so only the status and headers are usable from this
     * call.
     */
    @GET("Invoice/GetInvoiceFile")
    Call<Void> getInvoiceFile(
            @Header("X-RUBY-Application-Action")String applicationId,
            @Header("Cookie")String password,
            @Query("ZuoraId")String crmId);

    /**
     * A GET that uses the header-credential style, like deleteCreditCard and updateCardOnFile; the
     * reply decodes to Cards.
     */
    @GET("CreditCard/GetAllCards")
    Call<Cards> getAllCards(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader);

    @POST("v1/Profile/GetAdministrableVoicemailBoxes")
    Call<RubyApiResponse> getAdministrableVoicemailBoxes(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader);

    @POST("v1/Profile/GetCompanyInfo")
    Call<RubyApiResponse> getCompanyInfo(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader);

    @POST("v1/Activity/SetPushNotification")
    Call<RubyApiResponse> setPushNotification(
            @Header("UserName")String authHeader,
            @Header("HashPassword")String passHeader,
            @Body HashMap<String, Object> map);

    /**
     * validateUser and getUserProfile are the only v2 paths, and both send just the two credential
     * headers with no body.
     */
    @POST("v2/Profile/GetUserProfile")
    Call<RubyApiResponse> getUserProfile(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword);

    @POST("v2/authentication/ValidateUser")
    Call<RubyApiResponse> validateUser(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword);

    /**
     * Removal posts a map of integer values, while addBlockedNumber posts a whole
     * BlockedCallerEntity, so the two calls do not share a body shape.
     */
    @POST("v1/NumberBlocking/RemoveBlockedNumber")
    Call<RubyApiResponse> removeBlockedNumber(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body HashMap<String, Integer> params);

    @POST("v1/NumberBlocking/AddBlockedNumber")
    Call<RubyApiResponse> addBlockedNumber(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body BlockedCallerEntity blockedCaller);

    @POST("v1/NumberBlocking/GetBlockedNumbers")
    Call<RubyApiResponse> getBlockedNumbers(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword);

    @POST("v1/Email/Send")
    Call<RubyApiResponse> sendEmail(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body HashMap<String, Object> map);

    @POST("v1/MobileInfo/UpdateLogin")
    Call<RubyApiResponse> updateLogin(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body HashMap<String, Object> body);

    @POST("v1/MobileInfo/UpdateLogout")
    Call<RubyApiResponse> updateLogout(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body HashMap<String, Object> body);

    /**
     * getSpoofingStatus, updateSpoofingStatus and verifySpoofing share the path
     * SpoofingStatus/{deviceToken} and differ only by HTTP verb, so the annotation verb selects
     * the server operation. deviceToken is URL-encoded into the path.
     */
    @GET("SpoofingStatus/{deviceToken}")
    Call<SpoofStatusResponse> getSpoofingStatus(
            @Path("deviceToken") String deviceToken,
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword);

    @PUT("SpoofingStatus/{deviceToken}")
    Call<SpoofStatusResponse> updateSpoofingStatus(
            @Path("deviceToken") String deviceToken,
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body HashMap<String, Object> body);

    /**
     * A POST on the same resource with no body; its reply decodes to SpoofingVerificationResponse
     * rather than SpoofStatusResponse.
     */
    @POST("SpoofingStatus/{deviceToken}")
    Call<SpoofingVerificationResponse> verifySpoofing(
            @Path("deviceToken") String deviceToken,
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword);

    /**
     * Uses the separate Spoof path rather than SpoofingStatus, carries its data in a map body, and
     * replies with the generic RubyApiResponse.
     */
    @POST("Spoof/{deviceToken}")
    Call<RubyApiResponse> spoof(
            @Path("deviceToken") String deviceToken,
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body HashMap<String, Object> body);

    /**
     * As with the other map-body endpoints, the Retrofit converter serializes the keys and values,
     * so the key names must match what the server expects.
     */
    @POST("v1/Greeting/UpdateVmGreeting")
    Call<RubyApiResponse> updateVmGreeting(
            @Header("UserName")String userName,
            @Header("HashPassword")String HashPassword,
            @Body HashMap<String, Object> body);
}
