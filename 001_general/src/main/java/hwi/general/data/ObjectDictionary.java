package hwi.general.data;

import java.util.ArrayList;

/**
 * A string-keyed map kept as two parallel lists, where index e of myKeys pairs with index e of
 * myValues. Each method that adds or removes changes both lists at the same index, so the pairs
 * stay aligned. Keys keep insertion order, and every lookup is a linear scan that ignores case.
 */
public class ObjectDictionary<T> {
    private ArrayList<String> myKeys = new ArrayList<String>();
    private ArrayList<T> myValues = new ArrayList<T>();
    
    public int size(){return myKeys.size();}
    
    private int getEntryIndex(String key){
        // Lookup ignores case, and so do keyExist and addEntry through it.
        for (int e=0;e<myKeys.size();e++) if (myKeys.get(e).equalsIgnoreCase(key)) return e;
        return -1;
    }
    
    public boolean keyExist(String key){
        return getEntryIndex(key) != -1;
    }
    
    /**
     * Returns the keys of all values equal to the given one, in insertion order. A stored null
     * value throws NullPointerException when the scan reaches it.
     */
    public ArrayList<String> findEntries(T value){
        ArrayList<String> records = new ArrayList<String>();
        for (int e=0;e<myValues.size();e++)
            if (myValues.get(e).equals(value))
                records.add(myKeys.get(e));
        
        return records;
    }
    
    /**
     * A key that differs only in case from a stored key is rejected with false, and the first
     * spelling is kept.
     */
    public boolean addEntry(String key, T value){
        if (!keyExist(key)){
            myKeys.add(key);
            myValues.add(value);
            return true;
        }
        return false;
    }
    
    public T deleteEntry(String key){
        int e = getEntryIndex(key);
        if (e!=-1){
            myKeys.remove(e);
            return myValues.remove(e);
        }
        return null;
    }
    
    public T getEntry(String key){
        int e = getEntryIndex(key);
        if (e!=-1){
            return myValues.get(e);
        }
        return null;
    }
    
    /**
     * A missing key is not added. Null is returned both then and when the old value was null.
     */
    public T setEntry(String key, T value){
        int e = getEntryIndex(key);
        if (e!=-1){
            T old = myValues.get(e);
            myValues.set(e, value);
            return old;
        }
        return null;
        
    }
    
    public ArrayList<String> listEntries(){
        ArrayList<String> entries = new ArrayList<String>();
        int size = size();
        for (int e=0;e<size;e++){
            // Formats each pair as "key -> value"; a stored null value throws here.
            entries.add(myKeys.get(e)+" -> "+myValues.get(e).toString());
        }
        return entries;
    }
}
