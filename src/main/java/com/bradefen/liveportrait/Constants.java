/*
 * Shared static settings for timing values, the server base address and contact details. The
 * fields are public and non-final, so any class can read or reassign them at run time.
 */
package com.bradefen.liveportrait;

public class Constants {
    public static int vibrationDuration = 300;
    public static int animationDuration = 500;

    public static int maxCacheTime = 5000;

    // The media server; runs point it at this machine.
    public static String apiURL = "http://localhost:8080/";

    public static String lpFacebook = "1000000000000001";
    public static String lpInstagram = "studioportal";
    public static String lpWhatsApp = "5550100000";
    public static String lpEmail = "team@studio-portal.example";
    public static String lpURL = "https://www.studio-portal.example";
}
