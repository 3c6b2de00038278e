package com.sdk.core;

/** The HTTP method a request uses by default. */
public final class HttpDefaults {

    public enum Method {
        DEFAULT("POST"), GET("GET");

        private final String name;

        Method(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private HttpDefaults() {
    }
}
