/*
 * Empty interface kept through code shrinking by the Keep annotation.
 */
package retrofit2.converter.scalars;

@androidx.annotation.Keep
interface ScalarsMarker {
}
