/*
 * Maps string resource names to int ids, which code passes to Android calls such as
 * Context.getString to load localized text. The class holds only public static final int fields
 * and no behavior. Most fields are compile-time constants, so javac copies their values into every
 * class that reads them, and a changed value reaches those classes only after they are recompiled.
 * The two knowledge_home_expand fields are blank finals set in the static initializer instead, so
 * they are read from this class at runtime, once it has been initialized.
 */
package com.salesforce.android.knowledge.ui;

/**
 * Being final and having only a private constructor, the class can be neither subclassed nor
 * instantiated from outside; every field is reached through the class name.
 */
public final class R$string {
    private R$string() {
    }

    /**
     * Fields are ordered by name, and their values rise in the same order, though not evenly:
     * abc_toolbar_collapse_description is 2131951647 while account_type is 2131951663, a gap of
     * 16. Code should refer to ids by name and never compute one id from another by arithmetic.
     */
    public static final int abc_action_bar_home_description = 2131951621;
    public static final int abc_action_bar_up_description = 2131951622;
    public static final int abc_action_menu_overflow_description = 2131951623;
    public static final int abc_action_mode_done = 2131951624;
    public static final int abc_activity_chooser_view_see_all = 2131951625;
    public static final int abc_activitychooserview_choose_application = 2131951626;
    public static final int abc_capital_off = 2131951627;
    public static final int abc_capital_on = 2131951628;
    public static final int abc_menu_alt_shortcut_label = 2131951629;
    public static final int abc_menu_ctrl_shortcut_label = 2131951630;
    public static final int abc_menu_delete_shortcut_label = 2131951631;
    public static final int abc_menu_enter_shortcut_label = 2131951632;
    public static final int abc_menu_function_shortcut_label = 2131951633;
    public static final int abc_menu_meta_shortcut_label = 2131951634;
    public static final int abc_menu_shift_shortcut_label = 2131951635;
    public static final int abc_menu_space_shortcut_label = 2131951636;
    public static final int abc_menu_sym_shortcut_label = 2131951637;
    public static final int abc_prepend_shortcut_label = 2131951638;
    public static final int abc_search_hint = 2131951639;
    public static final int abc_searchview_description_clear = 2131951640;
    public static final int abc_searchview_description_query = 2131951641;
    public static final int abc_searchview_description_search = 2131951642;
    public static final int abc_searchview_description_submit = 2131951643;
    public static final int abc_searchview_description_voice = 2131951644;
    public static final int abc_shareactionprovider_share_with = 2131951645;
    public static final int abc_shareactionprovider_share_with_application = 2131951646;
    public static final int abc_toolbar_collapse_description = 2131951647;
    /**
     * Ids are plain ints, so the type system does not tell them apart from any other int; only the
     * lookup call they are passed to decides what they name.
     */
    public static final int account_type = 2131951663;
    public static final int app_name = 2131951879;
    public static final int appbar_scrolling_view_behavior = 2131951883;
    public static final int bottom_sheet_behavior = 2131952003;
    public static final int character_counter_content_description = 2131952137;
    public static final int character_counter_pattern = 2131952139;
    public static final int chat_connection_banner_connected_text = 2131952142;
    public static final int chat_connection_banner_disconnected_text = 2131952143;
    public static final int default_account_type = 2131952420;
    public static final int fab_transformation_scrim_behavior = 2131952695;
    public static final int fab_transformation_sheet_behavior = 2131952696;
    public static final int hide_bottom_view_on_scroll_behavior = 2131952953;
    /**
     * The knowledge_ ids cover the knowledge screens' actions, empty and error states, loading
     * text and search text; each empty or error state pairs a main string with a matching _subtext
     * one.
     */
    public static final int knowledge_action_close = 2131953102;
    public static final int knowledge_action_minimize = 2131953103;
    public static final int knowledge_action_search = 2131953104;
    public static final int knowledge_article_is_empty = 2131953105;
    public static final int knowledge_article_is_empty_subtext = 2131953106;
    public static final int knowledge_category_category_header = 2131953107;
    public static final int knowledge_category_is_empty = 2131953108;
    public static final int knowledge_category_is_empty_subtext = 2131953109;
    public static final int knowledge_category_see_more = 2131953110;
    public static final int knowledge_error = 2131953111;
    public static final int knowledge_error_subtext = 2131953112;
    /**
     * Declared without an initializer, this field and the next are not constant variables under
     * the Java rules, so unlike the other fields they cannot serve as case labels in a switch
     * statement.
     */
    public static final int knowledge_home_expand;
    public static final int knowledge_home_expanded;
    public static final int knowledge_home_label = 2131953115;
    public static final int knowledge_home_showMore = 2131953116;
    public static final int knowledge_loading = 2131953117;
    public static final int knowledge_network_error = 2131953118;
    public static final int knowledge_network_error_subtext = 2131953119;
    public static final int knowledge_search_description = 2131953120;
    public static final int knowledge_search_empty_description = 2131953121;
    public static final int knowledge_search_empty_title = 2131953122;
    public static final int knowledge_search_hint = 2131953123;
    public static final int knowledge_search_title = 2131953124;
    /**
     * Each library_ entry holds one piece of descriptive metadata about a bundled library, such as
     * its author, name, version or license link.
     */
    public static final int library_android_database_sqlcipher_author = 2131953168;
    public static final int library_android_database_sqlcipher_authorWebsite = 2131953169;
    public static final int library_android_database_sqlcipher_isOpenSource = 2131953170;
    public static final int library_android_database_sqlcipher_libraryDescription = 2131953171;
    public static final int library_android_database_sqlcipher_libraryName = 2131953172;
    public static final int library_android_database_sqlcipher_libraryVersion = 2131953173;
    public static final int library_android_database_sqlcipher_libraryWebsite = 2131953174;
    public static final int library_android_database_sqlcipher_licenseLink = 2131953175;
    public static final int library_android_database_sqlcipher_repositoryLink = 2131953176;
    public static final int mtrl_chip_close_icon_content_description = 2131953345;
    public static final int password_toggle_content_description = 2131953626;
    public static final int path_password_eye = 2131953627;
    public static final int path_password_eye_mask_strike_through = 2131953628;
    public static final int path_password_eye_mask_visible = 2131953629;
    public static final int path_password_strike_through = 2131953630;
    public static final int salesforce_close_minimize_view_content_description = 2131954550;
    public static final int salesforce_message_input_hint = 2131954551;
    public static final int salesforce_received_message_footer_separator = 2131954552;
    public static final int salesforce_select_photo_content_description = 2131954553;
    public static final int salesforce_send_message_content_description = 2131954554;
    public static final int salesforce_sent_photo_content_description = 2131954555;
    public static final int search_menu_title = 2131954622;
    public static final int status_bar_notification_info_overflow = 2131954861;

    static {
        // Each blank final must be assigned exactly once before the static initializer finishes;
        // these values, 2131953113 and 2131953114, fill the slots between knowledge_error_subtext
        // at 2131953112 and knowledge_home_label at 2131953115, so the run of knowledge_ ids has
        // no gap.
        knowledge_home_expand = 2131953113;
        knowledge_home_expanded = 2131953114;
    }
}
