// Stand-in for the old platform interface com.android.internal.util.Predicate, which Fresco 0.12 loads and SDK 35
// no longer has.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
