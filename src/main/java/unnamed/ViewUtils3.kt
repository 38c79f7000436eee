/*
 * Collects helpers for WebView snapshotting, bitmap masking, fragment-tree queries and JSON
 * condition parsing. runSuspending runs WebViewSnapshotCollector on the main dispatcher.
 * scheduleWebViewTask and clearCaches share the static cache and lock held by
 * SuppressedViewDrawer: the first claims a host in the cache, and the second empties both
 * structures. cropBitmaps copies regions out of a bitmap and drawBitmaps pastes them back and
 * recycles them, so the second must come after the first. The fragment methods walk nested
 * managers recursively through BridgeHelper.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.IdentityHashMap
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONException

class ViewUtils3() {

    constructor(ignored: Int) : this()

    @Throws(IOException::class)
    suspend fun runSuspending(
    viewsToKeep2: List<*>,
    block: DispatchLambda
): Any? {
    // Holds any drawer created inside the collector, so that the catch block can close it before
    // rethrowing when the work fails or is cancelled.
    val drawerAttempt = SerializableHolder<SuppressedViewDrawer?>(0)
    return try {
        // Dispatchers.Main.immediate runs the collector at once when the caller is already on the
        // main thread, instead of posting it.
        withContext(
            Dispatchers.Main.immediate,
            WebViewSnapshotCollector(block, viewsToKeep2, drawerAttempt)
        )
    } catch (error: Throwable) {
        drawerAttempt.value?.close()
        throw error
    }
}

    /**
     * runSuspending for callers of this code's coroutine runtime: the drawer, or COROUTINE_SUSPENDED
     * while it is made, when continuation gets it.
     */
    fun create(viewsToKeep: List<*>, block: DispatchLambda, continuation: Continuation4<*>): Any? =
        suspend { runSuspending(viewsToKeep, block) }.startCoroutineUninterceptedOrReturn(Coroutines.toKotlin(continuation))

