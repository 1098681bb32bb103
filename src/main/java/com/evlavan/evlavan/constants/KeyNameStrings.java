/*
 * String constants in one class: three key names, a contact phone, email and website text, three
 * social profile URLs, and an app package name with a URL prefix.
 */
package com.evlavan.evlavan.constants;

public class KeyNameStrings {

    public static final String strUserSerializableKey = "userDetails";
    public static final String STR_NEWS_ITEM = "news";
    /**
     * This key contains a space, so any code that reads back the same entry must use this constant
     * or the identical text.
     */
    public static final String STR_COMPLAINT_KEY= "complain details";
    public static final String strPhone = "+00 00000 00000";
    public static final String strEmail = "contact@helpdesk.example";
    public static final String strWebSiteAddress = "www.helpdesk.example";
    public static final String STR_FACEBOOK_URL = "https://www.facebook.com/example-page/";
    public static final String STR_TWITTER_URL = "https://twitter.com/example_account";
    public static final String STR_LINKEDIN_URL = "https://twitter.com/example_profile";
    public static final String STR_FACEBOOK_PACKAGE = "com.facebook.katana";
    /**
     * Ends in an href= query parameter, so a page address such as STR_FACEBOOK_URL is appended
     * directly after it to form the full link.
     */
    public static final String STR_FACEBOOK_APPLICATION_URL = "fb://facewebmodal/f?href=";


}
