/*
 * Gson factory that takes over only ActivityItem. It parses the item through Gson's next adapter,
 * then replaces its object field with an instance of the class that object_type maps to. Kinds
 * with no mapping keep the JSON tree. Writing serialises the item the same way and puts the object
 * back, unchanged when it is already JSON.
 */
package network2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.soltator.databasemanager.othermodels.ActivityObjectType;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.GroupedActivities;
import com.soltator.jsonModels.StoryBackend;
import com.soltator.jsonModels.WebContent;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.io.IOException;

/**
 * Reads an activity's "object" into the class its object_type names (a user vintage, user,
 * story, web content or group of activities); other kinds keep the raw JSON tree. Writing puts
 * the object back as JSON.
 */
public final class ActivityObjectAdapter implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null lets Gson ask the next factory for every other type.
        if (type.getRawType() != ActivityItem.class) {
            return null;
        }
        // getDelegateAdapter skips this factory, so the plain item is parsed without coming back
        // here.
        final TypeAdapter<ActivityItem> delegate = gson.getDelegateAdapter(this, TypeToken.get(ActivityItem.class));
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return (TypeAdapter<T>) new TypeAdapter<ActivityItem>() {
            @Override
            public void write(JsonWriter out, ActivityItem value) throws IOException {
                JsonElement tree = delegate.toJsonTree(value);
                if (value != null && value.object != null && tree.isJsonObject()) {
                    Object object = value.object;
                    // The object is written from its runtime value: a tree kept from reading goes
                    // back unchanged, and a mapped class goes through Gson.
                    tree.getAsJsonObject().add("object", object instanceof JsonElement ? (JsonElement) object : gson.toJsonTree(object));
                }
                elements.write(out, tree);
            }

            @Override
            public ActivityItem read(JsonReader in) throws IOException {
                // Read as a tree first so the raw object stays available after the delegate has
                // filled the item.
                JsonElement tree = elements.read(in);
                ActivityItem item = delegate.fromJsonTree(tree);
                if (item != null && tree != null && tree.isJsonObject()) {
                    JsonObject json = tree.getAsJsonObject();
                    JsonElement object = json.get("object");
                    // An absent or JSON-null object keeps whatever the delegate set.
                    if (object != null && !object.isJsonNull()) {
                        Class<?> objectClass = objectClass(item.object_type);
                        // Example: object_type story turns the object into a StoryBackend, while
                        // an unmapped kind keeps the JsonElement itself.
                        item.object = objectClass == null ? object : gson.fromJson(object, objectClass);
                    }
                }
                return item;
            }
        };
    }

    /** The class an object of the given kind is read into, or null to keep the JSON tree. */
    static Class<?> objectClass(ActivityObjectType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case user_vintage:
                return UserVintageBackend.class;
            case user:
                return UserBackend.class;
            case story:
                return StoryBackend.class;
            case web_content:
                return WebContent.class;
            case grouped:
                return GroupedActivities.class;
            default:
                return null;
        }
    }
}