companion object{
    // Claims host in the shared cache under its lock, so only the first caller for a given WebView
    // starts a capture. Callers return null while that entry is present, and also when the capture
    // does not finish within 400 ms.
    suspend fun <T : WebView> scheduleWebViewTask(
    host: T,
    fallbackColor: String?,
    shouldAttach: Boolean
): Any? {
    val placeholder = Any()
    val cache = SuppressedViewDrawer.cache
    synchronized(cache) {
        if (cache.containsKey(host)) return null
        cache[host] = placeholder
    }
    return withTimeoutOrNull(
        400L,
        WebViewCaptureTask(
            host = host,
            fallbackColor = fallbackColor,
            shouldAttach = shouldAttach,
            owner = placeholder,
            delegate = null
        )
    )
}

    // Increments generation and drops one reference from each holder, recycling only bitmaps whose
    // count reaches zero. It then empties the entries and resets size to 0. The WebView cache is
    // cleared afterwards under its own lock, which lets scheduleWebViewTask claim any host again.
    fun clearCaches() {
    val lock = SuppressedViewDrawer.lock
    synchronized(lock.mutex) {
        lock.generation++
        lock.entries.values.forEach { holder ->
            if (holder.refCount.decrementAndGet() == 0) {
                holder.bitmap.recycle()
            }
        }
        lock.entries.clear()
        lock.size = 0L
    }
    val cache = SuppressedViewDrawer.cache
    synchronized(cache) {
        cache.clear()
    }
}

    @Throws(JSONException::class)
    fun createFromIntArray(key: OperatorMatcher, operator: ConditionOperator, array: JSONArray): ConditionRule {
    // getInt throws JSONException on an element that is not numeric, and an empty array yields an
    // empty IntArray.
    val values = IntArray(array.length()) { array.getInt(it) }
    return ConditionRule(key, operator, values)
}

    @JvmStatic
    fun cropBitmaps(
    bitmap: Bitmap,
    croppedBitmapBounds: List<Rect>
): ArrayList<CroppedBitmapData> {
    // Returns one entry per bound that still has positive area after clamping, in input order.
    // Rectangles that fail are left out.
    val croppedBitmapDataList = ArrayList<CroppedBitmapData>()

    for (bounds in croppedBitmapBounds) {
        // Clamps each edge into the bitmap and keeps right and bottom at least at the clamped left
        // and top. On a 100x100 bitmap, (-10, 20, 150, 10) becomes (0, 20, 100, 20), which has
        // zero height and is skipped.
        val validatedBounds = Rect(
            bounds.left.coerceIn(0, bitmap.width),
            bounds.top.coerceIn(0, bitmap.height),
            bounds.right.coerceIn(bounds.left.coerceIn(0, bitmap.width), bitmap.width),
            bounds.bottom.coerceIn(bounds.top.coerceIn(0, bitmap.height), bitmap.height)
        )

        if (validatedBounds.width() <= 0 || validatedBounds.height() <= 0) {
            continue
        }

        try {
            val croppedBitmap = Bitmap.createBitmap(
                bitmap,
                validatedBounds.left,
                validatedBounds.top,
                validatedBounds.width(),
                validatedBounds.height()
            )
            // Each entry owns an immutable ARGB_8888 copy, and the intermediate crop is recycled
            // once it has been copied.
            val safeCopy = croppedBitmap.copy(Bitmap.Config.ARGB_8888, false)
            croppedBitmap.recycle()

            croppedBitmapDataList.add(CroppedBitmapData(validatedBounds, safeCopy!!))
        } catch (e: IllegalArgumentException) {
            // Skip this crop rectangle when it cannot be represented as a bitmap.
        } catch (e: OutOfMemoryError) {
            // Skip this crop rectangle instead of failing the whole masking batch.
        }
    }

    return croppedBitmapDataList
}

    @JvmStatic
    fun drawBitmaps(destinationBitmap: Bitmap, croppedBitmapDataList: List<CroppedBitmapData>) {
    if (croppedBitmapDataList.isEmpty()) {
        return
    }

    val canvas = Canvas(destinationBitmap)

    // Pieces are drawn in list order, so where bounds overlap the later entries cover the earlier
    // ones. Each piece is recycled after drawing, so the list must not be reused after this call.
    for (croppedBitmapData in croppedBitmapDataList) {
        // Now we draw the translated Bitmap onto the main Bitmap based on its Rect's left and top.
        canvas.drawBitmap(
            croppedBitmapData.bitmap,
            croppedBitmapData.bounds.left.toFloat(),
            croppedBitmapData.bounds.top.toFloat(),
            null // You might pass a Paint object if you need specific drawing attributes (e.g., anti-aliasing, filtering)
        )

        // Don't forget to recycle the intermediate Bitmap to free up memory
        croppedBitmapData.bitmap.recycle()
    }
}

    // Walks the tree depth-first and returns false at the first fragment, at any depth, that is
    // not in layout. An empty manager gives true.
    fun isAllFragmentsInLayout(activeFragments: FragmentTransitionManager): Boolean {
    for (fragment in activeFragments.manager.fragments) {
        if (!fragment.isInLayout) return false

        // Resolve the bridge before querying the child fragment manager
        ServiceLocator.getInstance().getScheduler()
        val safeChildFragmentManager = BridgeHelper.getChildFragmentManagerSafe(fragment)
        if (safeChildFragmentManager != null) {
            if (!isAllFragmentsInLayout(safeChildFragmentManager)) return false
        }
    }
    return true
}

    // totalMem is in bytes, and integer division by 1048576 truncates, so 3221225472 bytes gives
    // 3072.
    fun totalMemoryMb(context: Context) :Int {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val memoryInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(memoryInfo)

    // totalMem is returned in bytes
    val totalMb = memoryInfo.totalMem / (1024 * 1024)

    return totalMb.toInt()
}
// Maps every fragment, nested ones included, to its class's simple name, and a null manager gives
// an empty map. An exception while descending keeps the fragment's own entry but leaves out its
// subtree.
fun getFragmentNames(childFragmentManager: FragmentTransitionManager?): HashMap<Fragment, String> {
    val fragmentNames = HashMap<Fragment, String>()
    if (childFragmentManager == null) {
        return fragmentNames
    }
    val fragments = childFragmentManager.manager.fragments
    for (fragment in fragments) {
        fragmentNames[fragment] = fragment.javaClass.simpleName
        try {
            // Resolve the bridge before querying the child fragment manager
            ServiceLocator.getInstance().getScheduler()
            BridgeHelper.getChildFragmentManagerSafe(fragment)?.let {
                if (fragment.childFragmentManager.manager.fragments.isNotEmpty()) {
                    fragmentNames.putAll(getFragmentNames(fragment.childFragmentManager))
                }
            }
        } catch (e: Exception) {

        }
    }

    return fragmentNames
}

    // Returns the last visible fragment met in a pre-order walk, where a fragment is checked
    // before its children. For example, a visible A with a visible child B, followed by a hidden
    // C, yields B. If no fragment is visible, the result is null.
    fun findVisibleFragment(fragmentManager: FragmentTransitionManager?): Fragment? {
    var lastFragment: Fragment? = null

    for (fragment in fragmentManager!!.manager.fragments) {
        // 1. Check the current fragment's state
        if (fragment.isVisible) {
            lastFragment = fragment
        }

        // 2. Recursively check the nested fragments
        ServiceLocator.getInstance().getScheduler()
        BridgeHelper.getChildFragmentManagerSafe(fragment)?.let {
            if (fragment.childFragmentManager.manager.fragments.isNotEmpty()) {
                findVisibleFragment(fragment.childFragmentManager)?.let { visible -> lastFragment = visible }
            }
        }


    }


    return lastFragment
}

     // Sums resumed fragments over the whole tree, so a resumed child is counted even when its
     // parent is not resumed.
     fun countResumedFragments(fragmentManager: FragmentTransitionManager): Int {
    var count = 0
    val fragments = fragmentManager.manager.fragments
    for (fragment in fragments) {
        if (fragment.isResumed) {
            count++
        }
        // Resolve the bridge before querying the child fragment manager
        ServiceLocator.getInstance().getScheduler()
        val childFragmentManager = BridgeHelper.getChildFragmentManagerSafe(fragment)
        if (childFragmentManager != null) {
            count += countResumedFragments(childFragmentManager)
        }
    }
    return count
}

    // Does an iterative depth-first walk with a stack. Roots are pushed reversed and children
    // last-to-first, so WebViews come out in pre-order, left to right. The identity set skips a
    // view reached twice, and the walk does not descend into WebViews.
    fun collectWebViews(
    rootViews: List<View>,
    webViewCollector: ArrayList<View>?
): ArrayList<WebView> {
    val matches = ArrayList<WebView>()
    val visited = Collections.newSetFromMap(IdentityHashMap<View, Boolean>())
    val stack = ArrayDeque<View>()

    rootViews.asReversed().forEach(stack::addLast)

    while (stack.isNotEmpty()) {
        val node = stack.removeLast()
        if (!visited.add(node)) continue

        when (node) {
            is WebView -> matches.add(node)
            is ViewGroup -> {
                // Records ViewGroups whose LayoutTransition is running or changing layout, and the
                // walk still descends into them.
                if (webViewCollector != null) {
                    val transition = node.layoutTransition
                    if (transition != null && (transition.isRunning || transition.isChangingLayout)) {
                        webViewCollector.add(node)
                    }
                }

                for (index in node.childCount - 1 downTo 0) {
                    stack.addLast(node.getChildAt(index))
                }
            }
        }
    }

    return matches
}

    @Throws(JSONException::class)
    fun parseStringSet(
    key: OperatorMatcher,
    operator: ConditionOperator,
    array: JSONArray
): ConditionRule {
    // Trimming and lowercasing before inserting into a set merges entries that differ only in case
    // or surrounding whitespace, so [" Foo", "foo "] yields {"foo"}.
    val values = buildSet {
        for (i in 0 until array.length()) {
            add(array.getString(i).trim().lowercase())
        }
    }
    return ConditionRule(key, operator, values)
}
}
}
