// Stand-in for the Tencent push SDK: the result of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
