package com.rs.dhb.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Wrapper around {@link Log} that filters messages by {@link #logLevel} and
 * ignored tags, and prepends the <code>Tag Prefix</code> to every tag.
 */
public class Logger {

	/**
	 * Higher numbers are more verbose; a call logs only when logLevel is at least its level.
	 */
	public static int LEVEL_ERROR = 1;
	public static int LEVEL_WARN = 2;
	public static int LEVEL_INFO = 3;
	public static int LEVEL_DEBUG = 4;
	public static int LEVEL_VERBOSE = 5;

	/**
	 * With the default INFO level, debug and verbose calls return 0 without logging; setting
	 * logLevel to 0 silences everything, errors included.
	 */
	public static int logLevel = LEVEL_INFO;

	private static final String DEFAULT_TAG_PREFIX = "Dhb_";

	/**
	 * Never ignore any tags
	 */
	private static final List<String> ignoredTags = Arrays.asList();

	/** Can be replaced once via {@link #setTagPrefix(String)} */
	private static String tagPrefix = DEFAULT_TAG_PREFIX;

	/** Default Message */
	private static String defaultMessage = "This is an empty message";

	/**
	 * Matches the caller's tag before the prefix is added; the list is empty and fixed-size, so
	 * this currently always returns true.
	 */
	private static boolean isLoggable(final String tag) {
		if (ignoredTags.contains(tag)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * <p> Drop-in replacement for {@link Log#d(String, String)} </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#d(String, String)}
	 *
	 * @return The value returned from {@link Log#d(String, String)} or zero (0)
	 *         if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int debug(String tag, String message) {
		// The prefix is prepended per call, so with the default a tag "Net" shows as "Dhb_Net".
		return logLevel >= LEVEL_DEBUG && isLoggable(tag) ? Log.d(getTagPrefix() + tag, messageOrDefault(message)) : 0;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#d(String, String, Throwable)}
	 * </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#d(String, String, Throwable)}
	 * @param t
	 *            The throwable to send to {@link Log#d(String, String, Throwable)}
	 *
	 * @return The value returned from {@link Log#d(String, String, Throwable)}
	 *         or zero (0) if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int debug(String tag, String message, Throwable t) {
		// The throwable is passed through unchanged; only the message gets the null default.
		return logLevel >= LEVEL_DEBUG && isLoggable(tag) ? Log.d(getTagPrefix() + tag, messageOrDefault(message), t) : 0;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#e(String, String)} </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#e(String, String)}
	 *
	 * @return The value returned from {@link Log#e(String, String)} or zero (0)
	 *         if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int error(String tag, String message) {
		// Error is the lowest level, so it logs at every logLevel of 1 or more.
		return logLevel >= LEVEL_ERROR && isLoggable(tag) ? Log.e(getTagPrefix() + tag, messageOrDefault(message)) : 0;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#e(String, String, Throwable)}
	 * </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#e(String, String, Throwable)}
	 * @param t
	 *            The throwable to send to {@link Log#e(String, String, Throwable)}
	 *
	 * @return The value returned from {@link Log#e(String, String, Throwable)}
	 *         or zero (0) if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int error(String tag, String message, Throwable t) {
		return logLevel >= LEVEL_ERROR && isLoggable(tag) ? Log.e(getTagPrefix() + tag, messageOrDefault(message), t) : 0;
	}

	/**
	 *
	 * @return The current tag prefix
	 */
	public static String getTagPrefix() {
		return tagPrefix;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#i(String, String)} </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#i(String, String)}
	 * @return The value returned from {@link Log#i(String, String)} or zero (0)
	 *         if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int info(String tag, String message) {
		return logLevel >= LEVEL_INFO && isLoggable(tag) ? Log.i(getTagPrefix() + tag, messageOrDefault(message)) : 0;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#i(String, String, Throwable)}
	 * </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#i(String, String, Throwable)}
	 * @param t
	 *            The throwable to send to {@link Log#i(String, String, Throwable)}
	 *
	 * @return The value returned from {@link Log#i(String, String, Throwable)}
	 *         or zero (0) if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int info(String tag, String message, Throwable t) {
		return logLevel >= LEVEL_INFO && isLoggable(tag) ? Log.i(getTagPrefix() + tag, messageOrDefault(message), t) : 0;
	}

	/**
	 * Sets the prefix if the supplied prefix is not null or empty and the
	 * current prefix is still the default one.
	 *
	 * @param prefix
	 *            Nullable prefix
	 */
	public static void setTagPrefix(String prefix) {
		if (prefix != null && prefix.length() > 0) {
			// Compared by value, so only the first non-empty prefix is kept and later calls are
			// ignored; a prefix equal to "Dhb_" leaves it replaceable.
			if (DEFAULT_TAG_PREFIX.equals(tagPrefix)) {
				tagPrefix = prefix;
			}
		}
	}

	/**
	 * <p> Drop-in replacement for {@link Log#v(String, String)} </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#v(String, String)}
	 *
	 * @return The value returned from {@link Log#v(String, String)} or zero (0)
	 *         if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int verbose(String tag, String message) {
		// Verbose is the highest level, so it logs only when logLevel is 5 or more.
		return logLevel >= LEVEL_VERBOSE && isLoggable(tag) ? Log.v(getTagPrefix() + tag, messageOrDefault(message)) : 0;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#v(String, String, Throwable)}
	 * </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#v(String, String, Throwable)}
	 * @param t
	 *            The throwable to send to {@link Log#v(String, String, Throwable)}
	 *
	 * @return The value returned from {@link Log#v(String, String, Throwable)}
	 *         or zero (0) if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int verbose(String tag, String message, Throwable t) {
		return logLevel >= LEVEL_VERBOSE && isLoggable(tag) ? Log.v(getTagPrefix() + tag, messageOrDefault(message), t) : 0;
	}

	private static String messageOrDefault(String message) {
		// A null message is logged as the default text, so the call still emits a line.
		return (message == null) ? defaultMessage : message;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#w(String, String)} </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#w(String, String)}
	 *
	 * @return The value returned from {@link Log#w(String, String)} or zero (0)
	 *         if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int warn(String tag, String message) {
		return logLevel >= LEVEL_WARN && isLoggable(tag) ? Log.w(getTagPrefix() + tag, messageOrDefault(message)) : 0;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#w(String, String, Throwable)}
	 * </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param message
	 *            The message to send to {@link Log#w(String, String, Throwable)}
	 * @param t
	 *            The throwable to send to {@link Log#w(String, String, Throwable)}
	 *
	 * @return The value returned from {@link Log#w(String, String, Throwable)}
	 *         or zero (0) if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int warn(String tag, String message, Throwable t) {
		return logLevel >= LEVEL_WARN && isLoggable(tag) ? Log.w(getTagPrefix() + tag, messageOrDefault(message), t) : 0;
	}

	/**
	 * <p> Drop-in replacement for {@link Log#w(String, Throwable)} </p>
	 *
	 * @param tag
	 *            The tag to prepend to the message
	 * @param t
	 *            The throwable to send to {@link Log#w(String, Throwable)}
	 *
	 * @return The value returned from {@link Log#w(String, Throwable)} or zero
	 *         (0) if the message is not loggable according to
	 *         {@link #isLoggable(String)}
	 */
	public static int warn(String tag, Throwable t) {
		// No message argument here, so the default-message substitution does not apply.
		return logLevel >= LEVEL_WARN && isLoggable(tag) ? Log.w(getTagPrefix() + tag, t) : 0;
	}
}
