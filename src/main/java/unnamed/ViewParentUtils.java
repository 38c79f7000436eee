/*
 * Builds a sequence from a view parent and a predicate, and copies sequences into lists.
 */
package unnamed;

import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ViewParentUtils extends SequenceUtilsBase {
  public static Sequence ancestorsOf(ViewParent start, Callback2 predicate) {
    // A null start yields the shared empty sequence, and no lookup is built.
    if (start == null) return EmptySequence.INSTANCE;
    ParentLookup source = new ParentLookup(start, 4);
    return new GeneratorSource(source, predicate);
  }

  public static List toList(Sequence sequence) {
    Iterator it = sequence.iterator();
    // Zero or one element avoids an ArrayList: empty gives EmptyList, and one gives a singleton
    // list.
    if (!it.hasNext()) return kotlin.collections.EmptyList.INSTANCE;
    Object first = it.next();
    if (!it.hasNext()) return HashCombiner.singletonList(first);
    ArrayList list = new ArrayList();
    list.add(first);
    while (it.hasNext()) list.add(it.next());
    return list;
  }
}
