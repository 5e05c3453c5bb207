package beltavel.apps.promosan;

public final class R {
    public static final class array {
        public static final int backcn=0x7f050008;
        public static final int backcv=0x7f050009;
        public static final int datacn=0x7f05000e;
        public static final int datacv=0x7f05000f;
        public static final int formato=0x7f050000;
        public static final int formatovalores=0x7f050001;
        public static final int instrucn=0x7f050010;
        public static final int instrucv=0x7f050011;
        public static final int maintcn=0x7f05000a;
        public static final int maintcv=0x7f05000b;
        public static final int precioaf23=0x7f050004;
        public static final int precioavf23=0x7f050005;
        public static final int preciobf23=0x7f050006;
        public static final int preciobvf23=0x7f050007;
        public static final int preciof1=0x7f050002;
        public static final int preciovf1=0x7f050003;
        public static final int prodcn=0x7f05000c;
        public static final int prodcv=0x7f05000d;
        public static final int promo=0x7f050012;
        public static final int promocolorn=0x7f050014;
        public static final int promocolorv=0x7f050015;
        public static final int promoformat=0x7f050018;
        public static final int promoformatv=0x7f050019;
        public static final int promoimgeffect=0x7f05001a;
        public static final int promoimgeffectv=0x7f05001b;
        public static final int promoorientation=0x7f050016;
        public static final int promoorientationv=0x7f050017;
        public static final int promov=0x7f050013;
    }

    public static final class attr {
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }

    public static final class drawable {
        public static final int button=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int iconopromos=0x7f020002;
        public static final int japlogo1=0x7f020003;
        public static final int jitomatecuad1=0x7f020004;
        public static final int policeface=0x7f020005;
    }

    public static final class id {
        public static final int TextView32=0x7f0a0001;
        public static final int about=0x7f0a0016;
        public static final int action_settings=0x7f0a0014;
        public static final int activation=0x7f0a0018;
        public static final int button1=0x7f0a0006;
        public static final int button2=0x7f0a0007;
        public static final int button3=0x7f0a0008;
        public static final int button4=0x7f0a0009;
        public static final int editText1=0x7f0a0005;
        public static final int editText2=0x7f0a000c;
        public static final int editText3=0x7f0a000e;
        public static final int editText4=0x7f0a0010;
        public static final int exit=0x7f0a0019;
        public static final int imageView1=0x7f0a0000;
        public static final int initprom=0x7f0a0015;
        public static final int licencereq=0x7f0a0017;
        public static final int linearLayout1=0x7f0a0013;
        public static final int relativeLayout1=0x7f0a000a;
        public static final int scrollView1=0x7f0a0003;
        public static final int textView1=0x7f0a0002;
        public static final int textView2=0x7f0a0004;
        public static final int textView3=0x7f0a000b;
        public static final int textView4=0x7f0a000d;
        public static final int textView5=0x7f0a000f;
        public static final int textView6=0x7f0a0011;
        public static final int textView7=0x7f0a0012;
    }

    public static final class layout {
        public static final int acercade=0x7f030000;
        public static final int activate=0x7f030001;
        public static final int licrequest=0x7f030002;
        public static final int mainpromosan=0x7f030003;
        public static final int promotions=0x7f030004;
    }

    public static final class menu {
        public static final int main_promo_san=0x7f090000;
    }

