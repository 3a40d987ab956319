package com.soltator.jsonModels;

import java.util.Map;

/**
 * One taste signal sent to the backend: its type, the object it is about (a wine, style, grape
 * or region id) and optional metadata.
 */
public class SignalInput implements java.io.Serializable {
    public SignalType.Name type_name;
    public Long value;
    public Map<String, Object> metadata;

    public SignalInput(SignalType.Name typeName, Long value) {
        this(typeName, value, null);
    }

    public SignalInput(SignalType.Name typeName, Long value, Map<String, Object> metadata) {
        this.type_name = typeName;
        this.value = value;
        this.metadata = metadata;
    }
}
