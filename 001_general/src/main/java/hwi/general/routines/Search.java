package hwi.general.routines;

public class Search {
    /**
     * Linear search algorithm that searches a generic list for a target. 
     * @param list An array of any class type that implements Comparable
     * @param target An object of the same type as those in the list array. 
     * @param ignoreCaseIfString condition that is only applied if the list and target objects are Strings. 
     * @return if the target is found in the list array, the function will return the index of that item. If it is not found, it will return -1. 
     */
    public static int linearSearch(Comparable[] list, Comparable target, boolean ignoreCaseIfString) {
        for(int i = 0; i < list.length; i++) {
            if(compare2Items(list[i], target, ignoreCaseIfString) == 0) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Binary search algorithm that searches a sorted generic list for a target. (Ascending Order of list) 
     * @param list An array of any class type that implements Comparable
     * @param target An object of the same type as those in the list array. 
     * @param ignoreCaseIfString condition that is only applied if the list and target objects are Strings. 
     * @return if the target is found in the list array, the function will return the index of that item (assuming the list is sorted). If it is not found, it will return -1. 
     */    
    public static int binarySearch(Comparable[] list, Comparable target, boolean ignoreCaseIfString) {
        // An empty list gives high = -1, so the loop never runs and -1 is returned.
        int low = 0, high = list.length - 1;
        int p = low + (high - low) / 2;
        
        while(low <= high) {
            // Needs the list sorted ascending by the same comparison used here, including
            // case-insensitivity when ignoreCaseIfString is set; otherwise matches can be missed.
            if(compare2Items(list[p], target, ignoreCaseIfString) > 0) {
                high = p - 1;
            } else if(compare2Items(list[p], target, ignoreCaseIfString) < 0) {
                low = p + 1;
            } else {
                return p;
            }
            
            p = low + (high - low) / 2;
        }
        
        return -1;
    }
    
    /**
     * Returns every index whose item compares equal to target, in ascending order, or null (not an
     * empty array) when there are none.
     */
    public static int[] linearList(Comparable[] list, Comparable target, boolean ignoreCaseIfString) {
        // Sized for the worst case where every item matches; trimmed to rc entries below.
        int[] r = new int[list.length];
        int rc = 0;
        
        for(int i = 0; i < list.length; i++) {
            if(compare2Items(list[i], target, ignoreCaseIfString) == 0) {
                r[rc] = i;
                rc++;
            }
        }
        
        if(rc != 0) {
            int[] finalR = new int[rc];
            
            for(int j = 0; j < rc; j++) {
                finalR[j] = r[j];
            }
            
            return finalR;
        } else {
            return null;
        }
    }
    
    /**
     * Same result as linearList but needs a sorted list; equal items are adjacent, so one hit is
     * widened to the whole run.
     */
    public static int[] binaryList(Comparable[] list, Comparable target, boolean ignoreCaseIfString) {
        int[] r = new int[list.length];
        int rc = 0;
        
        int low = 0, high = list.length - 1;
        int p = low + (high - low) / 2;
        
        while(low <= high) {
            if(compare2Items(list[p], target, ignoreCaseIfString) > 0) {
                high = p - 1;
            } else if(compare2Items(list[p], target, ignoreCaseIfString) < 0) {
                low = p + 1;
            } else {
                int c = p;

                // Walk back to the first equal item, since the midpoint may land anywhere inside a
                // run of duplicates, e.g. [a,b,b,b,c] for b hits index 2 and backs up to 1.
                while(c > 0 && compare2Items(list[c - 1], target, ignoreCaseIfString) == 0) {
                    c--;
                }

                // Then collect forward until the run ends, so indices come out in ascending order.
                while(c < list.length && compare2Items(list[c], target, ignoreCaseIfString) == 0) {
                    r[rc] = c;
                    
                    c++;
                    rc++;
                }         

                int[] finalR = new int[rc];
                
                for(int j = 0; j < rc; j++) {
                    finalR[j] = r[j];
                }

                return finalR;
            }
            
            p = low + (high - low) / 2;
        }
        
        return null;
    }
    
    public static int[] linearStartMatch(String[] list, String prefix, boolean ignoreCase) {
        int[] r = new int[list.length];
        int rc = 0;
        
        for(int i = 0; i < list.length; i++) {
            if(comparePrefixes(list[i], prefix, ignoreCase) == 0) {
                r[rc] = i;
                rc++;
            }
        }
        
        if(rc != 0) {
            int[] finalR = new int[rc];
            
            for(int j = 0; j < rc; j++) {
                finalR[j] = r[j];
            }
            
            return finalR;
        } else {
            return null;
        }
    }
    
    /**
     * The list must be sorted so that all strings sharing the prefix form one contiguous run.
     */
    public static int[] binaryStartMatch(String[] list, String prefix, boolean ignoreCase) {
        int[] r = new int[list.length];
        int rc = 0;
        
        int low = 0, high = list.length - 1;
        int p = low + (high - low) / 2;
        
        while(low <= high) {
            if(comparePrefixes(list[p], prefix, ignoreCase) > 0) {
                high = p - 1;
            } else if(comparePrefixes(list[p], prefix, ignoreCase) < 0) {
                low = p + 1;
            } else {
                int c = p;

                while(c > 0 && comparePrefixes(list[c - 1], prefix, ignoreCase) == 0) {
                    c--;
                }

                while(c < list.length && comparePrefixes(list[c], prefix, ignoreCase) == 0) {
                    r[rc] = c;
                    
                    c++;
                    rc++;
                }         

                int[] finalR = new int[rc];
                
                for(int j = 0; j < rc; j++) {
                    finalR[j] = r[j];
                }

                return finalR;
            }
            
            p = low + (high - low) / 2;
        }
        
        return null;
    }
    
    /**
     * Returns the indices of strings ending with suffix, or null when none do; no binary version
     * exists because suffixes are not ordered by a sort.
     */
    public static int[] linearEndMatch(String[] list, String suffix, boolean ignoreCase) {
        int[] r = new int[list.length];
        int rc = 0;
        
        for(int i = 0; i < list.length; i++) {
            if(compareSuffixes(list[i], suffix, ignoreCase) == 0) {
                r[rc] = i;
                rc++;
            }
        }
        
        if(rc != 0) {
            int[] finalR = new int[rc];
            
            for(int j = 0; j < rc; j++) {
                finalR[j] = r[j];
            }
            
            return finalR;
        } else {
            return null;
        }
    }
    
////exclusively helper methods//////////////////////////////////////////////////
    private static int compare2Items(Comparable item1, Comparable item2, boolean ignoreCaseIfString) {
        if(item1 instanceof String && item2 instanceof String && ignoreCaseIfString) {
            return ((String)item1).compareToIgnoreCase((String)item2);    
        }

        return item1.compareTo(item2);        
    }
    
    private static int comparePrefixes(String item, String prefix, boolean ignoreCase) {
        // A string shorter than the prefix can never match; it is less or greater as it sorts
        // against the prefix, so the binary search moves the right way.
        if(prefix.length() <= item.length()) {
            int len = prefix.length(); 
            String itemPrefix = item.substring(0, len);
            
            return compare2Items(itemPrefix, prefix, ignoreCase);
        }
        
        // Never 0 here; a shorter string that is a leading part of prefix sorts before it.
        return compare2Items(item, prefix, ignoreCase);
    }
    
    private static int compareSuffixes(String item, String suffix, boolean ignoreCase) {
        if(suffix.length() > item.length()) {
            return -1;
        }
        
        int len = suffix.length();
        int lastChar = item.length();
        // E.g. item "report.txt" with suffix ".txt" takes substring(6, 10).
        String itemSuffix = item.substring((lastChar - len), lastChar);
        
        return compare2Items(itemSuffix, suffix, ignoreCase);
    }
}
