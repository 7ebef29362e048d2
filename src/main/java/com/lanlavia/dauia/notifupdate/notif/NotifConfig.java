package com.lanlavia.dauia.notifupdate.notif;

/**
 * Config tham so cho thong bao update
 */
public class NotifConfig {
    /**
     * Link file Json chua thong tin update
     */
    public static final String URL_NOTIF =
            "https://www" +
                    ".googleapis.com/drive/v3/files/YOUR_FILE_ID?alt=media&key=YOUR_API_KEY";

    public NotifConfig() {
    }
}
