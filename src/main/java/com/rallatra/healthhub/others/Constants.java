/*
 * Holds process-wide values: server address pieces and the endpoints built from them, runtime
 * permission groups, timing and length limits, folder names, and string keys shared between
 * screens and API calls. Every field is static final. Strings built from literals are compile-time
 * constants, so they are inlined into callers, and callers must be recompiled after a change. Some
 * endpoints are built from HOST_LINK and path pieces, while others spell out the host in full.
 */
package com.rallatra.healthhub.others;

import android.Manifest;

public final class Constants {


    public static final String HOST_LINK = "https://medidesk.example/";
    public static final String BASE_LINK = "mediRest/api/medi/";
    public static final String DOCTOR_LINK = "mediRest/api/doctor/";
    public static final String PATIENT_LINK = "mediRest/api/patient/";
    /**
     * Built from the host and base path, so a change to HOST_LINK also reaches DOCTOR_URL and
     * PDF_LINK.
     */
    public static final String BASE_URL = HOST_LINK + BASE_LINK;
    /**
     * Written out in full rather than built from HOST_LINK, so it must be edited separately when
     * the host changes. The same holds for the monitor URL and the two upload folder URLs below.
     */
    public static final String PATIENT_URL = "https://medidesk.example/mediRest/api/patient/";
    public static final String DOCTOR_URL = HOST_LINK + DOCTOR_LINK;

    public static final String MONITOR_HOST_URL = "https://medidesk.example/mediRest/";
    public static final String DOCTOR_DOCUMENT_LIST_BASE_URL = "https://medidesk.example/assets/uploads/documents/";
    public static final String FINANCIAL_EXCHANGE_LINK = "http://query.yahooapis.com/v1/public/";
    public static final String PATIENT_LIST_BASE_URL = "https://medidesk.example/assets/uploads/users/";
    /**
     * Host plus the assets folder; the trailing slash lets file paths be appended directly.
     */
    public static final String PDF_LINK = HOST_LINK + "assets/";

    public static final String SIGNATURE = "signature";
    public static final String DASHBOARD_ITEM_ID = "dashboards_item_id";
    public static final String FILTER = "filter";

    /**
     * Each array groups permissions that are requested together at runtime. The arrays themselves
     * are mutable, so a write through one reference is seen by every other user.
     */
    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS};
    public static final String[] PERMISSIONS_MICROPHONE = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};

    /**
     * 30000 milliseconds, which is 30 seconds.
     */
    public static final int VIDEO_CALL_TIME_IN_MILLISECOND = 30000;

    public static final String ARG_ITEM_ID = "item_id";
    /**
     * A bare folder name, whereas the two names below start with a slash so they can be appended
     * to a base directory path.
     */
    public static final String APPLICATION_FOLDER = "MediDesk";
    public static final String IMAGE_FOLDER_NAME = "/MediDesk";
    public static final String DOC_FOLDER_NAME = "/MediDesk";

    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String MY_BUNDLE = "my_bundle";
    public static final String FRAGMENT_TAG = "fragment_tag";
    public static final String NOTIFICATION_FRAGMENT_TAG = "notification_fragment_tag";
    public static final String MESSAGE_FRAGMENT_TAG = "message_fragment_tag";
    /*Api Params*/
    public static final String PATIENT_ID = "patient_id";

    public static final String API_MESSAGE = "api_message";
    public static final String PARENT_ID = "parent_id";
    public static final String WIDGET_ID = "widget_id";
    public static final String PUSH_NOTIFICATION = "push_notification";

    public static final String MANAGE_PATIENT_DETAIL_LIST = "manage_patient_detail_list";
    public static final String SYMPTOMS_ALARM_TYPE = "symptoms_alarm_type";
    public static final String DISEASE_ALARM_LIST = "disease_alarm_list";
    public static final String SYMPTOMS_ID = "symptoms_id";
    public static final String SYMPTOMS_NAME = "symptoms_name";
    public static final String DISEASETRENDLIST = "disease_dashboard_trend_list";

    public static final String PAN_CARD = "pan_card";
    public static final String REGISTRATION_CERTIFICATE = "registration_certificate";

    public static final String PATIENT_NAME = "patient_name";
    public static final String PATIENT_IMAGE_URL = "patient_image_url";
    public static final String MONITERING_PATIENT = "monitering_patient";
    public static final String BOOKING_ID = "bookingID";
    public static final String DEGREE = "degree";
    public static final String MONITERING_ID = "monitering_id";
    public static final String TWILLIO_ID = "twillio_id";
    public static final String TWILLIO_TOKEN = "twillio_token";
    public static final String TEST_ID = "test_id";
    public static final String TEST_CHILD_ID = "test_child_id";

    public static final String PATIENT_ADDRESS = "patient_address";
    public static final String DOCTOR_ID = "doctor_id";
    //Patient Details
    public static final String DATE = "date";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String TITLE = "title";
    public static final String SYMPTOMS_TYPE = "symptoms_type";
    //Investigation
    public static final String INVESTIGATION_ID = "investigation_id";
    public static final String INVESTIGATION_NAME = "investigation_name";

    public static final String TEST_NAME = "test_name";

    /**
     * A relative path ending in a question mark, so query parameters can follow it directly.
     */
    public static final String CC_AVENUE = "ccavenue/getRSA.php?";
    /**
     * Uses a tcp scheme with an explicit host and port, unlike the https endpoints above.
     */
    public static final String SOCKET_URL = "tcp://queue.medidesk.example:1883";

    public static final String PUSWOOSH_NOTIFICATION = "pushwoosh_notification";

    public static final String USER_PIC = "user_pic";
    /**
     * Input length limits: passwords need at least 8 characters, and mobile numbers allow at most
     * 10 digits.
     */
    public static final int PASSWORD_MINIMUM_LENGTH = 8;
    public static final int MOBILE_NUMBER_MAX_LENGTH = 10;
}
