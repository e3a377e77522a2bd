/*
 * An empty final class with no members, fields or methods to call.
 */
package kr.cysavik.photoping.girlidol.android;

public final class Manifest {
}
