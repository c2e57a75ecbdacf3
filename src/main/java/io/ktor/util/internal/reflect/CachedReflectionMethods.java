/*
 * Keeps five shared java.lang.reflect.Method slots, each null until assigned, so a looked-up
 * method can be stored once and reused.
 */
package io.ktor.util.internal.reflect;

import java.lang.reflect.Method;

public class CachedReflectionMethods {
    public static Method reflectedMethod01;

    public static Method reflectedMethod02;

    public static Method reflectedMethod03;

    public static Method reflectedMethod04;

    public static Method reflectedMethod05;
}
