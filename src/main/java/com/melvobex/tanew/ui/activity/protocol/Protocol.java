/*
 * An empty class with no fields or methods.
 */
package com.melvobex.tanew.ui.activity.protocol;

public class Protocol {
	
}
