/*
 * Holds one app-scoped permission name as a compile-time string constant for other code to
 * reference.
 */
package kr.cysavik.photoping.girlidol.android;

public final class Manifest$permission {
    public static final String C2D_MESSAGE="kr.cysavik.photoping.girlidol.android.permission.C2D_MESSAGE";
}
