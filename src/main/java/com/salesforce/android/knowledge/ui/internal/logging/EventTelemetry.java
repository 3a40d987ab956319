package com.salesforce.android.knowledge.ui.internal.logging;

import java.util.Locale;
import java.util.Map;

/**
 * Turns one analytics event of the knowledge UI into a telemetry line: its short name, the shared
 * key, the instance id and the data values the event keeps.
 */
public abstract class EventTelemetry {
    public final EventKey key;
    public final String instanceId;
    public final String name;
    public final String[] dataKeys;

    protected EventTelemetry(EventKey key, String instanceId, String name, String... dataKeys) {
        this.key = key;
        this.instanceId = instanceId;
        this.name = name;
        this.dataKeys = dataKeys;
    }

    /** The telemetry line of the event with the given data. */
    public String line(Map<String, Object> data) {
        StringBuilder line = new StringBuilder(name);
        line.append(" session=").append(key.sessionId).append(" group=").append(key.categoryGroup).append(" root=").append(key.rootCategory)
                .append(" instance=").append(instanceId);
        for (String dataKey : dataKeys) {
            Object value = data.get(dataKey);
            if (value != null) {
                line.append(' ').append(dataKey.replace("KNOWLEDGE_UI_DATA_", "").toLowerCase(Locale.ROOT)).append('=').append(value);
            }
        }
        return line.toString();
    }
}
