/*
 * Accepts a file name, whatever its directory, only when it starts with the given prefix and ends
 * with the given extension; a null prefix or extension skips that test, so two nulls accept every
 * name.
 */
package hwi.general.io;

import java.io.File;
import java.io.FilenameFilter;

public class FileListFilter implements FilenameFilter {
    
    private String myStart;
    private String myExt;
    
    public FileListFilter(String start, String extension) {
        myStart = start;
        myExt = extension;
    }
    
    public boolean accept(File directory, String filename) {
        boolean fileOK = true;
        
        if (myStart != null) {
            fileOK &= filename.startsWith(myStart);
        }
        
        if (myExt != null) {
            fileOK &= filename.endsWith(myExt);
        }
        
        return fileOK;
    }
    
    
}
