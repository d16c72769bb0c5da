/*
 * Serializable holder of a notification's type string, null until set.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class NotificationModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String type = null;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
