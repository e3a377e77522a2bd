package kr.cysavik.photoping.girlidol.android;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
