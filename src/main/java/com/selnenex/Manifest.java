package com.selnenex;

/**
 * Custom permission names, all under the com.selnenex prefix.
 */
public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.selnenex.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.selnenex.permission.MAPS_RECEIVE";
    }
}
