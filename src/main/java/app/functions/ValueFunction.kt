/*
 * Single-argument function interface: invoke takes one P1 value and returns R.
 */
package app.functions

interface ValueFunction<P1, R> : Function<R> {

    fun invoke(value: P1): R
}
