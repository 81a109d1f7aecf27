/*
 * Map whose values are held only through soft references, so the garbage collector may reclaim
 * them under memory pressure while their keys remain.
 */
package com.lge.tv.remoteapps.imageUtils;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K,V> {
   Hashtable<K,SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();

   public V put(K key, V value) {
       SoftReference<V> old = mTable.put(key, new SoftReference<V>(value));
       return old == null ? null : old.get();
   }

   public V get(K key) {
       SoftReference<V> val = mTable.get(key);
       if (val == null)
           return null;
       // A cleared reference means the value was collected, so the stale entry is dropped and
       // later lookups miss directly.
       V ret = val.get();
       if (ret == null)
           mTable.remove(key);
       return ret;
   }

   public V remove(K key) {
       SoftReference<V> v = mTable.remove(key);
       return v == null ? null : v.get();
   }
}
