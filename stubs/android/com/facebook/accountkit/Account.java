// Stand-in for Facebook Account Kit (not served): a signed-in account.
package com.facebook.accountkit;

public final class Account {
    private final PhoneNumber phoneNumber;

    Account(String phone) {
        phoneNumber = new PhoneNumber(phone);
    }

    public String getId() {
        return "standin-" + phoneNumber;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
