/*
 * Stand-in for the maker's secure-keys library. The real values are compiled into the maker's
 * build and stay hidden; this stand-in holds none. It answers the run's setting
 * -Dsecurekeys.<key>=<value>, and "" for a key that has none.
 */
package com.u.securekeys;

public final class SecureEnvironment {

    private SecureEnvironment() {
    }

    public static String getString(String key) {
        return System.getProperty("securekeys." + key, "");
    }
}
