/*
 * Carries a login status flag and a need-logout flag.
 */
package com.renvania.base.bean.event;

public class LoginEvent {
    private boolean loginStatus;
    private boolean isNeedLogout;

    /**
     * The one-argument form sets isNeedLogout to true, so getting false requires the two-argument
     * form or setNeedLogout.
     */
    public LoginEvent(boolean loginStatus) {
        super();
        this.loginStatus = loginStatus;
        isNeedLogout = true;
    }

    public LoginEvent(boolean loginStatus, boolean isNeedLogout){
        super();
        this.loginStatus = loginStatus;
        this.isNeedLogout = isNeedLogout;
    }

    /**
     * getLoginStatus and isLoginStatus return the same field.
     */
    public boolean getLoginStatus() {
        return loginStatus;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
    }

    public boolean isNeedLogout() {
        return isNeedLogout;
    }

    public void setNeedLogout(boolean needLogout) {
        isNeedLogout = needLogout;
    }
}
