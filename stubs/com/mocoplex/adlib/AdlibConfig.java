/*
 * Stand-in for the Adlib ad SDK's configuration (see AdlibActivity): only the members this project
 * calls.
 */
package com.mocoplex.adlib;

import java.util.HashMap;

public class AdlibConfig {
    private static final AdlibConfig instance = new AdlibConfig();

    private final HashMap<String, String> platforms = new HashMap<>();

    public static AdlibConfig getInstance() {
        return instance;
    }

    public void bindPlatform(String platform, String className) {
        platforms.put(platform, className);
    }
}
