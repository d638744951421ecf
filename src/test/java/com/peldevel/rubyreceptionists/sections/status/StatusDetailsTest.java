package com.peldevel.rubyreceptionists.sections.status;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.preference.PreferenceManager;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peldevel.rubyreceptionists.MainActivity;
import com.peldevel.rubyreceptionists.R;
import com.peldevel.rubyreceptionists.RubyApplication;
import com.peldevel.rubyreceptionists.testing.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.ApiClient2;
import app.api.ApiClient;
import com.peldevel.rubyreceptionists.models.models.nonpersistentmodel.CookieAuth;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import util.PasswordHasher;

/** Jobs 15 and 17: a status made in StatusDetailsFragment is set on the stand-in, through StatusConflictFragment when it clashes; a shortcut is edited from the list. */
@RunWith(RobolectricTestRunner.class)
public class StatusDetailsTest {
    @Rule
    public final StubServer server = new StubServer();

    private MainActivity activity;

    @Before
    public void signedInMainActivity() throws InterruptedException {
        RubyApplication app = RubyApplication.getApplication();
        app.setDefaultBaseUrl(server.defaultBaseUrl());
        app.setCloudBaseUrl(server.cloudBaseUrl());
        app.setCustomerBaseUrl(server.customerBaseUrl());
        ApiClient2.ClientHolder.clearInstance();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("UsernameAuth", StubServer.USER)
                .putString("HashPasswordAuth", PasswordHasher.INSTANCE.hash(StubServer.PASSWORD)).commit();
        // the Authentication cookie the portal calls need, as the login screen stores it
        AtomicReference<String> cookie = new AtomicReference<>();
        ApiClient.Companion.getInstance().authenticate(new Callback<CookieAuth>() {
            @Override
            public void onResponse(Response<CookieAuth> response, Retrofit retrofit) {
                cookie.set(response.headers().get("Set-Cookie"));
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        waitFor(() -> cookie.get() != null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LoginCookie", cookie.get()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private StatusDetailsFragment open(StatusDetailsFragment.StatusType type) {
        StatusDetailsFragment fragment = StatusDetailsFragment.Companion.newInstance(type, null, MainActivity.MainPage.STATUS_PAGE);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_activity_content, fragment).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_activity_content);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void restOfDayStatusIsSetAndTheStatusPageShown() throws InterruptedException {
        StatusDetailsFragment form = open(StatusDetailsFragment.StatusType.CreateNew);
        form.dropdownItemSelected(1, RubyDropdown.DropdownType.NTC);
        form.dropdownItemSelected(1, RubyDropdown.DropdownType.TIMEFRAME);
        form.dropdownItemSelected(0, RubyDropdown.DropdownType.OFFER_TO);
        // the calendar choice opens the one-event picker once calendar access is granted
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        form.dropdownItemSelected(2, RubyDropdown.DropdownType.TIMEFRAME);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StatusCalendarEventsFragment));
        form.requireView().findViewById(R.id.saveButton).performClick();
        waitFor(() -> shown() instanceof StatusHomePageFragment);
    }

    @Test
    public void clashingStatusGoesThroughTheConflictScreen() throws InterruptedException {
        // Until further notice overlaps the seed's status scheduled for tomorrow.
        open(StatusDetailsFragment.StatusType.CreateNew).requireView().findViewById(R.id.saveButton).performClick();
        waitFor(() -> shown() instanceof StatusConflictFragment);
        shown().requireView().findViewById(R.id.createNew).performClick();
        shown().requireView().findViewById(R.id.saveConflictButton).performClick();
        waitFor(() -> shown() instanceof StatusHomePageFragment);
    }

    @Test
    public void shortcutIsOpenedFromTheStatusPageAndSaved() throws InterruptedException {
        activity.navigateTo(MainActivity.MainPage.STATUS_PAGE);
        waitFor(() -> activity.findViewById(R.id.status_view_saved_button) != null
                && RubyApplication.getApplication().getStatusRepository().getStatusShortcuts().getValue() != null);
        activity.findViewById(R.id.status_view_saved_button).performClick();
        waitFor(() -> shown() instanceof ShortcutFragment);
        RecyclerView list = shown().requireView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        waitFor(() -> shown() instanceof StatusDetailsFragment);
        ((EditText) shown().requireView().findViewById(R.id.shortcutTextView)).setText("Long lunch");
        shown().requireView().findViewById(R.id.saveButton).performClick();
        waitFor(() -> shown() instanceof StatusHomePageFragment);
    }
}
