// Stand-in for Firebase Instance ID's result (the real client gets its token from Google's
// servers, which are not here).
package com.google.firebase.iid;

public final class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
