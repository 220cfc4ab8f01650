/*
 * Process-wide static store of string and int values, each with a static setter and getter that
 * share overloaded one-letter names. The setters overwrite without checks, except f(String), which
 * keeps the old value on empty input. Getter and field names do not line up: f() returns g, g()
 * returns h, h() returns i, i() returns j and j() returns k. Strings start empty, h starts at 5000
 * and i at -1.
 */
package com.unicom.xiaowo.account.shield.e;

import android.text.TextUtils;

public class g {

    private static String a = "";

    private static String b = "";

    private static String c = "";

    private static String d = "";

    private static String e = "";

    private static long f = 0;

    private static String g = "";

    private static int h = 5000;

    private static int i = -1;

    private static String j = "";

    private static String k = "";

    public static String a() {
        return a;
    }

    public static void a(String value) {
        a = value;
    }

    public static String b() {
        return b;
    }

    public static void b(String value) {
        b = value;
    }

    public static void c(String value) {
        c = value;
    }

    public static String c() {
        return c;
    }

    public static void d(String value) {
        d = value;
    }

    public static String d() {
        return d;
    }

    public static void e(String value) {
        e = value;
    }

    public static String e() {
        return e;
    }

    // Empty values leave the stored one unchanged
    public static void f(String value) {
        if (!TextUtils.isEmpty(value)) {
            g = value;
        }
    }

    /**
     * Returns field g, which only f(String) writes.
     */
    public static String f() {
        return g;
    }

    /**
     * Sets field h, which g() returns.
     */
    public static void a(int value) {
        h = value;
    }

    /**
     * Returns field h, which is 5000 until a(int) changes it.
     */
    public static int g() {
        return h;
    }

    /**
     * Sets field i, which h() returns.
     */
    public static void b(int value) {
        i = value;
    }

    /**
     * Returns field i, which is -1 until b(int) sets it.
     */
    public static int h() {
        return i;
    }

    /**
     * Sets field j, which i() returns.
     */
    public static void g(String value) {
        j = value;
    }

    public static String i() {
        return j;
    }

    /**
     * Sets field k, which j() returns.
     */
    public static void h(String value) {
        k = value;
    }

    public static String j() {
        return k;
    }
}
