package com.evlavan.evlavan.constants;

public interface AppConstants {
    String BASE_URL = "http://203.0.113.10:8000/";

}
