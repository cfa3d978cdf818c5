package hwi.general.models;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class XTreeModel extends DefaultTreeModel {
    
    /**
     * Constructs a DefaultTreeModel with asksAllowsChildren set to false.
     * @param root A TreeNode object that is the root of the tree.
     * @see javax.swing.tree.DefaultTreeModel
     */
    public XTreeModel(TreeNode root) {
        this(root, false);
    }
    
    /**
     * Constructs a DefaultTreeModel.
     * @param root A TreeNode object that is the root of the tree.
     * @param asksAllowsChildren A boolean, if true, only nodes that allow children be asked;
     * if false, all nodes are asked
     * @see javax.swing.tree.DefaultTreeModel
     */
    public XTreeModel(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }
    
    /**
     * Depth-first search from host, or from the root when host is null, that returns the first
     * node whose toString equals text, checking a parent before its children.
     */
    public TreeNode findNode(String text, TreeNode host) {
        if(host == null) {
            host = (TreeNode)getRoot();
        }
        if(host.toString().equals(text)) {
            return host;
        }
        for(Enumeration kids = host.children(); kids.hasMoreElements();) {
            TreeNode kid = (TreeNode)kids.nextElement();
            TreeNode result = findNode(text, kid);
            if(result != null) {
                return result;
            }
        }
        return null;
    }
    
    /**
     * The child goes in last, through insertNodeInto, so listeners of the model get a
     * nodes-inserted event.
     */
    public void appendChildTo(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
        this.insertNodeInto(child, parent, parent.getChildCount());
    }
    
}
