/*
 * Immutable four-value holder; covariant, compared by all four values.
 */
package net.pridetia.floating.tools.logic

data class Tuples4<out T1, out T2, out T3, out T4>(
    val t1: T1,
    val t2: T2,
    val t3: T3,
    val t4: T4
)
