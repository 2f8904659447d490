package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for the Matisse picker's capture settings (file provider authority for the camera
 * entry, which this stand-in's picker does not offer).
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
