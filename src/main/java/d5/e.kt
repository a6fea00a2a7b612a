/*
 * Empty interface extending b, so any implementer also counts as c and a.
 */
package d5

interface e : b
