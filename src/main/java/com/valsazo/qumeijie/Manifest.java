/*
 * Declares the app's custom permission name as a string constant.
 */
package com.valsazo.qumeijie;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE="com.valsazo.qumeijie.permission.JPUSH_MESSAGE";
    }
}
