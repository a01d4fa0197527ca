package com.lge.sdk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static int mywebview=0x7f050000;
    }
    public static final class layout {
        public static int main=0x7f030000;
    }
    public static final class string {
        public static int app_name=0x7f040001;
        public static int billing_sys_problem=0x7f04000b;
        public static int button_string_cancel=0x7f040003;
        public static int button_string_ok=0x7f040002;
        public static int button_string_ok_confirm=0x7f040016;
        public static int button_string_register=0x7f040017;
        public static int button_string_save=0x7f040018;
        public static int button_string_sign_in=0x7f040019;
        public static int button_string_yes=0x7f040015;
        public static int develop_only_method1=0x7f040013;
        public static int develop_only_method2=0x7f040014;
        public static int dlg_title_notice=0x7f040004;
        public static int hello=0x7f04001a;
        public static int inavlid_id_email=0x7f04000f;
        public static int invalid_country=0x7f04000a;
        public static int invalid_item_id=0x7f040009;
        public static int invalid_param=0x7f040007;
        public static int invalid_prop_id=0x7f040008;
        public static int lg_smart_world=0x7f040000;
        public static int mandatory_param=0x7f040006;
        public static int need_install_smartworld=0x7f040011;
        public static int need_upgrade_smartworld=0x7f040012;
        public static int no_purchase_history=0x7f04000d;
        public static int pay_limit_exceed=0x7f04000c;
        public static int required_smartworld=0x7f040010;
        public static int service_not_available=0x7f040005;
        public static int smartworld_sign_in=0x7f04000e;
    }
}
