package android.support.v4.media;

/**
 * R8-merged static helpers.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * The snake-case name of a case field type (1 to 5, as EnumOrdinals numbers them), as the case
     * layout cache stores it; 5 is the pick-list type.
     */
    public static String b(int type) {
        switch (type) {
            case 1:
                return "text";
            case 2:
                return "text_area";
            case 3:
                return "email";
            case 4:
                return "phone";
            case 5:
                return "pick_list";
            default:
                throw new IllegalArgumentException("Unknown case field type " + type);
        }
    }

    /** The message followed by the number. */
    public static String g(String message, int value) {
        return message + value;
    }
}
