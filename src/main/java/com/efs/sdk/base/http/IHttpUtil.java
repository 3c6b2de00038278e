package com.efs.sdk.base.http;

import java.io.File;
import java.util.Map;

public interface IHttpUtil {

    HttpResponse get(String url, Map<String, String> headers);

    HttpResponse post(String url, Map<String, String> headers, File file);

    HttpResponse post(String url, Map<String, String> headers, byte[] body);

    HttpResponse postAsFile(String url, Map<String, String> headers, byte[] body);
}
