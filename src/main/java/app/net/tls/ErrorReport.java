/*
 * Holds an HTTP status code given at construction and exposes it through getCode.
 */
package app.net.tls;

public class ErrorReport
{
    private int code;

    public ErrorReport(int httpCode, String message)
    {
        code = httpCode;
    }

    public int getCode()
    {
        return code;
    }
}
