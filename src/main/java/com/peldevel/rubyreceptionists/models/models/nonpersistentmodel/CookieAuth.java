package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

/**
 * The authentication reply; the session cookie itself comes in the Set-Cookie header.
 */
public class CookieAuth {
    private String ExpireTime;

    public String getExpireTime() {
        return ExpireTime;
    }
}
