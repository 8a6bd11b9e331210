/*
 * Declares two shared string constants so every user of them refers to the same text.
 */
package zp.satu.pratesisBETA.Util;

public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
