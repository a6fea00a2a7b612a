package com.rs.dhb.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The screens (simple class names) that run before a user is signed in, so they have no saved
 * configuration to restore when the app process is recreated.
 */
public class ActivityWhitelist {

    private static final ActivityWhitelist INSTANCE = new ActivityWhitelist();

    private final Set<String> names = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "LaunchActivity", "AdActivity", "WelcomeActivity", "LoginActivity", "RegistActivity",
            "FindPasswordActivity", "ChoiseFindStyleActivity", "ChoiseProviderActivity",
            "ChosenRoleActivity", "CustomizedBindWxAccountActivity")));

    private ActivityWhitelist() {
    }

    public static ActivityWhitelist getInstance() {
        return INSTANCE;
    }

    public Set<String> getNames() {
        return names;
    }
}
