/*
 * Holds the permission that MainActivity's broadcast receiver requires.
 */
package com.cynora.vp322;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.cynora.vp322.permission.JPUSH_MESSAGE";
    }
}
