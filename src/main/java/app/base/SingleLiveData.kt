package app.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveData<T> : MutableLiveData<T>() {

    /**
     * 重置liveData的版本号
     * 原理：新的订阅者 mLastVersion = -1，当 liveData 的 mVersion > mLastVersion 时
     * 就会产生一次值的回发。将 mVersion 重置为 -1 后，新的订阅者不会收到之前的值。
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // This reads and resets the private LiveData field "mVersion" by reflection. If the field is
        // missing or not an Int, the error is only printed and the observer is still registered.
        try {
            val field = LiveData::class.java.getDeclaredField("mVersion")
            field.isAccessible = true
            val level: Int = field.get(this) as Int
            if (level != -1) {
                //将mVersion的记录值变为-1
                field.set(this, -1)
            }
        } catch (e: Exception) { //NoSuchFieldException,IllegalArgumentException
            e.printStackTrace()
        }
        super.observe(owner, observer)
    }
}
