/*
 * Replacement for Firebase Remote Config's settings (see FirebaseRemoteConfig): only the members
 * this project calls.
 */
package com.google.firebase.remoteconfig;

/**
 * Copies the builder's two fetch settings; unset ones stay 0 here, unlike Firebase, whose defaults
 * are a 60-second fetch timeout and a 12-hour minimum fetch interval.
 */
public class FirebaseRemoteConfigSettings {
    final long minimumFetchIntervalInSeconds;
    final long fetchTimeoutInSeconds;

    FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
        fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
    }

    public static class Builder {
        long minimumFetchIntervalInSeconds;
        long fetchTimeoutInSeconds;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            fetchTimeoutInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
