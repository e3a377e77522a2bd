// Stand-in for the Facebook SDK's SharedPreferencesTokenCachingStrategy: keeps the session's token in SharedPreferences.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SharedPreferencesTokenCachingStrategy extends TokenCachingStrategy {
    private final SharedPreferences prefs;

    public SharedPreferencesTokenCachingStrategy(Context context) {
        prefs = context.getSharedPreferences("com.facebook.SharedPreferencesTokenCachingStrategy", Context.MODE_PRIVATE);
    }

    @Override
    public Bundle load() {
        String token = prefs.getString(TOKEN_KEY, null);
        if (token == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN_KEY, token);
        return bundle;
    }

    @Override
    public void save(Bundle bundle) {
        // Saves only the token, whereas the SDK's strategy stores every value in the bundle.
        prefs.edit().putString(TOKEN_KEY, bundle.getString(TOKEN_KEY)).commit();
    }
}
