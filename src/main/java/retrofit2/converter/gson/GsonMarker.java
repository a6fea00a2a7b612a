/*
 * Empty interface kept through code shrinking by the Keep annotation.
 */
package retrofit2.converter.gson;

@androidx.annotation.Keep
interface GsonMarker {}
