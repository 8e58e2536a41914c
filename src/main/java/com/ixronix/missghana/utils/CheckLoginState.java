/*
 * Reads and writes user details and two boolean flags in the single private SharedPreferences file
 * "MyPref", taking the Context from the caller on every call instead of using this activity's own.
 * Each save method opens an editor, puts its values and commits synchronously, so a read that
 * follows a save sees the new values. Reads fall back to false when a flag was never written.
 */
package com.ixronix.missghana.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

public class CheckLoginState extends AppCompatActivity {
    private static boolean isLoggedIn = false;

    /**
     * Overwrites any earlier values under the same keys, so a second login replaces the first
     * user's details rather than adding to them.
     */
    public void saveUserDetails(Context context, int id, String first_name,
                                String last_name, String number, String email, String userToken) {
        // MODE_PRIVATE is the constant inherited from Context, so only this app can read the file.
        SharedPreferences pre = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // The id key is spelled "perf_userid", unlike the other "pref_" keys, so any reader must
        // use this exact spelling.
        editor.putInt("perf_userid", id);
        editor.putString("pref_firstname", first_name);
        editor.putString("pref_lastname", last_name);
        editor.putString("pref_number", number);
        editor.putString("pref_email", email);
        editor.putString("pref_user_token", userToken);
        // commit() writes to disk before returning, so calling this on the main thread blocks it
        // for the write.
        editor.commit();

    }

    public void saveUserLoginState(boolean isLoggedIn, Context context) {
        SharedPreferences pre = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("pref_login_state", isLoggedIn);
        editor.commit();
    }

    public boolean getUserLoginState(Context context) {
        SharedPreferences pre = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        // Returns false if the flag was never saved, so a fresh install counts as logged out.
        return pre.getBoolean("pref_login_state", false);

    }

    public void saveUserFirstTime(boolean userfirstime, Context context) {
        SharedPreferences pre = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("pref_user_first_time", userfirstime);
        editor.commit();
    }

    public boolean getUserFirstTime(Context context) {
        SharedPreferences pre = context.getSharedPreferences("MyPref", MODE_PRIVATE);
        // Also defaults to false when unset, so it only reads true after saveUserFirstTime(true,
        // ...) has been called.
        return pre.getBoolean("pref_user_first_time", false);

    }
}
