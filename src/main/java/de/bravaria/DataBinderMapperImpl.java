/*
 * Resolves data-binding objects for this module's layouts: an Android layout resource id is turned
 * into a small internal number, and that number plus the root view's tag picks which binding class
 * to build. getDataBinder does the lookup through INTERNAL_LAYOUT_ID_LOOKUP and hands off to one
 * of two switch methods, the first for internal numbers 1 to 50 and the second for 51 to 62. Each
 * case checks that the tag names the expected layout before it constructs the binding. getLayoutId
 * goes the other way, from a tag string to a layout resource id, and convertBrIdToString turns a
 * small binding-variable id back into its name. collectDependencies lists five further mapper
 * instances, and all lookup tables are static, so every instance shares them, and they are written
 * only in static initializers.
 */
package de.bravaria;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.bravaria.databinding.ActivityCallBindingImpl;
import de.bravaria.databinding.ActivityMainBindingImpl;
import de.bravaria.databinding.ActivityStartBindingImpl;
import de.bravaria.databinding.ChangePassFragmentBindingImpl;
import de.bravaria.databinding.ChatFragmentBindingImpl;
import de.bravaria.databinding.ChatStatusItemBindingImpl;
import de.bravaria.databinding.DetailBlfContactHeaderBindingImpl;
import de.bravaria.databinding.DetailContactDividerBindingImpl;
import de.bravaria.databinding.DetailContactItemBindingImpl;
import de.bravaria.databinding.DetailLocalContactHeaderBindingImpl;
import de.bravaria.databinding.DrawerHeaderBindingImpl;
import de.bravaria.databinding.FilterBindingImpl;
import de.bravaria.databinding.FilterItemBindingImpl;
import de.bravaria.databinding.FragmentAboutBindingImpl;
import de.bravaria.databinding.FragmentBatteryOptimizationBindingImpl;
import de.bravaria.databinding.FragmentChatStatusBindingImpl;
import de.bravaria.databinding.FragmentConferenceAttendeeBindingImpl;
import de.bravaria.databinding.FragmentConferenceDetailBindingImpl;
import de.bravaria.databinding.FragmentConferencesBindingImpl;
import de.bravaria.databinding.FragmentConferencesListBindingImpl;
import de.bravaria.databinding.FragmentContactsBindingImpl;
import de.bravaria.databinding.FragmentContactsFunctionKeyBindingImpl;
import de.bravaria.databinding.FragmentContactsLocalBindingImpl;
import de.bravaria.databinding.FragmentContactsBravariaBindingImpl;
import de.bravaria.databinding.FragmentCreateNewContactBindingImpl;
import de.bravaria.databinding.FragmentDetailContactBindingImpl;
import de.bravaria.databinding.FragmentJournalBindingImpl;
import de.bravaria.databinding.FragmentLoginBindingImpl;
import de.bravaria.databinding.FragmentNumberSelectorBindingImpl;
import de.bravaria.databinding.FragmentNumpadBindingImpl;
import de.bravaria.databinding.FragmentSettingsBindingImpl;
import de.bravaria.databinding.FragmentBravariaContactDetailBindingImpl;
import de.bravaria.databinding.FragmentTransparentBackgroundBindingImpl;
import de.bravaria.databinding.FragmentUpgradeRequiredBindingImpl;
import de.bravaria.databinding.FragmentWebViewBindingImpl;
import de.bravaria.databinding.IfmcDetailFragmentBindingImpl;
import de.bravaria.databinding.IfmcFragmentBindingImpl;
import de.bravaria.databinding.IfmcPhoneDetailItemBindingImpl;
import de.bravaria.databinding.IfmcPhoneItemBindingImpl;
import de.bravaria.databinding.IfmcScheduleItemBindingImpl;
import de.bravaria.databinding.ImageWithTextBindingImpl;
import de.bravaria.databinding.ItemActivityConferenceDetailBindingImpl;
import de.bravaria.databinding.ItemCallOptionBindingImpl;
import de.bravaria.databinding.ItemJournalAudioPlayerBindingImpl;
import de.bravaria.databinding.ItemJournalAvatarHolderBindingImpl;
import de.bravaria.databinding.ItemJournalBindingImpl;
import de.bravaria.databinding.ItemJournalDetailActionsBindingImpl;
import de.bravaria.databinding.ItemJournalDetailItemBindingImpl;
import de.bravaria.databinding.ItemJournalDetailsBindingImpl;
import de.bravaria.databinding.ItemJournalInnerBindingImpl;
import de.bravaria.databinding.ItemJournalTimeLabelBindingImpl;
import de.bravaria.databinding.ItemNumpadButtonBindingImpl;
import de.bravaria.databinding.ItemUcicallBindingImpl;
import de.bravaria.databinding.JournalEntryListBindingImpl;
import de.bravaria.databinding.NumberSelectorItemBindingImpl;
import de.bravaria.databinding.NumberSelectorListBindingImpl;
import de.bravaria.databinding.ProfileFragmentBindingImpl;
import de.bravaria.databinding.RedirectionDetailFragmentBindingImpl;
import de.bravaria.databinding.RedirectionFragmentBindingImpl;
import de.bravaria.databinding.RedirectionListItemBindingImpl;
import de.bravaria.databinding.SettingsItemBindingImpl;
import de.bravaria.databinding.StatusChatListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout handled here appears in four places that must stay in step: a LAYOUT_ constant, a
 * put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the switch method that its number routes to, and a
 * tag entry in InnerLayoutIdLookup. If the put or the case is missing, getDataBinder returns null
 * for that layout. If the tag entry is missing, getLayoutId returns 0 for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get answers 0 for an absent key, and
   * getDataBinder treats only values above 0 as known layouts. A layout given 0 could not be told
   * apart from one this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYCALL = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYSTART = 3;

  private static final int LAYOUT_CHANGEPASSFRAGMENT = 4;

  private static final int LAYOUT_CHATFRAGMENT = 5;

  private static final int LAYOUT_CHATSTATUSITEM = 6;

  private static final int LAYOUT_DETAILBLFCONTACTHEADER = 7;

  private static final int LAYOUT_DETAILCONTACTDIVIDER = 8;

  private static final int LAYOUT_DETAILCONTACTITEM = 9;

  private static final int LAYOUT_DETAILLOCALCONTACTHEADER = 10;

  private static final int LAYOUT_DRAWERHEADER = 11;

  private static final int LAYOUT_FILTER = 12;

  private static final int LAYOUT_FILTERITEM = 13;

  private static final int LAYOUT_FRAGMENTABOUT = 14;

  private static final int LAYOUT_FRAGMENTBATTERYOPTIMIZATION = 15;

  private static final int LAYOUT_FRAGMENTCHATSTATUS = 16;

  private static final int LAYOUT_FRAGMENTCONFERENCEATTENDEE = 17;

  private static final int LAYOUT_FRAGMENTCONFERENCEDETAIL = 18;

  private static final int LAYOUT_FRAGMENTCONFERENCES = 19;

  private static final int LAYOUT_FRAGMENTCONFERENCESLIST = 20;

  private static final int LAYOUT_FRAGMENTCONTACTS = 21;

  private static final int LAYOUT_FRAGMENTCONTACTSFUNCTIONKEY = 22;

  private static final int LAYOUT_FRAGMENTCONTACTSLOCAL = 23;

  /**
   * This constant holds 24 and is paired in the static table with
   * R.layout.fragment_contacts_bravaria. Routing depends only on that pairing and on the value,
   * not on how the constant is spelled.
   */
  private static final int LAYOUT_FRAGMENTCONTACTSSTARFACE = 24;

  private static final int LAYOUT_FRAGMENTCREATENEWCONTACT = 25;

  private static final int LAYOUT_FRAGMENTDETAILCONTACT = 26;

  private static final int LAYOUT_FRAGMENTJOURNAL = 27;

  private static final int LAYOUT_FRAGMENTLOGIN = 28;

  private static final int LAYOUT_FRAGMENTNUMBERSELECTOR = 29;

  private static final int LAYOUT_FRAGMENTNUMPAD = 30;

  private static final int LAYOUT_FRAGMENTSETTINGS = 31;

  /**
   * This constant holds 32 and is paired with R.layout.fragment_bravaria_contact_detail in the
   * static table; its switch case accepts the matching tag for that layout.
   */
  private static final int LAYOUT_FRAGMENTSTARFACECONTACTDETAIL = 32;

  private static final int LAYOUT_FRAGMENTTRANSPARENTBACKGROUND = 33;

  private static final int LAYOUT_FRAGMENTUPGRADEREQUIRED = 34;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 35;

  private static final int LAYOUT_IFMCDETAILFRAGMENT = 36;

  private static final int LAYOUT_IFMCFRAGMENT = 37;

  private static final int LAYOUT_IFMCPHONEDETAILITEM = 38;

  private static final int LAYOUT_IFMCPHONEITEM = 39;

  private static final int LAYOUT_IFMCSCHEDULEITEM = 40;

  private static final int LAYOUT_IMAGEWITHTEXT = 41;

  private static final int LAYOUT_ITEMACTIVITYCONFERENCEDETAIL = 42;

  private static final int LAYOUT_ITEMCALLOPTION = 43;

  private static final int LAYOUT_ITEMJOURNAL = 44;

  private static final int LAYOUT_ITEMJOURNALAUDIOPLAYER = 45;

  private static final int LAYOUT_ITEMJOURNALAVATARHOLDER = 46;

  private static final int LAYOUT_ITEMJOURNALDETAILACTIONS = 47;

  private static final int LAYOUT_ITEMJOURNALDETAILITEM = 48;

  private static final int LAYOUT_ITEMJOURNALDETAILS = 49;

  /**
   * 50 is the highest number served by the first switch method: in getDataBinder, (50 - 1) / 50 =
   * 0 routes it to internalGetViewDataBinding0.
   */
  private static final int LAYOUT_ITEMJOURNALINNER = 50;

  /**
   * 51 is the first number routed to the second method, since (51 - 1) / 50 = 1. Its case
   * therefore has to live in internalGetViewDataBinding1. If that case sat only in the first
   * method, getDataBinder would return null for this layout.
   */
  private static final int LAYOUT_ITEMJOURNALTIMELABEL = 51;

  private static final int LAYOUT_ITEMNUMPADBUTTON = 52;

  private static final int LAYOUT_ITEMUCICALL = 53;

  private static final int LAYOUT_JOURNALENTRYLIST = 54;

  private static final int LAYOUT_NUMBERSELECTORITEM = 55;

  private static final int LAYOUT_NUMBERSELECTORLIST = 56;

  private static final int LAYOUT_PROFILEFRAGMENT = 57;

  private static final int LAYOUT_REDIRECTIONDETAILFRAGMENT = 58;

  private static final int LAYOUT_REDIRECTIONFRAGMENT = 59;

  private static final int LAYOUT_REDIRECTIONLISTITEM = 60;

  private static final int LAYOUT_SETTINGSITEM = 61;

  /**
   * 62 is the current highest number. Numbers up to 100 still give a method index of 1, but 101
   * would give (101 - 1) / 50 = 2, which getDataBinder has no case for, so it would return null.
   */
  private static final int LAYOUT_STATUSCHATLIST = 62;

  /**
   * Keys are Android layout resource ids and values are the internal numbers above. The initial
   * capacity is sized for the 62 puts in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(62);

  static {
    // This block runs once, during class initialization, before any method can use the table. Keys
    // come from R.layout, so the table follows whatever ids the resources carry, while the
    // right-hand numbers stay fixed. Each number is used once, so each layout maps to exactly one
    // switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call, LAYOUT_ACTIVITYCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.change_pass_fragment, LAYOUT_CHANGEPASSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_fragment, LAYOUT_CHATFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_status_item, LAYOUT_CHATSTATUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_blf_contact_header, LAYOUT_DETAILBLFCONTACTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_contact_divider, LAYOUT_DETAILCONTACTDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_contact_item, LAYOUT_DETAILCONTACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detail_local_contact_header, LAYOUT_DETAILLOCALCONTACTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_header, LAYOUT_DRAWERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter, LAYOUT_FILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.filter_item, LAYOUT_FILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_battery_optimization, LAYOUT_FRAGMENTBATTERYOPTIMIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_status, LAYOUT_FRAGMENTCHATSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_attendee, LAYOUT_FRAGMENTCONFERENCEATTENDEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conference_detail, LAYOUT_FRAGMENTCONFERENCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conferences, LAYOUT_FRAGMENTCONFERENCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conferences_list, LAYOUT_FRAGMENTCONFERENCESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts, LAYOUT_FRAGMENTCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts_function_key, LAYOUT_FRAGMENTCONTACTSFUNCTIONKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts_local, LAYOUT_FRAGMENTCONTACTSLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts_bravaria, LAYOUT_FRAGMENTCONTACTSSTARFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_new_contact, LAYOUT_FRAGMENTCREATENEWCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_contact, LAYOUT_FRAGMENTDETAILCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_journal, LAYOUT_FRAGMENTJOURNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_number_selector, LAYOUT_FRAGMENTNUMBERSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_numpad, LAYOUT_FRAGMENTNUMPAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bravaria_contact_detail, LAYOUT_FRAGMENTSTARFACECONTACTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transparent_background, LAYOUT_FRAGMENTTRANSPARENTBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upgrade_required, LAYOUT_FRAGMENTUPGRADEREQUIRED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ifmc_detail_fragment, LAYOUT_IFMCDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ifmc_fragment, LAYOUT_IFMCFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ifmc_phone_detail_item, LAYOUT_IFMCPHONEDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ifmc_phone_item, LAYOUT_IFMCPHONEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ifmc_schedule_item, LAYOUT_IFMCSCHEDULEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_with_text, LAYOUT_IMAGEWITHTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_conference_detail, LAYOUT_ITEMACTIVITYCONFERENCEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_call_option, LAYOUT_ITEMCALLOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal, LAYOUT_ITEMJOURNAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal_audio_player, LAYOUT_ITEMJOURNALAUDIOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal_avatar_holder, LAYOUT_ITEMJOURNALAVATARHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal_detail_actions, LAYOUT_ITEMJOURNALDETAILACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal_detail_item, LAYOUT_ITEMJOURNALDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal_details, LAYOUT_ITEMJOURNALDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal_inner, LAYOUT_ITEMJOURNALINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_journal_time_label, LAYOUT_ITEMJOURNALTIMELABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_numpad_button, LAYOUT_ITEMNUMPADBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ucicall, LAYOUT_ITEMUCICALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.journal_entry_list, LAYOUT_JOURNALENTRYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.number_selector_item, LAYOUT_NUMBERSELECTORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.number_selector_list, LAYOUT_NUMBERSELECTORLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_fragment, LAYOUT_PROFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redirection_detail_fragment, LAYOUT_REDIRECTIONDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redirection_fragment, LAYOUT_REDIRECTIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.redirection_list_item, LAYOUT_REDIRECTIONLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_item, LAYOUT_SETTINGSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.status_chat_list, LAYOUT_STATUSCHATLIST);
  }

  /**
   * Builds the binding for internal numbers 1 through 50. Each case compares the tag with one
   * fixed string using "...".equals(tag), which returns false for any non-matching object instead
   * of failing. On a mismatch the case throws IllegalArgumentException naming the expected layout
   * and the received tag. Example: id 1 with tag "layout/activity_call_0" yields a new
   * ActivityCallBindingImpl, while id 1 with "layout/activity_main_0" throws instead of falling
   * through to the next case.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITYCALL: {
        if ("layout/activity_call_0".equals(tag)) {
          return new ActivityCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTART: {
        if ("layout/activity_start_0".equals(tag)) {
          return new ActivityStartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
      }
      case  LAYOUT_CHANGEPASSFRAGMENT: {
        if ("layout/change_pass_fragment_0".equals(tag)) {
          return new ChangePassFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for change_pass_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATFRAGMENT: {
        if ("layout/chat_fragment_0".equals(tag)) {
          return new ChatFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATSTATUSITEM: {
        if ("layout/chat_status_item_0".equals(tag)) {
          return new ChatStatusItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_status_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILBLFCONTACTHEADER: {
        if ("layout/detail_blf_contact_header_0".equals(tag)) {
          return new DetailBlfContactHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_blf_contact_header is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILCONTACTDIVIDER: {
        if ("layout/detail_contact_divider_0".equals(tag)) {
          return new DetailContactDividerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_contact_divider is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILCONTACTITEM: {
        if ("layout/detail_contact_item_0".equals(tag)) {
          return new DetailContactItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_contact_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILLOCALCONTACTHEADER: {
        if ("layout/detail_local_contact_header_0".equals(tag)) {
          return new DetailLocalContactHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detail_local_contact_header is invalid. Received: " + tag);
      }
      case  LAYOUT_DRAWERHEADER: {
        if ("layout/drawer_header_0".equals(tag)) {
          return new DrawerHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for drawer_header is invalid. Received: " + tag);
      }
      // Matching is exact. When internalId is 12 and the tag is "layout/filter_item_0", the equals
      // test fails despite the shared prefix, and this case throws. Only id 13 reaches the
      // filter_item branch.
      case  LAYOUT_FILTER: {
        if ("layout/filter_0".equals(tag)) {
          return new FilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTERITEM: {
        if ("layout/filter_item_0".equals(tag)) {
          return new FilterItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTABOUT: {
        if ("layout/fragment_about_0".equals(tag)) {
          return new FragmentAboutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBATTERYOPTIMIZATION: {
        if ("layout/fragment_battery_optimization_0".equals(tag)) {
          return new FragmentBatteryOptimizationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_battery_optimization is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATSTATUS: {
        if ("layout/fragment_chat_status_0".equals(tag)) {
          return new FragmentChatStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_status is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONFERENCEATTENDEE: {
        if ("layout/fragment_conference_attendee_0".equals(tag)) {
          return new FragmentConferenceAttendeeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conference_attendee is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONFERENCEDETAIL: {
        if ("layout/fragment_conference_detail_0".equals(tag)) {
          return new FragmentConferenceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conference_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONFERENCES: {
        if ("layout/fragment_conferences_0".equals(tag)) {
          return new FragmentConferencesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conferences is invalid. Received: " + tag);
      }
      // The same exactness separates neighbouring names: id 20 needs
      // "layout/fragment_conferences_list_0", while "layout/fragment_conferences_0" is accepted
      // only under id 19 in the case above.
      case  LAYOUT_FRAGMENTCONFERENCESLIST: {
        if ("layout/fragment_conferences_list_0".equals(tag)) {
          return new FragmentConferencesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_conferences_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTS: {
        if ("layout/fragment_contacts_0".equals(tag)) {
          return new FragmentContactsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTSFUNCTIONKEY: {
        if ("layout/fragment_contacts_function_key_0".equals(tag)) {
          return new FragmentContactsFunctionKeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts_function_key is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTSLOCAL: {
        if ("layout/fragment_contacts_local_0".equals(tag)) {
          return new FragmentContactsLocalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts_local is invalid. Received: " + tag);
      }
      // This case label and the tag it accepts are tied together only by the static put that pairs
      // R.layout.fragment_contacts_bravaria with this constant. Changing either side alone breaks
      // binding for this layout.
      case  LAYOUT_FRAGMENTCONTACTSSTARFACE: {
        if ("layout/fragment_contacts_bravaria_0".equals(tag)) {
          return new FragmentContactsBravariaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts_bravaria is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATENEWCONTACT: {
        if ("layout/fragment_create_new_contact_0".equals(tag)) {
          return new FragmentCreateNewContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_new_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDETAILCONTACT: {
        if ("layout/fragment_detail_contact_0".equals(tag)) {
          return new FragmentDetailContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_detail_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTJOURNAL: {
        if ("layout/fragment_journal_0".equals(tag)) {
          return new FragmentJournalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_journal is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGIN: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNUMBERSELECTOR: {
        if ("layout/fragment_number_selector_0".equals(tag)) {
          return new FragmentNumberSelectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_number_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNUMPAD: {
        if ("layout/fragment_numpad_0".equals(tag)) {
          return new FragmentNumpadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_numpad is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new FragmentSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      // As with number 24, this label and the tag string it expects are linked only by their
      // pairing in INTERNAL_LAYOUT_ID_LOOKUP.
      case  LAYOUT_FRAGMENTSTARFACECONTACTDETAIL: {
        if ("layout/fragment_bravaria_contact_detail_0".equals(tag)) {
          return new FragmentBravariaContactDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bravaria_contact_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRANSPARENTBACKGROUND: {
        if ("layout/fragment_transparent_background_0".equals(tag)) {
          return new FragmentTransparentBackgroundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_transparent_background is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUPGRADEREQUIRED: {
        if ("layout/fragment_upgrade_required_0".equals(tag)) {
          return new FragmentUpgradeRequiredBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upgrade_required is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_web_view_0".equals(tag)) {
          return new FragmentWebViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_IFMCDETAILFRAGMENT: {
        if ("layout/ifmc_detail_fragment_0".equals(tag)) {
          return new IfmcDetailFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ifmc_detail_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_IFMCFRAGMENT: {
        if ("layout/ifmc_fragment_0".equals(tag)) {
          return new IfmcFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ifmc_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_IFMCPHONEDETAILITEM: {
        if ("layout/ifmc_phone_detail_item_0".equals(tag)) {
          return new IfmcPhoneDetailItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ifmc_phone_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_IFMCPHONEITEM: {
        if ("layout/ifmc_phone_item_0".equals(tag)) {
          return new IfmcPhoneItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ifmc_phone_item is invalid. Received: " + tag);
      }
      case  LAYOUT_IFMCSCHEDULEITEM: {
        if ("layout/ifmc_schedule_item_0".equals(tag)) {
          return new IfmcScheduleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ifmc_schedule_item is invalid. Received: " + tag);
      }
      case  LAYOUT_IMAGEWITHTEXT: {
        if ("layout/image_with_text_0".equals(tag)) {
          return new ImageWithTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for image_with_text is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMACTIVITYCONFERENCEDETAIL: {
        if ("layout/item_activity_conference_detail_0".equals(tag)) {
          return new ItemActivityConferenceDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_activity_conference_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCALLOPTION: {
        if ("layout/item_call_option_0".equals(tag)) {
          return new ItemCallOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_call_option is invalid. Received: " + tag);
      }
      // The item_journal family uses numbers 44 through 51, one per exact tag. The family spans
      // the split: 44 to 50 are handled in this method, while item_journal_time_label, at 51, is
      // handled in the second method.
      case  LAYOUT_ITEMJOURNAL: {
        if ("layout/item_journal_0".equals(tag)) {
          return new ItemJournalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJOURNALAUDIOPLAYER: {
        if ("layout/item_journal_audio_player_0".equals(tag)) {
          return new ItemJournalAudioPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal_audio_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJOURNALAVATARHOLDER: {
        if ("layout/item_journal_avatar_holder_0".equals(tag)) {
          return new ItemJournalAvatarHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal_avatar_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJOURNALDETAILACTIONS: {
        if ("layout/item_journal_detail_actions_0".equals(tag)) {
          return new ItemJournalDetailActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal_detail_actions is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJOURNALDETAILITEM: {
        if ("layout/item_journal_detail_item_0".equals(tag)) {
          return new ItemJournalDetailItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMJOURNALDETAILS: {
        if ("layout/item_journal_details_0".equals(tag)) {
          return new ItemJournalDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal_details is invalid. Received: " + tag);
      }
      // This is the last case of the first method, number 50; the next number, 51, is routed
      // elsewhere by the division in getDataBinder.
      case  LAYOUT_ITEMJOURNALINNER: {
        if ("layout/item_journal_inner_0".equals(tag)) {
          return new ItemJournalInnerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal_inner is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case here. getDataBinder sends only numbers 1 through 50
    // to this method, and each of them has a case, so from that caller every call either returns a
    // binding or throws.
    return null;
  }

  /**
   * Builds the binding for internal numbers 51 through 62 with the same exact-tag rule as the
   * first method. getDataBinder calls it only when (number - 1) / 50 equals 1.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // The first case of this method: 51 is routed here because (51 - 1) / 50 = 1.
      case  LAYOUT_ITEMJOURNALTIMELABEL: {
        if ("layout/item_journal_time_label_0".equals(tag)) {
          return new ItemJournalTimeLabelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_journal_time_label is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNUMPADBUTTON: {
        if ("layout/item_numpad_button_0".equals(tag)) {
          return new ItemNumpadButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_numpad_button is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUCICALL: {
        if ("layout/item_ucicall_0".equals(tag)) {
          return new ItemUcicallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ucicall is invalid. Received: " + tag);
      }
      case  LAYOUT_JOURNALENTRYLIST: {
        if ("layout/journal_entry_list_0".equals(tag)) {
          return new JournalEntryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for journal_entry_list is invalid. Received: " + tag);
      }
      case  LAYOUT_NUMBERSELECTORITEM: {
        if ("layout/number_selector_item_0".equals(tag)) {
          return new NumberSelectorItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for number_selector_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NUMBERSELECTORLIST: {
        if ("layout/number_selector_list_0".equals(tag)) {
          return new NumberSelectorListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for number_selector_list is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILEFRAGMENT: {
        if ("layout/profile_fragment_0".equals(tag)) {
          return new ProfileFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REDIRECTIONDETAILFRAGMENT: {
        if ("layout/redirection_detail_fragment_0".equals(tag)) {
          return new RedirectionDetailFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for redirection_detail_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REDIRECTIONFRAGMENT: {
        if ("layout/redirection_fragment_0".equals(tag)) {
          return new RedirectionFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for redirection_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REDIRECTIONLISTITEM: {
        if ("layout/redirection_list_item_0".equals(tag)) {
          return new RedirectionListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for redirection_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGSITEM: {
        if ("layout/settings_item_0".equals(tag)) {
          return new SettingsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_item is invalid. Received: " + tag);
      }
      // The highest number in use, 62. A new layout numbered up to 100 would get its case in this
      // switch.
      case  LAYOUT_STATUSCHATLIST: {
        if ("layout/status_chat_list_0".equals(tag)) {
          return new StatusChatListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for status_chat_list is invalid. Received: " + tag);
      }
    }
    // Reached only for a number without a case here. From getDataBinder, this happens only if a
    // number between 51 and 100 is in the static table but has no case in this method.
    return null;
  }

  /**
   * Returns null when the layout id is not in this mapper's table. It throws RuntimeException when
   * the root view has no tag, and throws IllegalArgumentException when the tag names a different
   * layout. Otherwise it returns a newly constructed binding. The view is dereferenced only for
   * known layouts, so a null view passes silently for foreign ids.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for ids not put in the static block, for example a layout
    // resource that belongs to a different module. That 0 fails the check below, so the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view only after the layout is known to this mapper.
      final Object tag = view.getTag();
      // A missing tag stops here, before either switch method runs, so those methods never receive
      // a null tag from this caller.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50 per lookup method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked values: number 44 gives 43 / 50 = 0, so the first method handles it; number 55
      // gives 54 / 50 = 1, so the second method does. Integer division keeps numbers 1 through 50
      // at index 0.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null for unknown layouts, and also if methodIndex were anything other than 0 or 1.
    return null;
  }

  /**
   * The variant that takes several root views. For the layouts in this table, it never produces a
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This early return keeps views[0] from being read on a null or empty array, which would
    // otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, only the first view's tag is checked. A null tag throws
    // RuntimeException; any non-null tag falls through without being compared against the expected
    // string.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whether or not the layout is in the
    // table.
    return null;
  }

  /**
   * Turns a view's tag string back into an Android layout resource id, using 0 to mean no match.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before InnerLayoutIdLookup is touched, so a null call does not trigger
    // that nested class's initialization.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/filter_0" gives R.layout.filter; "layout/filter_1" is not a key, so the
    // result is null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The conditional unboxes tmpVal only when it is non-null, so a missing key yields 0 instead
    // of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name, using the ten entries in InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key: 9 gives "viewModel", but 10 or -1 gives
    // null. The value is returned as is, so callers receive that null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list holding new mapper instances, in the order they are added below.
   * Nothing is cached between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jalnotia.genericalertdialog.DataBinderMapperImpl());
    result.add(new de.bravaria.shared.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested static class, this is initialized on first access to sKeys, which happens on the
   * first convertBrIdToString call rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Sized for exactly the ten ids 0 through 9 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      // Keys run consecutively from 0 to 9 and are put in ascending order. Any id outside that
      // range has no entry and maps to null.
      sKeys.put(0, "_all");
      sKeys.put(1, "callOptionViewModel");
      sKeys.put(2, "entity");
      sKeys.put(3, "image");
      sKeys.put(4, "item");
      sKeys.put(5, "itemViewModel");
      sKeys.put(6, "subtitleText");
      sKeys.put(7, "text");
      sKeys.put(8, "titleText");
      sKeys.put(9, "viewModel");
    }
  }

  /**
   * Tag-to-layout table for getLayoutId. Like InnerBrLookup, it is built only on first access,
   * here the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(62);

    static {
      // Each key is the same string the matching switch case checks. Round trip:
      // "layout/activity_call_0" goes through getLayoutId to R.layout.activity_call, then through
      // INTERNAL_LAYOUT_ID_LOOKUP to 1, then to the first method, which builds
      // ActivityCallBindingImpl when the view carries that same tag.
      sKeys.put("layout/activity_call_0", R.layout.activity_call);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_start_0", R.layout.activity_start);
      sKeys.put("layout/change_pass_fragment_0", R.layout.change_pass_fragment);
      sKeys.put("layout/chat_fragment_0", R.layout.chat_fragment);
      sKeys.put("layout/chat_status_item_0", R.layout.chat_status_item);
      sKeys.put("layout/detail_blf_contact_header_0", R.layout.detail_blf_contact_header);
      sKeys.put("layout/detail_contact_divider_0", R.layout.detail_contact_divider);
      sKeys.put("layout/detail_contact_item_0", R.layout.detail_contact_item);
      sKeys.put("layout/detail_local_contact_header_0", R.layout.detail_local_contact_header);
      sKeys.put("layout/drawer_header_0", R.layout.drawer_header);
      // Traced: "layout/filter_0" maps to R.layout.filter, which the outer table maps to 12. Since
      // (12 - 1) / 50 = 0, getDataBinder routes it to internalGetViewDataBinding0, where
      // FilterBindingImpl is built.
      sKeys.put("layout/filter_0", R.layout.filter);
      sKeys.put("layout/filter_item_0", R.layout.filter_item);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_battery_optimization_0", R.layout.fragment_battery_optimization);
      sKeys.put("layout/fragment_chat_status_0", R.layout.fragment_chat_status);
      sKeys.put("layout/fragment_conference_attendee_0", R.layout.fragment_conference_attendee);
      sKeys.put("layout/fragment_conference_detail_0", R.layout.fragment_conference_detail);
      sKeys.put("layout/fragment_conferences_0", R.layout.fragment_conferences);
      sKeys.put("layout/fragment_conferences_list_0", R.layout.fragment_conferences_list);
      sKeys.put("layout/fragment_contacts_0", R.layout.fragment_contacts);
      sKeys.put("layout/fragment_contacts_function_key_0", R.layout.fragment_contacts_function_key);
      sKeys.put("layout/fragment_contacts_local_0", R.layout.fragment_contacts_local);
      sKeys.put("layout/fragment_contacts_bravaria_0", R.layout.fragment_contacts_bravaria);
      sKeys.put("layout/fragment_create_new_contact_0", R.layout.fragment_create_new_contact);
      sKeys.put("layout/fragment_detail_contact_0", R.layout.fragment_detail_contact);
      sKeys.put("layout/fragment_journal_0", R.layout.fragment_journal);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_number_selector_0", R.layout.fragment_number_selector);
      sKeys.put("layout/fragment_numpad_0", R.layout.fragment_numpad);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_bravaria_contact_detail_0", R.layout.fragment_bravaria_contact_detail);
      sKeys.put("layout/fragment_transparent_background_0", R.layout.fragment_transparent_background);
      sKeys.put("layout/fragment_upgrade_required_0", R.layout.fragment_upgrade_required);
      sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
      sKeys.put("layout/ifmc_detail_fragment_0", R.layout.ifmc_detail_fragment);
      sKeys.put("layout/ifmc_fragment_0", R.layout.ifmc_fragment);
      sKeys.put("layout/ifmc_phone_detail_item_0", R.layout.ifmc_phone_detail_item);
      sKeys.put("layout/ifmc_phone_item_0", R.layout.ifmc_phone_item);
      sKeys.put("layout/ifmc_schedule_item_0", R.layout.ifmc_schedule_item);
      sKeys.put("layout/image_with_text_0", R.layout.image_with_text);
      sKeys.put("layout/item_activity_conference_detail_0", R.layout.item_activity_conference_detail);
      sKeys.put("layout/item_call_option_0", R.layout.item_call_option);
      sKeys.put("layout/item_journal_0", R.layout.item_journal);
      sKeys.put("layout/item_journal_audio_player_0", R.layout.item_journal_audio_player);
      sKeys.put("layout/item_journal_avatar_holder_0", R.layout.item_journal_avatar_holder);
      sKeys.put("layout/item_journal_detail_actions_0", R.layout.item_journal_detail_actions);
      sKeys.put("layout/item_journal_detail_item_0", R.layout.item_journal_detail_item);
      sKeys.put("layout/item_journal_details_0", R.layout.item_journal_details);
      sKeys.put("layout/item_journal_inner_0", R.layout.item_journal_inner);
      // This layout's internal number, 51, sends it to internalGetViewDataBinding1, even though
      // its tag lies in the same alphabetical run as the item_journal entries before it.
      sKeys.put("layout/item_journal_time_label_0", R.layout.item_journal_time_label);
      sKeys.put("layout/item_numpad_button_0", R.layout.item_numpad_button);
      sKeys.put("layout/item_ucicall_0", R.layout.item_ucicall);
      sKeys.put("layout/journal_entry_list_0", R.layout.journal_entry_list);
      sKeys.put("layout/number_selector_item_0", R.layout.number_selector_item);
      sKeys.put("layout/number_selector_list_0", R.layout.number_selector_list);
      sKeys.put("layout/profile_fragment_0", R.layout.profile_fragment);
      sKeys.put("layout/redirection_detail_fragment_0", R.layout.redirection_detail_fragment);
      sKeys.put("layout/redirection_fragment_0", R.layout.redirection_fragment);
      sKeys.put("layout/redirection_list_item_0", R.layout.redirection_list_item);
      sKeys.put("layout/settings_item_0", R.layout.settings_item);
      // Keys must match the tags that views carry character for character. A key that differs from
      // a view's tag makes getLayoutId return 0 for that view, and the switch case would also
      // reject the tag.
      sKeys.put("layout/status_chat_list_0", R.layout.status_chat_list);
    }
  }
}
