package app.client;

public class StatusInfo {
    private boolean isLoaded;
    private String detail;
    private String message;
    private String code;
    private boolean isReady;
    private String reason;
    private boolean isVisible;
    private boolean isActive;

    public boolean isActive() {
        return isActive;
    }

    public String getMessage() {
        return message;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getReason() {
        return reason;
    }

    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    public boolean isReady() {
        return isReady;
    }
}
