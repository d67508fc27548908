package kotlin.e0

internal typealias d<T> = kotlin.collections.AbstractList<T>
