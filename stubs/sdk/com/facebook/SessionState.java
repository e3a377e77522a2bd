// Stand-in for the Facebook SDK's SessionState: the states a session goes through.
package com.facebook;

public enum SessionState {
    OPENING, OPENED, CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED_LOGIN_FAILED;
    }
}
