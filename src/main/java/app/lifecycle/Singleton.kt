/*
 * Lazily makes one Singleton by double-checked locking: only a null read of the volatile field
 * locks and checks again.
 */
package app.lifecycle

import kotlin.jvm.JvmStatic

/**
 * 单例类
 *
 */

class Singleton private constructor() {

    /** instance 被声明为 volatile 类型  */
    companion object {

        @Volatile
        private var instance: Singleton? = null

        @JvmStatic
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: Singleton().also { instance = it }
        }

    }
}
