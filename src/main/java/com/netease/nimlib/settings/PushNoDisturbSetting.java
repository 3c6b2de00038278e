package com.netease.nimlib.settings;

/** The push no-disturb period: on/off, daily repeat, start and stop time, and whether the server has it. */
public class PushNoDisturbSetting implements com.netease.nimlib.sdk.settings.model.NoDisturbConfig {
    private boolean open;
    private boolean repeatEnabled;
    private int startHour;
    private int startMinute;
    private int stopHour;
    private int stopMinute;
    private boolean synced;
    private boolean showNoDetail;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isRepeatEnabled() {
        return repeatEnabled;
    }

    public void setRepeatEnabled(boolean repeatEnabled) {
        this.repeatEnabled = repeatEnabled;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStopHour() {
        return stopHour;
    }

    public void setStopHour(int stopHour) {
        this.stopHour = stopHour;
    }

    public int getStopMinute() {
        return stopMinute;
    }

    public void setStopMinute(int stopMinute) {
        this.stopMinute = stopMinute;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /** The server holds this setting. */
    public boolean exists() {
        return synced;
    }

    public boolean isShowNoDetail() {
        return showNoDetail;
    }

    public void setShowNoDetail(boolean showNoDetail) {
        this.showNoDetail = showNoDetail;
    }

    /** Sets the start from "H:mm" text; other text leaves it unchanged. */
    public void setStartTime(String time) {
        int[] hm = parse(time);
        if (hm != null) {
            startHour = hm[0];
            startMinute = hm[1];
        }
    }

    public void setStopTime(String time) {
        int[] hm = parse(time);
        if (hm != null) {
            stopHour = hm[0];
            stopMinute = hm[1];
        }
    }

    private static int[] parse(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int h = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            return h >= 0 && h < 24 && m >= 0 && m < 60 ? new int[]{h, m} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
