/*
 * Sends log fields and files to a URL in one HttpURLConnection request. The constructor copies the
 * given maps and ignores null ones. upload writes the fields from buildFormFields, then for each
 * file a part header, its bytes and a CRLF, and finally a closing resolved string. It returns true
 * only when the server answers 200 and the response body is read; any exception or other status
 * yields false.
 */
package com.netease.neliveplayer.proxy.log;

import com.gardalix.StringResolver;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class LogUploader
{

    private String url;

    /**
     * Form fields: despite the name, buildFormFields writes them into the request body rather than
     * as HTTP headers.
     */
    private Map<String, String> headers = new HashMap<String, String>();

    /**
     * Package-private; LogManager reads its size to decide whether files are sent.
     */
    Map<String, String> files = new HashMap<String, String>();

    public LogUploader(String url, Map<String, String> headers,
                        Map<String, String> files)
    {
        if (files != null)
        {
            this.files.putAll(files);
        }
        this.url = url;

        if (headers != null)
        {
            this.headers.putAll(headers);
        }
    }

    /**
     * Each field becomes a resolved prefix, a resolved line wrapped around the field name, a CRLF,
     * then the value and a CRLF. Field order follows HashMap iteration.
     */
    private String buildFormFields()
    {
        StringBuilder sb = new StringBuilder();

        if (hasFormFields())
        {
            for (Iterator<String> iterator = headers.keySet().iterator(); iterator.hasNext();)
            {
                String name = iterator.next();
                StringBuffer strBuf = new StringBuffer()
                        .append(StringResolver.resolve(""))
                        .append(StringResolver.resolve("") +
                                name + StringResolver.resolve(""))
                        .append("\r\n")
                        .append(headers.get(name) + "\r\n");
                sb.append(strBuf.toString());
            }
        }

        return sb.toString();
    }

    final boolean hasFormFields()
    {
        return headers.size() > 0;
    }

    final boolean upload(boolean hasFiles, boolean hasFormFields)
    {
        boolean isSuccess = false;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Connecting times out after 3000 ms, and each blocking read after 4000 ms.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(4000);
            conn.setRequestMethod(StringResolver.resolve(""));
            conn.setRequestProperty(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            conn.setRequestProperty(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            conn.setRequestProperty(StringResolver.resolve(""),
                    StringResolver.resolve(""));

            // getOutputStream relies on the setDoOutput(true) call above. The body is written
            // straight to this stream, and strings are encoded with the platform default charset.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());

            if (hasFormFields)
            {
                out.write(buildFormFields().getBytes());
            }

            if (hasFiles)
            {
                for (Iterator<String> iterator = files.keySet().iterator(); iterator.hasNext();)
                {
                    String id = iterator.next();
                    StringBuffer strBuf = new StringBuffer("");
                    String file = files.get(id);
                    // Keeps the text after the last resolved separator. If the separator is
                    // absent, lastIndexOf returns -1, and -1 + 1 = 0 keeps the whole path.
                    String fileName = file.substring(file.lastIndexOf(StringResolver.resolve("")) + 1);
                    strBuf.append(StringResolver.resolve(""));
                    strBuf.append(StringResolver.resolve("") +
                            id + StringResolver.resolve("")
                            + fileName + StringResolver.resolve(""));
                    strBuf.append(StringResolver.resolve(""));
                    out.write(strBuf.toString().getBytes());
                    FileInputStream fis = new FileInputStream(new File(file));
                    // Contents are copied in chunks of up to 10000 bytes, writing only the
                    // bytesRead filled on each pass.
                    byte[] byteArray = new byte[10000];
                    int bytesRead = 0;

                    while ((bytesRead = fis.read(byteArray)) != -1)
                    {
                        out.write(byteArray, 0, bytesRead);
                    }
                    out.write("\r\n".getBytes());
                    fis.close();
                }
            }

            // A closing resolved string ends the body after all parts.
            out.write(StringResolver.resolve("").getBytes());

            out.flush();
            out.close();

            // getResponseCode sends the request if it has not been sent and waits for the status.
            int responseCode = conn.getResponseCode();

            String response = "";
            String line = "";
            // Only status 200 counts. The body is read to the end before success is set, so a read
            // failure returns false.
            if (responseCode == 200)
            {
                reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                while ((line = reader.readLine()) != null)
                {
                    response += line;
                }
                isSuccess = true;
            }
            else
            {
                conn.disconnect();
                reader = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Cleanup runs on every path, closing the reader if it was opened and disconnecting
            // the connection.
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }
}
