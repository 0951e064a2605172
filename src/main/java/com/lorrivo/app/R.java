package com.lorrivo.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int com_lorrivo_primary = 2131099753;

    public static int ic_launcher_background = 2131099833;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_images_account_amex = 2131230946;

    public static int assets_images_account_amexcvc = 2131230947;

    public static int assets_images_account_andmoreloyalty_grand = 2131230948;

    public static int assets_images_account_andmoreloyalty_loyaltybadge5 = 2131230949;

    public static int assets_images_account_andmoreloyalty_money12 = 2131230950;

    public static int assets_images_account_andmoreloyalty_progressgrand = 2131230951;

    public static int assets_images_account_andmoreloyalty_progressreserve = 2131230952;

    public static int assets_images_account_andmoreloyalty_progressselect = 2131230953;

    public static int assets_images_account_andmoreloyalty_reserve = 2131230954;

    public static int assets_images_account_andmoreloyalty_rewards = 2131230955;

    public static int assets_images_account_andmoreloyalty_select = 2131230956;

    public static int assets_images_account_cvcback = 2131230957;

    public static int assets_images_account_dinersclub = 2131230958;

    public static int assets_images_account_discover = 2131230959;

    public static int assets_images_account_greetingcover = 2131230960;

    public static int assets_images_account_jcb = 2131230961;

    public static int assets_images_account_mastercard = 2131230962;

    public static int assets_images_account_paypal = 2131230963;

    public static int assets_images_account_shoppinglists_listgeneric = 2131230964;

    public static int assets_images_account_shoppinglists_listgenericlg = 2131230965;

    public static int assets_images_account_shoppinglists_listhero = 2131230966;

    public static int assets_images_account_unionpay = 2131230967;

    public static int assets_images_account_visa = 2131230968;

    public static int assets_images_bottlesimage = 2131230969;

    public static int assets_images_categories_accesscat = 2131230970;

    public static int assets_images_categories_beercat = 2131230971;

    public static int assets_images_categories_spiritcat = 2131230972;

    public static int assets_images_categories_winecat = 2131230973;

    public static int assets_images_deals_dealscardshort = 2131230974;

    public static int assets_images_emptyimage = 2131230975;

    public static int assets_images_gifting_greenbag = 2131230976;

    public static int assets_images_gifting_redbag = 2131230977;

    public static int assets_images_glasswithcircle = 2131230978;

    public static int assets_images_graybarrels = 2131230979;

    public static int assets_images_home_haccessory = 2131230980;

    public static int assets_images_home_hbeer = 2131230981;

    public static int assets_images_home_header = 2131230982;

    public static int assets_images_home_hspirit = 2131230983;

    public static int assets_images_home_hwine = 2131230984;

    public static int assets_images_illustrationclockalert = 2131230985;

    public static int assets_images_illustrationcurbsidecircle = 2131230986;

    public static int assets_images_iseheader = 2131230987;

    public static int assets_images_onboarding_loginprompt = 2131230988;

    public static int assets_images_onboarding_notificationprompt = 2131230989;

    public static int assets_images_onboarding_storeprompt = 2131230990;

    public static int assets_images_paypal_button_small = 2131230991;

    public static int assets_images_paypal_cart_button = 2131230992;

    public static int assets_images_placeholderaccessory = 2131230993;

    public static int assets_images_placeholderbeer = 2131230994;

    public static int assets_images_placeholderbottle = 2131230995;

    public static int assets_images_placeholderspirits = 2131230996;

    public static int assets_images_placeholderwine = 2131230997;

    public static int assets_images_priorityaccess_temporalpriorityaccessimg = 2131230998;

    public static int assets_images_product_foodparings_beef = 2131230999;

    public static int assets_images_product_foodparings_cheese = 2131231000;

    public static int assets_images_product_foodparings_chicken = 2131231001;

    public static int assets_images_product_foodparings_chocolate = 2131231002;

    public static int assets_images_product_foodparings_driedfruit = 2131231003;

    public static int assets_images_product_foodparings_fish = 2131231004;

    public static int assets_images_product_foodparings_friedchicken = 2131231005;

    public static int assets_images_product_foodparings_friedfish = 2131231006;

    public static int assets_images_product_foodparings_fruit = 2131231007;

    public static int assets_images_product_foodparings_grilledchicken = 2131231008;

    public static int assets_images_product_foodparings_grilledfish = 2131231009;

    public static int assets_images_product_foodparings_grilledpork = 2131231010;

    public static int assets_images_product_foodparings_grilledvegetables = 2131231011;

    public static int assets_images_product_foodparings_hardcheese = 2131231012;

    public static int assets_images_product_foodparings_lamb = 2131231013;

    public static int assets_images_product_foodparings_pasta = 2131231014;

    public static int assets_images_product_foodparings_pastacreamsauce = 2131231015;

    public static int assets_images_product_foodparings_pastaredsauce = 2131231016;

    public static int assets_images_product_foodparings_pork = 2131231017;

    public static int assets_images_product_foodparings_redmeat = 2131231018;

    public static int assets_images_product_foodparings_roastedchicken = 2131231019;

    public static int assets_images_product_foodparings_roastedvegetables = 2131231020;

    public static int assets_images_product_foodparings_saltysnacks = 2131231021;

    public static int assets_images_product_foodparings_seafood = 2131231022;

    public static int assets_images_product_foodparings_shellfish = 2131231023;

    public static int assets_images_product_foodparings_smokedfish = 2131231024;

    public static int assets_images_product_foodparings_smokedpork = 2131231025;

    public static int assets_images_product_foodparings_softcheese = 2131231026;

    public static int assets_images_product_foodparings_spicy = 2131231027;

    public static int assets_images_product_foodparings_sweets = 2131231028;

    public static int assets_images_product_foodparings_tropicalfruit = 2131231029;

    public static int assets_images_product_foodparings_vegetables = 2131231030;

    public static int assets_images_product_giftbagpreview = 2131231031;

    public static int assets_images_product_mix_12 = 2131231032;

    public static int assets_images_product_mix_4 = 2131231033;

    public static int assets_images_product_mix_6 = 2131231034;

    public static int assets_images_product_price_tag_lts = 2131231035;

    public static int assets_images_product_raregems = 2131231036;

    public static int assets_images_rewards_coins = 2131231037;

    public static int assets_images_rewards_grandbig = 2131231038;

    public static int assets_images_rewards_grandhome = 2131231039;

    public static int assets_images_rewards_passassets = 2131231040;

    public static int assets_images_rewards_reservebig = 2131231041;

    public static int assets_images_rewards_reservehome = 2131231042;

    public static int assets_images_rewards_rewardslandingbanner = 2131231043;

    public static int assets_images_rewards_selectbig = 2131231044;

    public static int assets_images_rewards_selecthome = 2131231045;

    public static int assets_images_rewards_storereceipthighlighted = 2131231046;

    public static int assets_images_rewards_totaldiscovery = 2131231047;

    public static int assets_images_store_cigarbanner = 2131231048;

    public static int assets_images_store_comingsoon = 2131231049;

    public static int assets_images_store_comingsoonfaded = 2131231050;

    public static int assets_images_store_icongenericevent = 2131231051;

    public static int assets_images_store_lorrivo_bottles_illustrations = 2131231052;

    public static int assets_images_switchtodeliveryillustration = 2131231053;

    public static int assets_images_switchtoispillustration = 2131231054;

    public static int assets_images_tasting_note_promo = 2131231055;

    public static int assets_images_virtualassistantbanner = 2131231056;

    public static int assets_images_virtualassistantchatbanner = 2131231057;

    public static int barcode_svg = 2131231061;

    public static int deals_svg = 2131231134;

    public static int ic_launcher_foreground = 2131231164;

    public static int ic_launcher_snow_foreground = 2131231165;

    public static int ic_notification = 2131231173;

    public static int launch_screen = 2131231182;

    public static int location_svg = 2131231183;

    public static int node_modules_reactnativeimageplaceholder_images_emptyimage = 2131231256;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_attachemntdownload = 2131231257;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_attachment = 2131231258;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_back = 2131231259;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_check = 2131231260;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_close = 2131231261;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_connected = 2131231262;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_disconnected = 2131231263;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_error = 2131231264;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_logo = 2131231265;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_photo = 2131231266;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_send = 2131231267;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_time = 2131231268;

    public static int node_modules_reactnativezowiesdk_lib_commonjs_assets_videoplay = 2131231269;

    public static int node_modules_reactnavigation_elements_lib_commonjs_assets_backicon = 2131231270;

    public static int node_modules_reactnavigation_elements_lib_commonjs_assets_backiconmask = 2131231271;

    public static int rewards_svg = 2131231604;

    public static int rn_edit_text_material = 2131231606;

    public static int share_svg = 2131231609;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 2131427401;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_round = 2131689473;

    public static int ic_launcher_snow = 2131689474;

    public static int ic_launcher_snow_adaptive = 2131689475;

    public static int ic_splash = 2131689476;
  }

  public static final class string {
    private string() {}

    public static int ADOBE_APP_ID = 2131886080;

    public static int APPETIZE_PUBLIC_KEY = 2131886081;

    public static int BRANCH_NAME = 2131886082;

    public static int BUILD_NUMBER = 2131886083;

    public static int CAN_SUBMIT_TO_THE_APP_STORE = 2131886084;

    public static int CODE_PUSH_APK_BUILD_TIME = 2131886085;

    public static int CodePushDeploymentKey = 2131886086;

    public static int CodePushServerUrl = 2131886087;

    public static int ENABLE_AUTOMATION_WORKAROUNDS = 2131886088;

    public static int PAYPAL_CLIENT_ID = 2131886089;

    public static int PAYPAL_ENV = 2131886090;

    public static int SALES_FORCE_MOBILE_PUSH_ACCESS_TOKEN = 2131886091;

    public static int SALES_FORCE_MOBILE_PUSH_APP_ID = 2131886092;

    public static int SALES_FORCE_MOBILE_PUSH_APP_URL = 2131886093;

    public static int SALES_FORCE_MOBILE_PUSH_FIRE_BASE_ID = 2131886094;

    public static int SALES_FORCE_MOBILE_PUSH_MID = 2131886095;

    public static int SENTRY_DSN = 2131886096;

    public static int SENTRY_ENVIRONMENT = 2131886097;

    public static int SHARE_MOBILE_APP = 2131886098;

    public static int app_name = 2131886140;

    public static int build_config_package = 2131886148;

    public static int deeplink_host = 2131886340;

    public static int default_web_client_id = 2131886342;

    public static int env = 2131886344;

    public static int facebook_app_id = 2131886350;

    public static int firebase_database_url = 2131886366;

    public static int gcm_defaultSenderId = 2131886368;

    public static int google_api_key = 2131886372;

    public static int google_app_id = 2131886373;

    public static int google_crash_reporting_api_key = 2131886374;

    public static int google_storage_bucket = 2131886375;

    public static int preference_file = 2131886990;

    public static int project_id = 2131886994;

    public static int share_app = 2131887007;
  }

  public static final class style {
    private style() {}

    public static int SplashTheme = 2131952120;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 2132082694;

    public static int shortcuts = 2132082697;
  }
}
