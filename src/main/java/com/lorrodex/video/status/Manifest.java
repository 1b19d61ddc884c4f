/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.lorrodex.video.status;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lorrodex.video.status.permission.C2D_MESSAGE";
    }
}
