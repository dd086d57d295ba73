package ir.renmeto.praytime;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int about_b = 0x7f020000;
		public static final int back = 0x7f020001;
		public static final int background = 0x7f020002;
		public static final int background4down = 0x7f020003;
		public static final int background4top = 0x7f020004;
		public static final int btnucbitmap = 0x7f020005;
		public static final int devider = 0x7f020006;
		public static final int grey_texture_segment = 0x7f020007;
		public static final int hezb = 0x7f020008;
		public static final int hezbd = 0x7f020009;
		public static final int hezbp = 0x7f02000a;
		public static final int icon = 0x7f02000b;
		public static final int icon_qibla = 0x7f02000c;
		public static final int iconnot = 0x7f02000d;
		public static final int karbala = 0x7f02000e;
		public static final int kazemain = 0x7f02000f;
		public static final int madineh = 0x7f020010;
		public static final int main1_down = 0x7f020011;
		public static final int main1_top = 0x7f020012;
		public static final int makkeh = 0x7f020013;
		public static final int najaf = 0x7f020014;
		public static final int samera = 0x7f020015;
		public static final int seek_thumb = 0x7f020016;
		public static final int stats_bg = 0x7f020017;
		public static final int topmain = 0x7f020018;
		public static final int widg_prw = 0x7f020019;
		public static final int widget_back = 0x7f02001a;
		public static final int widget_down = 0x7f02001b;
		public static final int widget_left = 0x7f02001c;
		public static final int widget_middle = 0x7f02001d;
		public static final int widget_right = 0x7f02001e;
		public static final int widget_up = 0x7f02001f;
	}

	public static final class id {
		public static final int TextView01 = 0x7f0a000c;
		public static final int button1 = 0x7f0a0008;
		public static final int button2 = 0x7f0a000a;
		public static final int digitalClock1 = 0x7f0a0013;
		public static final int editText1 = 0x7f0a000b;
		public static final int editText2 = 0x7f0a0015;
		public static final int imageView1 = 0x7f0a0003;
		public static final int imageView2 = 0x7f0a0024;
		public static final int item1 = 0x7f0a0026;
		public static final int item2 = 0x7f0a0027;
		public static final int item3 = 0x7f0a0028;
		public static final int item4 = 0x7f0a0029;
		public static final int item5 = 0x7f0a002b;
		public static final int item6 = 0x7f0a002a;
		public static final int item7 = 0x7f0a002c;
		public static final int linearLayout1 = 0x7f0a0000;
		public static final int linearLayout15 = 0x7f0a0014;
		public static final int linearLayout2 = 0x7f0a0002;
		public static final int pbDefault = 0x7f0a0022;
		public static final int save_button = 0x7f0a000e;
		public static final int scrollView1 = 0x7f0a0001;
		public static final int textView1 = 0x7f0a0004;
		public static final int textView2 = 0x7f0a0007;
		public static final int textView3 = 0x7f0a0011;
		public static final int textView4 = 0x7f0a000f;
		public static final int textView5 = 0x7f0a0010;
		public static final int textViewAlarm = 0x7f0a0005;
		public static final int textViewCityN = 0x7f0a0012;
		public static final int textViewTime = 0x7f0a0006;
		public static final int update_rate_entry = 0x7f0a000d;
		public static final int volume_slider = 0x7f0a0009;
		public static final int wid_progress1 = 0x7f0a001a;
		public static final int wid_progress2 = 0x7f0a001e;
		public static final int wid_small1 = 0x7f0a0016;
		public static final int wid_small_down = 0x7f0a0025;
		public static final int wid_small_middle = 0x7f0a0019;
		public static final int wid_small_up = 0x7f0a0017;
		public static final int wid_tprogress1 = 0x7f0a001b;
		public static final int wid_tprogress2 = 0x7f0a001f;
		public static final int widget_after = 0x7f0a001d;
		public static final int widget_before = 0x7f0a001c;
		public static final int widget_tafter = 0x7f0a0021;
		public static final int widget_tbefore = 0x7f0a0020;
		public static final int widget_textview = 0x7f0a0023;
		public static final int widget_textview1 = 0x7f0a0018;
	}

	public static final class layout {
		public static final int about = 0x7f030000;
		public static final int alarm = 0x7f030001;
		public static final int azan_select = 0x7f030002;
		public static final int azan_select_items = 0x7f030003;
		public static final int azan_sound_select = 0x7f030004;
		public static final int city_list_items = 0x7f030005;
		public static final int city_selector = 0x7f030006;
		public static final int configuration = 0x7f030007;
		public static final int custom_place = 0x7f030008;
		public static final int main1 = 0x7f030009;
		public static final int main1_items = 0x7f03000a;
		public static final int main2 = 0x7f03000b;
		public static final int main2_items = 0x7f03000c;
		public static final int main3 = 0x7f03000d;
		public static final int main3_items = 0x7f03000e;
		public static final int main4 = 0x7f03000f;
		public static final int main4_items = 0x7f030010;
		public static final int mainwidget = 0x7f030011;
		public static final int my_place = 0x7f030012;
		public static final int widget = 0x7f030013;
	}

	public static final class array {
		public static final int AlarmMin = 0x7f060000;
		public static final int AlarmMinVal = 0x7f060001;
		public static final int AlarmS = 0x7f060013;
		public static final int AlarmSVal = 0x7f060014;
		public static final int AsrType = 0x7f060008;
		public static final int AsrTypeVal = 0x7f060009;
		public static final int CalType = 0x7f060006;
		public static final int CalTypeVal = 0x7f060007;
		public static final int City = 0x7f06000d;
		public static final int HighLatsType = 0x7f06000a;
		public static final int HighLatsTypeVal = 0x7f06000b;
		public static final int LangContent = 0x7f060015;
		public static final int LangValue = 0x7f060016;
		public static final int LongLat = 0x7f06000c;
		public static final int MidNightCalType = 0x7f060017;
		public static final int MidNightCalTypeValue = 0x7f060018;
		public static final int Oghat = 0x7f06000e;
		public static final int azans = 0x7f06000f;
		public static final int azansSize = 0x7f060010;
		public static final int help_text = 0x7f060012;
		public static final int about_text = 0x7f060011;
		public static final int Themes = 0x7f060002;
		public static final int ThemesVal = 0x7f060003;
		public static final int TimeZone = 0x7f060004;
		public static final int TimeZoneVal = 0x7f060005;
	}

	public static final class xml {
		public static final int options = 0x7f040002;
		public static final int alarm_options = 0x7f040000;
		public static final int azan_options = 0x7f040001;
		public static final int widget = 0x7f040003;
	}

	public static final class menu {
		public static final int menu = 0x7f090000;
		public static final int menuq = 0x7f090001;
	}

	public static final class raw {
		public static final int alarm1 = 0x7f050000;
		public static final int alarm2 = 0x7f050001;
		public static final int az6 = 0x7f050002;
	}

	public static final class string {
		public static final int about = 0x7f070013;
		public static final int add_int = 0x7f070081;
		public static final int add_search = 0x7f07007f;
		public static final int alarm = 0x7f070036;
		public static final int alarmSound = 0x7f070034;
		public static final int alarmSound_summ = 0x7f070035;
		public static final int alarm_ed = 0x7f070032;
		public static final int alarm_ed_summ = 0x7f070033;
		public static final int alarm_sett = 0x7f070031;
		public static final int alarm_summ = 0x7f070037;
		public static final int alarm_times = 0x7f070053;
		public static final int alarm_times_summ = 0x7f070054;
		public static final int alarmtime1_pref = 0x7f070055;
		public static final int alarmtime1_summ = 0x7f070056;
		public static final int alarmtime2_pref = 0x7f070057;
		public static final int alarmtime2_summ = 0x7f070058;
		public static final int alarmtime3_pref = 0x7f070059;
		public static final int alarmtime3_summ = 0x7f07005a;
		public static final int alarmtime4_pref = 0x7f07005b;
		public static final int alarmtime4_summ = 0x7f07005c;
		public static final int alarmtime5_pref = 0x7f07005d;
		public static final int alarmtime5_summ = 0x7f07005e;
		public static final int hello = 0x7f070000;
		public static final int app_name = 0x7f070001;
		public static final int options_menu = 0x7f070002;
		public static final int exit_menu = 0x7f070003;
		public static final int ndownload = 0x7f070004;
		public static final int download = 0x7f070005;
		public static final int downloading = 0x7f070006;
		public static final int sound_sel = 0x7f070007;
		public static final int ninternet = 0x7f070008;
		public static final int configure_update = 0x7f07000a;
		public static final int udpate_rate_hint = 0x7f07000b;
		public static final int full = 0x7f070009;
		public static final int save_config = 0x7f07000c;
		public static final int cityf_title = 0x7f07000d;
		public static final int cityf_search = 0x7f07000e;
		public static final int city_pref = 0x7f07000f;
		public static final int city_summ = 0x7f070010;
		public static final int desc_city = 0x7f070011;
		public static final int def_city = 0x7f070012;
		public static final int help = 0x7f070014;
		public static final int qibla_title = 0x7f070015;
		public static final int loading_title = 0x7f070016;
		public static final int loading = 0x7f070017;
		public static final int loading_OK = 0x7f070018;
		public static final int zohr = 0x7f070061;
		public static final int asr = 0x7f070062;
		public static final int ghoroob = 0x7f070063;
		public static final int maghrib = 0x7f070064;
		public static final int isha = 0x7f070065;
		public static final int midnight = 0x7f070066;
		public static final int fajr = 0x7f07005f;
		public static final int sunrise = 0x7f070060;
		public static final int zohrTime = 0x7f070069;
		public static final int asrTime = 0x7f07006a;
		public static final int ghoroobTime = 0x7f07006b;
		public static final int maghribTime = 0x7f07006c;
		public static final int ishaTime = 0x7f07006d;
		public static final int midnightTime = 0x7f07006e;
		public static final int fajrTime = 0x7f070067;
		public static final int sunriseTime = 0x7f070068;
		public static final int pre_for_pray = 0x7f070046;
		public static final int azan_times_before = 0x7f070045;
		public static final int azan_times = 0x7f070044;
		public static final int azan_times_summ = 0x7f070048;
		public static final int apps_title = 0x7f07003f;
		public static final int asrtype_pref = 0x7f07003b;
		public static final int asrtype_summ = 0x7f07003c;
		public static final int highlatstypetype_pref = 0x7f07003d;
		public static final int highlatstypetype_summ = 0x7f07003e;
		public static final int caltype_pref = 0x7f070039;
		public static final int caltype_summ = 0x7f07003a;
		public static final int cal_title = 0x7f070038;
		public static final int azan_sett = 0x7f070047;
		public static final int timeset_title = 0x7f070028;
		public static final int timesum_pref = 0x7f070029;
		public static final int timesum_summ = 0x7f07002a;
		public static final int customtzone_pref = 0x7f07002b;
		public static final int customtzone_summ = 0x7f07002c;
		public static final int timezone_pref = 0x7f07002d;
		public static final int timezone_summ = 0x7f07002e;
		public static final int azan_ed = 0x7f07002f;
		public static final int azan_ed_summ = 0x7f070030;
		public static final int azan_test = 0x7f070024;
		public static final int azan_test_summ = 0x7f070025;
		public static final int nothification_pref = 0x7f070023;
		public static final int nothification_summ = 0x7f070022;
		public static final int themeselector_pref = 0x7f070021;
		public static final int themeselector_summ = 0x7f070020;
		public static final int azant_pref = 0x7f070026;
		public static final int azant_summ = 0x7f070027;
		public static final int midnighttype_pref = 0x7f070042;
		public static final int midnighttype_summ = 0x7f070043;
		public static final int langs_pref = 0x7f070040;
		public static final int langs_summ = 0x7f070041;
		public static final int azantime1_pref = 0x7f070049;
		public static final int azantime1_summ = 0x7f07004a;
		public static final int azantime2_pref = 0x7f07004b;
		public static final int azantime2_summ = 0x7f07004c;
		public static final int azantime3_pref = 0x7f07004d;
		public static final int azantime3_summ = 0x7f07004e;
		public static final int azantime4_pref = 0x7f07004f;
		public static final int azantime4_summ = 0x7f070050;
		public static final int azantime5_pref = 0x7f070051;
		public static final int azantime5_summ = 0x7f070052;
		public static final int azan_notic = 0x7f070070;
		public static final int remaning_time1 = 0x7f070071;
		public static final int remaning_time2 = 0x7f070072;
		public static final int remaning_time3 = 0x7f070073;
		public static final int remaning_time4 = 0x7f070074;
		public static final int remaning_time5 = 0x7f070075;
		public static final int remaning_time6 = 0x7f070076;
		public static final int remaning_time7 = 0x7f070077;
		public static final int remaning_time8 = 0x7f070078;
		public static final int stop_azan_play = 0x7f070079;
		public static final int cp_longi = 0x7f07007a;
		public static final int cp_lati = 0x7f07007b;
		public static final int cp_plwait = 0x7f07007c;
		public static final int cp_plwait_main = 0x7f07007d;
		public static final int cp_ok = 0x7f07007e;
		public static final int new_set = 0x7f070080;
		public static final int viewf_title = 0x7f07001f;
		public static final int kazemain = 0x7f07001d;
		public static final int karbala = 0x7f07001e;
		public static final int samera = 0x7f07001c;
		public static final int najaf = 0x7f07001b;
		public static final int makkeh = 0x7f070019;
		public static final int madineh = 0x7f07001a;
		public static final int bala_t1 = 0x7f07006f;
	}

	public static final class style {
		public static final int TransparentExpandableListView = 0x7f080002;
		public static final int TransparentListView = 0x7f080001;
		public static final int app_theme = 0x7f080000;
	}
}
