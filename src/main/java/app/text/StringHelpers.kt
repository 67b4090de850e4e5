// Some calls below reach library members that are not public to this module.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("StringHelpers")

package app.text

import android.graphics.Canvas
import android.net.Uri
import android.util.Log
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

/**
 * Appends the four strings in argument order after whatever the caller's builder already holds.
 */
fun appendStrings(builder: StringBuilder, a: String, b: String, c: String, d: String) { builder.append(a); builder.append(b); builder.append(c); builder.append(d) }

/**
 * The builder's existing text comes first, and the throwable's message follows it; a null message
 * is appended as the text "null". The combined text is logged at verbose level under tag.
 */
fun logThrowable(e: Throwable, builder: StringBuilder, tag: String) {
        builder.append(e.message)
        Log.v(tag, builder.toString())
    }

/**
 * A string already in the set, or repeated among the arguments, is kept only once.
 */
fun addAllToSet(set: HashSet<String>, a: String, b: String, c: String, d: String) { set.add(a); set.add(b); set.add(c); set.add(d) }

/**
 * Uses Int arithmetic, which wraps on overflow. For example, "a" has hashCode 97, so with seed 3
 * and multiplier 31 the result is (97 + 3) * 31 = 3100.
 */
fun hashCombine(text: String, seed: Int, multiplier: Int): Int = (text.hashCode() + seed) * multiplier

/**
 * The char is read before function runs, so an index outside 0 until length throws and function is
 * never called.
 */
fun applyToCharAt(sequence: CharSequence, index: Int, function: (Char) -> Any?): Any? = function(sequence[index])

/**
 * Capacity only presizes the builder and does not limit the result. For example, ("id=", 42) gives
 * "id=42" whatever the capacity.
 */
fun buildStringWithCapacity(capacity: Int, prefix: String, value: Int): String = StringBuilder(capacity).append(prefix).append(value).toString()

fun buildConcatWithCapacity(capacity: Int, a: String, b: String, c: String): String =
        StringBuilder(capacity).append(a).append(b).append(c).toString()

/**
 * The label is appended onto the caller's builder, so the builder keeps it after the call. The
 * returned string is everything accumulated so far.
 */
fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        builder.append(view.exceptionLabel())
        return builder.toString()
    }

fun concatInt(prefix: String, value: Int): String = prefix + value

/**
 * Shifts value by start, scales it, then adds offset. For example, value 5, start 2, scale 10 and
 * offset 1 give (5 - 2) * 10 + 1 = 31.
 */
fun scaleAndOffset(value: Float, start: Float, scale: Float, offset: Float): Float = (value - start) * scale + offset

fun concatIntBetween(prefix: String, value: Int, suffix: String): String = prefix + value + suffix

/**
 * For example, ("range ", 3, "-", 7) gives "range 3-7".
 */
fun concatIntsAndStrings(prefix: String, start: Int, separator: String, end: Int): String = prefix + start + separator + end

fun concatLong(prefix: String, value: Long): String = prefix + value

fun concatUri(prefix: String, uri: Uri): String = prefix + uri

fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String = prefix + fragment + suffix

/**
 * A null value is rendered as the text "null" rather than throwing.
 */
fun concatObject(prefix: String, value: Any?): String = prefix + value

fun concatStrings(prefix: String, suffix: String): String = prefix + suffix

fun concatThreeStrings(a: String, b: String, c: String): String = a + b + c

/**
 * The builder is changed in place, and the returned string is a snapshot of it. Later appends to
 * the builder do not alter that string.
 */
fun appendIntCharToString(builder: StringBuilder, value: Int, separator: Char): String {
        builder.append(value)
        builder.append(separator)
        return builder.toString()
    }

fun appendIntStringToString(builder: StringBuilder, value: Int, suffix: String): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

/**
 * Strips leading and trailing chars at or below space, which includes control chars, before
 * counting. For example, "  ab \n" gives 2.
 */
fun getTrimmedLength(text: EditText): Int = text.text.toString().trim { it <= ' ' }.length

fun appendTwoToString(builder: StringBuilder, a: String, b: String): String {
        builder.append(a)
        builder.append(b)
        return builder.toString()
    }

fun newBuilderWith(text: String): StringBuilder = StringBuilder().append(text)

/**
 * Returns the builder itself rather than a string, so the caller can keep appending to it.
 */
fun newBuilderWithIntBetween(prefix: String, value: Int, suffix: String): StringBuilder = StringBuilder().append(prefix).append(value).append(suffix)

fun newBuilderWithFiveParts(a: String, b: Int, c: String, d: Int, e: String): StringBuilder =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

fun newBuilderWithPair(a: String, b: String): StringBuilder = StringBuilder().append(a).append(b)

/**
 * Stores previous under key, replacing any list already there. It then starts a new list presized
 * to capacity and holding item. That new list is returned but not yet put in the map.
 */
fun putAndCreateList(key: Int, map: HashMap<Int, ArrayList<String>>, previous: ArrayList<String>, capacity: Int, item: String): ArrayList<String> {
        map.put(key, previous)
        val list = ArrayList<String>(capacity)
        list.add(item)
        return list
    }

/**
 * Adds item to previous and stores value, not previous, under key. It returns an empty list
 * presized to capacity, which is not placed in the map.
 */
fun addPutAndCreateList(previous: ArrayList<String>, item: String, key: Int, map: HashMap<Int, ArrayList<String>>, value: ArrayList<String>, capacity: Int): ArrayList<String> {
        previous.add(item)
        map.put(key, value)
        return ArrayList<String>(capacity)
    }

/**
 * Any list already under key is replaced by the new empty one, so the map drops the earlier
 * entries for that key.
 */
fun createListForKey(map: LinkedHashMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

fun createListForKeyInMap(map: MutableMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        map.put(key, list)
        return list
    }

/**
 * Pops the canvas save stack back to saveCount, so saveCount should come from an earlier save on
 * this same canvas.
 */
fun restoreCanvasCount(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) { canvas.restoreToCount(saveCount) }

/**
 * A null text becomes "null" through toString and adds 4. For example, (null, 1) gives 5.
 */
fun lengthPlus(text: String?, value: Int): Int = text.toString().length + value

/**
 * The entries are put in order, so when keys are equal the later value wins.
 */
fun putFourEntries(value1: Int, map: HashMap<String, Int>, key1: String, value2: Int, key2: String, value3: Int, key3: String, value4: Int, key4: String) {
        map.put(key1, value1)
        map.put(key2, value2)
        map.put(key3, value3)
        map.put(key4, value4)
    }

/**
 * Cancels the channel as consumed, forwarding cause to the kotlinx helper.
 */
fun cancelConsumedChannel(startMarker: Int, channel: ReceiveChannel<*>, cause: Throwable?, endMarker: Int) { channel.cancelConsumed(cause) }
