/*
 * Checks the JSON module in four areas: query reads on JsonNode, reflection-based serialization
 * with Json, Parcelable transport that writes objects as JSON, and JsonBinder's annotation-driven
 * mapping. The small model classes at the top are the fixtures. Their default values matter, since
 * several assertions rely on a field keeping its default when the input skips or rejects it. The
 * tests run under Robolectric because Parcel and the app context set in setUp come from Android.
 */
package com.zendelio.module.json

import android.os.Parcel
import app.AppContext
import com.zendelio.module.json.annotation.FieldKey
import com.zendelio.module.json.annotation.FieldName
import com.zendelio.module.json.annotation.MethodName
import com.zendelio.module.json.annotation.TypeNaming
import com.zendelio.module.json.serializer.CcJsonParcelable
import com.zendelio.module.json.serializer.Json
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

class Item(var name: String = "", var count: Int = 0, var tags: ArrayList<String> = ArrayList()) : CcJsonParcelable() {
    /**
     * Marked transient, so serialization leaves it out; a round trip brings back the default none,
     * not the changed value.
     */
    @Transient var cache: String = "none"
}

/**
 * Nullable fields with non-null defaults show that an explicit null survives a round trip instead
 * of being replaced by x and 1.
 */
class Note(var title: String? = "x", var count: Int? = 1)

/**
 * The defaults let a test see which fields a bad value leaves alone; count stays 5 when its JSON
 * value is null.
 */
class Small(var count: Int = 5, var level: Short = 0, var flag: Byte = 0, var mark: Char = ' ', var label: String = "")

/**
 * This is the older CcJsonParcelable base; assigning json in init fills the declared fields from
 * the text, so name is kim after construction.
 */
class User(text: String = "") : com.zendelio.module.json.CcJsonParcelable() {
    var name: String = ""

    init {
        json = text
    }
}

/**
 * Fields are read from under the data key, and userName matches the snake-case key user_name.
 */
@TypeNaming("data")
open class Profile {
    var userName: String = ""
    /**
     * ignoreBindingClass makes this key come from the root object, outside data.
     */
    @FieldKey(value = "total", ignoreBindingClass = true) var count: Int = 0
    @FieldName var skipped: String = "kept"
    var scores: List<Int> = ArrayList()
    /**
     * Filled only by after(), which the binder calls with the node it bound from.
     */
    @FieldName var seen: JsonNode? = null

    @MethodName
    open fun after(node: JsonNode) {
        seen = node
    }
}

@RunWith(RobolectricTestRunner::class)
class JsonTest {
    @Before
    fun setUp() {
        AppContext.set(RuntimeEnvironment.getApplication())
    }

    @Test
    fun jsonNodeReadsByQuery() {
        val node = JsonNode.create("""{"a":{"b":[{"c":"x"},{"c":"y","n":7,"f":true,"d":1.5}]}}""")
        // Keys are separated by >, [n] picks an array element counting from zero, and %d is filled
        // from the extra arguments.
        assertEquals("y", node.getString("a>b[1]>c"))
        assertEquals(7, node.query("a>b[%d]", 1).getInt("n"))
        assertTrue(node.getBoolean("a>b[1]>f"))
        assertEquals(1.5, node.getDouble("a>b[1]>d"), 0.0)
        assertEquals(2, node.getJSONArrayCount("a>b"))
        // Querying an array yields one node per element, in order.
        assertEquals(listOf("x", "y"), node.query("a>b").map { it.getString("c") })
        assertTrue(node.has("a>b"))
        assertFalse(node.has("a>z"))
        // 3000000000 is past the Int range, yet it reads as a double without loss.
        assertEquals(3.0E9, JsonNode.create("""{"ts":3000000000}""").getDouble("ts"), 0.0)
    }

    @Test
    fun jsonNodeBadInputAndMissingPathsGiveDefaults() {
        // Unparsable text gives a null node whose getters return defaults instead of throwing;
        // only a null string throws.
        val bad = JsonNode.create("{not json}")
        assertTrue(bad.isNull)
        assertEquals("", bad.getString("a"))
        val node = JsonNode.create("""{"list":[1,2]}""")
        assertTrue(node.query("list[5]").isNull)
        assertEquals(0, node.getInt("missing"))
        assertEquals("42", JsonNode.create("42").string)
        try {
            JsonNode.create(null)
            throw AssertionError("null json accepted")
        } catch (e: RuntimeException) {
            assertEquals("json is null.", e.message)
        }
    }

