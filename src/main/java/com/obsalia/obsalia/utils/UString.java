/*
 * Null-safe text checks: null or whitespace-only text counts as empty, and null never meets a
 * minimum length.
 */
package com.obsalia.obsalia.utils;

public class UString {

    public static boolean isTextEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean hasMinLength(String text, int minLength) {
        return text != null && text.length() >= minLength;
    }
}
