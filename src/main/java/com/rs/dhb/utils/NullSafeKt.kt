package com.rs.dhb.utils

/**
 * Run a closure if all the arguments are not null, otherwise, no-op.
 *
 * @param block code to run if all arguments are not null
 */
fun <T1: Any, T2: Any, R: Any> ifAllNotNull2(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? {
    // Checks run left to right and stop at the first null, so block never runs then. Block may
    // return null itself, so a null result does not prove an argument was null.
    return if (p1 != null && p2 != null) block(p1, p2) else null
}

/**
 * Run a closure if all the arguments are not null, otherwise, no-op.
 *
 * @param block code to run if all arguments are not null
 */
fun <T1: Any, T2: Any, T3: Any, R: Any> ifAllNotNull3(p1: T1?, p2: T2?, p3: T3?, block: (T1, T2, T3) -> R?): R? {
    // Same rule as ifAllNotNull2, for three arguments.
    return if (p1 != null && p2 != null && p3 != null) block(p1, p2, p3) else null
}

/**
 * Run a closure if all the arguments are not null, otherwise, no-op.
 *
 * @param block code to run if all arguments are not null
 */
fun <T1: Any, T2: Any, T3: Any, T4: Any, R: Any> ifAllNotNull4(p1: T1?, p2: T2?, p3: T3?, p4: T4?, block: (T1, T2, T3, T4) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null) block(p1, p2, p3, p4) else null
}

/**
 * Run a closure if all the arguments are not null, otherwise, no-op.
 *
 * @param block code to run if all arguments are not null
 */
fun <T1: Any, T2: Any, T3: Any, T4: Any, T5: Any, R: Any> ifAllNotNull5(p1: T1?, p2: T2?, p3: T3?, p4: T4?, p5: T5?, block: (T1, T2, T3, T4, T5) -> R?): R? {
    return if (p1 != null && p2 != null && p3 != null && p4 != null && p5 != null) block(p1, p2, p3, p4, p5) else null
}
