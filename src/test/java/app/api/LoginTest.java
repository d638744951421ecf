package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import com.peldevel.rubyreceptionists.RubyApplication;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CookieAuth;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.PrlCompanies;
import com.peldevel.rubyreceptionists.network.RubyApiResponse;
import com.peldevel.rubyreceptionists.testing.StubServer;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import util.PasswordHasher;

/**
 * The login pair as the login screen makes it, against the API stand-in: ValidateUser through
 * ApiClient2, then the Authentication cookie through ApiClient.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final StubServer server = new StubServer();

    private RubyApplication app;

    @Before
    public void pointTheAppAtTheStandIn() {
        app = RubyApplication.getApplication();
        app.setDefaultBaseUrl(server.defaultBaseUrl());
        app.setCloudBaseUrl(server.cloudBaseUrl());
        app.setCustomerBaseUrl(server.customerBaseUrl());
        ApiClient2.ClientHolder.clearInstance();
    }

    @Test
    public void rightPasswordLogsInAndGetsTheCookie() {
        String hash = PasswordHasher.INSTANCE.hash(StubServer.PASSWORD);
        Response<RubyApiResponse> login = send(cb -> ApiClient2.ClientHolder.getInstance().login(StubServer.USER, hash, cb));
        assertTrue(login.body().isSuccess());
        assertNull(login.body().getFriendlyError());

        // what the login screen saves once ValidateUser succeeds
        saveLogin(StubServer.USER, hash);
        assertEquals(StubServer.USER, app.getStoredCredentials().getUsername());

        Response<CookieAuth> auth = send(cb -> ApiClient.Companion.getInstance().authenticate(cb));
        String cookie = auth.headers().get("Set-Cookie");
        assertNotNull(cookie);
        assertNotNull(auth.body().getExpireTime());

        // Without the cookie the customer API refuses; with it stored, it answers.
        assertEquals(401, send((Callback<PrlCompanies> cb) -> ApiClient.Companion.getInstance().getCompanies(cb)).code());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LoginCookie", cookie).commit();
        Response<PrlCompanies> companies = send(cb -> ApiClient.Companion.getInstance().getCompanies(cb));
        assertTrue(companies.isSuccess());
        assertFalse(companies.body().getCompanies().isEmpty());
    }

    @Test
    public void wrongPasswordGetsTheServersError() {
        String hash = PasswordHasher.INSTANCE.hash("not-" + StubServer.PASSWORD);
        Response<RubyApiResponse> login = send(cb -> ApiClient2.ClientHolder.getInstance().login(StubServer.USER, hash, cb));
        assertFalse(login.body().isSuccess());
        assertEquals("The user name or password is incorrect.", login.body().getFriendlyError());

        saveLogin(StubServer.USER, hash);
        assertEquals(401, send((Callback<CookieAuth> cb) -> ApiClient.Companion.getInstance().authenticate(cb)).code());
    }

    private void saveLogin(String user, String hash) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("UsernameAuth", user).putString("HashPasswordAuth", hash).commit();
    }

    /** Makes the call and runs the main looper until its callback (posted there) has come. */
    static <T> Response<T> send(Consumer<Callback<T>> call) {
        AtomicReference<Response<T>> response = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        call.accept(new Callback<T>() {
            @Override
            public void onResponse(Response<T> r, Retrofit retrofit) {
                response.set(r);
            }

            @Override
            public void onFailure(Throwable t) {
                failure.set(t);
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (response.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (failure.get() != null) throw new AssertionError(failure.get());
        assertNotNull("no answer from the stand-in", response.get());
        return response.get();
    }
}
