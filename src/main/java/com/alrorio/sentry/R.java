package com.alrorio.sentry;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int fab_close = 2130837532;
        public static final int fab_open = 2130837533;
        public static final int fab_rotate_anticlock = 2130837534;
        public static final int fab_rotate_clock = 2130837535;

        private anim() {
        }
    }

    public static final class array {
        public static final int Spinner_Items = 2130903040;
        public static final int Spinner_Items2 = 2130903041;

        private array() {
        }
    }

    public static final class drawable {
        public static final int about_device = 2131230875;
        public static final int active_button_bg = 2131230876;
        public static final int activities_button_bg = 2131230877;
        public static final int alarm_button_bg = 2131230878;
        public static final int alarm_eight = 2131230879;
        public static final int arm_bg = 2131230880;
        public static final int background_home_sensor = 2131230883;
        public static final int background_search = 2131230884;
        public static final int bottom_navigation_background = 2131230885;
        public static final int btn_arm_bg = 2131230886;
        public static final int btn_disarm_bg = 2131230891;
        public static final int button_background = 2131230896;
        public static final int button_bg_toggle = 2131230897;
        public static final int cam = 2131230898;
        public static final int cardview_bg = 2131230899;
        public static final int color_cursor = 2131230901;
        public static final int color_cursor_white = 2131230902;
        public static final int custom_bg = 2131230922;
        public static final int custom_btnbg = 2131230923;
        public static final int customer = 2131230924;
        public static final int date_edit_text_background = 2131230925;
        public static final int datewise_background = 2131230926;
        public static final int detail_layer = 2131230932;
        public static final int dialog_background = 2131230933;
        public static final int disarm_bg = 2131230934;
        public static final int dma = 2131230935;
        public static final int dma_logo = 2131230936;
        public static final int download = 2131230937;
        public static final int edit_text_background = 2131230938;
        public static final int energy = 2131230939;
        public static final int fab_bg = 2131231019;
        public static final int foot_step = 2131231269;
        public static final int forget_password_alert_dialog_background = 2131231270;
        public static final int fullscreen_bg = 2131231271;
        public static final int graph_fill_customer_color = 2131231274;
        public static final int graph_fill_energy_color = 2131231275;
        public static final int humidity = 2131231276;
        public static final int ic_about = 2131231277;
        public static final int ic_add = 2131231278;
        public static final int ic_arrow_down = 2131231280;
        public static final int ic_arrow_left = 2131231281;
        public static final int ic_arrow_right = 2131231282;
        public static final int ic_arrow_up = 2131231283;
        public static final int ic_back = 2131231284;
        public static final int ic_calender_icon = 2131231286;
        public static final int ic_call = 2131231287;
        public static final int ic_camera = 2131231294;
        public static final int ic_clear = 2131231295;
        public static final int ic_clock = 2131231298;
        public static final int ic_cloudy = 2131231300;
        public static final int ic_danger = 2131231301;
        public static final int ic_device = 2131231302;
        public static final int ic_edit = 2131231303;
        public static final int ic_energy = 2131231304;
        public static final int ic_expand = 2131231305;
        public static final int ic_faq = 2131231306;
        public static final int ic_fullscreen = 2131231307;
        public static final int ic_fullscreen_exit = 2131231308;
        public static final int ic_gateway = 2131231309;
        public static final int ic_haze = 2131231310;
        public static final int ic_header_bg = 2131231311;
        public static final int ic_home = 2131231312;
        public static final int ic_launcher_background = 2131231314;
        public static final int ic_launcher_foreground = 2131231315;
        public static final int ic_lock = 2131231316;
        public static final int ic_more = 2131231320;
        public static final int ic_notification = 2131231325;
        public static final int ic_notifications = 2131231326;
        public static final int ic_offline = 2131231327;
        public static final int ic_onlione = 2131231328;
        public static final int ic_people = 2131231329;
        public static final int ic_problem = 2131231330;
        public static final int ic_profile = 2131231331;
        public static final int ic_search = 2131231332;
        public static final int ic_security = 2131231335;
        public static final int ic_sennsor = 2131231336;
        public static final int ic_settings = 2131231337;
        public static final int ic_sunny = 2131231338;
        public static final int ic_support = 2131231339;
        public static final int ic_temp = 2131231340;
        public static final int ic_temp1 = 2131231341;
        public static final int ic_temperature = 2131231342;
        public static final int ic_time = 2131231343;
        public static final int ic_update_profile = 2131231344;
        public static final int ic_user = 2131231345;
        public static final int ic_watch = 2131231346;
        public static final int intruder_enter = 2131231348;
        public static final int intruder_move = 2131231349;
        public static final int location = 2131231350;
        public static final int login_button_background = 2131231351;
        public static final int logo = 2131231352;
        public static final int logo_background = 2131231353;
        public static final int logo_owl = 2131231354;
        public static final int motion = 2131231376;
        public static final int navigation = 2131231414;
        public static final int new_energy = 2131231416;
        public static final int no_button_background = 2131231417;
        public static final int partly_rainy = 2131231431;
        public static final int patchyrain = 2131231432;
        public static final int rainy = 2131231433;
        public static final int rotate = 2131231434;
        public static final int security = 2131231435;
        public static final int sensor = 2131231436;
        public static final int sensor1 = 2131231437;
        public static final int shwapno = 2131231438;
        public static final int shwapno_logo = 2131231439;
        public static final int spinner_background = 2131231440;
        public static final int strom = 2131231441;
        public static final int sunny = 2131231442;
        public static final int temp_background_high = 2131231443;
        public static final int temp_background_low = 2131231444;
        public static final int temp_background_perfect = 2131231445;
        public static final int temp_data_color = 2131231446;
        public static final int temp_draw = 2131231447;
        public static final int temp_icon = 2131231448;
        public static final int thumb = 2131231450;
        public static final int track = 2131231453;
        public static final int utilities = 2131231454;
        public static final int view_background = 2131231455;
        public static final int weather = 2131231456;
        public static final int wifi_off_24 = 2131231457;
        public static final int windy = 2131231458;
        public static final int year_background = 2131231459;
        public static final int yes_button_background = 2131231460;

        private drawable() {
        }
    }

    public static final class font {
        public static final int milonga_regular = 2131296256;
        public static final int proxima_nova = 2131296257;

        private font() {
        }
    }

    public static final class id {
        public static final int Configuration = 2131361806;
        public static final int Configuration1 = 2131361807;
        public static final int Configuration2 = 2131361808;
        public static final int action_bar_spinner = 2131361935;
        public static final int action_bar_spinner_notification = 2131361936;
        public static final int animationView = 2131361961;
        public static final int appCompatBottom1TextView = 2131361964;
        public static final int appCompatBottom2TextView = 2131361965;
        public static final int appCompatTextView = 2131361966;
        public static final int arrow = 2131361968;
        public static final int assetTracking = 2131361970;
        public static final int bottomNavView = 2131361984;
        public static final int branchLayout = 2131361989;
        public static final int branchName = 2131361990;
        public static final int branchNameSpinner = 2131361991;
        public static final int branchNameTextView = 2131361992;
        public static final int branch_input_layout = 2131361993;
        public static final int btnActivity = 2131361994;
        public static final int btnArmDisarm = 2131361995;
        public static final int btnCall = 2131361996;
        public static final int btnContinue = 2131361997;
        public static final int btnDay = 2131361998;
        public static final int btnDownload = 2131361999;
        public static final int btnEmail = 2131362000;
        public static final int btnEmergency = 2131362001;
        public static final int btnGateway = 2131362002;
        public static final int btnLoginIn = 2131362003;
        public static final int btnMaintenance = 2131362004;
        public static final int btnNo = 2131362005;
        public static final int btnOneMonth = 2131362006;
        public static final int btnReSendOTP = 2131362007;
        public static final int btnRegister = 2131362008;
        public static final int btnRetry = 2131362009;
        public static final int btnSendOTP = 2131362010;
        public static final int btnSensor = 2131362011;
        public static final int btnShowCamera = 2131362012;
        public static final int btnSubmit = 2131362013;
        public static final int btnSubmitTime = 2131362014;
        public static final int btnUpdate = 2131362015;
        public static final int btnUpdates = 2131362016;
        public static final int btnWeek = 2131362017;
        public static final int btnYes = 2131362018;
        public static final int cameraFragment = 2131362022;
        public static final int capture_button = 2131362025;
        public static final int cardViewAbout = 2131362026;
        public static final int cardViewAboutDevice = 2131362027;
        public static final int cardViewCamera = 2131362028;
        public static final int cardViewChangePassword = 2131362029;
        public static final int cardViewConfiguration = 2131362030;
        public static final int cardViewExit = 2131362031;
        public static final int cardViewFAQ = 2131362032;
        public static final int cardViewFootCount = 2131362033;
        public static final int cardViewNotificationHistory = 2131362034;
        public static final int cardViewSupport = 2131362036;
        public static final int cardViewTermsAndConditions = 2131362037;
        public static final int cardViewUpdateProfile = 2131362038;
        public static final int cardViewVideo = 2131362039;
        public static final int chart = 2131362049;
        public static final int checkBox = 2131362050;
        public static final int checkbox_maintenance = 2131362052;
        public static final int checkbox_message = 2131362053;
        public static final int checkbox_notification = 2131362054;
        public static final int close_button = 2131362063;
        public static final int constraintLayoutProblemIcon = 2131362069;
        public static final int consumption = 2131362070;
        public static final int customer = 2131362084;
        public static final int dateLayoutEnd = 2131362087;
        public static final int dateLayoutStart = 2131362088;
        public static final int datePickerLayout = 2131362089;
        public static final int dateTime = 2131362090;
        public static final int date_time_layout = 2131362092;
        public static final int detailsFragment = 2131362104;
        public static final int detailsPage = 2131362105;
        public static final int editTextGatewayNumber = 2131362128;
        public static final int editTextLocation = 2131362129;
        public static final int editTextName = 2131362130;
        public static final int editTextSensorNumber = 2131362131;
        public static final int editTextSerialNumber = 2131362132;
        public static final int edtConfirmNewPassword = 2131362136;
        public static final int edtCurrentPassword = 2131362137;
        public static final int edtNewPassword = 2131362138;
        public static final int edtNumberFive = 2131362139;
        public static final int edtNumberFour = 2131362140;
        public static final int edtNumberOne = 2131362141;
        public static final int edtNumberSix = 2131362142;
        public static final int edtNumberThree = 2131362143;
        public static final int edtNumberTwo = 2131362144;
        public static final int edtPassword = 2131362145;
        public static final int edtS = 2131362146;
        public static final int edtSearch = 2131362147;
        public static final int edtUserEmail = 2131362148;
        public static final int edtUserFirstName = 2131362149;
        public static final int edtUserLastName = 2131362150;
        public static final int edtUserOTP = 2131362151;
        public static final int edtUserPhone = 2131362152;
        public static final int endView = 2131362157;
        public static final int endView1 = 2131362158;
        public static final int energyUsagesFragment = 2131362160;
        public static final int fab = 2131362216;
        public static final int fab1 = 2131362217;
        public static final int fab2 = 2131362218;
        public static final int fabAddGateway = 2131362219;
        public static final int fabAddSensor = 2131362220;
        public static final int full_screen_button = 2131362241;
        public static final int gatewayCard = 2131362243;
        public static final int gatewayDetailsTextView = 2131362244;
        public static final int gatewayLayout = 2131362245;
        public static final int gatewayRecycler = 2131362246;
        public static final int header_title = 2131362261;
        public static final int home_swipe = 2131362266;
        public static final int imageLayout = 2131362276;
        public static final int imageLayout1 = 2131362277;
        public static final int imageLayout2 = 2131362278;
        public static final int imageLayout3 = 2131362279;
        public static final int imageView = 2131362280;
        public static final int image_view_noti_alarm = 2131362283;
        public static final int imgAboutOne = 2131362284;
        public static final int imgAlarm = 2131362285;
        public static final int imgBack = 2131362286;
        public static final int imgBackAbout = 2131362287;
        public static final int imgBackAboutDevice = 2131362288;
        public static final int imgBackFaq = 2131362289;
        public static final int imgBackSupport = 2131362290;
        public static final int imgBackTime = 2131362291;
        public static final int imgConditionImage = 2131362292;
        public static final int imgDmaLogo = 2131362293;
        public static final int imgDot = 2131362294;
        public static final int imgDot1 = 2131362295;
        public static final int imgEdit = 2131362296;
        public static final int imgFullScreen = 2131362297;
        public static final int imgGateway = 2131362298;
        public static final int imgLeftArrowNotification = 2131362299;
        public static final int imgLocation = 2131362300;
        public static final int imgLockLogo = 2131362301;
        public static final int imgLogo = 2131362302;
        public static final int imgProfile = 2131362303;
        public static final int imgProfileLogo = 2131362304;
        public static final int imgRight = 2131362305;
        public static final int imgRight1 = 2131362306;
        public static final int imgRight2 = 2131362307;
        public static final int imgRightArrow = 2131362308;
        public static final int imgRightArrowAbout = 2131362309;
        public static final int imgRightArrowAboutDevice = 2131362310;
        public static final int imgRightArrowConfiguration = 2131362311;
        public static final int imgRightArrowFAQ = 2131362312;
        public static final int imgRightArrowNotification = 2131362313;
        public static final int imgRightArrowSupport = 2131362314;
        public static final int imgRightArrowTrams = 2131362315;
        public static final int imgRightOneArrow = 2131362316;
        public static final int imgSensor = 2131362317;
        public static final int infoContainer = 2131362324;
        public static final int intruderAlertTextOne = 2131362325;
        public static final int intruderAlertTextTwo = 2131362326;
        public static final int intruderLogo = 2131362327;
        public static final int layout = 2131362335;
        public static final int layout2 = 2131362336;
        public static final int layoutActivitySpinner = 2131362337;
        public static final int layoutAdmin = 2131362338;
        public static final int layoutDay = 2131362339;
        public static final int layoutDown = 2131362340;
        public static final int layoutDownload = 2131362341;
        public static final int layoutLandTextId = 2131362342;
        public static final int layoutLandTextId1 = 2131362343;
        public static final int layoutMonth = 2131362344;
        public static final int layoutProfile = 2131362345;
        public static final int layoutSearch = 2131362346;
        public static final int layoutSecurityNotification = 2131362347;
        public static final int layoutSpinner = 2131362348;
        public static final int layoutTempNotification = 2131362349;
        public static final int layoutToday = 2131362350;
        public static final int layoutToolbar = 2131362351;
        public static final int layoutUpdate = 2131362352;
        public static final int layoutYesterday = 2131362353;
        public static final int layout_fab = 2131362354;
        public static final int line_chart_energy = 2131362361;
        public static final int line_chart_temp = 2131362362;
        public static final int mainLayout = 2131362371;
        public static final int mapFragment = 2131362373;
        public static final int mobile_navigation = 2131362404;
        public static final int monthPicker = 2131362405;
        public static final int myContainer = 2131362437;
        public static final int navHostFragment = 2131362438;
        public static final int navigation_more = 2131362448;
        public static final int navigation_notification = 2131362449;
        public static final int navigation_profile = 2131362450;
        public static final int navigation_security = 2131362451;
        public static final int navigation_temp = 2131362452;
        public static final int notification_swipe = 2131362464;
        public static final int photo_view = 2131362497;
        public static final int player_view = 2131362499;
        public static final int profileImage = 2131362504;
        public static final int recycleTempNotificationHistory = 2131362510;
        public static final int recycler = 2131362511;
        public static final int recyclerAntiTheft = 2131362512;
        public static final int recyclerDatewiseNotification = 2131362513;
        public static final int recyclerDevice = 2131362514;
        public static final int recyclerEnergy = 2131362515;
        public static final int recyclerGraphForAll = 2131362516;
        public static final int recyclerPond = 2131362517;
        public static final int recyclerSecurityLog = 2131362518;
        public static final int recyclerSecurityNotification = 2131362519;
        public static final int recyclerSecurityNotificationHistory = 2131362520;
        public static final int recyclerTodayNotification = 2131362521;
        public static final int recyclerYesterdayNotification = 2131362522;
        public static final int rootLayout = 2131362535;
        public static final int scrollAble = 2131362544;
        public static final int secondLayout = 2131362561;
        public static final int securityNotification_swipe = 2131362562;
        public static final int sensorDetailsTextView = 2131362566;
        public static final int sensorLayout = 2131362567;
        public static final int sensorListLayout = 2131362568;
        public static final int sensorRecycler = 2131362569;
        public static final int sensorRecyclerView = 2131362570;
        public static final int sensorTypeSpinner = 2131362571;
        public static final int serialNo_layout = 2131362572;
        public static final int spin_kit = 2131362592;
        public static final int statusLayout = 2131362610;
        public static final int submitButton = 2131362615;
        public static final int temp = 2131362633;
        public static final int temp_ph_layout = 2131362634;
        public static final int text_view_noti_alarm = 2131362651;
        public static final int toolbar = 2131362664;
        public static final int txtAbout = 2131362679;
        public static final int txtAboutDevice = 2131362680;
        public static final int txtArmDisarmStatus = 2131362681;
        public static final int txtBranchName = 2131362682;
        public static final int txtChangePasswordUpdate = 2131362683;
        public static final int txtCopyRight = 2131362684;
        public static final int txtCopyRights = 2131362685;
        public static final int txtCurrentDateTimeId = 2131362686;
        public static final int txtCustomer = 2131362687;
        public static final int txtCustomerCount = 2131362688;
        public static final int txtDate = 2131362689;
        public static final int txtDateEnd = 2131362690;
        public static final int txtDateStart = 2131362691;
        public static final int txtDateTime = 2131362692;
        public static final int txtDeviceId = 2131362693;
        public static final int txtDeviceName = 2131362694;
        public static final int txtEndTime = 2131362695;
        public static final int txtEnergy = 2131362696;
        public static final int txtEnergyWat = 2131362697;
        public static final int txtExit = 2131362698;
        public static final int txtFAQ = 2131362699;
        public static final int txtForgetPassword = 2131362700;
        public static final int txtFragmentName = 2131362701;
        public static final int txtGateway = 2131362702;
        public static final int txtGatewayStatus = 2131362703;
        public static final int txtHumidity = 2131362704;
        public static final int txtHumidityLayer = 2131362705;
        public static final int txtIncidentPlace = 2131362706;
        public static final int txtLocation = 2131362707;
        public static final int txtLogin = 2131362708;
        public static final int txtLogout = 2131362709;
        public static final int txtMessage = 2131362710;
        public static final int txtName = 2131362711;
        public static final int txtNoDataFound = 2131362712;
        public static final int txtNoMeterFound = 2131362713;
        public static final int txtNoSecurityDataFound = 2131362714;
        public static final int txtNoTempNotificationDataFound = 2131362715;
        public static final int txtNone = 2131362716;
        public static final int txtNotification = 2131362717;
        public static final int txtNotificationMessage = 2131362718;
        public static final int txtNotificationTitle = 2131362719;
        public static final int txtNotificationTittle = 2131362720;
        public static final int txtProfileUpdate = 2131362721;
        public static final int txtProfileUserName = 2131362722;
        public static final int txtRegister = 2131362723;
        public static final int txtResendOTP = 2131362724;
        public static final int txtSelectBranch = 2131362725;
        public static final int txtSensor = 2131362726;
        public static final int txtSensorStatus = 2131362727;
        public static final int txtSensorStatusHeader = 2131362728;
        public static final int txtSensorType = 2131362729;
        public static final int txtSerialNo = 2131362730;
        public static final int txtSetSchedule = 2131362731;
        public static final int txtSiteName = 2131362732;
        public static final int txtStartTime = 2131362733;
        public static final int txtStatus = 2131362734;
        public static final int txtSupport = 2131362735;
        public static final int txtTemp = 2131362736;
        public static final int txtTempLayer = 2131362737;
        public static final int txtTemperatureDate = 2131362738;
        public static final int txtTemperatureDate1 = 2131362739;
        public static final int txtTermsAndConditions = 2131362740;
        public static final int txtTime = 2131362741;
        public static final int txtTimer = 2131362742;
        public static final int txtTitle = 2131362743;
        public static final int txtTitleDay = 2131362744;
        public static final int txtTitleYesterday = 2131362745;
        public static final int txtTotalCustomer = 2131362746;
        public static final int txtUsePhone = 2131362747;
        public static final int txtUserName = 2131362748;
        public static final int txtUserTyp = 2131362749;
        public static final int txtValue = 2131362750;
        public static final int txtVersion = 2131362751;
        public static final int txtWeatherStatus = 2131362752;
        public static final int txtWeatherTemp = 2131362753;
        public static final int txt_title = 2131362754;
        public static final int txteName = 2131362755;
        public static final int utilitiesFragment = 2131362761;
        public static final int view = 2131362764;
        public static final int view1 = 2131362765;
        public static final int webView = 2131362774;
        public static final int yearPicker = 2131362786;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_add_gateway = 2131558428;
        public static final int activity_add_sensor = 2131558429;
        public static final int activity_branch_details = 2131558430;
        public static final int activity_camera_view = 2131558431;
        public static final int activity_dis_arm = 2131558432;
        public static final int activity_login = 2131558433;
        public static final int activity_main = 2131558434;
        public static final int activity_notification_history = 2131558435;
        public static final int activity_player = 2131558436;
        public static final int activity_registration = 2131558437;
        public static final int activity_splash_screen = 2131558438;
        public static final int activity_webview = 2131558439;
        public static final int branch_details_item = 2131558440;
        public static final int branch_gateway_item = 2131558441;
        public static final int branch_sensor_item = 2131558442;
        public static final int check_layout_dialog = 2131558443;
        public static final int content_main = 2131558444;
        public static final int custom_black_item = 2131558445;
        public static final int custom_item = 2131558447;
        public static final int custom_loading = 2131558448;
        public static final int custom_marker_view = 2131558449;
        public static final int custom_month_picker = 2131558450;
        public static final int custom_toolbar = 2131558451;
        public static final int date_picker = 2131558452;
        public static final int energy_list_item = 2131558470;
        public static final int fab = 2131558482;
        public static final int fragment_activity = 2131558484;
        public static final int fragment_branch = 2131558485;
        public static final int fragment_camera = 2131558486;
        public static final int fragment_details = 2131558487;
        public static final int fragment_energy = 2131558488;
        public static final int fragment_energy_usages = 2131558489;
        public static final int fragment_more = 2131558490;
        public static final int fragment_player_list = 2131558491;
        public static final int fragment_profile = 2131558492;
        public static final int fragment_seccurity = 2131558493;
        public static final int fragment_utilities = 2131558494;
        public static final int layout_about = 2131558498;
        public static final int layout_about_device = 2131558499;
        public static final int layout_aceess_status = 2131558500;
        public static final int layout_change_password = 2131558501;
        public static final int layout_color_spinner = 2131558503;
        public static final int layout_configuration_dialog = 2131558504;
        public static final int layout_device_item = 2131558505;
        public static final int layout_door_open_alert = 2131558506;
        public static final int layout_faq = 2131558507;
        public static final int layout_forget_password = 2131558508;
        public static final int layout_graph_for_energy = 2131558510;
        public static final int layout_graph_for_temp = 2131558511;
        public static final int layout_header_home = 2131558512;
        public static final int layout_logout_alert_dialog = 2131558513;
        public static final int layout_notification_item = 2131558514;
        public static final int layout_otp_permission_alert_dialog = 2131558515;
        public static final int layout_otp_verification = 2131558516;
        public static final int layout_otp_verification_arm_disarm = 2131558517;
        public static final int layout_reset_password = 2131558520;
        public static final int layout_sensor_item = 2131558521;
        public static final int layout_settime = 2131558522;
        public static final int layout_spinner_dropdown = 2131558523;
        public static final int layout_support = 2131558524;
        public static final int layout_update_profile = 2131558525;
        public static final int layout_video = 2131558526;
        public static final int layout_zoomable_image = 2131558527;
        public static final int log_notification_item = 2131558528;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_navigation_items = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_logo = 2131755010;
        public static final int ic_launcher_logo_foreground = 2131755011;
        public static final int ic_launcher_logo_round = 2131755012;
        public static final int ic_launcher_round = 2131755013;
        public static final int logo = 2131755014;
        public static final int logo_iguard = 2131755015;
        public static final int logo_round = 2131755016;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int mobile_navigation = 2131820544;

        private navigation() {
        }
    }

    public static final class string {
        public static final int _28_c = 2132017152;
        public static final int _arm_this_branch = 2132017153;
        public static final int a_central_surveillance = 2132017154;
        public static final int a_corporate_user = 2132017155;
        public static final int a_product_of_dma = 2132017156;
        public static final int a_regional_manager = 2132017157;
        public static final int a_zonal_security = 2132017158;
        public static final int activities = 2132017186;
        public static final int add_sensor = 2132017187;
        public static final int admin_approval = 2132017188;
        public static final int all_bangladesh_service = 2132017189;
        public static final int all_bangladesh_service_ans = 2132017190;
        public static final int an_admin = 2132017191;
        public static final int app_name = 2132017193;
        public static final int change_password = 2132017208;
        public static final int com_address = 2132017214;
        public static final int company_name = 2132017233;
        public static final int confirm_new_password = 2132017234;
        public static final int confirm_password = 2132017235;
        public static final int contact = 2132017236;
        public static final int contact_ans = 2132017237;
        public static final int continues = 2132017238;
        public static final int copyRights = 2132017239;
        public static final int customer = 2132017240;
        public static final int customer_help = 2132017241;
        public static final int dark = 2132017242;
        public static final int dashboard = 2132017243;
        public static final int dashboard_ans = 2132017244;
        public static final int day = 2132017245;
        public static final int default_notification_channel_id = 2132017246;
        public static final int email = 2132017248;
        public static final int email_address = 2132017249;
        public static final int email_optional = 2132017250;
        public static final int email_subject = 2132017251;
        public static final int emergency = 2132017252;
        public static final int energy = 2132017253;
        public static final int error_no_email = 2132017256;
        public static final int factory = 2132017313;
        public static final int factory_ans = 2132017314;
        public static final int faq = 2132017315;
        public static final int first_name = 2132017317;
        public static final int foot_counts = 2132017318;
        public static final int gateway = 2132017319;
        public static final int gateway_location = 2132017320;
        public static final int gateway_name = 2132017321;
        public static final int gateway_number = 2132017322;
        public static final int gateway_or_sensor = 2132017323;
        public static final int gateway_serial_number = 2132017324;
        public static final int gcm_defaultSenderId = 2132017325;
        public static final int google_api_key = 2132017326;
        public static final int google_app_id = 2132017327;
        public static final int google_crash_reporting_api_key = 2132017328;
        public static final int google_storage_bucket = 2132017329;
        public static final int hello_blank_fragment = 2132017330;
        public static final int iPhoneApps = 2132017332;
        public static final int iPhoneApps_ans = 2132017333;
        public static final int input_minimum_4_digit = 2132017335;
        public static final int installed = 2132017336;
        public static final int internationally_service = 2132017337;
        public static final int internationally_service_ans = 2132017338;
        public static final int last_name = 2132017340;
        public static final int light = 2132017341;
        public static final int login = 2132017342;
        public static final int login_info = 2132017343;
        public static final int logout = 2132017344;
        public static final int logout_message = 2132017345;
        public static final int minimum_8_digits = 2132017384;
        public static final int monitor_your_shop = 2132017385;
        public static final int month = 2132017386;
        public static final int new_password = 2132017451;
        public static final int no = 2132017452;
        public static final int no_internet_message = 2132017453;
        public static final int notification_not_found = 2132017455;
        public static final int number_phone_or_email = 2132017456;
        public static final int number_with_country_code = 2132017457;
        public static final int office_location = 2132017458;
        public static final int office_location_ans = 2132017459;
        public static final int otp_permission_note = 2132017460;
        public static final int otp_varification_text = 2132017461;
        public static final int password = 2132017462;
        public static final int phone = 2132017468;
        public static final int phoneNumber = 2132017469;
        public static final int phone_number = 2132017470;
        public static final int power_consumption = 2132017471;
        public static final int pre_order = 2132017472;
        public static final int pre_order_ans = 2132017473;
        public static final int price = 2132017474;
        public static final int price_ans = 2132017475;
        public static final int project_id = 2132017476;
        public static final int regional_manager = 2132017477;
        public static final int register = 2132017478;
        public static final int register_info = 2132017479;
        public static final int reset_password = 2132017480;
        public static final int retry = 2132017481;
        public static final int sample = 2132017482;
        public static final int sample_ans = 2132017483;
        public static final int select_text = 2132017490;
        public static final int sensor = 2132017491;
        public static final int sensor_location = 2132017492;
        public static final int sensor_name = 2132017493;
        public static final int sensor_number = 2132017494;
        public static final int sensor_serial_number = 2132017495;
        public static final int sensor_type = 2132017496;
        public static final int shwapno = 2132017497;
        public static final int sixmonth = 2132017500;
        public static final int stop_alarm = 2132017502;
        public static final int store_manager = 2132017503;
        public static final int submit = 2132017504;
        public static final int support_number = 2132017505;
        public static final int support_text = 2132017506;
        public static final int text_email = 2132017507;
        public static final int update = 2132017508;
        public static final int update_profile = 2132017509;
        public static final int user_not_found = 2132017510;
        public static final int website = 2132017511;
        public static final int website_ans = 2132017512;
        public static final int week = 2132017513;
        public static final int why_choose_us = 2132017514;
        public static final int why_choose_us_ans = 2132017515;
        public static final int wrong_mail_pass = 2132017516;
        public static final int year = 2132017517;
        public static final int yes = 2132017518;

        private string() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132213760;
        public static final int data_extraction_rules = 2132213761;
        public static final int file_paths = 2132213762;

        private xml() {
        }
    }

    public static final class color {
        public static final int Background = 2131099648;
        public static final int active_color = 2131099676;
        public static final int black = 2131099683;
        public static final int button_color = 2131099690;
        public static final int cardBackground = 2131099695;
        public static final int colorHigh = 2131099700;
        public static final int colorLow = 2131099701;
        public static final int colorPerfect = 2131099702;
        public static final int colorPrimary = 2131099703;
        public static final int colorPrimaryDark = 2131099704;
        public static final int custom_checkbox_color = 2131099716;
        public static final int deactive_color = 2131099717;
        public static final int fragBackground = 2131099774;
        public static final int graph_energy_start_color = 2131099775;
        public static final int graph_temp_start_color = 2131099776;
        public static final int hints_color = 2131099779;
        public static final int ic_launcher_logo_background = 2131099780;
        public static final int login_text_color = 2131099781;
        public static final int navigation_item_selected_color = 2131100436;
        public static final int notification_color_Blue = 2131100438;
        public static final int notification_color_gray = 2131100439;
        public static final int notification_color_green = 2131100440;
        public static final int notification_color_lightBlue = 2131100441;
        public static final int notification_color_orange = 2131100442;
        public static final int notification_color_red = 2131100443;
        public static final int profile_card_background_color = 2131100455;
        public static final int purple_200 = 2131100456;
        public static final int purple_500 = 2131100457;
        public static final int purple_700 = 2131100458;
        public static final int refresh_blue = 2131100459;
        public static final int refresh_green = 2131100460;
        public static final int refresh_orange = 2131100461;
        public static final int refresh_purple = 2131100462;
        public static final int searchBarBackground = 2131100465;
        public static final int sensorBackground = 2131100470;
        public static final int sensorLayoutBackground = 2131100471;
        public static final int teal_200 = 2131100478;
        public static final int teal_700 = 2131100479;
        public static final int white = 2131100483;

        private color() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2132082699;
        public static final int CustomCheckboxStyle = 2132082979;
        public static final int Theme_BLETemp = 2132083322;
        public static final int my_dialog_theme = 2132083905;

        private style() {
        }
    }

    public static final class raw {
        public static final int fire_truck_siren = 2131951656;
        public static final int fire_truck_siren_full = 2131951657;
        public static final int intruder_siren = 2131951659;
        public static final int loading = 2131951661;
        public static final int notification_sound = 2131951662;

        private raw() {
        }
    }
}
