/*
 * Serializable holder of one follow flag kept as a string; topic records nest it as love_status.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class FollowStateModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String following = null;

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

}
