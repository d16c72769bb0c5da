/*
 * Empty Serializable type carrying only a serialVersionUID.
 */
package com.melvobex.tanew.model;

import java.io.Serializable;

public class NewDataModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
