/*
 * Holds shared constants: preference file and key names, web service and image URLs, request field
 * names, action names, survey answer keys and two int codes. The service base URL is the only
 * value that is not a fixed literal. It is read from a system property when the class initializes,
 * and the main service URL and image URL are built from it at that point. Every other value is a
 * plain literal that callers use as it stands.
 */
package app.zenravan.com.main.contants;

public class GlobalConstants {

    /**
     * Name of the shared preference file; the PREF_ keys below are entries inside it.
     */
    public static final String PREF_NAME = "com.zenravan.app.prefs";
    public static final String PREF_LOGIN_EMAIL = "lEmail";
    public static final String PREF_LOGIN_PASS = "lPass";
    public static final String PREF_NOTIFICATION_TYPE = "notiType";
    /**
     * Kept as a String, so it can be placed directly into request parameters.
     */
    public static final String ANDROID_DEV = "2";

    public static final String FB_APP_URL = "https://www.facebook.com/examplepage/";
    /** The web service's folder; the system property "zenravan.service" points the app at another server. */
    public static final String SERVICE_BASE_URL = System.getProperty("zenravan.service", "https://service.example/webservices/");
    /**
     * Not a compile-time constant, since it depends on SERVICE_BASE_URL, which is read through
     * System.getProperty. The property must therefore be set before this class first loads;
     * setting it later changes nothing. The base is expected to end in a slash, so a base of "X/"
     * gives "X/webservice.php".
     */
    public static final String MAIN_SERVICE_URL = SERVICE_BASE_URL + "webservice.php";
    /**
     * Built the same way as the main service URL, so the system property moves image downloads
     * along with the service.
     */
    public static final String IMAGE_BASE_URL = SERVICE_BASE_URL + "uploads/";
    /**
     * A fixed literal not derived from SERVICE_BASE_URL, so the system property does not move
     * thumbnail lookups.
     */
    public static final String IMAGE_BASE_THUMB_URL = "http://203.0.113.10/~user/webservices/uploads/";
    /**
     * From here on, the strings are parameter or field names used in requests and replies; their
     * exact spelling must match what the server expects.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACTION = "action";
    public static final String RESULT = "result";
    public static final String STATUS = "status";
    public static final String DATA = "data";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    /**
     * Contains a space, so it must be encoded like any other form or query value when sent.
     */
    public static final String OLD_PASS = "old password";
    public static final String NEW_PASS = "new password";
    public static final String QUICKBLOX_ID = "quickblox_id";
    public static final String ID = "id";
    public static final String USERID = "user_id";
    public static final String PROFILE_ID = "profile_id";
    public static final String TEXT = "text";
    public static final String POSITION = "position";
    public static final String RADIUS = "radius";
    public static final String IMAGE = "image";
    public static final String IMAGE_COUNT = "image_count";
    public static final String IMAGE_TYPE = "image_type";
    /**
     * The constant name is spelled differently from its value; the value "latitude" is what gets
     * sent.
     */
    public static final String LATTITUDE = "latitude";
    public static final String LATTITUDE_LOC = "lat_loc";
    public static final String LONGITUDE = "longitude";
    public static final String LONGITUDE_LOC = "lng_loc";
    public static final String DEVICE_ID = "device_id";
    public static final String FRIEND_ID = "friend_id";
    public static final String SEND_MSG = "send_msg";
    public static final String DEVICE_TYPE = "device_type";
    public static final String TIME_AGO = "timeago";
    public static final String SEARCH = "search";
    public static final String USER_IMG = "user_img";
    public static final String OPPONENT_ID = "opponent_id";
    /**
     * Kept as a String rather than a number, so any caller doing arithmetic with it must parse it
     * first.
     */
    public static final String NEIGHBOURS_RADIUS = "40.2336";
    public static final String OPPONENT_QUICK_BLOX_ID = "opponent_quick_blox_id";

    //User Profiles
    public static final String EDIT_USER = "edituser";
    /**
     * Together with the following two values, these are names for user settings updates.
     */
    public static final String SAVE_SETTINGS = "setting";
    public static final String USER_SET_LOCATION = "user_set_location";
    public static final String USER_SET_QBID = "user_set_qbid";

    /**
     * Field names for birth date and match settings; the date is also split into separate month,
     * day and year fields.
     */
    public static final String BIRTHDATE = "birthdate";
    public static final String MATCH_AGE_RANGE = "match_agerange";
    public static final String SETTINGS_ZIP = "zip";
    public static final String SETTINGS_MONTH = "dob_month";
    public static final String SETTINGS_DAY = "dob_day";
    public static final String SETTINGS_YEAR = "dob_year";

    /**
     * PROFILE FIELDS *
     */
    public static final String ETHNICITY = "ethnicity";
    /**
     * Profile attribute field names; the MATCH_ group further down holds the matching preferences,
     * each with a "match_" prefix.
     */
    public static final String BODY_TYPE = "body_type";
    public static final String DRINK = "drink";
    public static final String EDUCATION = "education";
    public static final String EYE_COLOR = "eye_color";
    public static final String HEIGHT = "height";
    public static final String HAIR_COLOR = "hair_color";

    public static final String RELIGION = "religion";
    public static final String RELATIONSHIP = "relationship";
    public static final String SEX = "sex";
    public static final String SMOKE = "smoke";
    public static final String DOB = "dob";
    public static final String INTERESTS = "interests";
    public static final String OCCUPATION = "occupation";
    public static final String GENERAL_DESCRIPTION = "general_description";
    public static final String LOCATION = "location";


    /**
     * ACTIONS NAMES *
     */

