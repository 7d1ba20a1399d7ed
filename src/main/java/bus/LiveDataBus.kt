/*
 * Keeps one Bus per class key, created lazily under a lock so concurrent callers share one
 * instance; each Bus counts its setValue calls, and observe wraps the observer so it ignores the
 * value already held when it subscribed.
 */
package bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** One non-sticky event bus per class: observers get only values posted after they started observing. */
object LiveDataBus {
    private val buses = HashMap<Class<*>, Bus<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(type: Class<T>): Bus<T> = buses.getOrPut(type) { Bus<T>() } as Bus<T>

    class Bus<T> : MutableLiveData<T>() {
        private var posts = 0

        fun post(value: T) = postValue(value)

        override fun setValue(value: T) {
            posts++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val seen = posts
            // Example: with posts at 3 at subscribe time, the replayed current value arrives while
            // posts is still 3 and is dropped; the next post raises posts to 4 and is delivered.
            super.observe(owner) { if (posts > seen) observer.onChanged(it) }
        }
    }
}
