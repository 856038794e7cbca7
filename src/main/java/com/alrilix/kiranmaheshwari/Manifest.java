/*
 * Holds the fully qualified name string of this package's C2D_MESSAGE permission.
 */
package com.alrilix.kiranmaheshwari;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.alrilix.kiranmaheshwari.permission.C2D_MESSAGE";
    }
}
