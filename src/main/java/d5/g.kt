/*
 * Empty interface extending d5.a, holding a nested interface also named a that extends d5.a.
 */
package d5

interface g : d5.a {
    interface a : d5.a
}
