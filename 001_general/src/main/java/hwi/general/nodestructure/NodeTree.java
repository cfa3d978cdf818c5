/*
 * Holds a root NodeLink and adds whole-tree operations on it: preorder enumeration, searches by
 * field data, name, name path or exact indexed path, structural edits made through NodeLink's own
 * methods, conversion into a Swing TreeModel, and rebuilding a tree from the string form
 * NodeLink.toString writes. Each search enumerates the whole subtree below its base node and tests
 * every node.
 */
package hwi.general.nodestructure;

import hwi.general.data.StringHelper;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * NodeTree is a group of NodeLinks that has no parent and is the root control
 * of a divergent, hierarchical, finite tree structure.
 * Contains various search and structure manipulation functions based on path
 * and data. Paths can also be Exact, preserving depth indexes.
 * @see NodeLink
 */
public class NodeTree implements Cloneable {
    
    private NodeLink myRoot = null;
    
    public NodeLink getRoot() {
        return myRoot;
    }

    /**
     * The root must be non-null; detaching it from any former parent keeps the rule that the root
     * has no parent.
     */
    public void setRoot(NodeLink root) {
        root.makeOrphan();
        myRoot = root;
    }

    public NodeTree() {
        
    }

    public NodeTree(NodeLink root) {
        this();
        setRoot(root);
    }
    
    /**
     * Object.clone copies only the field, so the clone shares the same root NodeLink;
     * NodeLink.clone gives a deep copy.
     */
    public NodeTree clone() {
        try
      {
         return (NodeTree)super.clone();
      }
      catch(CloneNotSupportedException ex)
      {
         ex.printStackTrace();
      }
      return null;
    }
    
    /**
     * Preorder: each node comes before its children's subtrees, in child order; a null base starts
     * at the root.
     */
    public ArrayList<NodeLink> enumerate(NodeLink baseNode) {
        if(baseNode == null) {
            baseNode = myRoot;
        }
        ArrayList<NodeLink> nodeList = new ArrayList();
        
        nodeList.add(baseNode);
        for(NodeLink node : baseNode.getChildren()) {
            nodeList.addAll(enumerate(node));
        }
        
        return nodeList;
    }
    
    public ArrayList<NodeLink> searchByData(NodeLink baseNode, String fieldName, Object data) {
        ArrayList<NodeLink> nodes = enumerate(baseNode);
        ArrayList<NodeLink> results = new ArrayList();
        for(NodeLink node : nodes) {
            if(node.hasField(fieldName) && node.getFieldData(fieldName).equals(data)) {
                results.add(node);
            }
        }
        
        return results;
    }
    
    public ArrayList<NodeLink> searchByData(String fieldName, Object data) {
        return searchByData(getRoot(), fieldName, data);
    }
    
    public ArrayList<NodeLink> searchByName(NodeLink baseNode, String nodeName) {
        ArrayList<NodeLink> nodes = enumerate(baseNode);
        ArrayList<NodeLink> results = new ArrayList();
        for(NodeLink node : nodes) {
            if(node.getName().equals(nodeName)) {
                results.add(node);
            }
        }
        
        return results;
    }
    
    public ArrayList<NodeLink> searchByName(String nodeName) {
        return searchByName(getRoot(), nodeName);
    }
    
    public ArrayList<NodeLink> searchByPath(String nodePath) {
        ArrayList<NodeLink> nodes = enumerate(myRoot);
        ArrayList<NodeLink> results = new ArrayList();
        for(NodeLink node : nodes) {
            if(node.stringPath().equals(nodePath)) {
                results.add(node);
            }
        }
        
        return results;
    }
    
    /**
     * When several nodes match, the one enumerated last is returned, and null when none matches.
     * Exact paths begin with the root's [-1] segment.
     */
    public NodeLink searchByExactPath(String exactPath) {
        ArrayList<NodeLink> nodes = enumerate(myRoot);
        NodeLink result = null;
        for(NodeLink node : nodes) {
            if(node.exactPath().equals(exactPath)) {
                result = node;
            }
        }
        return result;
    }
    
