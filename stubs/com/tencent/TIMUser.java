// Stand-in for the Tencent IM SDK login account (com.tencent.TIMUser).
package com.tencent;

public class TIMUser {
    private String identifier;

    /** The account type and app id only select an account system of the real service. */
    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
