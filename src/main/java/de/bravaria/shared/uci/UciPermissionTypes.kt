/*
 * Maps each UCI permission to the string the server returns in its permission list. hasPermission
 * compares only this value, so constant names can be renamed, but values must match the server's
 * strings exactly, since the match is case-sensitive.
 */
package de.bravaria.shared.uci

enum class UciPermissionTypes (val value:String) {
    ADMIN_ACTIONCODES("admin_actioncodes"),
    ADMIN("administration"),
    ADMIN_USER("admin_user"),
    ADMIN_GROUPS("admin_groups"),
    ADMIN_PHONES("admin_phones"),
    ADMIN_MODULES("admin_modules"),
    ADMIN_MISC("admin_misc"),
    ADMIN_MAIL("admin_mail"),
    ROOT("root"),
    LOGIN("login"),
    CALL_MANAGER("callmanager"),
    REDIRECTION("redirection"),
    CALL_LIST("calllist"),
    CALL_LIST_COMMENT("calllist_comment"),
    ADDRESS_BOOK("addressbook"),
    VOICEMAIL("voicemail"),
    QUICKDIAL("quickdial"),
    SETTINGS("settings"),
    INSTANT_MESSAGING("instant_messaging"),
    INSTANT_MESSAGING_FILES("instant_messaging_send_file"),
    CONFERENCE("conference"),
    FAX("fax"),
    IFMC("ifmc"),
    IFMC_EDIT("ifmc_edit"),
    SHOW_ALL_CALL_DETAIL("fkey_show_all_call_detail"),
    PROVIDE_NO_CALL_DETAIL("fkey_provide_no_call_detail"),
    SHOW_ACTIVE_CALL("fkey_show_act_call"),
    SHOW_INCOMING_CALL("fkey_show_inc_call"),
    SHOW_FORWARD_ALWAYS_DETAIL("fkey_show_forward_always_detail"),
    SHOW_CHAT_STATE("fkey_show_chat_state"),
    SHOW_MODULE_KEYS("fkey_module_key"),
    GROUP_REDIRECTION("group_redirection"),
    PHONE_LOGIN("phone_login"),
    UCI("uci"),
    /**
     * Named SOFTPHONE, but it checks the uci_autoprovisioning string.
     */
    SOFTPHONE("uci_autoprovisioning"),
    /**
     * Has the same value as SHOW_ACTIVE_CALL, so both constants test the same granted permission.
     */
    FKEY_SHOW_ACT_CALL("fkey_show_act_call"),
    /**
     * Shares its value with SHOW_INCOMING_CALL, so checks through either constant return the same
     * result.
     */
    FKEY_SHOW_INC_CALL("fkey_show_inc_call"),
    NEON_VIDEO_MEETINGS("neon_video_meetings"),
    CALL_RECORDING("call_recording"),
    REMOTE_CONNECT("remote_connect")

}
