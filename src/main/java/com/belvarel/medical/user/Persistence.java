/*
 * Saves a UserProfile into a private SharedPreferences file named after the user id and rebuilds
 * one from it, using reflection over the profile's declared fields with each field name as its
 * key. Only String-compatible, int and boolean fields are written and read; other types are
 * printed and skipped, so readUserProfile leaves them at their defaults.
 */
package com.belvarel.medical.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvarel.medical.models.UserProfile;

import java.lang.reflect.Field;

public class Persistence {

    private final SharedPreferences mPreferences;

    /**
     * Each userId gets its own preferences file, so profiles of different users never share keys.
     */
    public Persistence(Context context, String userId) {
        mPreferences = context.getSharedPreferences(userId, Context.MODE_PRIVATE);
    }

    public void clear() {
        // commit writes synchronously, so the file is empty when this returns.
        mPreferences.edit().clear().commit();
    }

    public void persistUserProfile(UserProfile up) {
        if (up != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            // Every declared field, private ones included through setAccessible, is visited; a
            // field whose read or write throws is printed and the loop moves on.
            for (Field field : up.getClass().getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    Object o = field.get(up);
                    // Null fields are removed, so a stale value stored earlier
                    // does not come back from readUserProfile.
                    if (o == null) {
                        editor.remove(field.getName());
                    }
                    if (o != null) {
                        // isAssignableFrom(String.class) also matches fields declared as Object or
                        // CharSequence, which are saved as their String.valueOf text.
                        if (field.getType().isAssignableFrom(String.class)) {
                            editor.putString(field.getName(), String.valueOf(o));
                        }
                        else if (field.getType().isAssignableFrom(int.class)) {
                            editor.putInt(field.getName(), (Integer)o);
                        }
                        else if (field.getType().isAssignableFrom(boolean.class)) {
                            editor.putBoolean(field.getName(), (Boolean)o);
                        }
                        else {
                            System.out.println("unknown type: " + field.getName() + mPreferences.getString(field.getName(), null));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // One commit writes all the puts and removes together.
            editor.commit();
        }
    }

    public UserProfile readUserProfile() {
        // Keys never written read back as null, 0 or false; a profile saved with a null String
        // field gets null here because persistUserProfile removed that key.
        UserProfile up = new UserProfile();

        String string;
        int anInt;
        boolean aBoolean;

        for (Field field : up.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                // These type tests mirror persistUserProfile so each key is read with the getter
                // it was written with.
                if (field.getType().isAssignableFrom(String.class)) {
                    string = mPreferences.getString(field.getName(), null);
                    field.set(up, string);
                }
                else if (field.getType().isAssignableFrom(int.class)) {
                    anInt = mPreferences.getInt(field.getName(), 0);
                    field.set(up, anInt);
                }
                else if (field.getType().isAssignableFrom(boolean.class)) {
                    aBoolean = mPreferences.getBoolean(field.getName(), false);
                    field.set(up, aBoolean);
                }
                else {
                    System.out.println("unknown type: " + field.getName() + mPreferences.getString(field.getName(), null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return up;
    }

}
