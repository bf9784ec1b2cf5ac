/*
 * Holds the app's custom C2D_MESSAGE permission name for cloud messaging.
 */
package com.talbedex.ihipster;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talbedex.ihipster.permission.C2D_MESSAGE";
    }
}
