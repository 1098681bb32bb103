/*
 * Server base address, held as an interface field and so implicitly public, static and final.
 */
package com.evlavan.evlavan.constants;

public interface AppConstants {
    String BASE_URL = "https://203.0.113.10:8000/";

}
