package com.zebra.seipievisitorlog;

public final class R {

    private R() { }

    public static final class drawable {

        private drawable() { }

        public static final int ic_launcher_background = 0x7f07008b;

        public static final int ic_launcher_foreground = 0x7f07008c;
    }

    public static final class id {

        private id() { }

        public static final int btnScan = 0x7f080062;

        public static final int btn_Fcancel = 0x7f080063;

        public static final int btn_Fsave = 0x7f080064;

        public static final int btn_Rcancel = 0x7f080065;

        public static final int btn_cancel = 0x7f080066;

        public static final int btn_ok = 0x7f080067;

        public static final int btn_save = 0x7f080068;

        public static final int company = 0x7f080080;

        public static final int editScan = 0x7f0800b3;

        public static final int edtCName = 0x7f0800b5;

        public static final int edtCompanyAddress = 0x7f0800b6;

        public static final int edtDesignation = 0x7f0800b7;

        public static final int edtEmail = 0x7f0800b8;

        public static final int edtMobileNo = 0x7f0800b9;

        public static final int edtName = 0x7f0800ba;

        public static final int edtPass = 0x7f0800bb;

        public static final int edtRemarks = 0x7f0800bc;

        public static final int edtTxtSearch = 0x7f0800bd;

        public static final int email = 0x7f0800bf;

        public static final int info = 0x7f0800f0;

        public static final int name = 0x7f08013d;

        public static final int nav_about = 0x7f08013e;

        public static final int nav_add = 0x7f08013f;

        public static final int nav_delete = 0x7f080140;

        public static final int nav_download = 0x7f080141;

        public static final int recView = 0x7f08016d;

        public static final int table = 0x7f0801c2;

        public static final int textView = 0x7f0801d7;

        public static final int textView2 = 0x7f0801d8;

        public static final int textView3 = 0x7f0801d9;

        public static final int textView4 = 0x7f0801da;

        public static final int topBackground = 0x7f0801ea;

        public static final int txtDesignation = 0x7f0801f5;
    }

    public static final class layout {

        private layout() { }

        public static final int activity_main = 0x7f0b001c;

        public static final int fillup_dialog = 0x7f0b002d;

        public static final int remarks_dialog = 0x7f0b0067;

        public static final int rv_layout = 0x7f0b0068;

        public static final int spinner_item = 0x7f0b006c;

        public static final int success_dialog = 0x7f0b006d;
    }

    public static final class menu {

        private menu() { }

        public static final int menu_bar = 0x7f0d0000;
    }

    public static final class mipmap {

        private mipmap() { }

        public static final int ic_launcher = 0x7f0e0000;

        public static final int ic_launcher_foreground = 0x7f0e0001;

        public static final int ic_launcher_round = 0x7f0e0002;

        public static final int ic_logo = 0x7f0e0003;

        public static final int ic_logo_foreground = 0x7f0e0004;

        public static final int ic_logo_round = 0x7f0e0005;
    }

    public static final class string {

        private string() { }

        public static final int app_name = 0x7f11001c;
    }

    public static final class style {

        private style() { }

        public static final int Theme_SeipiEVisitorLog = 0x7f120268;
    }

    public static final class color {

        private color() { }

        public static final int black = 0x7f050021;

        public static final int cyan = 0x7f05002e;

        public static final int gray = 0x7f05005d;

        public static final int ic_launcher_background = 0x7f050060;

        public static final int ic_logo_background = 0x7f050061;

        public static final int label = 0x7f050062;

        public static final int purple_200 = 0x7f0502dc;

        public static final int purple_500 = 0x7f0502dd;

        public static final int purple_700 = 0x7f0502de;

        public static final int teal_200 = 0x7f0502eb;

        public static final int teal_700 = 0x7f0502ec;

        public static final int white = 0x7f0502ef;
    }

    public static final class xml {

        private xml() { }

        public static final int backup_rules = 0x7f140000;

        public static final int data_extraction_rules = 0x7f140001;
    }
}
