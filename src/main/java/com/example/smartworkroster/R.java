package com.example.smartworkroster;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static int ic_launcher_background = 0x7f020004;
    }

    public static final class drawable {

        private drawable() {}

        public static int asl_logo = 0x7f040000;
        public static int logo_swr = 0x7f040007;
        public static int yumi_day = 0x7f040015;
        public static int yumi_evening = 0x7f040016;
        public static int yumi_midautumn = 0x7f040017;
        public static int yumi_morning = 0x7f040018;
        public static int yumi_no_schedule = 0x7f040019;
        public static int yumi_off = 0x7f04001a;
        public static int yumi_ram = 0x7f04001b;
        public static int yumi_tet = 0x7f04001c;
    }

    public static final class mipmap {

        private mipmap() {}

        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;
    }

    public static final class string {

        private string() {}

        public static int app_name = 0x7f090003;
    }

    public static final class style {

        private style() {}

        public static int Theme_SmartWorkRoster = 0x7f0a0009;
    }

    public static final class xml {

        private xml() {}

        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
    }
}
