// Stand-in for the NetEase IM UIKit's ContactKitClient (not served by any registry): keeps the contact list settings.
package com.netease.yunxin.kit.contactkit.ui;

public class ContactKitClient {
    private static ContactUIConfig contactUIConfig = new ContactUIConfig();

    public static void setContactUIConfig(ContactUIConfig config) {
        contactUIConfig = config;
    }

    public static ContactUIConfig getContactUIConfig() {
        return contactUIConfig;
    }
}
