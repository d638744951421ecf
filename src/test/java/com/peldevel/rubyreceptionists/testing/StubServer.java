package com.peldevel.rubyreceptionists.testing;

import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import org.junit.rules.ExternalResource;

import apistandin.ApiStandIn;

/**
 * Test rule that starts the API stand-in (stubs/server, a stand-in for the app's backend) in-process
 * on a free loopback port, with fresh state from its seed, and stops it after the test. Point the
 * app at it through RubyApplication's base-URL overrides: default, cloud and customer below.
 */
public class StubServer extends ExternalResource {
    /** Seed users (stubs/server/src/main/resources/seed.json): full permissions, and a limited one. */
    public static final String USER = "pat@example.com", PASSWORD = "ruby-pat-1";
    public static final String USER2 = "sam@example.com", PASSWORD2 = "ruby-sam-2";

    private ApiStandIn server;

    @Override
    protected void before() throws Throwable {
        server = new ApiStandIn(0, null);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public String defaultBaseUrl() { return server.defaultBaseUrl(); }

    public String cloudBaseUrl() { return server.cloudBaseUrl(); }

    public String customerBaseUrl() { return server.customerBaseUrl(); }

    /** The stand-in's state (seed.json's collections as the requests so far changed them), read by reflection. */
    public JsonObject db() throws ReflectiveOperationException {
        Field store = ApiStandIn.class.getDeclaredField("store");
        store.setAccessible(true);
        Field db = store.getType().getDeclaredField("db");
        db.setAccessible(true);
        return (JsonObject) db.get(store.get(server));
    }

    /** Where a test posts the text a caller-id verification asks the user to send: {From, To, Body}. */
    public String smsUrl() { return server.root() + "sms"; }
}
