/*
 * Immutable triple; covariant type parameters, value-based equals and hashCode.
 */
package net.pridetia.floating.tools.logic

data class Tuples3<out T1, out T2, out T3>(
    val t1: T1,
    val t2: T2,
    val t3: T3
)
