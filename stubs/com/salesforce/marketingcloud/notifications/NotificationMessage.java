// Stand-in for the push SDK's received message (com.salesforce.marketingcloud.notifications), which
// is not served by any public repository: a plain value holding what the push SDK hands the app.
package com.salesforce.marketingcloud.notifications;

import java.util.Map;

public class NotificationMessage {

    private final String id;
    private final String title;
    private final String alert;
    private final String soundName;
    private final Map<String, String> payload;

    public NotificationMessage(String id, String title, String alert, String soundName,
                               Map<String, String> payload) {
        this.id = id;
        this.title = title;
        this.alert = alert;
        this.soundName = soundName;
        this.payload = payload;
    }

    public String id() { return id; }

    public String title() { return title; }

    public String alert() { return alert; }

    public String soundName() { return soundName; }

    public Map<String, String> payload() { return payload; }
}
