package com.peldevel.rubyreceptionists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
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

import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        waitFor(() -> app.getUserRepository().getUser() != null);
        main.findViewById(R.id.spoofButton).performClick();
        assertEquals(RubyContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.imageButtonStatus).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content)
                instanceof com.peldevel.rubyreceptionists.sections.status.StatusHomePageFragment);
        shadowOf(main).clickMenuItem(R.id.menu_more);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content)
                instanceof com.peldevel.rubyreceptionists.sections.more.MorePageFragment);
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

    @Test
    public void pushShowsANotificationThatOpensTheActivity() {
        Intent toMain = logIn();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        RemoteMessage message = new RemoteMessage.Builder("app").addData("title", "New call").addData("body", "Alex Jones")
                .addData("callID", "1").addData("activityID", "A1").build();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // open app: the service hands the message to MainActivity, which posts the notification
        Robolectric.setupService(FirebaseNotificationService.class).onMessageReceived(message);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        // closed app: the service posts it itself
        controller.pause().stop();
        Robolectric.setupService(FirebaseNotificationService.class).onMessageReceived(message);
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());

        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(1).contentIntent).getSavedIntent();
        new ActionReceiver().onReceive(app, tap);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("OPEN_ACTIVITY", open.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content)
                instanceof com.peldevel.rubyreceptionists.sections.activity.ActivityDetailsFragment);
    }

    @Test
    public void callerIdVerificationThenACallThroughTheCompanyLine() throws Exception {
        Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        waitFor(() -> app.getSpoofingStatus() != null && app.getUserRepository().getUser() != null);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        RubyContactsActivity contacts = Robolectric.buildActivity(RubyContactsActivity.class).setup().get();
        waitFor(() -> contacts.findViewById(R.id.verifyButton) != null);
        contacts.findViewById(R.id.verifyButton).performClick();
        Intent[] sms = new Intent[1];
        waitFor(() -> (sms[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_SENDTO.equals(sms[0].getAction()));
        // the user sends the prefilled text
        HttpURLConnection post = (HttpURLConnection) new URL(server.smsUrl()).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("{\"From\":\"5035550100\",\"To\":\"" + sms[0].getData().getSchemeSpecificPart()
                + "\",\"Body\":\"" + sms[0].getStringExtra("sms_body") + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());

        // polling sees the device verified, then the dialpad opens
        waitFor(() -> contacts.findViewById(R.id.imageDialpadPhoneButton) != null);
        for (int key : new int[] {R.id.layoutDialpadFive, R.id.layoutDialpadZero, R.id.layoutDialpadThree, R.id.layoutDialpadFive,
                R.id.layoutDialpadFive, R.id.layoutDialpadFive, R.id.layoutDialpadZero, R.id.layoutDialpadOne, R.id.layoutDialpadSeven, R.id.layoutDialpadSeven}) {
            contacts.findViewById(key).performClick();
        }
        assertEquals("(503) 555-0177", ((EditText) contacts.findViewById(R.id.phoneNumberText)).getText().toString());
        contacts.findViewById(R.id.imageDialpadPhoneButton).performClick();
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
    }

    @Test
    public void launcherShortcutHoldsCallsThenClears() {
        logIn();
        assertTrue(shortcut("1hour").contains("Hold Calls (3D Touch)"));
        assertTrue(!shortcut("clear").contains("Hold Calls (3D Touch)"));
    }

    /** Starts the app from the launcher shortcut with this action; returns the server's status list once main opens. */
    private String shortcut(String action) {
        Intent intent = new Intent(app, StartupActivity.class).putExtra("force_touch", action);
        Activity startup = Robolectric.buildActivity(StartupActivity.class, intent).setup().get();
        startup.onWindowFocusChanged(true);
        waitForStart(startup);
        String[] statuses = new String[1];
        ApiClient2.ClientHolder.getInstance().fetchStatusList(new retrofit.Callback<com.peldevel.rubyreceptionists.network.RubyApiResponse>() {
            @Override
            public void onResponse(retrofit.Response<com.peldevel.rubyreceptionists.network.RubyApiResponse> r, retrofit.Retrofit retrofit) {
                statuses[0] = String.valueOf(r.body().getData());
            }

            @Override
            public void onFailure(Throwable t) {
                statuses[0] = t.toString();
            }
        });
        waitFor(() -> statuses[0] != null);
        return statuses[0];
    }

    /** Logs in through the login screen; returns the intent that opens the main shell. */
    private Intent logIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edittext_username)).setText(StubServer.USER);
        ((EditText) login.findViewById(R.id.login_edittext_password)).setText(StubServer.PASSWORD);
        login.findViewById(R.id.login_button_log_in).performClick();
        return waitForStart(login);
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
