/*
 * Declares forty-two shared String slots, webSocketConstant01 through webSocketConstant42, with no
 * initial values. Despite the constant naming, none is final, so each reads as null until assigned
 * and can be reassigned at any time, changing what every reader in the process sees.
 */
package io.ktor.http.websocket.framing;

/**
 * Only static fields live here, so creating an instance gives nothing beyond what the class name
 * already reaches.
 */
public class WebSocketConstants {
    /**
     * Starts as null; code that compares or dereferences it before assignment gets null rather
     * than a string.
     */
    public static String webSocketConstant01;

    public static String webSocketConstant02;

    public static String webSocketConstant03;

    public static String webSocketConstant04;

    public static String webSocketConstant05;

    public static String webSocketConstant06;

    public static String webSocketConstant07;

    public static String webSocketConstant08;

    public static String webSocketConstant09;

    public static String webSocketConstant10;

    public static String webSocketConstant11;

    public static String webSocketConstant12;

    public static String webSocketConstant13;

    public static String webSocketConstant14;

    public static String webSocketConstant15;

    public static String webSocketConstant16;

    public static String webSocketConstant17;

    public static String webSocketConstant18;

    public static String webSocketConstant19;

    public static String webSocketConstant20;

    public static String webSocketConstant21;

    public static String webSocketConstant22;

    public static String webSocketConstant23;

    public static String webSocketConstant24;

    public static String webSocketConstant25;

    public static String webSocketConstant26;

    public static String webSocketConstant27;

    public static String webSocketConstant28;

    public static String webSocketConstant29;

    public static String webSocketConstant30;

    public static String webSocketConstant31;

    public static String webSocketConstant32;

    public static String webSocketConstant33;

    public static String webSocketConstant34;

    public static String webSocketConstant35;

    public static String webSocketConstant36;

    public static String webSocketConstant37;

    public static String webSocketConstant38;

    public static String webSocketConstant39;

    public static String webSocketConstant40;

    public static String webSocketConstant41;

    /**
     * Final slot in the sequence; indices are two-digit, so sorting by name matches numeric order.
     */
    public static String webSocketConstant42;
}
