package hwi.general.routines;

import hwi.general.data.StringHelper;
import hwi.general.io.ReadWriteTextFile;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public final class Sort {
  /**
   * Shared static state holding the positions array during the associated sorts, so these methods
   * are not safe to call from several threads at once.
   */
  private static int[] indices;
  public static void basicQuickSort(int[] integers) { 
      sort(integers, 0, integers.length-1); 
  }
  
  /*
   * Sorts the given array and returns an integer array representing the
   * original positions of the sorted elements.
   */
  public static int[] associatedQuickSort(int[] positions, 
                                          String[] elements,
                                          boolean descending)
  {
      // positions is sorted in place alongside elements; each entry moves with its element, so
      // callers usually pass 0..n-1 to learn where each element came from.
      indices = positions;
      if (elements.length > 0) associatedQuickSort(elements, 0, elements.length-1, descending);
      
      return indices;
  }
  
  /**
   * Does the same as associatedQuickSort but does not change the contents
   * of the elements array.
   */
  public static int[] associatedQuickSortKeepOriginal(int[] positions,
                                                      String[] elements,
                                                      boolean descending)
  {
      // Only elements is copied; positions is still rearranged in place.
      String[] copy = elements.clone();
      return associatedQuickSort(positions, copy, descending);
  }
  
  /*
   * Sorts the given array and returns an integer array representing the
   * original positions of the sorted elements.
   */
  public static int[] associatedInsertSort(int[] positions, 
                                           String[] elements,
                                           boolean descending)
  {
      // An element shifts right while it compares OpStr against temp, so equal elements never move
      // and the sort is stable.
      String OpStr = (descending ? "<" : ">");
      
      int in, out, nElems = elements.length;
      indices = positions;
      for(out = 1; out < nElems; out++) {
          String temp = elements[out];
          int Itemp = indices[out];
          in = out;
          
          while(in > 0 && StringHelper.smartCompareStrings(elements[in-1], OpStr, temp)) {
              elements[in] = elements[in-1];
              indices[in] = indices[in-1];
              in--;
          }
          elements[in] = temp;
          indices[in] = Itemp;
      }
      
      return indices;
  }
  
  /**
   * Does the same as associatedInsertSort but does not change the contents
   * of the elements array.
   */
  public static int[] associatedInsertSortKeepOriginal(int[] positions,
                                                       String[] elements,
                                                       boolean descending)
  {
      String[] Copy = elements.clone();
      return associatedInsertSort(positions, Copy, descending);
  }

  private static void sort(int[] integers, int lo0, int hi0) {
    int lo = lo0;
    int hi = hi0;
    if (lo >= hi) {
        return;
    }
    // The pivot is a value, not an index; the partition loop puts items less than mid on the left
    // and items greater than or equal on the right. The middle value is swapped to lo0 first.
    int mid = integers[(lo + hi) / 2];
    integers[(lo + hi) / 2] = integers[lo];
    integers[lo] = mid;
    while(lo < hi) {
        
        while(lo<hi && integers[lo] < mid) lo++;
        while(lo<hi && integers[hi] >= mid) hi--;
        if (lo < hi) {
            int T = integers[lo];
            integers[lo] = integers[hi];
            integers[hi] = T;
        }
    }
    if (hi < lo) {
        int T = hi;
        hi = lo;
        lo = T;
    }
    sort(integers, lo0, lo);
    // When the left part collapses to lo0, lo0 holds the pivot, the range's smallest value, so the
    // start is moved one on and recursion always shrinks the range.
    sort(integers, lo == lo0 ? lo+1 : lo, hi0);
  }

  /**
   * Hole-filling quicksort: the pivot is lifted out of elements[l], items move into the hole from
   * each side, and the pivot goes into the final hole.
   */
  private static void associatedQuickSort(String[] elements, int l, int r, boolean descending)
  {
    int L_Hold = l;
    int R_Hold = r;
    // An empty range (l=0, r=-1) would make this index out of range; the public method skips it.
    Object Pivot = elements[l];
    Object PTemp = indices[l];
    
    while(l<r)
    {
        if(!descending) {
            while(StringHelper.smartCompareStrings(elements[r], Pivot.toString()) != StringHelper.CompRes.LESS_THAN 
                    && l<r)
            {
                r--;
            }
        }
        else {
            while(StringHelper.smartCompareStrings(elements[r], Pivot.toString()) != StringHelper.CompRes.GREATER_THAN 
                    && l<r) 
            {
                r--;
            }
        }
        
        if(l!=r)
        {
            elements[ l] = elements[r];
            indices[l] = indices[r];
            l++;
        }
        
        if(!descending) {
            while(StringHelper.smartCompareStrings(elements[l], Pivot.toString()) != StringHelper.CompRes.GREATER_THAN 
                    && l<r) 
            {
                l++;
            }
        }
        else
        {
            while(StringHelper.smartCompareStrings(elements[l], Pivot.toString()) != StringHelper.CompRes.LESS_THAN 
                    && l<r) 
            {
                l++;
            }
        }
        
        if(l!=r)
        {
            elements[r] = elements[l];
            indices[r] = indices[l];
            r--;
        }
    }
    elements[l] = Pivot.toString();
    indices[l] = (Integer) PTemp;
    // Pivot now holds the pivot's final index, used to split the two recursive ranges.
    Pivot = l;
    l = L_Hold;
    r = R_Hold;
    if(l < (Integer) Pivot)
    {
        associatedQuickSort(elements, l, (Integer) Pivot-1, descending);
    }
    if(r > (Integer) Pivot)
    {
        associatedQuickSort(elements, (Integer) Pivot+1, r, descending);
    }
  }
  
  public static void printSideBySideOuput(String[] elements, int[] positions){
        // Writes positions and elements as tab-separated lines, replacing any existing file.
        File testFile = new File("C:\\test.txt");
        StringBuffer fileString = new StringBuffer();
        
        for(int i = 0; i < elements.length; i++){
            fileString.append(positions[i] + "\t" + elements[i] + System.getProperty("line.separator"));
        }
        
        try {
            if(testFile.exists())
                testFile.delete();
            if(!testFile.exists())
                testFile.createNewFile();
            ReadWriteTextFile.setContents(testFile, fileString.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    
  }
  
  
  /**
   * The Java API's Collections.sort method is documented to throw a NullPointerException if list
   * contains a null element. This static method thus can be used in place of the
   * Java API's method, in case the list may contain null elements. Unlike Collections.sort this
   * method will place the null elements either at the start or end of the collection as directed by
   * nullsAtStart.
   * @param <T> Any class that implements the Comparable Interface.
   * @param list The collection that should be sorted
   * @param nullsAtStart if true, null elements will be sorted before any other elements,
   * else they will be sorted behind them.
   */
   public static <T extends Comparable<? super T>> void nullSafeCollectionSort (List<T> list, boolean nullsAtStart) {
      // Nulls become marker strings that sort before or after ordinary text; this works only when
      // the non-null items are Strings, since Arrays.sort compares them with each other.
      String nullString = nullsAtStart ? "!NULL" : "\ufefcNULL";
    
      Object[] a = list.toArray();
      for (int item = 0; item < a.length; item++) {
         if (a[item] == null) {
             a[item] = nullString;
         }
      }
      
      Arrays.sort(a);
      
      for (int item = 0; item < a.length; item++) {
         // Identity comparison restores only the marker instances put in above, so a real element
         // equal to the marker text stays as it is.
         if (a[item] == nullString) {
            a[item] = null;
         }
      }
      
      // Writing back through the iterator keeps the caller's list instance, rather than returning
      // a new list.
      ListIterator i = list.listIterator();
      for (int j = 0; j < a.length; j++) {
         i.next();
         i.set((T) a[j]);
      }
   }
}
