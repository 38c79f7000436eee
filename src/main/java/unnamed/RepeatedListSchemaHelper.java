/*
 * Handles repeated list fields that are read and written at a raw offset inside a message. It can
 * freeze a list, merge a source list into a target, and return a list that can be changed in
 * place. A frozen list is never changed: a mutable copy is made and stored back at the same
 * offset.
 */
package unnamed;

import java.util.List;

public final class RepeatedListSchemaHelper extends ListSchema {

    @Override
    public final void makeImmutable(Object message, long offset) {
        List list_of_message = (ProtoList) MemoryAccessor.accessor.getObject(message, offset);
        ((MutableListBase)list_of_message).isMutable = false;
    }

    @Override
    public final void mergeList(Object target, Object source, long offset) {
        ProtoList list_of_target = (ProtoList) MemoryAccessor.accessor.getObject(target, offset);
        ProtoList list_of_source = (ProtoList) MemoryAccessor.accessor.getObject(source, offset);

        int count_of_target = list_of_target.size();
        int count_of_source = list_of_source.size();

        // Elements are appended only when both lists are non-empty. A frozen target is first
        // copied with room for both; for example, 3 target and 4 source elements give capacity 7.
        if (count_of_target > 0 && count_of_source > 0) {
            if (!((MutableListBase)list_of_target).isMutable) {
                list_of_target = list_of_target.mutableCopyWithCapacity(count_of_source + count_of_target);
            }

            list_of_target.addAll(list_of_source);
        }

        Object merged;
        // If the target was empty, the source list object itself is stored, so both messages then
        // refer to the same list.
        if (count_of_target > 0) {
            merged = list_of_target;
        } else {
            merged = list_of_source;
        }

        MemoryAccessor.putObject(target, offset, merged);
    }

    @Override
    public final List mutableList(Object target, long offset) {
        ProtoList list_of_target = (ProtoList) MemoryAccessor.accessor.getObject(target, offset);

        ProtoList list = list_of_target;
        if (!((MutableListBase)list_of_target).isMutable) {
            int count = list_of_target.size();
            // The copy's capacity is 10 for an empty list and double the size otherwise, so 6
            // elements give 12.
            if (count == 0) {
                count = 10;
            } else {
                count *= 2;
            }
            list = list_of_target.mutableCopyWithCapacity(count);

            // The copy replaces the frozen list in the message, so later calls find a mutable
            // list.
            MemoryAccessor.putObject(target, offset, list);
        }
        return list;
    }
}
