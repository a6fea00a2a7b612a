/*
 * Empty interface extending d and, through it, a; declares no members.
 */
package d5

interface f : d
