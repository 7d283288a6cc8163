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
        assertEquals(emptyList<Int>(), got)
        data.value = 2
        assertEquals(listOf(2), got)
    }
}
