// Stand-in for a Salesforce Cases SDK internal class (com.salesforce.service:cases-core, not served; real name unknown).
package response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/** A quick action's description as quickActions/{name} returns it: its name, label and layout. */
public final class CaseLayoutResponse {
    @SerializedName("name")
    public String name;

    @SerializedName("label")
    public String label;

    @SerializedName("layout")
    public Layout layout;

    public static final class Layout {
        @SerializedName("layoutSections")
        public List<Section> layoutSections = Collections.emptyList();
    }

    public static final class Section {
        @SerializedName("layoutRows")
        public List<Row> layoutRows = Collections.emptyList();
    }

    public static final class Row {
        @SerializedName("layoutItems")
        public List<Item> layoutItems = Collections.emptyList();
    }

    public static final class Item {
        @SerializedName("label")
        public String label;

        @SerializedName("required")
        public boolean required;

        @SerializedName("editableForNew")
        public boolean editableForNew;

        @SerializedName("layoutComponents")
        public List<Component> layoutComponents = Collections.emptyList();
    }

    public static final class Component {
        @SerializedName("type")
        public String type;

        @SerializedName("details")
        public Details details;
    }

    public static final class Details {
        @SerializedName("name")
        public String name;

        @SerializedName("label")
        public String label;

        @SerializedName("type")
        public String type;

        @SerializedName("length")
        public int length;

        @SerializedName("defaultValue")
        public Object defaultValue;

        @SerializedName("picklistValues")
        public List<PicklistValue> picklistValues = Collections.emptyList();
    }

    public static final class PicklistValue {
        @SerializedName("label")
        public String label;

        @SerializedName("value")
        public String value;

        @SerializedName("active")
        public boolean active;
    }
}
