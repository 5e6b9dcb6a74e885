/*
 * Event carrying a single isLogin flag, set at construction.
 */
package com.ixnero.event;

public class LoginStateChangeEvent {
    public boolean isLogin;

    public LoginStateChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
