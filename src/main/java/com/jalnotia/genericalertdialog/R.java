package com.jalnotia.genericalertdialog;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int genericAlertActionButtonImageStyle = 0x7f04025b;

    public static final int genericAlertActionButtonStyle = 0x7f04025c;

    public static final int genericAlertCheckboxStyle = 0x7f04025d;

    public static final int genericAlertContentStyle = 0x7f04025e;

    public static final int genericAlertDialogStyle = 0x7f04025f;

    public static final int genericAlertDividerBottomStyle = 0x7f040260;

    public static final int genericAlertDividerTopStyle = 0x7f040261;

    public static final int genericAlertDontShowAgainText = 0x7f040262;

    public static final int genericAlertEditTextStyle = 0x7f040263;

    public static final int genericAlertProgressWheelStyle = 0x7f040264;

    public static final int genericAlertRadioStyle = 0x7f040265;

    public static final int genericAlertTextStyle = 0x7f040266;

    public static final int genericAlertTitleAppearance = 0x7f040267;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f06002f;

    public static final int gray_400 = 0x7f06008b;

    public static final int gray_600 = 0x7f06008c;

    public static final int light_blue_400 = 0x7f060097;

    public static final int light_blue_600 = 0x7f060098;

    public static final int purple_200 = 0x7f060323;

    public static final int purple_500 = 0x7f060324;

    public static final int purple_700 = 0x7f060325;

    public static final int teal_200 = 0x7f060338;

    public static final int teal_700 = 0x7f060339;

    public static final int white = 0x7f060345;
  }

  public static final class dimen {
    private dimen() {}

    public static final int margin_top = 0x7f0702b0;
  }

  public static final class id {
    private id() {}

    public static final int alert_button = 0x7f090053;

    public static final int alert_button_image = 0x7f090054;

    public static final int alert_content_view = 0x7f090055;

    public static final int alert_do_not_show_again = 0x7f090056;

    public static final int alert_edit = 0x7f090057;

    public static final int alert_edit_layout = 0x7f090058;

    public static final int alert_explanation = 0x7f090059;

    public static final int alert_options = 0x7f09005a;

    public static final int alert_options_recycler = 0x7f09005b;

    public static final int alert_title = 0x7f09005c;

    public static final int alertDivider = 0x7f090050;

    public static final int alertDividerTop = 0x7f090051;

    public static final int progress_wheel = 0x7f090278;

    public static final int radioButton = 0x7f09027a;
  }

  public static final class layout {
    private layout() {}

    public static final int alert_radio_button = 0x7f0c001f;

    public static final int custom_alert_button = 0x7f0c0031;

    public static final int generic_alert_dialog = 0x7f0c0065;

    public static final int material_check_box = 0x7f0c008c;
  }

  public static final class string {
    private string() {}

    public static final int cancel = 0x7f120066;

    public static final int dont_ask_again_toggle = 0x7f120114;

    public static final int no_style_set = 0x7f12022f;

    public static final int ok = 0x7f120248;

    public static final int save = 0x7f12029a;
  }

  public static final class style {
    private style() {}

    public static final int Divider = 0x7f130123;

    public static final int Theme_GenericAlertDialogHelper = 0x7f13028d;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] GenericAlertDialog = {
      0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e,
      0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262,
      0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266,
      0x7f040267
    };

    public static final int GenericAlertDialog_genericAlertActionButtonImageStyle = 0;

    public static final int GenericAlertDialog_genericAlertActionButtonStyle = 1;

    public static final int GenericAlertDialog_genericAlertCheckboxStyle = 2;

    public static final int GenericAlertDialog_genericAlertContentStyle = 3;

    public static final int GenericAlertDialog_genericAlertDialogStyle = 4;

    public static final int GenericAlertDialog_genericAlertDividerBottomStyle = 5;

    public static final int GenericAlertDialog_genericAlertDividerTopStyle = 6;

    public static final int GenericAlertDialog_genericAlertDontShowAgainText = 7;

    public static final int GenericAlertDialog_genericAlertEditTextStyle = 8;

    public static final int GenericAlertDialog_genericAlertProgressWheelStyle = 9;

    public static final int GenericAlertDialog_genericAlertRadioStyle = 10;

    public static final int GenericAlertDialog_genericAlertTextStyle = 11;

    public static final int GenericAlertDialog_genericAlertTitleAppearance = 12;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150001;
  }
}