    @Test
    fun jsonObjectAndListRoundTrip() {
        // The percent sign in the name must pass through unchanged.
        val item = Item("a%b", 3, arrayListOf("x", "y")).apply { cache = "changed" }
        val text = Json.toJson(item)
        assertFalse(JSONObject(text).has("cache"))
        val back = Json.fromJson(text, Item::class.java)
        assertEquals("a%b", back.name)
        assertEquals(3, back.count)
        assertEquals(listOf("x", "y"), back.tags)
        assertEquals("none", back.cache)
        val empty = Json.fromJson(Json.toJson(Note(null, null)), Note::class.java)
        assertEquals(null to null, empty.title to empty.count)

        // The anonymous subclass keeps Item in its generic superclass, which is how the element
        // type reaches the parser.
        val list: List<Item> = Json.fromJsonToList(Json.toJson(listOf(item, Item("b"))), object : ArrayList<Item>() {})
        assertEquals(listOf("a%b", "b"), list.map { it.name })
        val map: Map<String, Item> = Json.fromJsonToMap("""{"k":{"name":"m"}}""", object : HashMap<String, Item>() {})
        assertEquals("m", map["k"]!!.name)

        // A bad value skips its field only; short, byte and char fields travel; whitespace around
        // the text is allowed; map keys need not be strings.
        val small = Json.fromJson("""{"count":null,"level":7,"flag":2,"mark":"z","label":"ok"}""" + "\n", Small::class.java)
        // count keeps its default 5 because its null value was rejected, while the other fields
        // take their parsed values.
        assertEquals(listOf<Any>(5, 7.toShort(), 2.toByte(), 'z', "ok"), listOf(small.count, small.level, small.flag, small.mark, small.label))
        assertEquals('q', Json.fromJson(Json.toJson(Small(mark = 'q')), Small::class.java).mark)
        // An Int map key is written as the string 1.
        assertEquals("""{"1":"one"}""", Json.toJson(mapOf(1 to "one")))
    }

    @Test
    fun parcelableTravelsAsJson() {
        val parcel = Parcel.obtain()
        Item("p", 5, arrayListOf("t")).writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0)
        // The shared CREATOR returns an Item, so the concrete class travels with the JSON.
        val back = CcJsonParcelable.CREATOR.createFromParcel(parcel) as Item
        assertEquals("p", back.name)
        assertEquals(5, back.count)

        val wrapped = CcJsonParcelable.wrap(Item("w"))
        val parcel2 = Parcel.obtain()
        wrapped.writeToParcel(parcel2, 0)
        parcel2.setDataPosition(0)
        val unwrapped: Item = CcJsonParcelable.unwrap(com.zendelio.module.json.serializer.CcJsonParcelableWrapper.CREATOR.createFromParcel(parcel2) as com.zendelio.module.json.serializer.CcJsonParcelableWrapper<Item>)
        assertEquals("w", unwrapped.name)

        // The older parcelable comes back as its own subclass.
        val parcel3 = Parcel.obtain()
        User("""{"name":"kim"}""").writeToParcel(parcel3, 0)
        parcel3.setDataPosition(0)
        assertEquals("kim", (com.zendelio.module.json.CcJsonParcelable.CREATOR.createFromParcel(parcel3) as User).name)
    }

    @Test
    fun binderMapsNamesUnderTheRootKey() {
        val json = """{"total":9,"data":{"user_name":"kim","skipped":"x","scores":[1,2]}}"""
        val profile = JsonBinder.create(Profile::class.java, json)
        assertEquals("kim", profile.userName)
        assertEquals(9, profile.count)
        // The annotated field keeps kept even though data holds x.
        assertEquals("kept", profile.skipped)
        assertEquals(listOf(1, 2), profile.scores)
        // after() received the whole input, since total sits at the root and not under data.
        assertEquals(9, profile.seen!!.getInt("total"))
        // Each element of the top-level array is bound the same way.
        assertEquals(2, JsonBinder.createList(Profile::class.java, "[$json,$json]").size)
    }
}
