// Stand-in for the maker's ASMP stack: texts for ASMP status codes.
package com.valtarex.protocols.asmp;

/** Short English texts for the ASMP status codes (256 and up) of the appliance stand-in and {@link ThreadAsmpSession}. */
public class AsmpErrorStatus {
    private static final int[] CODES = { 0, 257, 258, 259, 260, 261, ThreadAsmpSession.COMMUNICATION_ERROR };
    private static final String[] TEXTS = { "OK", "Not logged in", "Bad request", "Wrong user name or password", "Login refused",
            "File error", "Communication error" };

    public static String getErrorStatusMessage(int asmpStatus) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == asmpStatus) {
                return TEXTS[i];
            }
        }
        return "ASMP error " + asmpStatus;
    }
}