    public static final String LOGIN_ACTION = "login";
    /**
     * Every constant in this group is an action name sent to the web service to pick an operation,
     * so each value must match a name the server recognises.
     */
    public static final String REGISTER_DEV_ID_ACTION = "register_device_id";
    public static final String SAVE_GCM_TOKEN = "save_gcm_token";
    public static final String UNREGISTER_DEV_ID_ACTION = "deregister_device_id";
    public static final String USER_PROFILE_ACTION = "user_profile";
    /**
     * One action for each of the four survey parts; part two's answers come from SurveyTwo.
     */
    public static final String SURVEY_PART_1_ACTION = "survey_part_one";
    public static final String SURVEY_PART_2_ACTION = "survey_part_two";
    public static final String SURVEY_PART_3_ACTION = "survey_part_three";
    public static final String SURVEY_PART_4_ACTION = "survey_part_four";
    public static final String START_PROFILE_ACTION = "start_your_profile";
    public static final String GET_MAILBOX = "my_mailbox";
    public static final String ADD_IMAGE = "add_image";
    public static final String SEND_FRIEND_REQUEST = "send_friend_request";
    public static final String MY_MATCHES = "my_matches";
    public static final String ACCEPT_FRIEND_REQUEST = "accept_friend_request";
    public static final String DENY_FRIEND_REQUEST = "deny_friend_request";
    public static final String GET_FRIEND_REQUESTS = "get_friend_requests";
    public static final String GET_NEIGHBOURS = "get_neighbours";
    public static final String FORGOT_PASSWORD_ACTION = "forgot_password";
    public static final String GET_FRIENDS = "get_friends";
    public static final String GET_CHAT = "get_chat";
    public static final String ADD_DEVICE = "add_device";
    public static final String EDIT_USER_IMAGE_ACTION = "upload_profile_image";
    public static final String EDIT_USER_NAME_ACTION = "edit_user_name";
    public static final String EDIT_PROFILE_ACTION = "edit_profile";
    public static final String ABOUTME_ESSAY_ACTION = "about_me_essay";
    public static final String ABOUTME_PHYSICAL_ACTION = "about_me_physical";
    public static final String ABOUTME_SOCIAL_ACTION = "about_me_social";
    public static final String ABOUTME_INTEREST_ACTION = "your_interests";
    public static final String ABOUT_MATCH_PHY_ACTION = "about_my_match_physical";
    public static final String ABOUT_MATCH_SOCIAL_ACTION = "about_my_match_social";
    public static final String ABOUT_MATCH_INTR_ACTION = "about_my_match_interests";

    /**
     * Read-side actions that fetch stored user info, one per section of the profile.
     */
    public static final String GET_USER_INFO_ACTION = "get_user_info";
    public static final String GET_USER_INFO_PHYSICAL = "get_user_info_physical";
    public static final String GET_USER_INFO_SOCIAL = "get_user_info_social";
    public static final String GET_USER_INFO_MY_MATCH = "get_user_info_mymatch";
    public static final String GET_PREFFERED_MATCH = "preferred_match";

    public static final String DESIRED_SEX_POSITION = "desired_sex_position";


    public static final String MATCH_ETH = "match_ethnicity";
    public static final String MATCH_BDT = "match_body_type";
    public static final String MATCH_HT = "match_height";
    public static final String MATCH_HAIR_COLOR = "match_hair_color";
    /**
     * Holds the same string as MATCH_HAIR_COLOR, so both names produce the same field.
     */
    public static final String MATCH_HAIR = "match_hair_color";
    public static final String MATCH_EYE = "match_eye_color";
    public static final String MATCH_EDU = "match_education";
    public static final String MATCH_RELIGION = "match_religion";
    public static final String MATCH_DRINK = "match_drink";
    public static final String MATCH_SMOKE = "match_smoke";
    public static final String MATCH_INTERESTS = "match_interests";
    public static final String MATCH_POS = "match_desired_sex_position";
    /**
     * Holds the same string as MATCH_POS.
     */
    public static final String MATCH_DESIRES_SEX_POSITION = "match_desired_sex_position";

    public static final String MATCH_SEX = "match_sex";

    public static final String ABOUT_ME = "about_me";
    /**
     * Same text as the literals SurveyTwo sends for a checked box, so the two spellings must stay
     * identical.
     */
    public static final String NO = "No";
    public static final String YES = "Yes";
    public static final String NOTIFICATION = "notification";

    /**
     * Keys for up to seven survey answers, numbered in the same order as the questions.
     */
    public static final String ANSWER1 = "answer1";
    public static final String ANSWER2 = "answer2";
    public static final String ANSWER3 = "answer3";
    public static final String ANSWER4 = "answer4";
    public static final String ANSWER5 = "answer5";
    public static final String ANSWER6 = "answer6";
    public static final String ANSWER7 = "answer7";

    //CHAT
    public static final String QUICK_BLOX_DIALOG = "quick_blox_dialog";
    /**
     * Names for flags that mark a new message or a new request.
     */
    public static final String IS_NEW_MSG = "isnewmsg";
    public static final String IS_NEW_REQ = "isnewreq";

    public static final String NO_OF_FRIEND_REQUESTS = "no_of_friend_request";
    public static final String LAST_MESSAGE = "lastmsg";
    /**
     * Name of the paging field; the page value itself is supplied by the caller.
     */
    public static final String PAGE_NUMBER = "page_number";


    /**
     * Two distinct int codes, 500 and 501, so the two image sources can be told apart when they
     * are compared.
     */
    public static final int FROM_CAMERA = 500;
    public static final int FROM_GALLERY = 501;
    /**
     * Names for a registration-complete event and for a flag recording that a token was sent to
     * the server.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sent_token_to_server";
}
