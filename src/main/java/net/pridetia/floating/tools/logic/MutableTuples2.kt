/*
 * Mutable pair whose equals and hashCode follow current, reassignable field values.
 */
package net.pridetia.floating.tools.logic

data class MutableTuples2<T1, T2>(
    var t1: T1,
    var t2: T2
)
