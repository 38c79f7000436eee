/*
 * Turns a generator's two functions into a lazy Iterator. The first value comes from
 * initialFunction and each later one from nextFunction applied to the previous value. A null
 * result ends the sequence, and hasNext and next compute at most one value ahead through
 * nextState.
 */
package unnamed

import java.util.NoSuchElementException

class GeneratorIterator(
    val generator: GeneratorSource
) : Iterator<Any> {
    // -2: not started, -1: value consumed, 0: exhausted, 1: value ready
    var nextState = -2
    var nextValue: Any? = null

    fun computeNext() {
        nextValue = when (nextState) {
            -2 -> (generator.initialFunction as () -> Any?).invoke()
            else -> (generator.nextFunction as (Any) -> Any?).invoke(nextValue!!)
        }

        nextState = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (nextState < 0) {
            computeNext()
        }
        return nextState == 1
    }

    override fun next(): Any {
        if (nextState < 0) {
            computeNext()
        }

        if (nextState == 0) {
            throw NoSuchElementException()
        }

        val result = nextValue as Any
        // Marking the value consumed keeps nextValue as input for nextFunction while making the
        // next call compute a fresh value.
        nextState = -1
        return result

    }
}
