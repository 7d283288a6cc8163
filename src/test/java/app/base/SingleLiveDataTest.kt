/*
 * Checks that SingleLiveData, unlike plain LiveData, does not replay its latest value to a new
 * observer, while observers already attached keep receiving every value.
 */
package app.base

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveDataTest {
    @Test
    fun aNewObserverGetsOnlyLaterValues() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val data = SingleLiveData<Int>()
        data.value = 1
        val got = mutableListOf<Int>()
        data.observe(owner) { got.add(it) }
        // The value 1 was set before observe, so nothing arrives.
        assertEquals(emptyList<Int>(), got)
        data.value = 2
        assertEquals(listOf(2), got)
    }

    @Test
    fun anEarlierObserverStillGetsValuesAfterASecondObserves() {
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val data = SingleLiveData<Int>()
        val first = mutableListOf<Int>()
        data.observe(owner) { first.add(it) }
        data.value = 1
        data.value = 2
        val second = mutableListOf<Int>()
        data.observe(owner) { second.add(it) }
        data.value = 3
        assertEquals(listOf(1, 2, 3), first)
        // The second observer misses 1 and 2, and its arrival does not change what the first one
        // receives.
        assertEquals(listOf(3), second)
    }
}
