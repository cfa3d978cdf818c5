/*
 * A thread that reads a stream to its end in 256-character chunks, copying each chunk to an
 * optional redirect stream and keeping at most the first 2048 characters for getMessage and for
 * the error dialog of showMessage. Because the buffer fills while run executes, the message is
 * complete only after the thread has finished.
 */
package hwi.general.io;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

public class StreamGobbler extends Thread {
    
    private static final int MAX_BUFF = 256;
    private static final int MAX_SBUFF = 2048;
    private static final String LINESEP = System.getProperty("line.separator");
    
    private InputStream is;
    private OutputStream os;
    private StringBuffer sbuff = new StringBuffer("");
    
    public StreamGobbler(InputStream is) {
        this(is, null);
    }
    
    public StreamGobbler(InputStream is, OutputStream redirect) {
        this.is = is;
        os = redirect;
    }
    
    public void showMessage() {
        showMessage(null);
    }
    
    public void showMessage(Component modal) {
        JOptionPane.showMessageDialog(modal, getMessage(),
                "Process Error", JOptionPane.ERROR_MESSAGE);
    }
    
    public String getMessage() {
        return sbuff.toString();
    }
    
    public void run() {
        try {
            PrintWriter pw = null;
            if (os != null) {
                pw = new PrintWriter(os);
            }
            
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is));
            
            char[] buff = new char[MAX_BUFF];
            boolean trunc = false;
            int l = 0;
            int n = 0;
            
            while ((n = br.read(buff, 0, MAX_BUFF)) != -1) {
                if (pw != null) {
                    pw.write(buff, 0, n);
                }
                // Keeps only what fits under MAX_SBUFF: with 1900 characters kept and 256 read,
                // 148 are appended and the truncation notice follows. The notice then pushes the
                // length past the limit, so later chunks are only redirected.
                if ((l = sbuff.length()) < MAX_SBUFF) {
                    sbuff.append(buff, 0, (l + n) > MAX_SBUFF ? MAX_SBUFF - l : n);
                }
                if (!trunc && (l + n) > MAX_SBUFF) {
                    trunc = true;
                    // the notice is appended only once, when the first characters are dropped
                    sbuff.append(LINESEP + "*** The message was truncated. ***" +
                            LINESEP);
                }
                
                if (pw != null) {
                    // Flushing after each chunk passes output on to the redirect stream as it
                    // arrives.
                    pw.flush();
                }
            }
        } catch (IOException ioe) {
            // A read error ends the loop; whatever was already buffered stays available.
            ioe.printStackTrace();
        }
    }
    
}
