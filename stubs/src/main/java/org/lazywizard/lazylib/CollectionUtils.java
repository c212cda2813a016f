// Stand-in for the LazyLib library class org.lazywizard.lazylib.CollectionUtils: filtering collections.
package org.lazywizard.lazylib;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public interface CollectionFilter<T> {
        boolean accept(T object);
    }

    /** A new list of the elements that the filter accepts, in their order. */
    public static <T> List<T> filter(Collection<T> collection, CollectionFilter<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (T element : collection) {
            if (filter.accept(element)) result.add(element);
        }
        return result;
    }
}
