/*
 * Holds two nullable strings, loving and lover, as a serializable bean that UserModel keeps as
 * love_state; the getters return what was last set, with no defaults.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class LoveModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String loving = null;
    private String lover = null;

    public String getLoving() {
        return loving;
    }

    public void setLoving(String loving) {
        this.loving = loving;
    }

    public String getLover() {
        return lover;
    }

    public void setLover(String lover) {
        this.lover = lover;
    }

    @Override
    public String toString() {
        return "LoveModel [loving=" + loving + ", lover=" + lover + "]";
    }

}
