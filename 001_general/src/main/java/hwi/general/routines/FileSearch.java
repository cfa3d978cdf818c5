/*
 * Searches a file tree depth-first for the first entry whose name matches fileName, ignoring case,
 * and returns its URL or null. The method calls itself on each child of a directory in the order
 * listFiles gives them. It stops at the first non-null result.
 */
package hwi.general.routines;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileSearch {

    public static URL findFirstFile(String fileName, URL startingURL) {
        try {
            URL currentPath = null;
            // Spaces are escaped as %20 so that toURI accepts URLs made from paths that contain
            // spaces.
            startingURL = new URL(startingURL.toString().replaceAll(" ", "%20"));
            File file = new File(startingURL.toURI());
            // The name is checked before descending, so a directory with the wanted name is
            // returned itself and its contents are not searched.
            if (file.getName().equalsIgnoreCase(fileName)) {
                currentPath = file.toURL();
            } else {
                if (file.isDirectory()) {
                    // listFiles returns null if the directory cannot be read; nothing in it can be
                    // found, so the search goes on in the caller's next folder.
                    File[] subFiles = file.listFiles();
                    if (subFiles == null) return null;
                    for (File subF : subFiles) {
                        URL check = findFirstFile(fileName, subF.toURL());
                        if (check != null) {
                            return check;
                        }
                    }
                }
            }
            return currentPath;
        } catch (MalformedURLException muex) {
            Logger.getLogger(FileSearch.class.getName()).log(Level.SEVERE, null, muex);
            return null;
        } catch (URISyntaxException ex) {
            Logger.getLogger(FileSearch.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
