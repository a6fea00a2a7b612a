/*
 * Marker annotation with no members, kept at runtime for reflective field lookup.
 */
package app.tree

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ExposedField
