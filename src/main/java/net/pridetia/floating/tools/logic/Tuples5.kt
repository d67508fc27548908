/*
 * Immutable five-value holder; covariant, compared by all five values.
 */
package net.pridetia.floating.tools.logic

data class Tuples5<out T1, out T2, out T3, out T4, out T5>(
    val t1: T1,
    val t2: T2,
    val t3: T3,
    val t4: T4,
    val t5: T5
)
