// Stand-in for the Facebook SDK's TokenCachingStrategy: where a session keeps its access token between runs.
package com.facebook;

import android.os.Bundle;

public abstract class TokenCachingStrategy {
    public static final String TOKEN_KEY = "com.facebook.TokenCachingStrategy.Token";

    /** The cached values, or null when nothing is cached. */
    public abstract Bundle load();

    public abstract void save(Bundle bundle);
}
