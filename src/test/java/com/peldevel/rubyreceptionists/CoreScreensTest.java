package com.peldevel.rubyreceptionists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.peldevel.rubyreceptionists.login.LoginActivity;
import com.peldevel.rubyreceptionists.testing.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.api.ApiClient2;
import app.api.CallerIdApi;

/** Start routing, the login screen and the main shell, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {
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
        CallerIdApi.ClientHolder.clearInstance();
    }

    @Test
    public void startupWithoutLoginOpensLogin() {
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        startup.onWindowFocusChanged(true);
        assertEquals(LoginActivity.class.getName(), waitForStart(startup).getComponent().getClassName());
    }

    @Test
    public void loginScreenLogsInAndOpensMain() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText(StubServer.USER);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(StubServer.PASSWORD);
        login.findViewById(R.id.login_button_log_in).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertNotNull(app.getStoredCredentials());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("LoginCookie", null));

        // With the login stored, the start screen goes straight to the main shell.
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        startup.onWindowFocusChanged(true);
        Intent toMain = waitForStart(startup);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // The main shell stores the profile on resume; the call tab opens the contacts activity.
        Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        waitFor(() -> app.getUserRepository().getUser() != null);
        main.findViewById(R.id.spoofButton).performClick();
        assertEquals(RubyContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText(StubServer.USER);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText("wrong");
        login.findViewById(R.id.login_button_log_in).performClick();
        View error = login.findViewById(R.id.login_textview_login_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        login.findViewById(R.id.login_button_forgot_password).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(app.getString(R.string.forget_password_page), browser.getDataString());
    }

    /** The activity the given one started next, waiting for the network and background work. */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
