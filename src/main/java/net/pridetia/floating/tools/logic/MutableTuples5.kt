/*
 * Mutable five-value holder; data-class equality uses all five current values.
 */
package net.pridetia.floating.tools.logic

data class MutableTuples5<T1, T2, T3, T4, T5>(
    var t1: T1,
    var t2: T2,
    var t3: T3,
    var t4: T4,
    var t5: T5
)
