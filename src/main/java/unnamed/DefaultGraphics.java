/*
 * The program's image table: GraphicsFactory loads image id n from /img/<name>.png, the name at
 * index n + 79 of this table. Ids without an image stay null.
 */
package unnamed;

public final class DefaultGraphics extends GraphicsFactory {
   private static final short[] ids = {
      -50, -49, -48, -47, -46, -35, -34, -33,
      1, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20, 21, 22, 23, 24,
      30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 48, 49, 50,
      51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63};
   private static final String[] names = {
      // input mode hints 123, Abc, ABC, abc; dialog panel; busy; splash (both ids)
      "hint_digits", "hint_capital", "hint_upper", "hint_lower", "dialog_panel", "busy", "splash", "splash",
      // check box states, dialog button frames, minimum dialog width, spacer
      "check_on", "check_on_focused", "check_on_disabled", "check_off", "check_off_focused", "check_off_disabled",
      "button", "button_focused", "button_pressed", "button_disabled", "dialog_min_width", "spacer",
      // sign-up link frames, row divider, avatar placeholder, login logo, typing popup, field frames
      "link", "link_focused", "link_pressed", "row_divider", "avatar_placeholder", "login_logo", "typing_popup",
      "field_focused", "field",
      // title bar: logos, end caps, tab frames; tweet marks; following; menu icons; title tab
      "logo_wide", "logo_narrow", "bar_cap_right", "bar_cap_left", "tab_selected", "tab", "tab_focused",
      "tweet_other", "tweet_own", "following", "menu_profile", "menu_search", "title_tab", "menu_unfollow",
      "menu_follow", "menu_link", "menu_delete", "menu_reply", "menu_retweet",
      // home tabs, radio states, link arrow, message tabs
      "tab_home", "tab_messages", "tab_more", "radio_off_focused", "radio_off", "radio_on", "radio_on_pressed",
      "radio_on_disabled", "radio_off_disabled", "link_arrow", "tab_sent", "tab_inbox", "tab_compose"};

   protected final String[] getImageNames() {
      String[] table = new String[63 + 79 + 1];

      for(int i = 0; i < ids.length; ++i) {
         table[ids[i] + 79] = names[i];
      }

      return table;
   }
}
