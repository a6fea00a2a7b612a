/*
 * Converts between Kotlin and java.time durations. The suppression allows use of the internal
 * InlineOnly annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.time

import java.time.Duration as JavaDuration
import kotlin.internal.InlineOnly
import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

@WasExperimental(ExperimentalTime::class)
@SinceKotlin("1.6")
@InlineOnly
public inline fun Duration.toJavaDuration(): JavaDuration = JavaDuration.ofSeconds(
    inWholeSeconds,
    nanosecondsComponent.toLong()
)

@SinceKotlin("1.6")
@WasExperimental(ExperimentalTime::class)
@InlineOnly
public inline fun JavaDuration.fromJavaDuration(): Duration {
    // Java stores -1.5 s as seconds -2 plus nano 500000000, and adding the two parts gives back
    // -1.5 s.
    return seconds.toDuration(DurationUnit.SECONDS) +
            nano.toDuration(DurationUnit.NANOSECONDS)
}
