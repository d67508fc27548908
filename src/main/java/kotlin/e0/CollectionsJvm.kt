/*
 * Supplies JVM-backed collection helpers as static companion functions: filtering by runtime
 * class, in-place reversal and conversion to sorted sets.
 */
package kotlin.e0

import java.util.Collections
import java.util.Comparator
import java.util.SortedSet
import java.util.TreeSet

internal open class CollectionsJvm : ReversedViews() {
    companion object {
        @JvmStatic
        fun <R> kotlin.collections.Iterable<*>.filterIsInstance(klass: java.lang.Class<R>): kotlin.collections.List<R>{
            return filterIsInstanceTo(java.util.ArrayList<R>(), klass)
        }

        @JvmStatic
        fun <C : MutableCollection<in R>, R> kotlin.collections.Iterable<*>.filterIsInstanceTo(destination: C, klass: java.lang.Class<R>): C{
            // Class.isInstance decides each element, so nulls are never added and subclasses are;
            // e.g. [1, "a", 2L] with Number's class gives [1, 2].
            for (element in this) {
                if (klass.isInstance(element)) {
                    @Suppress("UNCHECKED_CAST")
                    destination.add(element as R)
                }
            }
            return destination
        }

        @JvmStatic
        fun <T> kotlin.collections.MutableList<T>.reverse(){
            Collections.reverse(this)
        }

        @JvmStatic
        fun <T : kotlin.Comparable<T>> kotlin.collections.Iterable<T>.toSortedSet(): SortedSet<T>{
            // TreeSet keeps one element per compareTo-equal group, so [3, 1, 3] becomes {1, 3}.
            return toCollection(TreeSet<T>())
        }

        @JvmStatic
        fun <T> kotlin.collections.Iterable<T>.toSortedSet(comparator: Comparator<in T>): SortedSet<T>{
            // The comparator alone decides order and duplicates; elements it calls equal keep only
            // the first one added.
            return toCollection(TreeSet<T>(comparator))
        }
    }
}
