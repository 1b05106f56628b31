/*
 * Reads and writes the app's one private preferences file, "config", opening it through the given
 * context on each call, so no state is kept and the instance methods work from any throwaway
 * object.
 */
package com.zallalio.omnipotentnovel.FirstPageSelection.ToolsUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. getValue returns the stored value of the default's type (String or
 * Boolean), or the default when nothing is stored.
 */
public class spUitls {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public Object getValue(Context context, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defValue);
        }
        // A null default falls through to this branch and comes back as null when the key is
        // absent.
        return sp(context).getString(key, (String) defValue);
    }

    public void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Every non-Boolean value is stored as its string form, e.g. the Integer 1400 becomes
            // "1400", so it reads back through the String branch.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void removeSP(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
