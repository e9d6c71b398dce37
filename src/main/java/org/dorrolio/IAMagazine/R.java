package org.dorrolio.IAMagazine;

public final class R {
    public static final class anim {
        public static final int appear=0x7f040000;
        public static final int disappear=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int clr_back=0x7f070000;
    }
    public static final class drawable {
        public static final int aboutbtn=0x7f020000;
        public static final int arrow_left_disabled=0x7f020001;
        public static final int arrow_left_enabled=0x7f020002;
        public static final int arrow_right_disabled=0x7f020003;
        public static final int arrow_right_enabled=0x7f020004;
        public static final int arrow_v=0x7f020005;
        public static final int back_btn=0x7f020006;
        public static final int bgh=0x7f020007;
        public static final int button=0x7f020008;
        public static final int defaultportrait=0x7f020009;
        public static final int download_btn=0x7f02000a;
        public static final int file03=0x7f02000b;
        public static final int flag=0x7f02000c;
        public static final int folder=0x7f02000d;
        public static final int folder0=0x7f02000e;
        public static final int folder1=0x7f02000f;
        public static final int footer_h=0x7f020010;
        public static final int ic_action_search=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int image_border=0x7f020014;
        public static final int loading=0x7f020015;
        public static final int logo_off=0x7f020016;
        public static final int pdf_icon=0x7f020017;
        public static final int read=0x7f020018;
        public static final int read_btn=0x7f020019;
        public static final int selected_image_border=0x7f02001a;
        public static final int stub=0x7f02001b;
    }
    public static final class id {
        public static final int Content=0x7f0a000f;
        public static final int LinearLayoutt01=0x7f0a0009;
        public static final int PDFThumb=0x7f0a0012;
        public static final int PDFView=0x7f0a0010;
        public static final int TheSplashLayout=0x7f0a0013;
        public static final int annot_combo=0x7f0a0025;
        public static final int annot_text=0x7f0a0026;
        public static final int bar_cmd=0x7f0a0008;
        public static final int bar_find=0x7f0a0011;
        public static final int btn_act=0x7f0a000a;
        public static final int btn_close=0x7f0a000b;
        public static final int btn_edit=0x7f0a0024;
        public static final int btn_end=0x7f0a0021;
        public static final int btn_ink=0x7f0a001f;
        public static final int btn_next=0x7f0a000e;
        public static final int btn_prev=0x7f0a000d;
        public static final int btn_rect=0x7f0a0020;
        public static final int btn_remove=0x7f0a0022;
        public static final int btn_save=0x7f0a0023;
        public static final int btn_saveas=0x7f0a001e;
        public static final int dlg_show_note=0x7f0a0016;
        public static final int flaganim=0x7f0a0027;
        public static final int footer=0x7f0a0006;
        public static final int gallery=0x7f0a0004;
        public static final int imagebtnAbout=0x7f0a0007;
        public static final int imagebtnIata=0x7f0a0002;
        public static final int imagebtnback=0x7f0a0001;
        public static final int left_arrow_imageview=0x7f0a0003;
        public static final int menu_settings=0x7f0a0028;
        public static final int progressbarcircular=0x7f0a0015;
        public static final int progressbarhor=0x7f0a0014;
        public static final int rad_copy=0x7f0a001a;
        public static final int rad_group=0x7f0a0019;
        public static final int rad_highlight=0x7f0a001b;
        public static final int rad_strikeout=0x7f0a001d;
        public static final int rad_underline=0x7f0a001c;
        public static final int right_arrow_imageview=0x7f0a0005;
        public static final int txt_content=0x7f0a0018;
        public static final int txt_find=0x7f0a000c;
        public static final int txt_subj=0x7f0a0017;
        public static final int webview=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_iata_site=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_pdfmagazine=0x7f030003;
        public static final int activity_splash_screen=0x7f030004;
        public static final int dlg_note=0x7f030005;
        public static final int dlg_text=0x7f030006;
        public static final int main=0x7f030007;
        public static final int pop_combo=0x7f030008;
        public static final int pop_edit=0x7f030009;
    }
    public static final class menu {
        public static final int activity_about=0x7f090000;
        public static final int activity_iata_site=0x7f090001;
        public static final int activity_main=0x7f090002;
        public static final int activity_pdfmagazine=0x7f090003;
        public static final int activity_splash_screen=0x7f090004;
    }
    public static final class raw {
        public static final int keystore=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int app_url=0x7f060011;
        public static final int hello=0x7f060000;
        public static final int hello_world=0x7f06000d;
        public static final int menu_settings=0x7f06000e;
        public static final int next=0x7f060013;
        public static final int prev=0x7f060012;
        public static final int s_act=0x7f06000a;
        public static final int s_edit=0x7f06000c;
        public static final int s_end=0x7f060006;
        public static final int s_find=0x7f060009;
        public static final int s_ink=0x7f060002;
        public static final int s_next=0x7f060008;
        public static final int s_prev=0x7f060007;
        public static final int s_rect=0x7f060003;
        public static final int s_remove=0x7f060004;
        public static final int s_save=0x7f060005;
        public static final int s_saveas=0x7f06000b;
        public static final int title_activity_main=0x7f060010;
        public static final int title_activity_pdfmagazine=0x7f06000f;
    }
    public static final class style {
        public static final int Animations=0x7f080000;
        public static final int Animations_SplashScreen=0x7f080001;
        public static final int AppBaseTheme=0x7f080004;
        public static final int FooterBar=0x7f080003;
        public static final int Theme_Transparent=0x7f080002;
    }
}
