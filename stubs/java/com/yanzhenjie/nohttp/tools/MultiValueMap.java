// Stand-in for NoHttp's MultiValueMap (com.yanzhenjie.nohttp.tools): request params, one or more
// values per key, in the order they were added.
package com.yanzhenjie.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MultiValueMap<K, V> {

    private final LinkedHashMap<K, List<V>> map = new LinkedHashMap<K, List<V>>();

    public void add(K key, V value) {
        if (!map.containsKey(key)) map.put(key, new ArrayList<V>());
        map.get(key).add(value);
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    /**
     * The first value of key, or null.
     */
    public V getValue(K key) {
        List<V> values = map.get(key);
        return values == null ? null : values.get(0);
    }

    public List<V> getValues(K key) {
        return map.get(key);
    }
}
