package com.peldevel.rubyreceptionists.models.models.nonpersistentmodel;

/**
 * A reply whose payload is a JSON string in Data, parsed by the caller.
 */
public class DefaultResponse {
    private String Data;

    public String getData() {
        return Data;
    }
}
