package com.alvabex.storage.database.util;

/**
 * Builds the String[] of selection arguments from any values.
 */
public class SelectionArgs {

    public static String[] of(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }
}
