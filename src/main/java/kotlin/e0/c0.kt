package kotlin.e0

internal object c0 {
    @JvmStatic
    fun <T, C : kotlin.collections.MutableCollection<in T>> toCollection(iterable: kotlin.collections.Iterable<T>, destination: C): C =
        iterable.toCollection(destination)
}
