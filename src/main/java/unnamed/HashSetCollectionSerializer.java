/*
 * Serializes sets through the given element serializer, using a HashSet both as the building
 * container and as the decoded result. The base CollectionSerializer drives reading and writing,
 * and these overrides supply the HashSet builder, its size, insertion, conversion and iteration.
 * The descriptor wraps the element descriptor as a hash-set class descriptor.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.CollectionSerializer;
import kotlinx.serialization.internal.HashSetClassDesc;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class HashSetCollectionSerializer<E> extends CollectionSerializer {

    public final SerialDescriptor descriptor;

    public HashSetCollectionSerializer(KSerializer<E> eSerializer) {
        super(eSerializer);
        Intrinsics.checkNotNullParameter(eSerializer, "eSerializer");
        this.descriptor = new HashSetClassDesc(eSerializer.getDescriptor());
    }

    @Override
    public int builderSize(Object builder) {
        HashSet<E> hashSet = (HashSet) builder;
        Intrinsics.checkNotNullParameter(hashSet, "<this>");
        return hashSet.size();
    }

    @Override
    public Iterator collectionIterator(Object collection) {
        Set<E> set = (Set) collection;
        Intrinsics.checkNotNullParameter(set, "<this>");
        return set.iterator();
    }

    @Override
    public int collectionSize(Object collection) {
        Set<E> set = (Set) collection;
        Intrinsics.checkNotNullParameter(set, "<this>");
        return set.size();
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public Object builder() {
        return new HashSet();
    }

    @Override
    public Object toResult(Object builder) {
        HashSet<E> hashSet = (HashSet) builder;
        Intrinsics.checkNotNullParameter(hashSet, "<this>");
        // The builder is returned as the result itself, with no copy.
        return hashSet;
    }

    @Override
    public void insert(Object builder, int index, Object value) {
        HashSet<E> hashSet = (HashSet) builder;
        Intrinsics.checkNotNullParameter(hashSet, "<this>");
        // The index is ignored because a set keeps no positions, and a duplicate element is
        // dropped, so the result can hold fewer elements than were read.
        hashSet.add((E) value);
    }

    @Override
    public void checkCapacity(Object builder, int size) {
        // A HashSet has nothing to reserve here, so only the null check on the builder runs.
        Intrinsics.checkNotNullParameter((HashSet) builder, "<this>");
    }

    @Override
    public Object toBuilder(Object collection) {
        Set<E> set = (Set) collection;
        Intrinsics.checkNotNullParameter(set, "<this>");
        // A set that is already a HashSet is reused as the builder, so decoding into it adds to
        // that same object; any other Set is copied into a new HashSet.
        HashSet hashSet = (HashSet) (!(set instanceof HashSet) ? null : set);
        return hashSet == null ? new HashSet(set) : hashSet;
    }
}
