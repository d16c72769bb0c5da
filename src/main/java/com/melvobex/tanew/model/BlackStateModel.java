/*
 * Holds two nullable strings, blacking and blacker, as a serializable bean; each getter returns
 * exactly what its setter last stored, with no defaults or checks.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class BlackStateModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String blacking = null;
    private String blacker= null;

    public String getBlacking() {
        return blacking;
    }

    public void setBlacking(String blacking) {
        this.blacking = blacking;
    }

    public String getBlacker() {
        return blacker;
    }

    public void setBlacker(String blacker) {
        this.blacker = blacker;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, so this works on a fresh instance.
        return "BlackStateModel [blacking=" + blacking + ", blacker=" + blacker + "]";
    }

}
