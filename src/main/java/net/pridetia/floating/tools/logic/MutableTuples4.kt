/*
 * Mutable four-value holder; fields are reassignable vars compared by value.
 */
package net.pridetia.floating.tools.logic

data class MutableTuples4<T1, T2, T3, T4>(
    var t1: T1,
    var t2: T2,
    var t3: T3,
    var t4: T4
)
