/*
 * Mutable triple; changing a field changes its equals and hashCode results.
 */
package net.pridetia.floating.tools.logic

data class MutableTuples3<T1, T2, T3>(
    var t1: T1,
    var t2: T2,
    var t3: T3
)
