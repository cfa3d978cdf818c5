/*
 * Provides a sand box whose children are lined up by guides while they are dragged. While a child
 * is moving, painting draws red lines where its edges meet the sand box edges or another child's
 * edges. It draws orange dotted lines where the child sits one standard gap away. On release, the
 * child snaps to any such position within the tolerance. Children are placed by a SpringLayout
 * whose putConstraint override records each edge tied to another child as a Dependency. Before a
 * released child is pinned again, the children that depended on it are re-anchored to the sand box
 * where they stand, so the move does not drag them along.
 */
package hwi.general.gui;

import hwi.general.graphics.GraphicsHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SpringLayout;

import org.jdesktop.layout.GroupLayout;

public class GuidedSandBox extends SandBox {

    /**
     * Standard spacing in pixels between a child and a sand box edge or a neighbouring child; both
     * the guides and the snapping use it.
     */
    private int myStdHorzGap = 12, myStdVertGap = 12;
    /**
     * A released edge snaps when it lies fewer than mySnapTolerance pixels from a target, so with
     * 5 the distances 0 to 4 snap. The last-snap values are written by the guide painters.
     */
    private int myLastHorzSnap = 0, myLastVertSnap = 0, mySnapTolerance = 5;
    private int myShouldBeX = 0, myShouldBeY = 0, myRelX = 0, myRelY = 0, myChaser = 0;
    /**
     * Kept so the anonymous SpringLayout below can tell the sand box from its children, since this
     * inside that class is the layout.
     */
    private final Container mySelf = this;
    // Records every constraint between two child components so it can be undone later
    private SpringLayout myLayout = new SpringLayout() {
        // Only this int-pad overload is recorded, and only when the supporter is not the sand box.
        // comp1 and edge1 are stored as the dependent side, and comp2 and edge2 as the supporter
        // side.
        @Override
        public void putConstraint(String edge1, Component comp1, int pad, String edge2, Component comp2) {
            super.putConstraint(edge1, comp1, pad, edge2, comp2);
            if (!comp2.equals(mySelf)) {
                Dependency newDep = new Dependency(comp1, comp2, edge2, edge1);
                boolean alreadyExists = false;
                for (int d = 0; d < myDependencies.size(); d++) {
                    // An identical entry leaves the list unchanged. An entry for the same edge of
                    // the same dependent is replaced, because the new constraint now drives that
                    // edge. So each dependent edge keeps at most one entry.
                    if (myDependencies.get(d).equals(newDep)) {
                        alreadyExists = true;
                        break;
                    } else if (myDependencies.get(d).match(newDep)) {
                        alreadyExists = true;
                        myDependencies.set(d, newDep);
                        break;
                    }
                }
                if (!alreadyExists) {
                    myDependencies.add(newDep);
                }
            }
        }
    };
    /**
     * Set only by the first add; the constructor's setLayout call does not set it, so the first
     * add installs myLayout again.
     */
    private boolean myLayoutSet = false;
    /**
     * Entries are added or replaced only by the layout override and removed only by
     * interruptConstraints.
     */
    private ArrayList<Dependency> myDependencies = new ArrayList<Dependency>();
    private int myLastMouseX = 0, myLastMouseY = 0;

    /**
     * One recorded constraint: the dependent's edge is placed relative to the supporter's edge.
     */
    private class Dependency {

        private Component mySupporter = null;
        private Component myDependent = null;
        private String mySupporterEdge = null;
        private String myDependentEdge = null;

        /**
         * Argument order is dependent, supporter, then the supporter edge before the dependent
         * edge.
         */
        public Dependency(Component dependent, Component supporter, String supEdge, String depEdge) {
            mySupporter = supporter;
            myDependent = dependent;
            mySupporterEdge = supEdge;
            myDependentEdge = depEdge;
        }

        public Component getDependent() {
            return myDependent;
        }

        public Component getSupporter() {
            return mySupporter;
        }

        public String getDependentEdge() {
            return myDependentEdge;
        }

        public String getSupporterEdge() {
            return mySupporterEdge;
        }

