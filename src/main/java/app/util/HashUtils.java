/*
 * Null-tolerant equality, plus a hash combiner that multiplies the seed by 37 and adds the next
 * hash, counting null as 0.
 */
package app.util;

public final class HashUtils {
    public static boolean equalsOrBothNull(Object o1, Object o2){
        return (o1 == null) ? o2 == null : o1.equals(o2);
    }

    public static int combineHash(int hashSeed, int hashCode) {
        return hashSeed * 37 + hashCode;
    }

    public static int appendHash(int hashSeed, Object o) {
        return combineHash(hashSeed, o != null ? o.hashCode() : 0);
    }
}
