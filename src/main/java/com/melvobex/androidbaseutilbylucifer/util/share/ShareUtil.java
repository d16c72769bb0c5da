/*
 * Declares a public class with no members, so it adds no behavior.
 */
package com.melvobex.androidbaseutilbylucifer.util.share;

public class ShareUtil {
}
