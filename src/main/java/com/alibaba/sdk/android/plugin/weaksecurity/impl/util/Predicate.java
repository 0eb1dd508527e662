/*
 * A one-method test that returns true when a value of type T matches.
 */
package com.alibaba.sdk.android.plugin.weaksecurity.impl.util;

public interface Predicate<T> {

    boolean apply(T type);

}
