/*
 * Read-only pair; out variance allows Tuples2<Int, Int> as Tuples2<Number, Number>.
 */
package net.pridetia.floating.tools.logic

data class Tuples2<out T1, out T2>(
    val t1: T1,
    val t2: T2
)
