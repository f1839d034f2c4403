package com.fenrazo.buddy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
    /**
     * Permission name that lets this package receive cloud messages addressed to it.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.fenrazo.buddy.permission.C2D_MESSAGE";
    }
}
