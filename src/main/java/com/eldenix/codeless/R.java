package com.eldenix.codeless;

public final class R {
  public static final class style {
    public static int com_mixpanel_android_SurveyActivityAnimation = 2131099649;
    public static int com_mixpanel_android_SurveyActivityTheme = 2131099648;
  }
  public static final class string {
    public static int com_mixpanel_android_close = 2131034112;
    public static int com_mixpanel_android_done = 2131034113;
    public static int com_mixpanel_android_exit = 2131034114;
    public static int com_mixpanel_android_logo = 2131034115;
    public static int com_mixpanel_android_next = 2131034116;
    public static int com_mixpanel_android_no_thanks = 2131034117;
    public static int com_mixpanel_android_notification_image = 2131034118;
    public static int com_mixpanel_android_previous = 2131034119;
    public static int com_mixpanel_android_sure = 2131034120;
    public static int com_mixpanel_android_survey_prompt_dialog_message = 2131034121;
    public static int com_mixpanel_android_survey_prompt_dialog_title = 2131034122;
  }
  public static final class layout {
    public static int com_mixpanel_android_activity_notification_full = 2130903040;
    public static int com_mixpanel_android_activity_notification_mini = 2130903041;
    public static int com_mixpanel_android_activity_survey = 2130903042;
    public static int com_mixpanel_android_first_choice_answer = 2130903043;
    public static int com_mixpanel_android_last_choice_answer = 2130903044;
    public static int com_mixpanel_android_middle_choice_answer = 2130903045;
    public static int com_mixpanel_android_question_card = 2130903046;
  }
  public static final class id {
    public static int com_mixpanel_android_activity_survey_id = 2131230743;
    public static int com_mixpanel_android_button_exit = 2131230748;
    public static int com_mixpanel_android_button_exit_wrapper = 2131230736;
    public static int com_mixpanel_android_button_next = 2131230746;
    public static int com_mixpanel_android_button_previous = 2131230744;
    public static int com_mixpanel_android_image_close = 2131230737;
    public static int com_mixpanel_android_multiple_choice_answer_text = 2131230749;
    public static int com_mixpanel_android_notification_bottom_wrapper = 2131230738;
    public static int com_mixpanel_android_notification_button = 2131230741;
    public static int com_mixpanel_android_notification_gradient = 2131230735;
    public static int com_mixpanel_android_notification_image = 2131230742;
    public static int com_mixpanel_android_notification_subtext = 2131230740;
    public static int com_mixpanel_android_notification_title = 2131230739;
    public static int com_mixpanel_android_progress_text = 2131230745;
    public static int com_mixpanel_android_question_card_holder = 2131230747;
    public static int specter_agent_intercept=2131230720;
    public static int specter_agent_on_checked_change_listener=2131230721;
    public static int specter_agent_on_click=2131230722;
    public static int specter_agent_on_long_click=2131230723;
    public static int specter_click_tag=2131230724;
    public static int specter_fragment_globalLayout_listener=2131230725;
    public static int specter_page_tile=2131230726;
    public static int specter_path=2131230727;
    public static int specter_title=2131230728;
    public static int specter_title_report_flag=2131230729;
    public static int specter_user_delegate=2131230730;
    public static int specter_view_tag=2131230731;
    public static int specter_webview_client_tag=2131230732;
    public static int specter_webview_user_agent=2131230733;
    public static int unique_index=2131230734;
  }
  public static final class drawable {
    public static int com_mixpanel_android_arrowleft = 2130837504;
    public static int com_mixpanel_android_arrowleft_faded = 2130837505;
    public static int com_mixpanel_android_arrowleft_insets = 2130837506;
    public static int com_mixpanel_android_arrowleft_states = 2130837507;
    public static int com_mixpanel_android_arrowright = 2130837508;
    public static int com_mixpanel_android_arrowright_faded = 2130837509;
    public static int com_mixpanel_android_arrowright_insets = 2130837510;
    public static int com_mixpanel_android_arrowright_states = 2130837511;
    public static int com_mixpanel_android_checkmark = 2130837512;
    public static int com_mixpanel_android_checkmark_states = 2130837513;
    public static int com_mixpanel_android_choice_first_states = 2130837514;
    public static int com_mixpanel_android_choice_last_states = 2130837515;
    public static int com_mixpanel_android_choice_middle_states = 2130837516;
    public static int com_mixpanel_android_close = 2130837517;
    public static int com_mixpanel_android_close_new = 2130837518;
    public static int com_mixpanel_android_cta_button = 2130837519;
    public static int com_mixpanel_android_cta_button_highlight = 2130837520;
    public static int com_mixpanel_android_ic_bell = 2130837521;
    public static int com_mixpanel_android_ic_clipboard_checkmark = 2130837522;
    public static int com_mixpanel_android_ic_coin = 2130837523;
    public static int com_mixpanel_android_ic_flag = 2130837524;
    public static int com_mixpanel_android_ic_gear = 2130837525;
    public static int com_mixpanel_android_ic_inbox = 2130837526;
    public static int com_mixpanel_android_ic_megaphone = 2130837527;
    public static int com_mixpanel_android_ic_phone = 2130837528;
    public static int com_mixpanel_android_ic_rocket = 2130837529;
    public static int com_mixpanel_android_ic_sale_tag = 2130837530;
    public static int com_mixpanel_android_ic_sync = 2130837531;
    public static int com_mixpanel_android_ic_trophy = 2130837532;
    public static int com_mixpanel_android_ic_vip = 2130837533;
    public static int com_mixpanel_android_ic_warning = 2130837534;
    public static int com_mixpanel_android_logo = 2130837535;
    public static int com_mixpanel_android_mini_inapp_rounded = 2130837536;
    public static int com_mixpanel_android_nocolor_list = 2130837537;
    public static int com_mixpanel_android_rounded_bottom = 2130837538;
    public static int com_mixpanel_android_rounded_bottom_selected = 2130837539;
    public static int com_mixpanel_android_rounded_top = 2130837540;
    public static int com_mixpanel_android_rounded_top_selected = 2130837541;
    public static int com_mixpanel_android_square = 2130837542;
    public static int com_mixpanel_android_square_dropshadow = 2130837543;
    public static int com_mixpanel_android_square_nodropshadow = 2130837544;
    public static int com_mixpanel_android_square_selected = 2130837545;
    public static int com_mixpanel_android_text_answer_border = 2130837546;
  }
  public static final class color {
    public static int com_mixpanel_android_inapp_dark_translucent = 2131165184;
    public static int com_mixpanel_android_inapp_light_gray = 2131165185;
    public static int com_mixpanel_android_inapp_light_hardgray = 2131165186;
    public static int com_mixpanel_android_inapp_light_softgray = 2131165187;
    public static int com_mixpanel_android_selected = 2131165188;
  }
  public static final class attr {
  }
  public static final class anim {

    public static int com_mixpanel_android_fade_in = 2130968576;

    public static int com_mixpanel_android_fade_out = 2130968577;

    public static int com_mixpanel_android_slide_down = 2130968578;

  }
}