        @Override
        public String toString() {
            return myDependent.getName() + "'s " + myDependentEdge + " depends on " + mySupporter.getName() + "'s " + mySupporterEdge;
        }

        /**
         * This overloads rather than overrides Object.equals, so list lookups such as
         * remove(Object) still use identity. Entries are equal when they link the same edges of
         * the same components.
         */
        public boolean equals(Dependency d) {
            return match(d) && getSupporter().equals(d.getSupporter()) && getSupporterEdge().equals(d.getSupporterEdge());
        }

        /**
         * True for the same edge of the same dependent whatever the supporter; putConstraint uses
         * it to find the entry a new constraint replaces.
         */
        public boolean match(Dependency d) {
            return getDependent().equals(d.getDependent()) && getDependentEdge().equals(d.getDependentEdge());
        }
    }

    /**
     * Creates new GuidedSandBox
     */
    public GuidedSandBox() {
        initComponents();
        setLayout(myLayout);

        validate();
    }

    /**
     * For example, a 50 by 20 child in a 200 by 200 sand box goes to (75, 90); while the sand box
     * still has width 0, the x comes out negative.
     */
    @Override
    public Component add(Component c) {
        // Centres c using its preferred size, the size that add(c, x, y) gives it.
        return add(c, getWidth() / 2 - c.getPreferredSize().width / 2, getHeight() / 2 - c.getPreferredSize().height / 2);
    }

    @Override
    public Component add(Component c, int x, int y) {
        if (!myLayoutSet) {
            setLayout(myLayout);
            myLayoutSet = true;
        }
        super.add(c, x, y);
        c.setSize(c.getPreferredSize());
        // Pads are offsets from the sand box's top-left corner; since the supporter is the sand
        // box, no dependency is recorded.
        myLayout.putConstraint(SpringLayout.NORTH, c, y, SpringLayout.NORTH, this);
        myLayout.putConstraint(SpringLayout.WEST, c, x, SpringLayout.WEST, this);
        // The sand box validated before the constraints existed, so it is laid out again.
        invalidate();
        validate();
        repaint();
        return c;
    }

    /**
     * Pins a dropped child where it was dropped, or to the guide it snaps to; the children that
     * depended on it stay where they are.
     * @param e the mouse release event wrapping the child
     */
    @Override
    public void releaseHandled(MouseEvent e) {
        // The event source is the dragged child itself.
        Component c = (Component) e.getSource();
        if (!isLocked()) {
            // Runs before c's constraints change, so each dependent is re-anchored at its current
            // coordinates while c is still listed as its supporter.
            interruptConstraints(c);
            // fresh constraints, so an edge pinned before the drag no longer stretches the child
            myLayout.removeLayoutComponent(c);
            // Each axis snaps on its own; when nothing is in range, the child is pinned by its
            // west or north edge where it was dropped.
            if (!snapHorz(c)) {
                myLayout.putConstraint(SpringLayout.WEST, c, c.getX(), SpringLayout.WEST, this);
            }
            if (!snapVert(c)) {
                myLayout.putConstraint(SpringLayout.NORTH, c, c.getY(), SpringLayout.NORTH, this);
            }
        }
        super.releaseHandled(e);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Guides are drawn only while getMobileComponent() returns a child.
        if (getMobileComponent() != null) {
            paintGuidesFor(getMobileComponent(), g);
        }
    }

