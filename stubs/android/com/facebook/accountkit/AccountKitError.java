// Stand-in for Facebook Account Kit (not served): why a login or request failed.
package com.facebook.accountkit;

public final class AccountKitError {
    public enum Type {
        INVALID_PARAMETERS("No phone number was entered"),
        LOGIN_INVALIDATED("Nobody is logged in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType + ": " + errorType.getMessage();
    }
}
