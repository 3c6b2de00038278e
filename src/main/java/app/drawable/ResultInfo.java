/*
 * Holds a memo string and a result string through plain getters and setters; both stay null until
 * set.
 */
package app.drawable;

public class ResultInfo {
    private String memo;
    private String result;

    public String getMemo() {
        return this.memo;
    }

    public String getResult() {
        return this.result;
    }

    public void setMemo(String title) {
        this.memo = title;
    }

    public void setResult(String title) {
        this.result = title;
    }
}