    /**
     * Unlike snapping, the guides use exact equality, so a line appears only when an edge sits
     * exactly on a target pixel. Right and bottom borders are the last covered pixel, x + width -
     * 1. Gap positions are gathered and drawn after all red lines, so orange paints over red at
     * the same place.
     */
    private void paintGuidesFor(Component c, Graphics g) {
        int ltBd = c.getX(), rtBd = c.getX() + c.getWidth() - 1, tpBd = c.getY(), btBd = c.getY() + c.getHeight() - 1;
        Component[] comps = getComponents();
        ArrayList<Integer> hGuideLines = new ArrayList<Integer>(), vGuideLines = new ArrayList<Integer>();

        if (ltBd == 0 + 0) {
            paintVertGuide(ltBd, g, false);
        }
        if (ltBd == 0 + myStdHorzGap) {
            vGuideLines.add(ltBd);
        }
        if (rtBd == getWidth() - 1 - myStdHorzGap) {
            vGuideLines.add(rtBd);
        }
        if (rtBd == getWidth() - 1 - 0) {
            paintVertGuide(rtBd, g, false);
        }

        if (tpBd == 0 + 0) {
            paintHorzGuide(tpBd, g, false);
        }
        if (tpBd == 0 + myStdVertGap) {
            hGuideLines.add(tpBd);
        }
        if (btBd == getHeight() - 1 - myStdVertGap) {
            hGuideLines.add(btBd);
        }
        if (btBd == getHeight() - 1 - 0) {
            paintHorzGuide(btBd, g, false);
        }

        for (Component cmp : comps) {
            if (!c.equals(cmp)) {
                int ltBd2 = cmp.getX(), rtBd2 = cmp.getX() + cmp.getWidth() - 1, ltMg = ltBd2 - myStdHorzGap, rtMg = rtBd2 + myStdHorzGap, tpBd2 = cmp.getY(), btBd2 = cmp.getY() + cmp.getHeight() - 1, tpMg = tpBd2 - myStdVertGap, btMg = btBd2 + myStdVertGap;

                if (ltBd == ltBd2) {
                    paintVertGuide(ltBd, g, false);
                }
                // Abutting: c's first pixel is the one right after cmp's last pixel.
                if (ltBd == rtBd2 + 1) {
                    paintVertGuide(ltBd, g, false);
                }
                // Gap: c starts 12 pixels past cmp's last pixel, so a right border of 49 gives 61.
                if (ltBd == rtMg) {
                    vGuideLines.add(ltBd);
                }
                if (rtBd == ltMg) {
                    vGuideLines.add(rtBd);
                }
                if (rtBd == ltBd2 - 1) {
                    paintVertGuide(rtBd, g, false);
                }
                if (rtBd == rtBd2) {
                    paintVertGuide(rtBd, g, false);
                }

                if (tpBd == tpBd2) {
                    paintHorzGuide(tpBd, g, false);
                }
                if (tpBd == btBd2 + 1) {
                    paintHorzGuide(tpBd, g, false);
                }
                if (tpBd == btMg) {
                    hGuideLines.add(tpBd);
                }
                if (btBd == tpMg) {
                    hGuideLines.add(btBd);
                }
                if (btBd == tpBd2 - 1) {
                    paintHorzGuide(btBd, g, false);
                }
                if (btBd == btBd2) {
                    paintHorzGuide(btBd, g, false);
                }
            }
        }
        for (Integer i : hGuideLines) {
            paintHorzGuide(i, g, true);
        }
        for (Integer i : vGuideLines) {
            paintVertGuide(i, g, true);
        }
    }

    /**
     * The line spans the full height, solid red for edges and dotted orange for gaps; x is also
     * stored in myLastHorzSnap.
     */
    private void paintVertGuide(int x, Graphics g, boolean isGap) {
        if (isGap) {
            g.setColor(Color.ORANGE);
            GraphicsHelper.drawDottedLine(g, x, 0, x, getHeight(), 0, 2, 2);
        } else {
            g.setColor(Color.RED);
            g.drawLine(x, 0, x, getHeight());
        }
        myLastHorzSnap = x;
    }

    private void paintHorzGuide(int y, Graphics g, boolean isGap) {
        if (isGap) {
            g.setColor(Color.ORANGE);
            GraphicsHelper.drawDottedLine(g, 0, y, getWidth(), y, 0, 2, 2);
        } else {
            g.setColor(Color.RED);
            g.drawLine(0, y, getWidth(), y);
        }
        myLastVertSnap = y;
    }

