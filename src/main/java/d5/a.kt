/*
 * Empty interface with no members, the root that c, d and g extend.
 */
package d5

interface a
