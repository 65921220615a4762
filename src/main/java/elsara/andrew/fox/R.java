package elsara.andrew.fox;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int animinfo = 2130771980;
    }

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int colorFonInfo = 2131034160;
        public static int colorFont2 = 2131034161;
        public static int colorFox0 = 2131034162;
        public static int colorFox1 = 2131034163;
        public static int colorFox11 = 2131034164;
        public static int colorFox2 = 2131034165;
        public static int colorFox3 = 2131034166;
        public static int colorGreen0 = 2131034167;
        public static int colorGreen1 = 2131034168;
        public static int colorGreen2 = 2131034169;
        public static int colorGreen3 = 2131034170;
        public static int colorGreen4 = 2131034171;
        public static int colorGreen5 = 2131034172;
        public static int colorText1 = 2131034173;
        public static int colorText2 = 2131034174;
        public static int colorYellow = 2131034175;
        public static int colorYellow2 = 2131034176;
        public static int colorYellow3 = 2131034177;
        public static int colorYellow33 = 2131034178;
        public static int seek_bar_background = 2131034897;
        public static int seek_bar_progress = 2131034898;
        public static int seek_bar_secondary_progress = 2131034899;
        public static int white = 2131034908;
    }

    public static final class dimen {
        private dimen() {}

        public static int size10 = 2131100443;
        public static int size100 = 2131100444;
        public static int size11 = 2131100445;
        public static int size12 = 2131100446;
        public static int size120 = 2131100447;
        public static int size14 = 2131100448;
        public static int size15 = 2131100449;
        public static int size16 = 2131100450;
        public static int size18 = 2131100451;
        public static int size2 = 2131100452;
        public static int size20 = 2131100453;
        public static int size200 = 2131100454;
        public static int size250 = 2131100455;
        public static int size26 = 2131100456;
        public static int size3 = 2131100457;
        public static int size30 = 2131100458;
        public static int size300 = 2131100459;
        public static int size34 = 2131100460;
        public static int size350 = 2131100461;
        public static int size36 = 2131100462;
        public static int size38 = 2131100463;
        public static int size4 = 2131100464;
        public static int size40 = 2131100465;
        public static int size400 = 2131100466;
        public static int size45 = 2131100467;
        public static int size5 = 2131100468;
        public static int size50 = 2131100469;
        public static int size6 = 2131100470;
        public static int size60 = 2131100471;
        public static int size8 = 2131100472;
        public static int size80 = 2131100473;
        public static int size9 = 2131100474;
        public static int sizeBtn10 = 2131100475;
        public static int sizeBtn5 = 2131100476;
        public static int sizeBtn6 = 2131100477;
        public static int sizeBtn7 = 2131100478;
        public static int sizeBtn8 = 2131100479;
        public static int sizeBtn9 = 2131100480;
        public static int sizePanel = 2131100481;
        public static int sizePanel2 = 2131100482;
        public static int sizeStat0 = 2131100483;
        public static int sizeStat1 = 2131100484;
        public static int sizeStat2 = 2131100485;
        public static int sizeStat3 = 2131100486;
        public static int sizeTxt10 = 2131100487;
        public static int sizeTxt5 = 2131100488;
        public static int sizeTxt6 = 2131100489;
        public static int sizeTxt7 = 2131100490;
        public static int sizeTxt8 = 2131100491;
        public static int sizeTxt9 = 2131100492;
        public static int sizeline = 2131100493;
    }

    public static final class drawable {
        private drawable() {}

        public static int btn = 2131165305;
        public static int btnach = 2131165314;
        public static int btnach2 = 2131165315;
        public static int btncal = 2131165316;
        public static int btncal2 = 2131165317;
        public static int btnexit = 2131165318;
        public static int btnexit2 = 2131165319;
        public static int btnfox = 2131165320;
        public static int btnlike = 2131165321;
        public static int btnrestart = 2131165322;
        public static int btnrestart2 = 2131165323;
        public static int btnrules = 2131165324;
        public static int btnrules2 = 2131165325;
        public static int btnsettings = 2131165326;
        public static int btnsettings2 = 2131165327;
        public static int btnshare = 2131165328;
        public static int btnstat = 2131165329;
        public static int btnstat2 = 2131165330;
        public static int chip1 = 2131165331;
        public static int clean = 2131165332;
        public static int dialog1 = 2131165338;
        public static int dialog2 = 2131165339;
        public static int dialog3 = 2131165340;
        public static int dialog_stat = 2131165341;
        public static int dialog_stat2 = 2131165342;
        public static int empty = 2131165343;
        public static int flagoff = 2131165344;
        public static int flagon = 2131165345;
        public static int fon = 2131165346;
        public static int fox = 2131165347;
        public static int ic_launcher_background = 2131165358;
        public static int linemenu = 2131165368;
        public static int mode0 = 2131165390;
        public static int mode1 = 2131165391;
        public static int rules1 = 2131165443;
        public static int rules2 = 2131165444;
        public static int rules3 = 2131165445;
        public static int rules4 = 2131165446;
        public static int seek = 2131165447;
        public static int seek_bar_layer = 2131165448;
        public static int sell1 = 2131165449;
        public static int sell2 = 2131165450;
        public static int sell3 = 2131165451;
        public static int sell3m = 2131165452;
        public static int windim = 2131165456;
        public static int xx = 2131165457;
    }

    public static final class font {
        private font() {}

        public static int digitalcyrillic1 = 2131230720;
        public static int kenvector_future = 2131230721;
    }

    public static final class id {
        private id() {}

        public static int ab10 = 2131296270;
        public static int ab5 = 2131296271;
        public static int ab6 = 2131296272;
        public static int ab7 = 2131296273;
        public static int ab8 = 2131296274;
        public static int ab9 = 2131296275;
        public static int af10 = 2131296333;
        public static int af5 = 2131296334;
        public static int af6 = 2131296335;
        public static int af7 = 2131296336;
        public static int af8 = 2131296337;
        public static int af9 = 2131296338;
        public static int ah10 = 2131296339;
        public static int ah5 = 2131296340;
        public static int ah6 = 2131296341;
        public static int ah7 = 2131296342;
        public static int ah8 = 2131296343;
        public static int ah9 = 2131296344;
        public static int btnClean = 2131296372;
        public static int btnHome = 2131296373;
        public static int btnHome0 = 2131296374;
        public static int btnNewGame = 2131296375;
        public static int btnRules = 2131296376;
        public static int btnRules0 = 2131296377;
        public static int btnSettings = 2131296378;
        public static int btnStat0 = 2131296379;
        public static int hscroll = 2131296497;
        public static int iv1 = 2131296512;
        public static int iv4 = 2131296513;
        public static int ivClicks = 2131296514;
        public static int ivFlag = 2131296515;
        public static int ivFlag2 = 2131296516;
        public static int ivFlag3 = 2131296517;
        public static int llP = 2131296530;
        public static int llP2 = 2131296531;
        public static int llP3 = 2131296532;
        public static int llmain = 2131296533;
        public static int llmenu = 2131296534;
        public static int llosnova = 2131296535;
        public static int llrules = 2131296536;
        public static int llsettings = 2131296537;
        public static int llstat0 = 2131296538;
        public static int sb10 = 2131296668;
        public static int sb5 = 2131296669;
        public static int sb6 = 2131296670;
        public static int sb7 = 2131296671;
        public static int sb8 = 2131296672;
        public static int sb9 = 2131296673;
        public static int seekBar1 = 2131296691;
        public static int seektv1 = 2131296692;
        public static int sf10 = 2131296696;
        public static int sf5 = 2131296697;
        public static int sf6 = 2131296698;
        public static int sf7 = 2131296699;
        public static int sf8 = 2131296700;
        public static int sf9 = 2131296701;
        public static int sh10 = 2131296702;
        public static int sh5 = 2131296703;
        public static int sh6 = 2131296704;
        public static int sh7 = 2131296705;
        public static int sh8 = 2131296706;
        public static int sh9 = 2131296707;
        public static int tableLayout = 2131296747;
        public static int tb10 = 2131296761;
        public static int tb5 = 2131296762;
        public static int tb6 = 2131296763;
        public static int tb7 = 2131296764;
        public static int tb8 = 2131296765;
        public static int tb9 = 2131296766;
        public static int tf10 = 2131296783;
        public static int tf5 = 2131296784;
        public static int tf6 = 2131296785;
        public static int tf7 = 2131296786;
        public static int tf8 = 2131296787;
        public static int tf9 = 2131296788;
        public static int th10 = 2131296789;
        public static int th5 = 2131296790;
        public static int th6 = 2131296791;
        public static int th7 = 2131296792;
        public static int th8 = 2131296793;
        public static int th9 = 2131296794;
        public static int tv1 = 2131296814;
        public static int tv2 = 2131296815;
        public static int tvClicks = 2131296816;
        public static int tvFlag = 2131296817;
        public static int tvFoxs = 2131296818;
        public static int tvGame1 = 2131296819;
        public static int tvGame2 = 2131296820;
        public static int tvGame3 = 2131296821;
        public static int tvMessage0 = 2131296822;
        public static int tvMessage1 = 2131296823;
        public static int tvMessage2 = 2131296824;
        public static int tvMessage3 = 2131296825;
        public static int tvMessage4 = 2131296826;
        public static int tvMessage5 = 2131296827;
        public static int tvP = 2131296828;
        public static int tvP2 = 2131296829;
        public static int tvP3 = 2131296830;
        public static int tvR1 = 2131296831;
        public static int tvR10 = 2131296832;
        public static int tvR11 = 2131296833;
        public static int tvR12 = 2131296834;
        public static int tvR13 = 2131296835;
        public static int tvR14 = 2131296836;
        public static int tvR15 = 2131296837;
        public static int tvR19 = 2131296838;
        public static int tvR2 = 2131296839;
        public static int tvR3 = 2131296840;
        public static int tvR4 = 2131296841;
        public static int tvR5 = 2131296842;
        public static int tvR6 = 2131296843;
        public static int tvR7 = 2131296844;
        public static int tvR9 = 2131296845;
        public static int tvTime = 2131296846;
        public static int tvTitle = 2131296847;
        public static int tvskol1 = 2131296848;
        public static int tvskol2 = 2131296849;
        public static int tvskol3 = 2131296850;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492892;
        public static int menu = 2131492930;
        public static int message2kn = 2131492931;
        public static int message_gameover = 2131492932;
        public static int message_rules = 2131492933;
        public static int message_rules1 = 2131492934;
        public static int settings = 2131492976;
        public static int stat = 2131492977;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }

    public static final class raw {
        private raw() {}

        public static int cat0 = 2131755008;
        public static int cat1 = 2131755009;
        public static int cat2 = 2131755010;
        public static int click = 2131755011;
        public static int clickgame = 2131755012;
        public static int clicklong = 2131755013;
        public static int flick2 = 2131755014;
        public static int fon4 = 2131755015;
        public static int openwindow = 2131755016;
        public static int tok = 2131755017;
        public static int zvukwin = 2131755018;
        public static int zvukwinlong = 2131755019;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820572;
        public static int r01 = 2131820705;
        public static int r02 = 2131820706;
        public static int r03 = 2131820707;
        public static int r04 = 2131820708;
        public static int r05 = 2131820709;
        public static int r06 = 2131820710;
        public static int r07 = 2131820711;
        public static int r08 = 2131820712;
        public static int r09 = 2131820713;
        public static int r10 = 2131820714;
        public static int r11 = 2131820715;
        public static int r12 = 2131820716;
        public static int r13 = 2131820717;
        public static int t01 = 2131820725;
        public static int t02 = 2131820726;
        public static int t03 = 2131820727;
        public static int t04 = 2131820728;
        public static int t05 = 2131820729;
        public static int t06 = 2131820730;
        public static int t06a = 2131820731;
        public static int t07 = 2131820732;
        public static int t08 = 2131820733;
        public static int t09 = 2131820734;
        public static int t10 = 2131820735;
        public static int t11 = 2131820736;
        public static int t12 = 2131820737;
        public static int t13 = 2131820738;
        public static int t14 = 2131820739;
        public static int t15 = 2131820740;
        public static int t16 = 2131820741;
        public static int t17 = 2131820742;
        public static int t18 = 2131820743;
        public static int t18a = 2131820744;
        public static int t19 = 2131820745;
        public static int t20 = 2131820746;
        public static int t21 = 2131820747;
        public static int t22 = 2131820748;
        public static int t23 = 2131820749;
        public static int t24 = 2131820750;
        public static int t25 = 2131820751;
        public static int t26 = 2131820752;
        public static int t27 = 2131820753;
        public static int t28 = 2131820754;
        public static int t29 = 2131820755;
        public static int t30 = 2131820756;
        public static int t31 = 2131820757;
        public static int t32 = 2131820758;
        public static int t33 = 2131820759;
        public static int t34 = 2131820760;
        public static int t35 = 2131820761;
        public static int t36 = 2131820762;
        public static int t37 = 2131820763;
        public static int t38 = 2131820764;
        public static int t39 = 2131820765;
        public static int t40 = 2131820766;
        public static int t41 = 2131820767;
        public static int t42 = 2131820768;
        public static int t43 = 2131820769;
        public static int t44 = 2131820770;
        public static int t45 = 2131820771;
        public static int t46 = 2131820772;
        public static int t47 = 2131820773;
        public static int t48 = 2131820774;
        public static int t50 = 2131820775;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_Fox = 2131886169;
        public static int Theme_Fox = 2131886632;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
    }
}
