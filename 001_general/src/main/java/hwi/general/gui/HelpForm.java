package hwi.general.gui;

import hwi.general.data.StringHelper;
import hwi.general.io.ReadWriteTextFile;
import hwi.general.models.TypedTreeNode;
import hwi.general.xml.XMLHelper;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdom.Element;

/**
 * Class that provides a GUI for browsing and searching documentation.
 */
public class HelpForm extends JFrame
{
    private File myIndexFile = null;
    private XMLHelper myIndexHelper = null;
    private final String PATH = "path";
    private final String HTML = "html";

    
    /** Creates new form hwiHelpForm
     */
    public HelpForm()
    {
        //initialize Swing components
        initComponents();
        
        //set up the icons and selection model of the contents tree
        makeTreeModel();
        
        //start with an empty contents tree, in place of JTree's sample topics, until an index is loaded
        treeContents.setModel(new DefaultTreeModel(new TypedTreeNode("Help", "", PATH)));
        
        //make sure the editor displays HTML contents
        edpHTML.setContentType("text/html");
        
        //add an event listener to deal with user search result selections
        lstResults.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // setListData in search clears the selection and fires this listener with nothing
                // selected, which this check skips.
                if (!lstResults.isSelectionEmpty())
                {
                    TypedTreeNode node = (TypedTreeNode)lstResults.getSelectedValue();
                    // displayDocForNode also selects the node in the contents tree, so picking a
                    // result moves the tree to it.
                    displayDocForNode(node);
                }
            }
        });
    }
    
    /** Creates new form hwiHelpForm
     * @param title
     * @param helpIndexFile
     */
    public HelpForm(String title, File helpIndexFile)
    {
        // this() must run first: it creates the components and hides the root before loadHelpIndex
        // installs the model.
        this();
        
        //set the heading for the dialog
        lblTitle.setText(title);
        
        //load the help contents from the index file
        loadHelpIndex(helpIndexFile);
        
        //focus on the contents view
        treeContents.requestFocus();
    }
    
    /**
     * Gets the JLabel being used as the title for this dialog.
     * @return Returns the label component.
     */
    public JLabel getTitleLabel()
    {
        return lblTitle;
    }
    
    /**
     * Parses an XML file used for creating the help contents.
     * @param helpIndexFile
     */
    private void loadHelpIndex(File helpIndexFile)
    {
        //set up the helper class for reading from the index
        myIndexFile = helpIndexFile;
        myIndexHelper = new XMLHelper(myIndexFile);
        myIndexHelper.loadDocument();
        Element root = myIndexHelper.getDocument().getRootElement();
        
        //build the tree from the index and use it as the model
        TypedTreeNode node = new TypedTreeNode("Help", myIndexFile.getName(), PATH);
        recurseRoot(root, node);
        DefaultTreeModel model = new DefaultTreeModel(node);
        treeContents.setModel(model);
        // The root is hidden, so row 0 is the first top-level topic; selecting it fires the tree
        // listener and shows that page. myIndexFile must already be set, because displayDocForNode
        // resolves links against its folder.
        treeContents.setSelectionRow(0);
    }
    
    /**
     * Recursively loads the contents of the help index into the contents tab.
     * @param root
     * @param node
     */
    private void recurseRoot(Element root, TypedTreeNode node)
    {
        //add any children nodes of the root to the tree
        List<Element> children = root.getChildren();
        // Each child element becomes a topic. Its name with underscores turned to spaces is the
        // title, e.g. Getting_Started shows as "Getting Started". Its path attribute, relative to
        // the index file's folder, names the page. An element without a path attribute makes new
        // File throw NullPointerException.
        for (int c = 0; c < children.size(); c++)
        {
            //make a node for this child
            File htmlFile = new File(myIndexFile.getParentFile(), children.get(c).getAttributeValue(PATH));
            // The node's type is only the file name, without folders. getNodeForURL matches links
            // on it, so pages sharing a file name in different folders cannot be told apart.
            TypedTreeNode child = new TypedTreeNode(children.get(c).getName().replaceAll("_"," "), "", htmlFile.getName());
            // Content is read only for an existing regular file; otherwise the node keeps whatever
            // data object its constructor gave it.
            if (htmlFile.exists() && htmlFile.isFile())
            {
                String fileContent = ReadWriteTextFile.getContents(htmlFile);
                child.setDataObject(fileContent);
            }
            node.add(child);
            // The child is attached before recursing, so nesting in the index XML maps one to one
            // onto nesting in the tree.
            recurseRoot(children.get(c), child);
        }
    }
    
    /**
     * Loads icons and renderers for displaying the tree in the contents tab.
     */
    private void makeTreeModel()
    {
        try
        {
            // All three icons are read before anything is installed, so one failing read logs the
            // error and skips the renderer, the hidden root and single selection alike.
            ImageIcon closed = new ImageIcon(ImageIO.read(HelpForm.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/help_book_closed.png")));
            ImageIcon open = new ImageIcon(ImageIO.read(HelpForm.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/help_book_open.png")));
            ImageIcon page = new ImageIcon(ImageIO.read(HelpForm.class.getClassLoader().getResource("hwi/general/gui/resources/graphics/help_page.png")));
            
            DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
            renderer.setClosedIcon(closed);
            renderer.setOpenIcon(open);
            renderer.setLeafIcon(page);
            treeContents.setCellRenderer(renderer);
            // With the root hidden, top-level topics appear as the outermost entries and row 0 is
            // the first of them.
            treeContents.setRootVisible(false);
            treeContents.setShowsRootHandles(false);
            
            DefaultTreeSelectionModel selModel = new DefaultTreeSelectionModel();
            // Single selection keeps exactly one page in view at a time.
            selModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            treeContents.setSelectionModel(selModel);
        }
        catch (IOException ex)
        {
            Logger.getLogger(HelpForm.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    /**
     * Searches the help database for the specified string and places any
     * matches in the list box in the search tab.
     * @param target
     */
    public void search(String target)
    {
        //get the list of search words, then list of matching documents from the tree
        String[] terms = StringHelper.getWords(target);
        // Every node, the empty root without an index included, is a TypedTreeNode. The hidden
        // "Help" root holds only the index file's name and is no topic, so it is no result.
        TypedTreeNode root = (TypedTreeNode)treeContents.getModel().getRoot();
        ArrayList<TypedTreeNode> matchDocs = new ArrayList<TypedTreeNode>();
        searchRecurse(root, terms, matchDocs);
        matchDocs.remove(root);
        
        //sort the matching documents by their relevance
        sortByRelevance(matchDocs, terms);

        //display the results
        lstResults.setListData(matchDocs.toArray());
        // One match reads "1 matching document was found:". Any other count, zero included, reads
        // "documents were".
        String clause = (matchDocs.size() == 1) ? " was" : "s were";
        lblResults.setText(matchDocs.size() + " matching document" + clause + " found:");
    }
    
    /**
     * Recursively searches each doc in the help tree for the specified terms
     * and adds any result nodes to the list box in the search tab.
     * @param root
     * @param terms
     * @param matchingDocs
     */
    public void searchRecurse(
            TypedTreeNode root,
            String[] terms,
            ArrayList<TypedTreeNode> matchingDocs)
    {
        //search the doc at this node
        String doc = root.getDataObject().toString();
        // Only the document is lowercased; the terms are compared as StringHelper.getWords
        // returned them. A node is kept only if it contains every term. Every node, the root
        // included, needs a non-null data object, since toString is called on it.
        if (StringHelper.containsAll(doc.toLowerCase(), terms))
            matchingDocs.add(root);
        
        //search all children
        Enumeration kids = root.children();
        while (kids.hasMoreElements())
            searchRecurse((TypedTreeNode)kids.nextElement(), terms, matchingDocs);
    }
    
    /**
     * Sorts the matching documents by their relevance to the search terms.
     * Uses a very simple scoring algorithm, see the code for details.
     * @param matchDocs
     * @param terms
     */
    private void sortByRelevance(ArrayList<TypedTreeNode> matchDocs, final String[] terms)
    {
        Collections.sort(matchDocs, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                TypedTreeNode n1 = (TypedTreeNode)o1;
                TypedTreeNode n2 = (TypedTreeNode)o2;
                // Subtracting n1's score from n2's sorts by descending relevance, so the best
                // match is listed first. Scores are recomputed, and printed, on every comparison
                // rather than once per document.
                return getRelevance(n2, terms) - getRelevance(n1, terms);
            }
            // The score is the title boost plus the frequency boost minus the proximity penalty.
            // Example with two terms: the title holds one term, giving 20. The text holds them 3
            // and 2 times, giving 5. Hit positions 10, 14, 40, 41, 90 give gaps 4, 26, 1, 50. The
            // three smallest sum to 31, and 31 / 3 = 10 by integer division. The score is 20 + 5 -
            // 10 = 15.
            private int getRelevance(TypedTreeNode node, String[] terms)
            {
                //get the doc name and text
                String title = node.getUserObject().toString().toLowerCase();
                String text = node.getDataObject().toString().toLowerCase();
                
                //boost for title containing the target phrase
                int titleScore = 0;
                // Each term found anywhere in the lowercased title adds 20, once per term however
                // often it appears.
                for (int t = 0; t < terms.length; t++)
                    if (title.contains(terms[t]))
                        titleScore += 20;
                
                //boost for each instance of each phrase
                int freqScore = 0;
                for (int t = 0; t < terms.length; t++)
                    freqScore += StringHelper.countOccurences(text, terms[t]);
                
                //penalty for there being a large intervening word count between phrases
                int proxScore = 0;
                // Positions of every term are pooled, so after sorting each gap lies between
                // neighbouring hits whether or not they belong to the same term.
                ArrayList<Integer> totalOccurences = new ArrayList<Integer>();
                for (int t = 0; t < terms.length; t++)
                    totalOccurences.addAll(StringHelper.findOccurances(text, terms[t]));
                
                //sort the indices from least to greatest, then compute all
                //intervening word counts
                Collections.sort(totalOccurences);
                ArrayList<Integer> gaps = new ArrayList<Integer>();
                for (int g = 1; g < totalOccurences.size(); g++)
                    gaps.add(totalOccurences.get(g) - totalOccurences.get(g-1));
                
                //sort the gap list, and use the bottom 3 to determine raw penalty
                Collections.sort(gaps); int totalGaps = 0; int p = 0;
                // Only the three smallest gaps count, averaged with integer division. With fewer
                // than three gaps, the average is taken over however many there are.
                for (p = 0; p < gaps.size() && p < 3; p++)
                    totalGaps += gaps.get(p);
                // No gaps means fewer than two hits in all, for example a single term found once.
                // A flat penalty of 10 then applies.
                if (p == 0)
                    proxScore = 10;
                else
                    proxScore = totalGaps / p;
                
                //prints the scores, then returns title and frequency boosts minus the proximity penalty
                System.out.println("Document: " + title + " (" + (titleScore + freqScore - proxScore) + ")");
                System.out.println("Terms: {" + StringHelper.join(terms, ",") + "}");
                System.out.println("Title: " + titleScore);
                System.out.println("Freq: " + freqScore);
                System.out.println("Prox: " + proxScore);
                return titleScore + freqScore - proxScore;
            }
        });
    }
    
    /**
     * Displays the HTML document for the specified topic (as a node) in the
     * contents tab and the main pane.
     * @param node
     */
    public void displayDocForNode(TypedTreeNode node)
    {
        //in case something happens, erase the main html box
        if (node == null)
        {
            // A null node, as from a link that matches no topic, blanks the page instead
            // of leaving the old one.
            edpHTML.setText("");
            edpHTML.setCaretPosition(0);
        }
        
        //otherwise all is well so display the doc at this node
        else
        {
            // Selecting the path fires the tree listener, which calls this method again with the
            // same node.
            TreePath path = new TreePath(node.getPath());
            //displays the node found in the search
            treeContents.setSelectionPath(path);
            treeContents.expandPath(path);
            
            //need to set the document base for any images or links within the html
            HTMLDocument doc = (HTMLDocument)edpHTML.getDocument();
            try
            {
                // The base must be set before setText, which parses into this same document, so
                // relative image and link paths in a page resolve against the index file's folder.
                doc.setBase(myIndexFile.getParentFile().toURI().toURL());
                // The node's data object must be a String here; recurseRoot stores the page's HTML
                // in it.
                edpHTML.setText((String)node.getDataObject());
                edpHTML.setCaretPosition(0);
            }
            catch (MalformedURLException ex)
            {
                Logger.getLogger(HelpForm.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    /**
     * Finds the topic node whose file name matches the last part of the URL.
     * @param url
     * @return the matching node, or null if none matches
     */
    public TypedTreeNode getNodeForURL(URL url)
    {
        // Takes the text after the last slash, e.g. ".../topics/intro.html" gives "intro.html". A
        // #fragment or query stays part of that name.
        String name = url.toString().split("/")[url.toString().split("/").length - 1];
        // Every topic is checked in tree order, also one inside a collapsed branch; the hidden
        // root is no topic.
        TypedTreeNode root = (TypedTreeNode)treeContents.getModel().getRoot();
        Enumeration nodes = root.preorderEnumeration();
        while (nodes.hasMoreElements())
        {
            // The type holds the page's file name set in recurseRoot, and the comparison ignores
            // case.
            TypedTreeNode node = (TypedTreeNode)nodes.nextElement();
            if (node != root && node.getType().equalsIgnoreCase(name))
                return node;
        }
        return null;
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the dialog.
     */
    private void initComponents() {

        spltSplitter = new JSplitPane();
        scpContent = new JScrollPane();
        edpHTML = new JEditorPane();
        pnlContents = new JPanel();
        tabContents = new JTabbedPane();
        scpScrollContents = new JScrollPane();
        treeContents = new JTree();
        pnlSearch = new JPanel();
        txtSearchText = new JTextField();
        btnFind = new JButton();
        scpScrollResults = new JScrollPane();
        lstResults = new JList();
        lblResults = new JLabel();
        lblTitle = new JLabel();

        // Closing disposes only this window; it does not end the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MacroscopeJ Help");
        spltSplitter.setDividerLocation(250);
        spltSplitter.setContinuousLayout(true);
        spltSplitter.setOneTouchExpandable(true);
        edpHTML.setEditable(false);
        edpHTML.addHyperlinkListener(new javax.swing.event.HyperlinkListener() {
            public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent evt) {
                edpHTMLHyperlinkUpdate(evt);
            }
        });

        scpContent.setViewportView(edpHTML);

        spltSplitter.setRightComponent(scpContent);

        treeContents.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                treeContentsValueChanged(evt);
            }
        });

        scpScrollContents.setViewportView(treeContents);

        tabContents.addTab("Contents", scpScrollContents);

        txtSearchText.setText("Enter search text...");
        txtSearchText.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSearchTextActionPerformed(evt);
            }
        });
        txtSearchText.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtSearchTextFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSearchTextFocusLost(evt);
            }
        });

        btnFind.setText("Find");
        btnFind.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFindActionPerformed(evt);
            }
        });

        lstResults.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        scpScrollResults.setViewportView(lstResults);

        lblResults.setText(" ");

        GroupLayout pnlSearchLayout = new GroupLayout(pnlSearch);
        pnlSearch.setLayout(pnlSearchLayout);
        pnlSearchLayout.setHorizontalGroup(
            pnlSearchLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlSearchLayout.createSequentialGroup()
                .add(txtSearchText, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnFind))
            .add(scpScrollResults, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
            .add(lblResults, GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
        );
        pnlSearchLayout.setVerticalGroup(
            pnlSearchLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlSearchLayout.createSequentialGroup()
                .add(pnlSearchLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtSearchText, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .add(btnFind, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lblResults)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scpScrollResults, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE))
        );

        tabContents.addTab("Search", pnlSearch);

        GroupLayout pnlContentsLayout = new GroupLayout(pnlContents);
        pnlContents.setLayout(pnlContentsLayout);
        pnlContentsLayout.setHorizontalGroup(
            pnlContentsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabContents, GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
        );
        pnlContentsLayout.setVerticalGroup(
            pnlContentsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(tabContents, GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
        );

        spltSplitter.setLeftComponent(pnlContents);

        lblTitle.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 18));
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(lblTitle, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
            .add(spltSplitter, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(lblTitle, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(spltSplitter, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
        );
        pack();
    }

    private void treeContentsValueChanged(TreeSelectionEvent evt) {
        TypedTreeNode node = (TypedTreeNode)evt.getPath().getLastPathComponent();
        displayDocForNode(node);
    }

    private void btnFindActionPerformed(ActionEvent evt) {
        search(txtSearchText.getText());
    }

    /**
     * Gaining focus always clears the field, including text the user typed earlier.
     */
    private void txtSearchTextFocusGained(FocusEvent evt) {
        txtSearchText.setForeground(Color.BLACK);
        txtSearchText.setText("");
    }

    private void txtSearchTextFocusLost(FocusEvent evt) {
        // Only an empty field gets the grey placeholder back; whitespace counts as text.
        if (txtSearchText.getText().equalsIgnoreCase(""))
        {
            txtSearchText.setForeground(Color.LIGHT_GRAY);
            txtSearchText.setText("Enter search text...");
        }
    }

    private void txtSearchTextActionPerformed(ActionEvent evt) {
        search(txtSearchText.getText());
    }

    /**
     * Only clicks are followed; hover enter and exit events are ignored.
     */
    private void edpHTMLHyperlinkUpdate(HyperlinkEvent evt) {
        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            displayDocForNode(getNodeForURL(evt.getURL()));
    }

    /**
     * Runs without an index file, so no help contents are loaded. The frame is built on the event
     * dispatch thread.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new HelpForm().setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify
    private JButton btnFind;
    private JEditorPane edpHTML;
    private JLabel lblResults;
    private JLabel lblTitle;
    private JList lstResults;
    private JPanel pnlContents;
    private JPanel pnlSearch;
    private JScrollPane scpContent;
    private JScrollPane scpScrollContents;
    private JScrollPane scpScrollResults;
    private JSplitPane spltSplitter;
    private JTabbedPane tabContents;
    private JTree treeContents;
    private JTextField txtSearchText;
    // End of variables declaration
}
