package zalvadex.netgame.wlt.activity;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int fid_0=0x7f020000;
        public static final int fid_1=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int z_0=0x7f020003;
        public static final int z_1=0x7f020004;
        public static final int z_10=0x7f020005;
        public static final int z_11=0x7f020006;
        public static final int z_12=0x7f020007;
        public static final int z_13=0x7f020008;
        public static final int z_14=0x7f020009;
        public static final int z_15=0x7f02000a;
        public static final int z_16=0x7f02000b;
        public static final int z_17=0x7f02000c;
        public static final int z_18=0x7f02000d;
        public static final int z_19=0x7f02000e;
        public static final int z_2=0x7f02000f;
        public static final int z_20=0x7f020010;
        public static final int z_21=0x7f020011;
        public static final int z_22=0x7f020012;
        public static final int z_23=0x7f020013;
        public static final int z_24=0x7f020014;
        public static final int z_25=0x7f020015;
        public static final int z_26=0x7f020016;
        public static final int z_3=0x7f020017;
        public static final int z_4=0x7f020018;
        public static final int z_5=0x7f020019;
        public static final int z_6=0x7f02001a;
        public static final int z_7=0x7f02001b;
        public static final int z_8=0x7f02001c;
        public static final int z_9=0x7f02001d;
    }
    public static final class id {
        public static final int ItemCloseWin=0x7f050005;
        public static final int ItemImage=0x7f050000;
        public static final int ItemImage01=0x7f050002;
        public static final int ItemImage02=0x7f050003;
        public static final int ItemTitle=0x7f050001;
        public static final int ItemTitleHeight=0x7f050008;
        public static final int ItemTitleName=0x7f050004;
        public static final int ItemTitleState=0x7f050007;
        public static final int ItemWinName=0x7f050006;
        public static final int imageview=0x7f050009;
        public static final int myCheckedTextView1=0x7f05000b;
        public static final int progtessBer_btn_id1=0x7f05000a;
    }
    public static final class layout {
        public static final int listview_feed=0x7f030000;
        public static final int listview_item=0x7f030001;
        public static final int listview_ren=0x7f030002;
        public static final int main=0x7f030003;
        public static final int my_simple_list_item=0x7f030004;
        public static final int selector=0x7f030005;
    }
    public static final class string {
        public static final int SendFail=0x7f04000d;
        public static final int alert=0x7f040008;
        public static final int app_name=0x7f040001;
        public static final int cancel=0x7f04000a;
        public static final int connectroom=0x7f040015;
        public static final int exit=0x7f04000c;
        public static final int hello=0x7f040000;
        public static final int loadresource=0x7f040018;
        public static final int logining=0x7f040016;
        public static final int no=0x7f04001c;
        public static final int nonetwork=0x7f040007;
        public static final int ok=0x7f04000b;
        public static final int ongamequit=0x7f040014;
        public static final int roomerror=0x7f040013;
        public static final int set=0x7f040009;
        public static final int timeout=0x7f04000e;
        public static final int tipchat=0x7f04001a;
        public static final int tipconfrimpass=0x7f040006;
        public static final int tipfeedback=0x7f040019;
        public static final int tiploginpass=0x7f040003;
        public static final int tiploginusername=0x7f040002;
        public static final int tippass=0x7f040005;
        public static final int tipsendmessage=0x7f040017;
        public static final int tipusername=0x7f040004;
        public static final int unameLess=0x7f04000f;
        public static final int unameOverLenth=0x7f040010;
        public static final int upassLess=0x7f040011;
        public static final int upassOverLenth=0x7f040012;
        public static final int yes=0x7f04001b;
    }
}
