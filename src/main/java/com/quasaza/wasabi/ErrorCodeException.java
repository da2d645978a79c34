/*
 * Turns Wasabi's integer status codes into checked exceptions: checkResult passes 0 and throws for
 * any other code, which getErrorCode then returns.
 */
package com.quasaza.wasabi;

public class ErrorCodeException extends Exception {
    public ErrorCodeException(int errorCode) {
        super("Wasabi error " + errorCode);

        this.errorCode = errorCode;
    }

    public static void checkResult(int result) throws ErrorCodeException {
        if (result != 0) {
            throw new ErrorCodeException(result);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    private final int errorCode;
}
