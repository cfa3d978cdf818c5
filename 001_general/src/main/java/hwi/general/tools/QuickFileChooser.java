package hwi.general.tools;

import javax.swing.JFileChooser;

/**
 * The file chooser that the programs open for picking files and folders; it starts in the user's
 * current working directory.
 */
public class QuickFileChooser extends JFileChooser {

    /**
     * Creates a chooser opened on the working directory.
     */
    public QuickFileChooser() {
        // user.dir is the directory the program was started from.
        super(System.getProperty("user.dir"));
    }
}
