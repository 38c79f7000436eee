/*
 * Builds Headers from one flat list that alternates each name with its value.
 */
package unnamed

class HeadersBuilder internal constructor(
    @PublishedApi
    internal val namesAndValues: ArrayList<String>) {
  constructor(initialCapacity: Int) : this(when (initialCapacity) {
      2 -> {
          ArrayList<String>()
      }
      else -> {
          ArrayList<String>(20)
      }
  })

  fun add(name: String, value: String) {
    namesAndValues += (name)
    // Only the value is trimmed; the name is stored as given.
    namesAndValues += (value.trim())
  }

  fun build() = Headers(namesAndValues.toTypedArray())

  inline fun removeAll(name: String) {
    // Modifies the list in place.
    var index = 0
    while (index < namesAndValues.size) {
      // Names match without regard to case.
      if (name.equals(namesAndValues[index], ignoreCase = true)) {
        namesAndValues.removeAt(index) // name
        namesAndValues.removeAt(index) // value
        // Stepping back two cancels the advance below, so the pair that shifted into this slot is
        // checked too. For example, removing "a" from [a,1,a,2] clears index 0 twice and leaves an
        // empty list.
        index -= 2
      }
      index += 2
    }
  }
}
