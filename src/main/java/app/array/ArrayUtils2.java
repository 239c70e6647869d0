package app.array;

import app.arrays.dynamic.ValueSource;
import app.collect.ItemSet;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;

@Deprecated
public final class ArrayUtils2 {

    /**
     * Gives an array copied from another its own values: each element that is a value type
     * (ValueSource) is replaced by a copy, so the two arrays share no value objects. The order of
     * the elements is kept.
     */
    @SuppressWarnings("unchecked")
    public static <T> void adjust(T[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] instanceof ValueSource) {
                array[i] = (T) ((ValueSource<?>) array[i]).get();
            }
        }
    }

    public static void clearBytes(byte[] bytes, int offset, int length) {
        Arrays.fill(bytes, offset, offset + length, (byte) 0);
    }

    public static void copyArray(Object src, int iStart, Object dest, int iDestStart, int iLength) {
        if (dest == null)
            throw new ArgumentNullException("dest");
        if(!isAllNull(src) || !isAllNull(dest)){
            if (src.getClass().getComponentType() != dest.getClass().getComponentType()) {

                if(src.getClass().getComponentType() != Object.class &&  dest.getClass().getComponentType() != Object.class){

                    throw new InvalidCastException(src.getClass().getComponentType() + " != " + dest.getClass().getComponentType());
                }
            }
            if (ItemSet.class.isAssignableFrom(src.getClass().getComponentType())){
                Object[] tmp = new Object[iLength];
                for(int i = 0; i < iLength; i++) {
                    Array.set(tmp, i, ((ItemSet) Array.get(src, (iStart + i))).cloneValue());
                }
                System.arraycopy(tmp,0, dest, iDestStart, iLength);
            }else{
                System.arraycopy(src,iStart, dest, iDestStart, iLength);
            }

        }

    }

    public static int indexOf(Object[] array, Object value, int startIndex, int count)
    {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (startIndex < 0 || startIndex > array.length){
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        int endIndex = startIndex + count;

        if (count < 0 || endIndex >array.length ){
            throw new ArgumentOutOfRangeException2("count");
        }


        if(value == null){
            for(int i = startIndex; i < endIndex; i++){
                if(array[i] == null){
                    return i;
                }
            }

        }else{
            for(int i = startIndex; i < endIndex; i++){
                if(value.equals(array[i])){
                    return i;
                }
            }
        }
        return -1;
    }

    public static void checkBytesRange(byte[] bytes, int offset, int length){
        if(bytes == null){
            throw new ArgumentNullException("bytes");
        }
        if(length < 0){
            throw new ArgumentOutOfRangeException2("length");
        }
        if(offset < 0){
            throw new ArgumentOutOfRangeException2("offset");
        }
        if(offset > (bytes.length - length)){

            throw new ArgumentOutOfRangeException2("offset + length");
        }
    }

    public static void reverseBytes(byte[] bytes){
        reverseBytes(bytes, 0, bytes.length);
    }


    public static void clearLongs(long[] array, int offset, int length) {
        Arrays.fill(array, offset, offset + length, 0L);
    }

    public static void clearChars(char[] sr, int offset, int nChars) {
        Arrays.fill(sr, offset, offset + nChars, '\u0000');
    }

    public static int getDimensionSize(Object array, int dimension){
        if(array == null)
            throw new NullReferenceException("array is null");
        return getUpperBound(array, dimension) + 1;
    }

    public static void reverseBytes(byte[] bytes, int offset, int count) {
        if (bytes == null)
            throw new ArgumentNullException("array");

        if (offset < 0 || count < 0){
            throw new ArgumentOutOfRangeException2(offset < 0 ? "index" : "length");
        }
        if(bytes.length - offset < count){
            throw new ArgumentOutOfRangeException2("length");
        }
        int i = offset, j = count + offset - 1;


        while (i < j){
            byte temp = bytes[i];
            bytes[i]  = bytes[j];
            bytes[j] = temp;
            i++;
            j--;
        }

    }
    public static void reverseArray(Object[] bytes){
        reverseArray(bytes, 0, bytes.length);
    }

    public static int lastIndexOf(Object[] arr, Object value, int startIndex, int count){
        if(arr == null)
            throw new ArgumentNullException("array");
        if(arr.length == 0){
            return -1;
        }
        if(startIndex < 0 || startIndex >= arr.length){
            throw new ArgumentOutOfRangeException2("startIndex");
        }
        if(count < 0 || count > (startIndex + 1)){
            throw new ArgumentOutOfRangeException2("count");
        }
        int endIndex = startIndex - count + 1;

        for(int i = startIndex; i >= endIndex; i--) {
            if (TypeHelper.objectsEqual(value, arr[i])) {
                return i;
            }
        }
        return -1;
    }

    public static int getRank(Object array){
        Class p = array.getClass();
        int rank = 0;
        while (p.isArray()){
            rank++;
            p = p.getComponentType();
        }
        return rank;

    }
    public static <T> T[] createArray(Class<T> clazz, int size){
        boolean has_private = ItemSet.class.isAssignableFrom(clazz);

        T[] result = (T[]) Array.newInstance(clazz, size);
        if(has_private){
            try {
                Constructor<T> constructor = clazz.getConstructor();
                for(int i = 0; i < result.length; i++){
                    result[i] = constructor.newInstance();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

        }
        return result;

    }
    private static boolean isAllNull(Object array){

        if(array != null) {
            for (int i = 0; i < Array.getLength(array); i++) {
                if(Array.get(array, i) != null){
                    return false;
                }
            }
        }
        return true;
    }

    public static void reverseArray(Object[] bytes, int offset, int count) {
        if (bytes == null)
            throw new ArgumentNullException("array");

        if (offset < 0 || count < 0){
            throw new ArgumentOutOfRangeException2(offset < 0 ? "index" : "length");
        }
        if(bytes.length - offset < count){
            throw new ArgumentOutOfRangeException2("length");
        }

        int i = offset, j = count + offset - 1;


        while (i < j){
            Object temp = bytes[i];
            bytes[i]  = bytes[j];
            bytes[j] = temp;
            i++;
            j--;
        }

    }

    public static void clearArray(Object[] array, int offset, int length) {
        Arrays.fill(array, offset, offset + length, null);
    }
    public static int getUpperBound(Object array, int dimension){
        if(array == null)
            throw new NullReferenceException("array is null");
        int rank = getRank(array);
        if(dimension < 0 || (rank - 1) < dimension)
            throw new ArgumentOutOfRangeException("invalid dimension");
        for(int i = 0; i < dimension; i++) {
            array = Array.get(array, 0);
            if(array == null){
                return -1;
            }
        }
        return Array.getLength(array) - 1;
    }

    /**
     * Sets count bytes from index to zero.
     */
    public static void clear(byte[] array, int index, int count) {
        java.util.Arrays.fill(array, index, index + count, (byte) 0);
    }
}
