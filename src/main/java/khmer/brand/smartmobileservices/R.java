package khmer.brand.smartmobileservices;

public final class R {
    public static final class array {
        public static final int str_tariff_plans=0x7f080000;
        public static final int str_tariff_plans_values=0x7f080001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int button_is_selected=0x7f050000;
        public static final int button_is_unselected=0x7f050001;
        public static final int cancel_button_selected=0x7f050002;
        public static final int cancel_button_unselected=0x7f050003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int callnowbutton_selected=0x7f020001;
        public static final int callnowbutton_unselected=0x7f020002;
        public static final int drawable_btn_allbuttons=0x7f020003;
        public static final int drawable_btn_callnow=0x7f020004;
        public static final int drawable_btn_cancelbtn=0x7f020005;
        public static final int drawable_btn_settings=0x7f020006;
        public static final int english_button_selected=0x7f020007;
        public static final int english_button_unselected=0x7f020008;
        public static final int khmer_button_selected=0x7f020009;
        public static final int khmer_button_unselected=0x7f02000a;
        public static final int portrait_splash_screen_smart=0x7f02000b;
        public static final int setting_button_selected=0x7f02000c;
        public static final int setting_button_unselected=0x7f02000d;
        public static final int smart_background_color_1080p=0x7f02000e;
    }
    public static final class id {
        public static final int action_settings=0x7f0b001f;
        public static final int btnCallcustomercareservice=0x7f0b0018;
        public static final int btnCallsmartguide=0x7f0b0005;
        public static final int btnCheckbalance=0x7f0b0002;
        public static final int btnCheckbonuses=0x7f0b0004;
        public static final int btnChecksmartxchange=0x7f0b0007;
        public static final int btnLangenglish=0x7f0b0009;
        public static final int btnLangenglishstart=0x7f0b001e;
        public static final int btnLangkhmer=0x7f0b0008;
        public static final int btnLangkhmerstart=0x7f0b001d;
        public static final int btnRefillCancelinslidingdrawer=0x7f0b0010;
        public static final int btnRefillDoneinslidingdrawer=0x7f0b000f;
        public static final int btnRefillbalance=0x7f0b0003;
        public static final int btnSmart6=0x7f0b001a;
        public static final int btnSmartlaor=0x7f0b0019;
        public static final int btnSmartservicessettings=0x7f0b000a;
        public static final int btnSmartxchange=0x7f0b0006;
        public static final int btnSmartxchange1=0x7f0b0011;
        public static final int btnSmartxchange2=0x7f0b0012;
        public static final int btnSmartxchange3=0x7f0b0013;
        public static final int btnSmartxchange4=0x7f0b0014;
        public static final int btnSmartxchange5=0x7f0b0015;
        public static final int btnSmartxchangecancel=0x7f0b0016;
        public static final int btnWOW=0x7f0b001b;
        public static final int btnXtralong=0x7f0b001c;
        public static final int contentAdditional=0x7f0b000c;
        public static final int edtxtRefillcode=0x7f0b000e;
        public static final int handelbtnAdditional=0x7f0b000d;
        public static final int progressBar1=0x7f0b0017;
        public static final int slidingdrawerAdditional=0x7f0b000b;
        public static final int txtvPhonenumber=0x7f0b0001;
        public static final int wvBanner=0x7f0b0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int smart_refill_credit=0x7f030001;
        public static final int smart_xchange_options=0x7f030002;
        public static final int splash_screen=0x7f030003;
        public static final int start_up_tariff_plans=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int str_call_for_guide=0x7f070002;
        public static final int str_call_smart_interactive_guide=0x7f070013;
        public static final int str_check_balance=0x7f070014;
        public static final int str_check_bonuses=0x7f070016;
        public static final int str_check_smart_xchange_bonus=0x7f070018;
        public static final int str_phone_number_is=0x7f070007;
        public static final int str_phone_number_is_unavai=0x7f070008;
        public static final int str_pref_plan_summary=0x7f07001b;
        public static final int str_pref_plan_title=0x7f07001a;
        public static final int str_prefcat_tariffplans=0x7f070019;
        public static final int str_refill_balance=0x7f070015;
        public static final int str_refill_btn_cancel=0x7f07000b;
        public static final int str_refill_btn_done=0x7f07000a;
        public static final int str_refill_code_is=0x7f070009;
        public static final int str_smart_xchange=0x7f070017;
        public static final int str_tariff_smart6=0x7f070004;
        public static final int str_tariff_smartlaor=0x7f070003;
        public static final int str_tariff_wow=0x7f070005;
        public static final int str_tariff_xtralong=0x7f070006;
        public static final int str_xchange_cancel=0x7f070012;
        public static final int str_xchange_option1=0x7f07000d;
        public static final int str_xchange_option2=0x7f07000e;
        public static final int str_xchange_option3=0x7f07000f;
        public static final int str_xchange_option4=0x7f070010;
        public static final int str_xchange_option5=0x7f070011;
        public static final int str_xchange_welcome=0x7f07000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
    public static final class xml {
        public static final int smartmobileservicespreferences=0x7f040000;
    }
}