    public void addNode(NodeLink parentNode, NodeLink newChild) {
        parentNode.addChild(newChild);
    }
    
    public void addNodeByExactPath(NodeLink newNode, String exactPath) {
        NodeLink parent = searchByExactPath(exactPath);
        // The exact path must name an existing node, because the result is used directly.
        parent.addChild(newNode);
    }
    
    public void removeNode(NodeLink targetNode) {
        // The target must have a parent, so the root cannot be removed this way.
        targetNode.getParent().removeChild(targetNode);
    }
    
    public boolean replaceNode(NodeLink oldNode, NodeLink newNode) {
        // Any parentless node is handled as the root, so newNode becomes the tree's root.
        if( oldNode == getRoot() || oldNode.getParent() == null) {
            setRoot(newNode);
            return true;
        } else {
            return oldNode.getParent().replaceChild(oldNode, newNode);
        }
    }
    
    public TreeModel toJTreeModel() {
        DefaultMutableTreeNode root = createParallelNode(myRoot, null);
        return new DefaultTreeModel(root);
    }
    
    public TreeModel toJTreeModel(String showFieldName) {
        DefaultMutableTreeNode root = createParallelNode(myRoot, showFieldName);
        return new DefaultTreeModel(root);
    }
    
    /**
     * Requires a root to have been set.
     */
    public String toString() {
        return myRoot.toString();
    }
    
    public void fromString(String code) {
        setRoot(makeNodeFromString(code));
    }
    
    /**
     * Parses the first tag in code, then scans up to its closing tag. A '<' not followed by '/'
     * starts a child that is parsed recursively, and a '[' starts a field. After each, the scan
     * skips the length of the re-serialized child or field, so the input must match exactly what
     * toString writes. For <a>[x='1']<b></b></a> the name is a, the field at 3 moves the scan to
     * 10, and child b at 10 moves it to 17, where the loop stops before </a>.
     */
    private NodeLink makeNodeFromString(String code) {
        int open = code.indexOf("<");
        int close = code.indexOf(">", open + 1) + 1;
        String nodeName = code.substring(open + 1, close - 1);

        open = close;
        // close ends one character before the first matching closing tag, for example 16 when </a>
        // starts at 17.
        close = code.indexOf("</" + nodeName + ">", open) - 1;
        NodeLink root = new NodeLink(nodeName);

        for(int c = open; c < close; c++) {
            if(code.charAt(c) == '<' && code.charAt(c + 1) != '/') {
                NodeLink kid = makeNodeFromString(code.substring(c));
                if(kid != null) {
                    root.addChild(kid);
                }
                c += (kid.toString().length() - 1);
            } else if(code.charAt(c) == '[') {
                NodeField f = makeFieldFromString(code.substring(c));
                if(f != null) {
                    root.addField(f);
                }
                c += (f.toString().length() - 1);
            }
        }

        return root;
    }
    
    /**
     * For [x='1'], close is 7 and the text x='1' is split at '=' into x and '1'; the name and the
     * second piece go to NodeField.
     */
    private NodeField makeFieldFromString(String code) {
        int open = code.indexOf("[");
        int close = code.indexOf("']", open + 1) + 2;
        String[] fieldStuff = code.substring(open + 1, close - 1).split("=");
        return new NodeField(fieldStuff[0],
                StringHelper.shaveStart(StringHelper.shaveEnd(fieldStuff[1], 1), 1));
    }
    
    /**
     * Mirrors the subtree into new DefaultMutableTreeNodes whose text is the node name, or "name:
     * data" when the node has showFieldName; that field's data must be a String for the cast.
     */
    private DefaultMutableTreeNode createParallelNode(NodeLink source, String showFieldName) {
        String nodeText = source.getName();
        if(showFieldName != null && source.hasField(showFieldName)) {
            nodeText = nodeText.concat(": " + (String)source.getFieldData(showFieldName));
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(nodeText);
        NodeLink[] kids = source.getChildren();

        for(NodeLink kid : kids) {
            DefaultMutableTreeNode nd = createParallelNode(kid, showFieldName);
            root.add(nd);
        }

        return root;
    }
    
}
