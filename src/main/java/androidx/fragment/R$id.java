/*
 * Holds fixed integer identifiers, used as view tag keys, as static constants.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 2131362971;
    public static final int special_effects_controller_view_tag = 2131364569;
    public static final int visible_removing_fragment_view_tag = 2131365255;

    /**
     * The private constructor means no instances are ever created.
     */
    private R$id() {
    }
}
