package hwi.general.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * Reads and writes whole text files.
 */
public class ReadWriteTextFile {

    /**
     * Reads a whole file.
     * @param file the file to read
     * @return its text; an empty string when it cannot be read, never null
     */
    public static String getContents(File file) {
        try {
            // The platform's default charset is used, the same one that setContents writes with.
            return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
        } catch (IOException ex) {
            // Callers cannot tell an unreadable file from an empty one.
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces the contents of an existing file.
     * @param file the file to write
     * @param contents the new text
     * @throws FileNotFoundException when the file does not exist
     * @throws IOException when it cannot be written
     */
    public static void setContents(File file, String contents) throws FileNotFoundException, IOException {
        // A missing file or a directory is refused here, before Files.write could create a file.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        Files.write(file.toPath(), contents.getBytes(Charset.defaultCharset()));
    }
}
