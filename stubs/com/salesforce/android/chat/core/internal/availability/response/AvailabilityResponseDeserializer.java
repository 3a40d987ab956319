// Stand-in for the Salesforce Chat SDK core (com.salesforce.service:chat-core), not served by any registry.
package com.salesforce.android.chat.core.internal.availability.response;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a live agent availability reply: {"messages":[{"type":"Availability","message":{"results":
 * [{"isAvailable":true}]}}, {"type":"SwitchServer","message":{"newUrl":"..."}}]}. Without an Availability
 * message the status is unknown; without a SwitchServer message the endpoint is the one asked.
 */
public class AvailabilityResponseDeserializer implements JsonDeserializer<AvailabilityResponse> {
    private final String endpoint;

    public AvailabilityResponseDeserializer(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public AvailabilityResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        int status = AvailabilityResponse.STATUS_UNKNOWN;
        String url = endpoint;
        JsonObject root = json.getAsJsonObject();
        if (root.has("messages")) {
            for (JsonElement element : root.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                String type = message.has("type") ? message.get("type").getAsString() : "";
                JsonObject body = message.has("message") ? message.getAsJsonObject("message") : new JsonObject();
                if ("Availability".equals(type) && body.has("results")) {
                    status = AvailabilityResponse.STATUS_NO_AGENTS_AVAILABLE;
                    for (JsonElement result : body.getAsJsonArray("results")) {
                        JsonObject r = result.getAsJsonObject();
                        if (r.has("isAvailable") && r.get("isAvailable").getAsBoolean()) {
                            status = AvailabilityResponse.STATUS_AGENTS_AVAILABLE;
                        }
                    }
                } else if ("SwitchServer".equals(type) && body.has("newUrl")) {
                    url = body.get("newUrl").getAsString();
                }
            }
        }
        return new AvailabilityResponse(status, url);
    }
}
