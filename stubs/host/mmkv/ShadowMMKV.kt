// Stand-in for MMKV's native library (its libmmkv.so cannot load on a JVM): values kept in memory.
package mmkv

import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import java.util.concurrent.ConcurrentHashMap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter

/** Robolectric shadow of MMKV's native methods; MMKV.initialize (once per test's Application) clears the store. */
@Implements(value = MMKV::class, isInAndroidSdk = false)
class ShadowMMKV {

    @RealObject
    private lateinit var real: MMKV

    companion object {
        private val stores = ConcurrentHashMap<Long, MutableMap<String, Any>>()
        private val ids = HashMap<String, Long>()
        private val handleField = MMKV::class.java.getDeclaredField("nativeHandle").apply { isAccessible = true }

        @Synchronized
        private fun handleFor(id: String): Long = ids.getOrPut(id) { ids.size + 1L }

        @JvmStatic
        @Resetter
        fun reset() {
            stores.clear()
        }

        @JvmStatic
        @Implementation
        fun doInitialize(rootDir: String, cacheDir: String?, loader: MMKV.LibLoader?, logLevel: MMKVLogLevel?, wantLogReDirecting: Boolean): String {
            MMKV::class.java.getDeclaredField("rootDir").apply { isAccessible = true }.set(null, rootDir)
            // Initializing wipes every store here, whereas MMKV keeps values from earlier runs in
            // files under its root directory.
            reset()
            return rootDir
        }

        @JvmStatic
        @Implementation
        fun getDefaultMMKV(mode: Int, cryptKey: String?): Long = handleFor("mmkv.default")

        /**
         * Mode, crypt key, root path and capacity are ignored: each ID gets a plain in-memory map,
         * whereas MMKV encrypts with a given key and keeps a file per ID.
         */
        @JvmStatic
        @Implementation
        fun getMMKVWithID(id: String, mode: Int, cryptKey: String?, rootPath: String?, expectedCapacity: Long): Long = handleFor(id)

        @JvmStatic
        @Implementation
        fun checkProcessMode(handle: Long): Boolean = true
    }

    private fun m(h: Long) = stores.getOrPut(h) { ConcurrentHashMap() }

    private fun put(h: Long, k: String, v: Any?): Boolean {
        if (v == null) m(h).remove(k) else m(h)[k] = v
        return true
    }

    @Implementation fun encodeBool(h: Long, k: String, v: Boolean) = put(h, k, v)
    @Implementation fun decodeBool(h: Long, k: String, d: Boolean): Boolean = m(h)[k] as? Boolean ?: d
    @Implementation fun encodeInt(h: Long, k: String, v: Int) = put(h, k, v)
    @Implementation fun decodeInt(h: Long, k: String, d: Int): Int = m(h)[k] as? Int ?: d
    @Implementation fun encodeLong(h: Long, k: String, v: Long) = put(h, k, v)
    @Implementation fun decodeLong(h: Long, k: String, d: Long): Long = m(h)[k] as? Long ?: d
    @Implementation fun encodeFloat(h: Long, k: String, v: Float) = put(h, k, v)
    @Implementation fun decodeFloat(h: Long, k: String, d: Float): Float = m(h)[k] as? Float ?: d
    @Implementation fun encodeDouble(h: Long, k: String, v: Double) = put(h, k, v)
    @Implementation fun decodeDouble(h: Long, k: String, d: Double): Double = m(h)[k] as? Double ?: d
    @Implementation fun encodeString(h: Long, k: String, v: String?) = put(h, k, v)
    @Implementation fun decodeString(h: Long, k: String, d: String?): String? = m(h)[k] as? String ?: d
    @Implementation fun encodeBytes(h: Long, k: String, v: ByteArray?) = put(h, k, v?.copyOf())
    @Implementation fun decodeBytes(h: Long, k: String): ByteArray? = (m(h)[k] as? ByteArray)?.copyOf()
    @Implementation fun containsKey(h: Long, k: String): Boolean = m(h).containsKey(k)
    @Implementation fun removeValueForKey(h: Long, k: String) { m(h).remove(k) }
    @Implementation fun removeValuesForKeys(keys: Array<String>) { keys.forEach { m(handle()).remove(it) } }
    @Implementation fun clearAll() { m(handle()).clear() }

    private fun handle() = handleField.getLong(real)
}
