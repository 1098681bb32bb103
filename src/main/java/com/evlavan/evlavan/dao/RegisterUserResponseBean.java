/*
 * Type with no fields. Gson reading a reply into it skips every JSON key.
 */
package com.evlavan.evlavan.dao;

public class RegisterUserResponseBean {
}