    /**
     * Checks the sand box edges first, then each other child in getComponents() order. Every match
     * overwrites newX, so the last match in that order decides the location, while each matched
     * edge gets its own constraint. Returns whether anything matched; otherwise newX stays at
     * c.getX().
     */
    private boolean snapHorz(Component c) {
        boolean isSnapped = false;
        Component[] comps = getComponents();
        int ltBd = c.getX(), rtBd = c.getX() + c.getWidth() - 1, newX = c.getX();

        if (Math.abs(ltBd) < mySnapTolerance) {
            newX = 0 + 0;
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.WEST, c, 0, SpringLayout.WEST, this);
        }
        if (Math.abs(ltBd - myStdHorzGap) < mySnapTolerance) {
            newX = 0 + myStdHorzGap;
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.WEST, c, myStdHorzGap, SpringLayout.WEST, this);
        }
        // Example with a 200-wide box and a 50-wide child: the target right border is 187, so newX
        // is 138 and EAST is pinned 12 pixels inside the box's east edge, at 188.
        if (Math.abs(rtBd - (getWidth() - 1 - myStdHorzGap)) < mySnapTolerance) {
            newX = getWidth() - 1 - myStdHorzGap - (c.getWidth() - 1);
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.EAST, c, -myStdHorzGap, SpringLayout.EAST, this);
        }
        if (Math.abs(rtBd - (getWidth() - 1 - 0)) < mySnapTolerance) {
            newX = getWidth() - 1 - 0 - (c.getWidth() - 1);
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.EAST, c, 0, SpringLayout.EAST, this);
        }

        for (Component cmp : comps) {
            if (!c.equals(cmp)) {
                int ltBd2 = cmp.getX(), rtBd2 = cmp.getX() + cmp.getWidth() - 1, ltMg = ltBd2 - myStdHorzGap, rtMg = rtBd2 + myStdHorzGap;

                if (Math.abs(ltBd - ltBd2) < mySnapTolerance) {
                    newX = ltBd2;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.WEST, c, 0, SpringLayout.WEST, cmp);
                }
                if (Math.abs(ltBd - rtBd2) < mySnapTolerance) {
                    newX = rtBd2 + 1;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.WEST, c, 0, SpringLayout.EAST, cmp);
                }
                // The pad is one less than the gap because cmp's EAST is one past its last pixel.
                // For cmp at x 20 and width 30, rtBd2 is 49 and EAST is 50, so c's WEST becomes 50
                // + 11 = 61, matching rtMg.
                if (Math.abs(ltBd - rtMg) < mySnapTolerance) {
                    newX = rtMg;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.WEST, c, myStdHorzGap - 1, SpringLayout.EAST, cmp);
                }

                // Mirror image: c's last pixel lands on ltMg, so its EAST sits 11 before cmp's
                // WEST.
                if (Math.abs(rtBd - ltMg) < mySnapTolerance) {
                    newX = ltMg - (c.getWidth() - 1);
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.EAST, c, -(myStdHorzGap - 1), SpringLayout.WEST, cmp);
                }
                if (Math.abs(rtBd - ltBd2) < mySnapTolerance) {
                    newX = ltBd2 - (c.getWidth() - 1) - 1;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.EAST, c, 0, SpringLayout.WEST, cmp);
                }
                if (Math.abs(rtBd - rtBd2) < mySnapTolerance) {
                    newX = rtBd2 - (c.getWidth() - 1);
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.EAST, c, 0, SpringLayout.EAST, cmp);
                }
            }
        }
        // Only x changes here; snapVert then reads this updated location and changes y.
        c.setLocation(newX, c.getY());
        return isSnapped;
    }

    /**
     * Same scheme as snapHorz along the y axis, with NORTH and SOUTH edges and myStdVertGap; here
     * too the last match decides newY.
     */
    private boolean snapVert(Component c) {
        boolean isSnapped = false;
        Component[] comps = getComponents();
        int tpBd = c.getY(), btBd = c.getY() + c.getHeight() - 1, newY = c.getY();

        if (Math.abs(tpBd) < mySnapTolerance) {
            newY = 0 + 0;
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.NORTH, this);
        }
        if (Math.abs(tpBd - myStdVertGap) < mySnapTolerance) {
            newY = 0 + myStdVertGap;
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.NORTH, c, myStdVertGap, SpringLayout.NORTH, this);
        }
        if (Math.abs(btBd - (getHeight() - 1 - myStdVertGap)) < mySnapTolerance) {
            newY = getHeight() - 1 - myStdVertGap - (c.getHeight() - 1);
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.SOUTH, c, -myStdVertGap, SpringLayout.SOUTH, this);
        }
        if (Math.abs(btBd - (getHeight() - 1 - 0)) < mySnapTolerance) {
            newY = getHeight() - 1 - 0 - (c.getHeight() - 1);
            isSnapped = true;
            myLayout.putConstraint(SpringLayout.SOUTH, c, 0, SpringLayout.SOUTH, this);
        }

        for (Component cmp : comps) {
            if (!c.equals(cmp)) {
                int tpBd2 = cmp.getY(), btBd2 = cmp.getY() + cmp.getHeight() - 1, tpMg = tpBd2 - myStdVertGap, btMg = btBd2 + myStdVertGap;


                if (Math.abs(tpBd - tpBd2) < mySnapTolerance) {
                    newY = tpBd2;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.NORTH, cmp);
                }
                if (Math.abs(tpBd - btBd2) < mySnapTolerance) {
                    newY = btBd2 + 1;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.NORTH, c, 0, SpringLayout.SOUTH, cmp);
                }
                // The pad is gap minus one for the same reason as in snapHorz: cmp's SOUTH is one
                // past its last pixel.
                if (Math.abs(tpBd - btMg) < mySnapTolerance) {
                    newY = btMg;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.NORTH, c, myStdVertGap - 1, SpringLayout.SOUTH, cmp);
                }

                if (Math.abs(btBd - tpMg) < mySnapTolerance) {
                    newY = tpMg - (c.getHeight() - 1);
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.SOUTH, c, -(myStdVertGap - 1), SpringLayout.NORTH, cmp);
                }
                if (Math.abs(btBd - tpBd2) < mySnapTolerance) {
                    newY = tpBd2 - (c.getHeight() - 1) - 1;
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.SOUTH, c, 0, SpringLayout.NORTH, cmp);
                }
                if (Math.abs(btBd - btBd2) < mySnapTolerance) {
                    newY = btBd2 - (c.getHeight() - 1);
                    isSnapped = true;
                    myLayout.putConstraint(SpringLayout.SOUTH, c, 0, SpringLayout.SOUTH, cmp);
                }
            }
        }
        c.setLocation(c.getX(), newY);
        return isSnapped;
    }

    // Re-anchors every component that depends on c to the sand box itself
    private void interruptConstraints(Component c) {

        // Walks backwards so remove does not skip the next entry. The new constraints tie to the
        // sand box, so the recording override adds nothing during the loop.
        for (int i = myDependencies.size() - 1; i >= 0; i--) {
            Dependency d = myDependencies.get(i);
            Component dep = d.getDependent(), sup = d.getSupporter();

            // Only edges tied to c change; dep's other edges stay on their supporters.
            if (sup.equals(c)) {
                String depEdge = d.getDependentEdge();

                if (depEdge.equals(SpringLayout.NORTH)) {
                    myLayout.putConstraint(depEdge, dep, dep.getY(), depEdge, this);
                }
                if (depEdge.equals(SpringLayout.SOUTH)) {
                    // SOUTH and EAST pads are negative distances from the far side. With height
                    // 200 and a dependent at y 150, height 30, the pad is -20, keeping its bottom
                    // at 180.
                    myLayout.putConstraint(depEdge, dep, -(getHeight() - (dep.getY() + dep.getHeight())), depEdge, this);
                }
                if (depEdge.equals(SpringLayout.WEST)) {
                    myLayout.putConstraint(depEdge, dep, dep.getX(), depEdge, this);
                }
                if (depEdge.equals(SpringLayout.EAST)) {
                    myLayout.putConstraint(depEdge, dep, -(getWidth() - (dep.getX() + dep.getWidth())), depEdge, this);
                }
                // remove(Object) compares by identity here, so exactly this entry goes.
                myDependencies.remove(d);
            }
        }
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The GroupLayout set here is replaced by myLayout in the constructor, so only the 200 by
        // 200 preferred size lasts.
        setPreferredSize(new Dimension(200, 200));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 280, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 243, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents
}
