// Working replacement for the server SDK's error: the HTTP status (or -1 for no answer) and why.
package com.s1.lib.internal;

public class ServerError {
    public final int code;
    public final String message;

    public ServerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
