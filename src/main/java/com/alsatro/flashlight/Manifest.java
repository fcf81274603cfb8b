/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.alsatro.flashlight;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.alsatro.flashlight.permission.C2D_MESSAGE";
    }
}
