package settings;

/**
 * One entry of a SortableItemList: the setting it stands for. The list is ordered by the
 * setting's priority, highest first.
 */
public final class SortItem {

    /** A setting as the sorted list needs it: its key and how high it ranks. */
    public static final class Setting {
        public final String key;
        public final int priority;

        public Setting(String key, int priority) {
            this.key = key;
            this.priority = priority;
        }
    }

    public final Setting setting;

    public SortItem(Setting setting) {
        this.setting = setting;
    }
}
