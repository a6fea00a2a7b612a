package com.rs.dhb;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the API stand-in before the first test of the run, so that every test's Application (its
 * DomainConfig and C read dhb.api.base once, when they are first loaded) talks to this machine.
 * Before each test class the stand-in's store starts over from its seed. Named as surefire's listener in
 * the pom.
 */
public class ApiStandInListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        AppDriver.useApiStandIn();
    }

    /** Each test class starts from the stand-in's seed. */
    @Override
    public void testSuiteStarted(Description description) {
        AppDriver.reseedApiStandIn();
    }
}
