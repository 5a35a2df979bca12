/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant in a nested permission class.
 */
package com.dorteto.oneclickiv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorteto.oneclickiv.permission.C2D_MESSAGE";
    }
}
