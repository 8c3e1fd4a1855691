/*
 * Holds one custom permission name string inside a nested permission class.
 */
package com.dordaren.b2b;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dordaren.b2b.permission.JPUSH_MESSAGE";
    }
}
