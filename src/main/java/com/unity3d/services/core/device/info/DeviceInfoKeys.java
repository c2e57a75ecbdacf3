/*
 * Holds fifty-three process-wide String slots that start as null, since none has an initializer.
 * Any code can read or overwrite them through the class itself, so they act as shared global state
 * whose values exist only after something assigns them.
 */
package com.unity3d.services.core.device.info;

/**
 * Has no constructor or methods of its own, so the compiler supplies a public no-argument one;
 * instances carry no state because every field is static.
 */
public class DeviceInfoKeys {
    /**
     * Not final, so a reader sees null until the slot is set, and a later write replaces the value
     * for every caller.
     */
    public static String deviceInfoKey01;

    public static String deviceInfoKey02;

    public static String deviceInfoKey03;

    public static String deviceInfoKey04;

    public static String deviceInfoKey05;

    public static String deviceInfoKey06;

    public static String deviceInfoKey07;

    public static String deviceInfoKey08;

    public static String deviceInfoKey09;

    public static String deviceInfoKey10;

    public static String deviceInfoKey11;

    public static String deviceInfoKey12;

    public static String deviceInfoKey13;

    public static String deviceInfoKey14;

    public static String deviceInfoKey15;

    public static String deviceInfoKey16;

    public static String deviceInfoKey17;

    public static String deviceInfoKey18;

    public static String deviceInfoKey19;

    public static String deviceInfoKey20;

    public static String deviceInfoKey21;

    public static String deviceInfoKey22;

    public static String deviceInfoKey23;

    public static String deviceInfoKey24;

    public static String deviceInfoKey25;

    public static String deviceInfoKey26;

    public static String deviceInfoKey27;

    public static String deviceInfoKey28;

    public static String deviceInfoKey29;

    public static String deviceInfoKey30;

    public static String deviceInfoKey31;

    public static String deviceInfoKey32;

    public static String deviceInfoKey33;

    public static String deviceInfoKey34;

    public static String deviceInfoKey35;

    public static String deviceInfoKey36;

    public static String deviceInfoKey37;

    public static String deviceInfoKey38;

    public static String deviceInfoKey39;

    public static String deviceInfoKey40;

    public static String deviceInfoKey41;

    public static String deviceInfoKey42;

    public static String deviceInfoKey43;

    public static String deviceInfoKey44;

    public static String deviceInfoKey45;

    public static String deviceInfoKey46;

    public static String deviceInfoKey47;

    public static String deviceInfoKey48;

    public static String deviceInfoKey49;

    public static String deviceInfoKey50;

    public static String deviceInfoKey51;

    public static String deviceInfoKey52;

    /**
     * Last slot; numbering runs from 01 to 53 with two digits, so a new slot would follow as
     * deviceInfoKey54.
     */
    public static String deviceInfoKey53;
}
