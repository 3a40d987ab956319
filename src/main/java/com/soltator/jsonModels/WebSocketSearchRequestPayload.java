package com.soltator.jsonModels;

/**
 * The search text, with limit and offset for paging through results.
 */
public class WebSocketSearchRequestPayload implements java.io.Serializable {
    public String search;
    public int limit;
    public int offset;
}
