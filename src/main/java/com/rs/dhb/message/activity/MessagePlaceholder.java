/*
 * Empty final class with no members, state or behavior.
 */
package com.rs.dhb.message.activity;

public final class MessagePlaceholder {}