    public static final class string {
        public static final int about=0x7f070005;
        public static final int aboutcontent=0x7f07000b;
        public static final int accept=0x7f070058;
        public static final int acceptlc=0x7f070068;
        public static final int actauthenm=0x7f07004e;
        public static final int actauthenmhelp=0x7f07004f;
        public static final int actdestemailm=0x7f070056;
        public static final int actdestemailmhelp=0x7f070057;
        public static final int actemailpars=0x7f070049;
        public static final int actfmpswdm=0x7f070054;
        public static final int actfmpswdmhelp=0x7f070055;
        public static final int actfromemailm=0x7f070052;
        public static final int actfromemailmhelp=0x7f070053;
        public static final int acthostm=0x7f07004a;
        public static final int acthostmhelp=0x7f07004b;
        public static final int action_settings=0x7f070002;
        public static final int activatedev=0x7f070065;
        public static final int activateuc=0x7f070082;
        public static final int activation=0x7f070062;
        public static final int activationkey=0x7f070066;
        public static final int activationok=0x7f070083;
        public static final int actportm=0x7f07004c;
        public static final int actportmhelp=0x7f07004d;
        public static final int acttlsm=0x7f070050;
        public static final int acttlsmhelp=0x7f070051;
        public static final int app_name=0x7f070000;
        public static final int attachmentnotcreated=0x7f070077;
        public static final int autoexe=0x7f070016;
        public static final int autoexehelp=0x7f070017;
        public static final int autoinit=0x7f07000d;
        public static final int autoinithlp=0x7f07000e;
        public static final int autoinitpromos=0x7f07005a;
        public static final int back=0x7f07000c;
        public static final int buttoncancel2=0x7f070072;
        public static final int buttonsend=0x7f070071;
        public static final int cancel=0x7f070067;
        public static final int configt=0x7f07000f;
        public static final int deviceactivated=0x7f070063;
        public static final int devicenotactivated=0x7f070064;
        public static final int distonly=0x7f070070;
        public static final int effect=0x7f070092;
        public static final int effecthlp=0x7f070093;
        public static final int email=0x7f07006b;
        public static final int exit=0x7f070006;
        public static final int getdatafromsantime=0x7f070044;
        public static final int getdatafromsantimehlp=0x7f070045;
        public static final int getimagesfromsan=0x7f070090;
        public static final int getimagesfromsanhlp=0x7f070091;
        public static final int imagespath=0x7f07005b;
        public static final int imagespathhlp=0x7f07005c;
        public static final int imgfadeineff=0x7f07005d;
        public static final int imgfadeineffhlp=0x7f07005e;
        public static final int initprom=0x7f070004;
        public static final int instructions=0x7f070003;
        public static final int licencereq=0x7f070061;
        public static final int licrequestm=0x7f070069;
        public static final int mailsent=0x7f07007c;
        public static final int miscelalabel=0x7f070014;
        public static final int miscelalabelhelp=0x7f070015;
        public static final int missingmail=0x7f070074;
        public static final int missingname=0x7f070073;
        public static final int missingtel=0x7f070076;
        public static final int name=0x7f07006a;
        public static final int networkhelp=0x7f070013;
        public static final int networkprefs=0x7f070012;
        public static final int nom=0x7f07000a;
        public static final int notabletosendmail=0x7f07007b;
        public static final int notemailpswd=0x7f070079;
        public static final int notemailsender=0x7f070078;
        public static final int notresponsefserver=0x7f070059;
        public static final int notudidortid=0x7f070080;
        public static final int orientation=0x7f07005f;
        public static final int orientationhlp=0x7f070060;
        public static final int others=0x7f070085;
        public static final int pin=0x7f07006d;
        public static final int promocolumns=0x7f07001a;
        public static final int promocolumnshlp=0x7f07001b;
        public static final int promodescbackcolor=0x7f07002c;
        public static final int promodescbackcolorhlp=0x7f07002d;
        public static final int promodesccolor=0x7f07002a;
        public static final int promodesccolorhlp=0x7f07002b;
        public static final int promodescription=0x7f070027;
        public static final int promodescsize=0x7f070028;
        public static final int promodescsizehlp=0x7f070029;
        public static final int promodividers=0x7f070088;
        public static final int promodividershlp=0x7f070089;
        public static final int promoformat=0x7f070086;
        public static final int promoformathlp=0x7f070087;
        public static final int promoprefix=0x7f07001e;
        public static final int promoprefixbackcolor=0x7f070025;
        public static final int promoprefixbackcolorhlp=0x7f070026;
        public static final int promoprefixcolor=0x7f070023;
        public static final int promoprefixcolorhlp=0x7f070024;
        public static final int promoprefixdesc=0x7f07001f;
        public static final int promoprefixdeschlp=0x7f070020;
        public static final int promoprefixsize=0x7f070021;
        public static final int promoprefixsizehlp=0x7f070022;
        public static final int promoprice=0x7f07002f;
        public static final int promoprice0=0x7f07002e;
        public static final int promopricebackcolor=0x7f070035;
        public static final int promopricebackcolorhlp=0x7f070036;
        public static final int promopricecolor=0x7f070033;
        public static final int promopricecolorhlp=0x7f070034;
        public static final int promopricehlp=0x7f070030;
        public static final int promopricesize=0x7f070031;
        public static final int promopricesizehlp=0x7f070032;
        public static final int promorows=0x7f07001c;
        public static final int promorowshlp=0x7f07001d;
        public static final int promosan=0x7f070018;
        public static final int promosangroup=0x7f070040;
        public static final int promosangrouphlp=0x7f070041;
        public static final int promosanhlp=0x7f070019;
        public static final int promosuffix=0x7f070037;
        public static final int promosufixbackcolor=0x7f07003e;
        public static final int promosufixbackcolorhlp=0x7f07003f;
        public static final int promosufixcolor=0x7f07003c;
        public static final int promosufixcolorhlp=0x7f07003d;
        public static final int promosufixdesc=0x7f070038;
        public static final int promosufixdeschlp=0x7f070039;
        public static final int promosufixsize=0x7f07003a;
        public static final int promosufixsizehlp=0x7f07003b;
        public static final int promotime=0x7f070042;
        public static final int promotimehlp=0x7f070043;
        public static final int quit=0x7f070007;
        public static final int really_quit=0x7f070008;
        public static final int reallyactivate=0x7f070081;
        public static final int reallysendreq=0x7f07007e;
        public static final int requireddata=0x7f07006f;
        public static final int send=0x7f07007f;
        public static final int sendingmail=0x7f07007a;
        public static final int serverip=0x7f070010;
        public static final int serveriphelp=0x7f070011;
        public static final int serversan=0x7f07008d;
        public static final int serversocketenable=0x7f07008e;
        public static final int serversocketenablehlp=0x7f07008f;
        public static final int serversocketpars=0x7f07008a;
        public static final int serversocketport=0x7f07008b;
        public static final int serversocketporthlp=0x7f07008c;
        public static final int techmainm=0x7f070047;
        public static final int techmainmhelp=0x7f070048;
        public static final int telephone=0x7f07006c;
        public static final int title_activity_promotions=0x7f070046;
        public static final int version=0x7f070001;
        public static final int wrongemail=0x7f07007d;
        public static final int wrongkey=0x7f070084;
        public static final int wrongmail=0x7f070075;
        public static final int wrongpin=0x7f07006e;
        public static final int yesm=0x7f070009;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int bigbutton10=0x7f080006;
        public static final int campomediano10=0x7f080007;
        public static final int countdown=0x7f080005;
        public static final int instructions10=0x7f080003;
        public static final int tituloGrande10=0x7f080002;
        public static final int titulochico10=0x7f080004;
    }

    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
