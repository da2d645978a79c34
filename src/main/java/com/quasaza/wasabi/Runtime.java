/*
 * Turns each jni.Runtime status code into an ErrorCodeException through checkResult;
 * isPersonalized passes its boolean through unchecked.
 */
package com.quasaza.wasabi;

public class Runtime {
    public static void initialize(String dataFolder) throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.jni.Runtime.initialize(dataFolder));
    }

    public static void personalize() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.jni.Runtime.personalize());
    }

    public static boolean isPersonalized() {
        return com.quasaza.wasabi.jni.Runtime.isPersonalized();
    }

    public static boolean hasLicense(String kid) throws ErrorCodeException {
        // Out parameter: the native call writes the answer into element 0 and returns only a
        // status code.
        boolean[] found = new boolean[1];

        ErrorCodeException.checkResult(com.quasaza.wasabi.jni.Runtime.hasLicense(kid, found));

        return found[0];
    }

    public static void wipeLicenses() throws ErrorCodeException {
        ErrorCodeException.checkResult(com.quasaza.wasabi.jni.Runtime.wipeLicenses());
    }
}
