/*
 * Declares an empty final class with no fields, methods or state.
 */
package rs.dhb.manager.home.activity;

public final class HomeHolder {}
