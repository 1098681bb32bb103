/*
 * Stores the logged-in user's profile strings in a private SharedPreferences file named by
 * PREFERENCE_NAME and reads them back. getInstance hands out one lazily created object. Every
 * method re-opens the preferences from the Context it is given and overwrites the shared field, so
 * no setup call is needed first. Getters return null, not a default, when their key was never
 * written, so callers can tell "never saved" apart from a saved value. After clearPreference
 * removes every key, all getters return null until saveUserDetail runs again.
 */
package com.evlavan.evlavan.prefr;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavan.evlavan.dao.UserDao;

public class IndianSeaPrefrence {
    private String PREFERENCE_NAME = "IndianSea";
    private String EMAIL_ID = "email_id";
    private final String FULL_NAME = "full_name";
    private String USER_TOKEN = "token";
    private String USER_ID = "user_id";
    private String USER_IMG = "pic";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editorSharedPreferences;
    private static IndianSeaPrefrence indianSeaPrefrence;

    public static IndianSeaPrefrence getInstance() {
        if (indianSeaPrefrence == null) {
            indianSeaPrefrence = new IndianSeaPrefrence();
        }
        return indianSeaPrefrence;
    }

    /**
     * Writes all five user fields in one edit. apply() queues the write, and the following
     * commit() on the same editor writes synchronously on the calling thread before returning.
     */
    public void saveUserDetail(UserDao userDao, Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editorSharedPreferences = sharedPreferences.edit();
        editorSharedPreferences.putString(FULL_NAME,userDao.getFullname());
        editorSharedPreferences.putString(EMAIL_ID,userDao.getEmail());
        editorSharedPreferences.putString(USER_ID,userDao.getId());
        editorSharedPreferences.putString(USER_TOKEN,userDao.getAccessToken());
        editorSharedPreferences.putString(USER_IMG,userDao.getPic());
        editorSharedPreferences.apply();
        editorSharedPreferences.commit();
    }

    /**
     * Keeps the name of an edited profile, which the drawer header shows when Home resumes.
     */
    public void saveFullName(String fullName, Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(FULL_NAME, fullName).apply();
    }

    /**
     * The contains() check makes this return null when no name was ever saved, instead of the
     * getString default.
     */
    public String getFullName(Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(FULL_NAME)){
            return sharedPreferences.getString(FULL_NAME,"");
        }
        return null;
    }

    public String getEmailId(Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(EMAIL_ID)){
            return sharedPreferences.getString(EMAIL_ID,"");
        }
        return null;
    }

    public String getUserToken(Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(USER_TOKEN)){
            return sharedPreferences.getString(USER_TOKEN,"");
        }
        return null;
    }

    public String getUserImage(Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The image is only returned for a logged-in user (token present)
        if (sharedPreferences.contains(USER_TOKEN)){
            // With a token stored but no picture saved, this returns "" rather than null.
            return sharedPreferences.getString(USER_IMG,"");
        }
        return null;
    }

    /**
     * Removes every key in this file, token included, so getUserImage and every getter return null
     * afterwards.
     */
    public void clearPreference(Context context){
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        editorSharedPreferences = sharedPreferences.edit();
        editorSharedPreferences.clear();
        editorSharedPreferences.apply();
        editorSharedPreferences.commit();
    }
}
