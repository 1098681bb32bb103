/*
 * Holds three mutable static URL strings; JSON_FILE and API_JSON hold identical values.
 */
package com.evlavan.evlavan.webservices;

public class WebConfig {
    public static String JSON_FILE = "http://203.0.113.10:8000/";
    public static String BASE_URL = "https://api.service.example/";

    public static String API_JSON = "http://203.0.113.10:8000/";
}
