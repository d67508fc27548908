/*
 * Tests three collection helpers. The first is a read-only reversed view that reads through to a
 * live list. The second is a set of companion extensions: filtering by class, in-place reversing,
 * and building sorted sets. The third is an iterator base class whose subclasses supply elements
 * from computeNext by calling setNext or done.
 */
package kotlin.e0

import kotlin.e0.CollectionsJvm.Companion.filterIsInstance
import kotlin.e0.CollectionsJvm.Companion.reverse
import kotlin.e0.CollectionsJvm.Companion.toSortedSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionPartsTest {
    @Test
    fun reversedViewFollowsItsDelegate() {
        val source = mutableListOf(1, 2, 3)
        val reversed = ReversedListReadOnly(source)
        assertEquals(listOf(3, 2, 1), reversed.toList())
        source.add(4)
        // After the add the source is [1, 2, 3, 4], so index 0 of the view is 4: the view reads
        // the list on each call and holds no copy.
        assertEquals(4, reversed[0])
        assertEquals(4, reversed.size)
        try {
            // The size is now 4, so index 4 is one past the end and must throw.
            reversed[4]
            throw AssertionError("index 4 accepted")
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    @Test
    fun filterReverseAndSortedSet() {
        // The null and the Int are both dropped; only the two String instances pass, and they keep
        // their order.
        assertEquals(listOf("a", "b"), listOf("a", 1, null, "b").filterIsInstance(String::class.java))
        val list = mutableListOf(1, 2, 3)
        list.reverse()
        assertEquals(listOf(3, 2, 1), list)
        // The duplicate 1 collapses, leaving three elements in ascending order.
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2, 1).toSortedSet().toList())
        // The comparator orders by negated length, so "bb" gives -2 and comes first. "a" and "c"
        // both give -1, which counts as equal, so "c" is dropped as a duplicate of "a".
        assertEquals(listOf("bb", "a"), listOf("a", "bb", "c").toSortedSet(compareBy<String> { -it.length }).toList())
    }

    @Test
    fun iteratorStates() {
        val counter = object : AbstractIterator<Int>() {
            var n = 0
            override fun computeNext() {
                // Yields 0, then 1, and calls done on the third call, so the sequence ends after
                // two elements.
                if (n < 2) setNext(n++) else done()
            }
        }
        assertEquals(listOf(0, 1), counter.asSequence().toList())
        assertFalse(counter.hasNext())

        val broken = object : AbstractIterator<Int>() {
            override fun computeNext() {}
        }
        // computeNext here calls neither setNext nor done, and the first hasNext still answers
        // false.
        assertFalse(broken.hasNext())
        try {
            // A second hasNext on that iterator must throw IllegalArgumentException rather than
            // answer again.
            broken.hasNext()
            throw AssertionError("failed iterator went on")
        } catch (e: IllegalArgumentException) {
        }
        val once = object : AbstractIterator<String>() {
            var given = false
            override fun computeNext() = if (given) done() else { given = true; setNext("x") }
        }
        assertTrue(once.hasNext())
        // Calling hasNext twice must not consume the element or run computeNext past it.
        assertTrue(once.hasNext())
        assertEquals("x", once.next())
        try {
            once.next()
            throw AssertionError("next past the end")
        } catch (e: NoSuchElementException) {
        }
    }
}
