package com.sdk.config;

/** The settings of one request (the defaults: none are changed in this build). */
public class RequestConfig {
}
