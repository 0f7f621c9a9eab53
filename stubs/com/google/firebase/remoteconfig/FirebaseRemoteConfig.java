// Stand-in for Firebase Remote Config, which is not served here. No config server is reachable,
// so a fetch brings nothing new and every value comes from the defaults set in the app.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        // Merges with earlier defaults; Remote Config replaces the whole default set.
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The keys that have a value, here the defaults, starting with the prefix. */
    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : defaults.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** The default set for the key, or 0 for a key with no numeric default. */
    public long getLong(String key) {
        Object value = defaults.get(key);
        // A string default such as "30" gives 0 here; Remote Config parses it to 30.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
