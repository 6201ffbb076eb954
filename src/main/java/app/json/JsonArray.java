/*
 * Wraps a caller-supplied List so it can act as a JSON array value while still behaving as an
 * ordinary java.util.List. Every List method forwards to the one wrapped list, so changes made
 * through the wrapper and through the original reference affect the same elements. Methods that
 * take a collection reject a null one up front through Kotlin's Intrinsics checks. Equality,
 * hashing and toString are defined only by the wrapped list.
 */
package app.json;

import java.util.List;

import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;

public final class JsonArray<T> implements List<T> {
    /**
     * The list given to the constructor, stored without a copy; construction fails on null, so
     * this is never null afterwards.
     */
    public final List<T> value;
    public void add(int index, T element) {
        value.add(index, element);
    }
    public boolean add(T element) {
        return value.add(element);
    }
    public boolean addAll(int index, java.util.Collection<? extends T> elements) {
        // Throws before the list is touched when elements is null, instead of leaving that case to
        // the wrapped list.
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        return value.addAll(index, elements);
    }
    public boolean addAll(java.util.Collection<? extends T> elements) {
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        return value.addAll(elements);
    }
    public void clear() {
        value.clear();
    }
    public boolean contains(Object element) {
        return value.contains(element);
    }
    public boolean containsAll(java.util.Collection<? extends Object> elements) {
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        return value.containsAll(elements);
    }
    @Override
    public boolean equals(Object other) {
        // Equal only to itself or to another JsonArray whose wrapped lists are equal; a plain List
        // with the same elements fails the instanceof test and compares unequal.
        if (this != other) {
            if (other instanceof JsonArray) {
                final JsonArray<?> array = (JsonArray<?>) other;
                if (Intrinsics.areEqual(this.value, array.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    public T get(int index) {
        return value.get(index);
    }
    @Override
    public int hashCode() {
        final List<T> value = this.value;
        // Uses the wrapped list's hash, so two JsonArrays that are equal under equals also hash
        // alike.
        return (value != null) ? value.hashCode() : 0;
    }
    public int indexOf(Object element) {
        return value.indexOf(element);
    }
    public boolean isEmpty() {
        return value.isEmpty();
    }
    public java.util.Iterator<T> iterator() {
        return value.iterator();
    }
    public int lastIndexOf(Object element) {
        return value.lastIndexOf(element);
    }
    public java.util.ListIterator<T> listIterator() {
        return value.listIterator();
    }
    public java.util.ListIterator<T> listIterator(int index) {
        return value.listIterator(index);
    }
    public final T remove(int index) {
        return value.remove(index);
    }
    public boolean remove(Object element) {
        return value.remove(element);
    }
    public boolean removeAll(java.util.Collection<? extends Object> elements) {
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        return value.removeAll(elements);
    }
    public boolean retainAll(java.util.Collection<? extends Object> elements) {
        Intrinsics.checkParameterIsNotNull(elements, "elements");
        return value.retainAll(elements);
    }
    public T set(int index, T element) {
        return value.set(index, element);
    }
    public final int size() {
        return value.size();
    }
    public java.util.List<T> subList(int fromIndex, int toIndex) {
        return value.subList(fromIndex, toIndex);
    }
    public Object[] toArray() {
        // Passes this wrapper, not the inner list, to Kotlin's collection helper; since size and
        // iterator delegate, the array holds the wrapped list's elements.
        return CollectionToArray.toArray(this);
    }
    public <T> T[] toArray(T[] array) {
        return (T[]) CollectionToArray.toArray(this, array);
    }
    @Override
    public String toString() {
        return "JsonArray(value=" + value + ")";
    }
    public JsonArray(java.util.List<T> value) {
        super();
        // Rejecting null here with an exception lets every other method dereference value without
        // its own check.
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.value = value;
    }
}
