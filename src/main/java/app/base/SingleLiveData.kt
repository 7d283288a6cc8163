package app.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveData<T> : MutableLiveData<T>() {

    /**
     * 新的订阅者只收到订阅之后的值
     * 原理：新的订阅者 mLastVersion = -1，当 liveData 的 mVersion > mLastVersion 时
     * 就会产生一次值的回发。记下订阅时的 mVersion，只转发版本更新的值；mVersion 本身不动，
     * 已有的订阅者照常收到后面的值。
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // This reads the private LiveData field "mVersion" by reflection. If the field is missing
        // or not an Int, the error is only printed and the observer is registered as given.
        var wrapped: Observer<in T> = observer
        try {
            val field = LiveData::class.java.getDeclaredField("mVersion")
            field.isAccessible = true
            val level: Int = field.get(this) as Int
            if (level != -1) {
                //只转发版本号大于订阅时记录值的数据
                wrapped = Observer<T> { if (field.get(this) as Int > level) observer.onChanged(it) }
            }
        } catch (e: Exception) { //NoSuchFieldException,IllegalArgumentException
            e.printStackTrace()
        }
        super.observe(owner, wrapped)
    }
}
