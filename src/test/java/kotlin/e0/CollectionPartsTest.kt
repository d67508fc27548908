package kotlin.e0

import kotlin.e0.b0.Companion.filterIsInstance
import kotlin.e0.b0.Companion.reverse
import kotlin.e0.b0.Companion.toSortedSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionPartsTest {
    @Test
    fun reversedViewFollowsItsDelegate() {
        val source = mutableListOf(1, 2, 3)
        val reversed = a1(source)
        assertEquals(listOf(3, 2, 1), reversed.toList())
        source.add(4)
        assertEquals(4, reversed[0])
        assertEquals(4, reversed.size)
        try {
            reversed[4]
            throw AssertionError("index 4 accepted")
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    @Test
    fun filterReverseAndSortedSet() {
        assertEquals(listOf("a", "b"), listOf("a", 1, null, "b").filterIsInstance(String::class.java))
        val list = mutableListOf(1, 2, 3)
        list.reverse()
        assertEquals(listOf(3, 2, 1), list)
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2, 1).toSortedSet().toList())
        assertEquals(listOf("bb", "a"), listOf("a", "bb", "c").toSortedSet(compareBy<String> { -it.length }).toList())
    }

    @Test
    fun iteratorStates() {
        val counter = object : c<Int>() {
            var n = 0
            override fun a() {
                if (n < 2) c(n++) else b()
            }
        }
        assertEquals(listOf(0, 1), counter.asSequence().toList())
        assertFalse(counter.hasNext())

        val broken = object : c<Int>() {
            override fun a() {}
        }
        assertFalse(broken.hasNext())
        try {
            broken.hasNext()
            throw AssertionError("failed iterator went on")
        } catch (e: IllegalArgumentException) {
        }
        val once = object : c<String>() {
            var given = false
            override fun a() = if (given) b() else { given = true; c("x") }
        }
        assertTrue(once.hasNext())
        assertTrue(once.hasNext())
        assertEquals("x", once.next())
        try {
            once.next()
            throw AssertionError("next past the end")
        } catch (e: NoSuchElementException) {
        }
    }
}
