package ixbenix;

import hwi.general.io.ReadWriteTextFile;
import hwi.general.routines.CompManip;
import hwi.general.tools.QuickFileChooser;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

public class IxbenixMainFrame extends javax.swing.JFrame {
    private BufferedImage myTargetImage = null;
    private File myOutputFolder = null;
    private ArrayList<String> myMatchNames = new ArrayList<>();
    private ArrayList<Integer> myMatchCounts = new ArrayList<>();
    private BufferedImage myGraphImage = null;
    private ArrayList<Color> myStockColors = new ArrayList<>();
    private static volatile boolean isCanceled = true;
    private static JProgressBar staticBar = null;
    private static IxbenixMainFrame staticFrame = null;
    private final int LINE_AREA_WIDTH = 500;
    private final int STRAIGHT_LINE = 20;
    private final int CKTL_AREA_WIDTH = 60;
    
    /**
     * Constructor initializes and customizes the form.
     */
    public IxbenixMainFrame() {
        initComponents();
        
        staticBar = prgProgress;
        
        CompManip.centerInScreen(this);
        
        // The unrar helper's paths and operating system are worked out once at startup, before any
        // file is processed.
        IxbenixUnrar.determineExecutePath();
        IxbenixUnrar.determineOS();
        
        lstMsoList.setModel(new DefaultListModel<>());
        
        try {
            // Both images are read relative to the working directory. If either read fails,
            // myTargetImage may stay null, and createGraph needs it for font metrics.
            setIconImage(ImageIO.read(new File("res/cp.png")));
            myTargetImage = ImageIO.read(new File("res/target.png"));
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Graphic file could not be opened.", "Missing file", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(IxbenixMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
     
        // The list order gives each plate index its line and tag color in the trace graph; the
        // second eight are darker versions of the first eight.
        myStockColors.add(Color.RED);
        myStockColors.add(Color.BLUE);
        myStockColors.add(Color.GREEN);
        myStockColors.add(Color.MAGENTA);
        myStockColors.add(Color.CYAN);
        myStockColors.add(Color.DARK_GRAY);
        myStockColors.add(Color.PINK);
        myStockColors.add(Color.ORANGE);
        myStockColors.add(Color.RED.darker().darker());
        myStockColors.add(Color.BLUE.darker().darker());
        myStockColors.add(Color.GREEN.darker().darker());
        myStockColors.add(Color.MAGENTA.darker().darker());
        myStockColors.add(Color.CYAN.darker().darker());
        myStockColors.add(Color.DARK_GRAY.darker().darker());
        myStockColors.add(Color.PINK.darker().darker());
        myStockColors.add(Color.ORANGE.darker().darker());
    }
    
    /**
     * Determines whether or not an array of integer scores matches the user-selected criteria.
     * @param scores
     * @return 
     */
    private boolean isCriteriaMatch(int[] scores) {
        // no scores means no match
        if (scores == null)
            return false;
        
        // assume match
        boolean isMatch = true;
        // Only the seven listed values are recognised; any other score value sets no flag.
        int s = 0;
        
        // "score list" keeps track of what was found
        boolean[] scoreList = new boolean[7];
        // increment scoreList size if more options are added here
        
        while (s < scores.length) {
            if (scores[s] == 0)
                // unsure
                scoreList[0] = true;
            if (scores[s] == 5)
                // garbage
                scoreList[1] = true;
            if (scores[s] == 10)
                // clear
                scoreList[2] = true;
            if (scores[s] == 25)
                // phase separation
                scoreList[3] = true;
            if (scores[s] == 50)
                // precipitate
                scoreList[4] = true;
            if (scores[s] == 60)
                // skin
                scoreList[5] = true;
            if (scores[s] == 90)
                // crystal
                scoreList[6] = true;
            
            // next point
            s++;
        }
        
        // Every selected criterion must be present somewhere in the well's scores (AND across the
        // boxes); unselected boxes are ignored. With no box selected, any non-null score array
        // matches.
        if (scoreList[0] == false && chkUnsure.isSelected())
            // no unsure found when required
            isMatch = false;
        if (scoreList[1] == false && chkGarbage.isSelected())
            // no garbage found when required
            isMatch = false;
        if (scoreList[2] == false && chkClear.isSelected())
            // no clear found when required
            isMatch = false;
        if (scoreList[3] == false && chkPhaseSep.isSelected())
            // no phase separation found when required
            isMatch = false;
        if (scoreList[4] == false && chkPrecipitate.isSelected())
            // no precipitate found when required
            isMatch = false;
        if (scoreList[5] == false && chkSkin.isSelected())
            // no skin found when required
            isMatch = false;
        if (scoreList[6] == false && chkCrystal.isSelected())
            // no crystal found when required
            isMatch = false;
        // increment index & check block if more options are suddenly available
        
        return isMatch;
    }
    
    /**
     * Lets process be cancelled by prematurely stopping for loops.
     */
    public static void cancel() {
        // The flag is only checked once per plate inside the well loop, so work stops at the next
        // check rather than at once.
        isCanceled = true;
        // reset progress bar
        staticBar.setValue(0);
        // unlock mouse
        staticFrame.getGlassPane().setVisible(false);
    }
    
    /**
     * Performs the main work of assembling and writing images.
     */
    private void processMsos() {
        // The static frame is set before processing so that the static cancel() can hide this
        // frame's glass pane.
        staticFrame = this;
        
        // Clearing the flag here re-arms the loops; it starts true, so cancel() before any run
        // changes nothing.
        isCanceled = false;
        
        myMatchNames.clear();
        myMatchCounts.clear();
        
        // create the output directory (if necessary) & set the output folder
        myOutputFolder = new File(new File(txtOutputLocation.getText()), txtGroupId.getText());
        // mkdir only creates the last folder level and does nothing if it already exists; the
        // output location itself was checked to exist before Process was enabled.
        myOutputFolder.mkdir();
        
        // put all msos into an arraylist of proper msowrappers
        DefaultListModel model = (DefaultListModel)lstMsoList.getModel();
        ArrayList<MsoWrapper> msos = new ArrayList<>();
        for (int m = 0; m < model.getSize(); m ++) {
            MsoWrapper mso = (MsoWrapper)model.get(m);
            
            // find the RAR belonging to the MSO (or use the RAR itself)
            matchRarToMso(mso);
            // Scores must be read before the well loop, which reads WellInfos and the per-well
            // scores from each wrapper.
            mso.readScores(); // setup MSO info structure
            
            msos.add(mso);
        }
        
        // explicitly setup progress bar min/max
        // progress bar maximum is the number of wells (1536) * # of msos
        prgProgress.setMinimum(0);
        // There is one progress step per well per plate; 3 plates give a maximum of 4608.
        prgProgress.setMaximum(1536 * msos.size());
        prgProgress.setValue(0);
        
        // set the static fields for the cocktail match information
        CocktailMatch.NumberOfPlates = msos.size();
        
        // get ready to generate a list of cocktailMatches
        ArrayList<CocktailMatch> cocktailMatches = new ArrayList<>();
        // msoMatches keeps track of whether or not the mso had a ixbenix criteria match, reset with each well
        boolean[] msoMatches = new boolean[msos.size()];
        
        // loop the wells
        for (int w = 1; w <= 1536; w ++) {
            boolean match = false;
            StringBuilder thisMatchName = new StringBuilder();
            
            // loop the plates of the MSOs to see if any of them match criteria
            for (int m = 0; m < msos.size(); m ++) {
                // with "marked only" selected, consider "marked" instead of scores
                if (chkMarkedOnly.isSelected()) {
                    // "marked" = "not null"
                    msoMatches[m] = msos.get(m).WellInfos[w] != null;
                } else {
                    // has at least one match on criteria?
                    msoMatches[m] = isCriteriaMatch(msos.get(m).getIntScoresForWell(w));
                }
                
                if (msoMatches[m]) {
                    match = true;
                    // Tags are appended in plate order, so the same set of plates always produces
                    // the same key string for the combination tally below.
                    thisMatchName.append("#").append(msos.get(m).Tag).append("#");
                }
                
                // going this cycle, anyway
                prgProgress.setValue(prgProgress.getValue() + 1);
                
                // Cancelling returns straight away, so no report or trace image is written and any
                // well images already saved stay in the output folder.
                if (isCanceled)
                    return;
            }
            
            // done gathering match information for this combo
            if (myMatchNames.contains(thisMatchName.toString()))
                // increment the combination total
                myMatchCounts.set(myMatchNames.indexOf(thisMatchName.toString()), myMatchCounts.get(myMatchNames.indexOf(thisMatchName.toString())) + 1);
            else {
                // add this as a new combination
                myMatchNames.add(thisMatchName.toString());
                myMatchCounts.add(1);
            }
            
            if (match) {
                // gather a stock string of the well info
                String wellInfo = null;
                for (int m = 0; m < msos.size(); m ++) {
                    // The first plate in list order that has info for this well supplies the text
                    // for the panel and the file name.
                    if (wellInfo == null)
                        wellInfo = msos.get(m).WellInfos[w];
                }
                
                // is there well info for this well?
                if (wellInfo != null) {
                    // get a sample image
                    BufferedImage sampleImg = msos.get(0).extractAndGetImage(1);
                    int PIC_SZ = sampleImg.getHeight();
                    // The crop is about 20/21 of the source height, truncated toward zero; a
                    // 210-pixel image gives a 200-pixel square, and 100 is used as the half size.
                    int CROP_SZ = (int)(PIC_SZ * 0.9523809523809524);

                    int HALF_CROP = CROP_SZ / 2;
                    
                    // split into fields for write-out
                    String[] fields = wellInfo.split("\t");
                    
                    // create the cocktail match representation class & add to the list
                    CocktailMatch cMatch = new CocktailMatch(fields[1]);
                    cMatch.WellInfo = wellInfo;
                    cocktailMatches.add(cMatch);
                    
                    // get the rectangle size of the adjustable data section
                    Rectangle2D dataRect = this.getDataRect(fields);
                    
                    // determine the width of the final image
                    int picsWidth = CROP_SZ * msos.size();
                    // The width is the text panel, then one crop per plate, plus 2 px. For a 120
                    // px panel and 3 crops of 200 px this gives 722.
                    int totalWidth = (int)dataRect.getWidth() + picsWidth + 2;
                    // The height is the larger of the text block and the crops, drawn from y = 2,
                    // with their tag labels below: a label's baseline is at CROP_SZ + 16, and 4 px
                    // more hold its descent.
                    int totalHeight = ((int)dataRect.getHeight() > CROP_SZ + 20) ? (int)dataRect.getHeight() : CROP_SZ + 20;
                    
                    // The output is grayscale, so everything drawn on it, including the target
                    // icon, is stored as gray levels.
                    BufferedImage union = new BufferedImage(totalWidth, totalHeight, BufferedImage.TYPE_BYTE_GRAY);
                    Graphics2D unionGfx = union.createGraphics();
                    
                    // pre-paint
                    unionGfx.setBackground(Color.WHITE);
                    // clearRect fills with the background color set just above; without it a new
                    // image would start black.
                    unionGfx.clearRect(0, 0, union.getWidth(), union.getHeight());
                    
                    // draw data on final image (left side)
                    unionGfx.setColor(Color.BLACK);
                    int textRowHeight = unionGfx.getFontMetrics().getHeight();
                    for (int f = 0; f < fields.length; f ++)
                        // put data on final image
                        unionGfx.drawString(fields[f], 2, (f + 1) * textRowHeight);

                    // loop the msos and slap their stuff up
                    for (int m = 0; m < msos.size(); m ++) {
                        // get their image
                        BufferedImage img = msos.get(m).extractAndGetImage(w);
                        // get a cropped version
                        img = img.getSubimage((img.getWidth() / 2) - HALF_CROP, (img.getHeight() / 2) - HALF_CROP, CROP_SZ, CROP_SZ);
                        
                        // declare offsets
                        int imgX = (int)dataRect.getWidth() + (m * CROP_SZ);
                        
                        String[] scores = msos.get(m).getNameScoresForWell(w);
                        // draw scores on the image
                        if (scores != null) {
                            img.getGraphics().setColor(Color.WHITE);
                            for (int s = 0; s < scores.length; s ++)
                                img.getGraphics().drawString(scores[s], 2, (s + 1) * textRowHeight);

                            // draw target if applicable
                            if (msoMatches[m]) {
                                // let the match object know about this cocktail match on this plate
                                cMatch.matchOnPlate(m);
                                // draw the target icon
                                img.getGraphics().drawImage(myTargetImage, CROP_SZ - 64 - 2, 2, IxbenixMainFrame.this);
                            }
                        }

                        // put image on final image
                        unionGfx.drawImage(img, imgX, 2, IxbenixMainFrame.this);
                        
                        // draw tag label on final image
                        int tagWidth = (int)unionGfx.getFontMetrics().getStringBounds(msos.get(m).Tag, unionGfx).getWidth();
                        // The tag is centred under its crop by subtracting half its measured width
                        // from the crop's centre.
                        unionGfx.drawString(msos.get(m).Tag, imgX + HALF_CROP - (tagWidth / 2), CROP_SZ + 16);
                    }
                    
                    // generate the output file info
                    File file = new File(myOutputFolder, fields[1] + " " + txtGroupId.getText() + ".png");
                    
                    try {
                        // write out the cocktail match info
                        ImageIO.write(union, "PNG", file);
                        
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(this, file.getName() + " could not be written.", "I/O error", JOptionPane.ERROR_MESSAGE);
                        Logger.getLogger(IxbenixMainFrame.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        
        // output the report info
        showReport(cocktailMatches, msos);
        
        // create and output the graphic
        createGraph(cocktailMatches, msos);
        
        // reset progress bar
        prgProgress.setValue(0);
    }
    
    /**
     * Decides what size the rectangle representing the spot metadata panel needs to be.
     * @param fields
     * @return 
     */
    private Rectangle getDataRect(String[] fields) {
        // get a graphic context object to subject to stringbound
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        
        // variables to keep track of the rectangle dimensions
        int longestLength = 0;
        int totalHeights = 0;

        // loop the field entries to see how much space they will need
        for (int f = 0; f < fields.length; f ++) {
            // test the input
            int newLength = (int)g.getFontMetrics().getStringBounds(fields[f], g).getWidth();
            if (newLength > longestLength)
                longestLength = newLength;
            int newHeight = (int)g.getFontMetrics().getStringBounds(fields[f], g).getHeight();
            // The height adds up the bounds of each field. Drawing uses (f + 1) * font height as
            // the baseline, which these bounds are meant to cover.
            totalHeights += newHeight;
        }
        
        // return bounding box for the string data (for image synthesis)
        return new Rectangle(longestLength + 4, totalHeights);
    }
    
    /**
     * Assigns a RAR file to the MSO file if one can be found in the same folder.
     * @param mso 
     */
    private void matchRarToMso(MsoWrapper mso) {
        // is the given "mso" a rar?
        if (mso.Filename.toLowerCase().endsWith(".rar")) {
            // set the rar field directly from the input
            mso.RarFile = mso.MsoFile;
            return;
        }
        
        // look for a rar with the same base name
        File[] rarMatches = mso.MsoFile.getParentFile().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // A folder entry matches when renaming it from .rar to the MSO's extension gives
                // the MSO's name, ignoring case. The ".xxx" step first moves any real MSO file out
                // of the way so that it cannot match itself.
                if (mso.Filename.toLowerCase().endsWith(".xml_mso"))
                    return mso.Filename.equalsIgnoreCase(name.toLowerCase().replace(".xml_mso", ".xxx").replace(".rar", ".xml_mso"));
                return mso.Filename.equalsIgnoreCase(name.toLowerCase().replace(".mso", ".xxx").replace(".rar", ".mso"));
            }
        });
        
        // use first rar match (if available)
        if (rarMatches.length > 0)
            mso.RarFile = rarMatches[0];
        else
            // warn that no RAR was found
            JOptionPane.showMessageDialog(this, "No matching RAR for " + mso.Filename + " was found.\nA matching RAR must be placed in the same folder with the MSO.");
    }
    
    /**
     * Saves a list of results in a table view.
     * @param matches
     * @param msos 
     */
    private void showReport(final ArrayList<CocktailMatch> matches, ArrayList<MsoWrapper> msos) {
        // set up a stringbuilder to contain the report details
        StringBuilder reportText = new StringBuilder("\"" + txtGroupId.getText() + "\" matches for {");
        
        // find out which criteria were requested; a "+" goes only between two chosen criteria
        reportText.append((chkUnsure.isSelected()) ? ((reportText.toString().endsWith("{")) ? "" : "+") + "Unsure" : "");
        reportText.append((chkGarbage.isSelected()) ? ((reportText.toString().endsWith("{")) ? "" : "+") + "Garbage" : "");
        reportText.append((chkClear.isSelected()) ? ((reportText.toString().endsWith("{")) ? "" : "+") + "Clear" : "");
        reportText.append((chkPhaseSep.isSelected()) ? ((reportText.toString().endsWith("{")) ? "" : "+") + "Phase Separation" : "");
        reportText.append((chkPrecipitate.isSelected()) ? ((reportText.toString().endsWith("{")) ? "" : "+") + "Precipitate" : "");
        reportText.append((chkSkin.isSelected()) ? ((reportText.toString().endsWith("{")) ? "" : "+") + "Skin" : "");
        reportText.append((chkCrystal.isSelected()) ? ((reportText.toString().endsWith("{")) ? "" : "+") + "Crystal" : "");
        // increment if more criteria are ever available
        
        // close the criteria list
        reportText.append("}\n\nPlate/MSO Key:\n");
        
        // plate key info
        int m = 0;
        while (m < msos.size()) {
            // The key is numbered from 1 to match the plate numbers printed in the match rows
            // below.
            reportText.append((m + 1) + " = " + msos.get(m).Tag + "\n");
            m ++;
        }
        
        // key/data separation
        reportText.append("\n");
        
        // sort matches by cocktail number then by # plates matched
        Collections.sort(matches, new Comparator<CocktailMatch>() {
            @Override
            public int compare(CocktailMatch o1, CocktailMatch o2) {
                // This first pass orders by cocktail number only; it decides the order among
                // entries that tie in the next sort.
                return o1.CocktailNumber.compareTo(o2.CocktailNumber);
            }
        });
        // Collections.sort is stable, so after this second sort, matches with the same matrix
        // index keep the cocktail-number order from the first sort.
        Collections.sort(matches, new Comparator<CocktailMatch>() {
            @Override
            public int compare(CocktailMatch o1, CocktailMatch o2) {
                // Subtraction is used as the comparison, so it relies on both indexes being small
                // enough that the difference cannot overflow an int.
                return o1.getMatchMatrixIndex() - o2.getMatchMatrixIndex();
            }
        });
        
        // annotate & output match details
        int c = 0;
        while (c < matches.size()) {
            int p = 0;
            while (p < msos.size()) {
                if (p > 0)
                    reportText.append(" ");
                // print # if matched
                reportText.append((matches.get(c).matchesForPlate(p)) ? p + 1 : " ");
                p ++;
            }
            
            reportText.append("\t").append(matches.get(c).WellInfo).append("\n");
            
            c ++;
        }
        
        reportText.append("\nDistinct combinations:\n");
        
        // distinct combinations details
        m = 0;
        while (m < myMatchNames.size()) {
            // Combination names are built as "#A##B#"; replacing "##" with "#+#" and then dropping
            // every "#" turns that into "A+B". A well with no matching plate gives an empty name
            // and prints as ":\tcount".
            reportText.append(myMatchNames.get(m).replace("##", "#+#").replace("#", "") + ":\t" + myMatchCounts.get(m) + "\n");
            m ++;
        }
        
        reportText.append("\nIndividual MSO contributions:\n");
        
        // individual MSO details
        for (int t = 0; t < msos.size(); t ++) {
            int total = 0;
            reportText.append(msos.get(t).Tag).append(":\t");
            
            // add up the file's counts
            m = 0;
            while (m < myMatchNames.size()) {
                // Each tag is wrapped in '#' on both sides so tag "A" matches "#A#" but not
                // "#AB#"; a tag that itself contains '#' would defeat this.
                if (myMatchNames.get(m).contains("#" + msos.get(t).Tag + "#"))
                    total += myMatchCounts.get(m);
                m ++;
            }
            
            // output the mso's total count
            reportText.append(total).append("\n");
        }
        
        try {
            // determine where the file should go
            File f = new File(myOutputFolder, txtGroupId.getText() + " report.txt");
            if (!f.exists())
                f.createNewFile();
            
            ReadWriteTextFile.setContents(f, reportText.toString());
            
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, "A file could not be created.", "I/O error", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(IxbenixMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "A file could not be written to.", "I/O error", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(IxbenixMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Constructs lines connecting MSO names with the cocktails they hit on.
     * @param matches
     * @param msos 
     */
    private void createGraph(ArrayList<CocktailMatch> matches, ArrayList<MsoWrapper> msos) {
        // determine a height for the image based on the number of cocktail matches
        Graphics2D g2 = myTargetImage.createGraphics();
        FontMetrics met = g2.getFontMetrics();
        // There is one text row per cocktail match, so the rows fill the image height exactly; with
        // no match there is one empty row, as an image cannot be 0 px high.
        int imgHeight = met.getHeight() * Math.max(matches.size(), 1);
        
        // determine a width for the image and create it
        // (width=longestTagWidth+lineArea+longestRecordWidth)
        int longestTag = getLongestTagWidth(msos, met, g2);
        int longestRecord = getLongestRecordWidth(msos, met, g2);
        // The layout is tag column, line area, then record text; the record width is measured over
        // every well with info, not just the matches.
        int imgWidth = longestTag + LINE_AREA_WIDTH + longestRecord;
        myGraphImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
        
        // create a graphics context to work with the graph image
        g2 = myGraphImage.createGraphics();
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, imgWidth, imgHeight);
        
        // paint a legend with color-coded MSO names
        int maxAscent = met.getMaxAscent();
        // Tags are spread evenly over the image height below the first ascent. For example, 10
        // matches at 15 px each with an ascent of 12 and 3 plates gives (150 - 12) / 3 = 46 px per
        // tag. Zero matches give a one-row image.
        int interval = (imgHeight - maxAscent) / msos.size();
        int[] tags = new int[msos.size()];
        // Each tag starts half an interval down, so it sits in the middle of its band; with an
        // interval of 46 and an ascent of 12 the first tag is drawn at y = 35.
        int cursor = maxAscent + (interval / 2); // frac's toward 0, so int cast not necessary
        for (int t = 0; t < msos.size(); t ++) {
            // remember the starting Y to line-draw with records later
            tags[t] = cursor;
            // output the color-coded tag
            g2.setColor(myStockColors.get(t));
            g2.drawString(msos.get(t).Tag, 0, cursor);
            // next position
            cursor += interval;
        }
        
        // paint a summary built on cocktail matches
        cursor = maxAscent;
        // "x" will not change like "cursor" as both lines and text are drawn
        int x = (longestTag + LINE_AREA_WIDTH);
        for (int r = 0; r < matches.size(); r ++) {
            // draw the matching cocktail record
            g2.setColor(getColorForMatchCount(matches.get(r).getPlateMatchCount(), msos.size()));
            g2.drawString(matches.get(r).WellInfo, x, cursor);
            
            // draw lines back to MSO labels
            
            // determine a unique y relative to the cursor
            int y = cursor - 5 - (matches.get(r).getPlateMatchCount() / 2);    // height of line "stack" above cursor
            
            for (int m = 0; m < msos.size(); m ++) {
                // does this mso match the cocktail?
                if (matches.get(r).matchesForPlate(m)) {
                    // draw line from text label
                    g2.setColor(myStockColors.get(m));
                    // straight out a little way
                    g2.drawLine(x, y, x - STRAIGHT_LINE, y);
                    // then to mso's tag
                    g2.drawLine(x - STRAIGHT_LINE, y, longestTag, tags[m]);
                    
                    y ++;
                }
            }
            
            cursor += met.getHeight();
        }
        
        // write out the image
        try {
            ImageIO.write(myGraphImage, "PNG", new File(myOutputFolder, txtGroupId.getText() + " trace.png"));
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, "Trace file could not be written.", "I/O error", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(IxbenixMainFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Returns the width of the widest tag in the msos.
     * @param msos
     * @param met
     * @param g2
     * @return 
     */
    private int getLongestTagWidth(ArrayList<MsoWrapper> msos, FontMetrics met, Graphics2D g2) {
        int longest = 0;
        
        for (int m = 0; m < msos.size(); m ++) {
            // does this tag win?
            int width = (int)met.getStringBounds(msos.get(m).Tag, g2).getWidth();
            if (width > longest)
                longest = width;
        }
        
        return longest;
    }
    
    /**
     * Returns the widest record in the msos.
     * @param msos
     * @param met
     * @param g2
     * @return 
     */
    private int getLongestRecordWidth(ArrayList<MsoWrapper> msos, FontMetrics met, Graphics2D g2) {
        int longest = 0;
        
        for (int m = 0; m < msos.size(); m ++) {
            // loop through all wells with match info
            for (int r = 1; r < msos.get(m).WellInfos.length; r ++) {
                String info = msos.get(m).WellInfos[r];
                
                // does "info" exist? and is it longer than "longest"?
                if (info != null) {
                    int width = (int)met.getStringBounds(info, g2).getWidth();
                    if (width > longest)
                        longest = width;
                }
            }
        }
        
        return longest;
    }
    
    /**
     * Returns a color demoted (redder and redder) based on number of hits out of max possible.
     * @param matchCount
     * @param totalPlates
     * @return 
     */
    private Color getColorForMatchCount(int matchCount, int totalPlates) {
        // get color increment
        int increment = 255 / totalPlates;
        
        // "if" simplifies if something hits but has no increment due to many matches
        int red = (matchCount == 1) ? 255 : 255 - (increment * matchCount);
        
        return new Color(red, 0, 0);
    }
    
    /**
     * Selects or unselects all score checkboxes.
     * @param selected 
     */
    private void setAllScoreChecks(boolean selected) {
        chkClear.setSelected(selected);
        chkCrystal.setSelected(selected);
        chkGarbage.setSelected(selected);
        chkPhaseSep.setSelected(selected);
        chkPrecipitate.setSelected(selected);
        chkSkin.setSelected(selected);
        chkUnsure.setSelected(selected);
        // add references as necessary if more scoring criteria become available
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlMso = new javax.swing.JPanel();
        scpMsoList = new javax.swing.JScrollPane();
        lstMsoList = new javax.swing.JList<>();
        btnAddMso = new javax.swing.JButton();
        btnRemoveMso = new javax.swing.JButton();
        btnMsoUp = new javax.swing.JButton();
        btnMsoDown = new javax.swing.JButton();
        btnEdit = new javax.swing.JButton();
        pnlSettings = new javax.swing.JPanel();
        chkUnsure = new javax.swing.JCheckBox();
        chkGarbage = new javax.swing.JCheckBox();
        chkClear = new javax.swing.JCheckBox();
        chkPhaseSep = new javax.swing.JCheckBox();
        chkPrecipitate = new javax.swing.JCheckBox();
        chkSkin = new javax.swing.JCheckBox();
        chkCrystal = new javax.swing.JCheckBox();
        lblCriteria = new javax.swing.JLabel();
        chkMarkedOnly = new javax.swing.JCheckBox();
        btnProcess = new javax.swing.JButton();
        lblGroupId = new javax.swing.JLabel();
        txtGroupId = new javax.swing.JTextField();
        lblOutputLocation = new javax.swing.JLabel();
        txtOutputLocation = new javax.swing.JTextField();
        btnBrowseOutput = new javax.swing.JButton();
        prgProgress = new javax.swing.JProgressBar();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("IxbeNix");

        pnlMso.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Reads (MSO/RAR)", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));

        lstMsoList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        scpMsoList.setViewportView(lstMsoList);

        btnAddMso.setText("Add +");
        btnAddMso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddMsoActionPerformed(evt);
            }
        });

        btnRemoveMso.setText("Remove -");
        btnRemoveMso.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveMsoActionPerformed(evt);
            }
        });

        btnMsoUp.setText("▲");
        btnMsoUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMsoUpActionPerformed(evt);
            }
        });

        btnMsoDown.setText("▼");
        btnMsoDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMsoDownActionPerformed(evt);
            }
        });

        btnEdit.setText("Edit ID");
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlMsoLayout = new javax.swing.GroupLayout(pnlMso);
        pnlMso.setLayout(pnlMsoLayout);
        pnlMsoLayout.setHorizontalGroup(
            pnlMsoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlMsoLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scpMsoList, javax.swing.GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlMsoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(btnMsoDown, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                    .addComponent(btnMsoUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                    .addComponent(btnEdit, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                    .addComponent(btnRemoveMso, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnAddMso, javax.swing.GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlMsoLayout.setVerticalGroup(
            pnlMsoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlMsoLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(pnlMsoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(scpMsoList, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlMsoLayout.createSequentialGroup()
                        .addComponent(btnAddMso)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnRemoveMso)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnEdit)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnMsoUp)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnMsoDown)))
                .addContainerGap())
        );

        pnlSettings.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Match Settings", javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));

        chkUnsure.setText("Unsure");
        chkUnsure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkUnsureActionPerformed(evt);
            }
        });

        chkGarbage.setText("Garbage");
        chkGarbage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkGarbageActionPerformed(evt);
            }
        });

        chkClear.setText("Clear");
        chkClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkClearActionPerformed(evt);
            }
        });

        chkPhaseSep.setText("Phase Separation");
        chkPhaseSep.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkPhaseSepActionPerformed(evt);
            }
        });

        chkPrecipitate.setText("Precipitate");
        chkPrecipitate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkPrecipitateActionPerformed(evt);
            }
        });

        chkSkin.setText("Skin");
        chkSkin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkSkinActionPerformed(evt);
            }
        });

        chkCrystal.setSelected(true);
        chkCrystal.setText("Crystal");
        chkCrystal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkCrystalActionPerformed(evt);
            }
        });

        lblCriteria.setText("Match cocktails that produced these results for at least 1 plate:");

        chkMarkedOnly.setText("\"Marked\" Only (no scores)");
        chkMarkedOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkMarkedOnlyActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlSettingsLayout = new javax.swing.GroupLayout(pnlSettings);
        pnlSettings.setLayout(pnlSettingsLayout);
        pnlSettingsLayout.setHorizontalGroup(
            pnlSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblCriteria)
                    .addComponent(chkMarkedOnly, javax.swing.GroupLayout.PREFERRED_SIZE, 165, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(chkUnsure)
                    .addComponent(chkGarbage)
                    .addComponent(chkPrecipitate)
                    .addComponent(chkSkin)
                    .addComponent(chkCrystal)
                    .addComponent(chkPhaseSep)
                    .addComponent(chkClear))
                .addContainerGap(40, Short.MAX_VALUE))
        );
        pnlSettingsLayout.setVerticalGroup(
            pnlSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblCriteria)
                    .addComponent(chkCrystal))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkSkin)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSettingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(chkPrecipitate)
                    .addComponent(chkMarkedOnly))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkPhaseSep)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkClear)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkGarbage)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkUnsure)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        btnProcess.setText("Process");
        btnProcess.setEnabled(false);
        btnProcess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcessActionPerformed(evt);
            }
        });

        lblGroupId.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblGroupId.setText("Group Name:");

        txtGroupId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtGroupIdActionPerformed(evt);
            }
        });

        lblOutputLocation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOutputLocation.setText("Output Location:");

        txtOutputLocation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOutputLocationActionPerformed(evt);
            }
        });

        btnBrowseOutput.setText("Browse");
        btnBrowseOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnBrowseOutputActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(lblGroupId, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblOutputLocation, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtGroupId, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                            .addComponent(txtOutputLocation, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnBrowseOutput))
                    .addComponent(pnlMso, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlSettings, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(prgProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 406, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnProcess, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblGroupId)
                    .addComponent(txtGroupId, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOutputLocation)
                    .addComponent(txtOutputLocation, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBrowseOutput))
                .addGap(18, 18, 18)
                .addComponent(pnlMso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlSettings, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(prgProgress, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(btnProcess, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnAddMsoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAddMsoActionPerformed
        final JFileChooser chooser = new QuickFileChooser();
        
        chooser.addChoosableFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".mso");
            }

            @Override
            public String getDescription() {
                return "MacroScope Output files (*.mso)";
            }
        });
        chooser.addChoosableFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml_mso");
            }

            @Override
            public String getDescription() {
                return "XML MSO files (*.xml_mso)";
            }
        });
        chooser.addChoosableFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".rar");
            }

            @Override
            public String getDescription() {
                return "RAR files (*.rar)";
            }
        });
        chooser.addChoosableFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".mso") || f.getName().toLowerCase().endsWith(".xml_mso") || f.getName().toLowerCase().endsWith(".rar");
            }

            @Override
            public String getDescription() {
                return "All eligible files (*.mso; *.xml_mso; *.rar)";
            }
        });
        // make mso "All files" 
        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".mso") || f.getName().toLowerCase().endsWith(".xml_mso");
            }

            @Override
            public String getDescription() {
                return "All MSO files (*.mso; *.xml_mso)";
            }
        });
        chooser.setMultiSelectionEnabled(true);
        
        int result = chooser.showOpenDialog(this);
        
        if (result == JFileChooser.APPROVE_OPTION) {
            File[] files = chooser.getSelectedFiles();
            int f = 0;
            while (f < files.length) {
                // A cancelled input dialog returns null, and the file is then not added.
                String tag = JOptionPane.showInputDialog("Please enter an identifier for file \"" + files[f].getName() + "\":");
                
                MsoWrapper mso = new MsoWrapper(files[f], tag);
                
                if (tag != null)
                    ((DefaultListModel)lstMsoList.getModel()).addElement(mso);
                f ++;
            }
        }
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_btnAddMsoActionPerformed

    private void btnRemoveMsoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRemoveMsoActionPerformed
        // Nothing is removed when no row is selected.
        if (lstMsoList.getSelectedIndex() != -1)
            ((DefaultListModel)lstMsoList.getModel()).removeElementAt(lstMsoList.getSelectedIndex());
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_btnRemoveMsoActionPerformed

    private void btnMsoUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMsoUpActionPerformed
        int selIndex = lstMsoList.getSelectedIndex();
        
        // The first row cannot move up; -1 (no selection) also fails this test.
        if (selIndex > 0) {
            Object selection = lstMsoList.getSelectedValue();
            
            // remove item
            ((DefaultListModel)lstMsoList.getModel()).removeElementAt(selIndex);
            // reinsert up one spot
            ((DefaultListModel)lstMsoList.getModel()).add(selIndex - 1, selection);
            // change selected index
            lstMsoList.setSelectedIndex(selIndex - 1);
        }
    }//GEN-LAST:event_btnMsoUpActionPerformed

    private void btnMsoDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnMsoDownActionPerformed
        int selIndex = lstMsoList.getSelectedIndex();
        
        // does selected item exist? is it not last?
        if (selIndex != -1 && selIndex < lstMsoList.getModel().getSize() - 1) {
            Object selection = lstMsoList.getSelectedValue();
            
            // remove item
            ((DefaultListModel)lstMsoList.getModel()).removeElementAt(selIndex);
            // reinsert down one spot
            ((DefaultListModel)lstMsoList.getModel()).add(selIndex + 1, selection);
            // change selected index
            lstMsoList.setSelectedIndex(selIndex + 1);
        }
    }//GEN-LAST:event_btnMsoDownActionPerformed

    private void btnProcessActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProcessActionPerformed
        final IxbenixMainFrame frame = this;
        // The canceler is created modal. setVisible below blocks until it is disposed, which is
        // why the worker starts first and disposes it when done.
        final Canceler canceler = new Canceler(this, true);

        SwingWorker sw = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // An empty mouse listener on a visible glass pane absorbs clicks, so the form
                // cannot be used while processing runs.
                frame.getGlassPane().addMouseListener(new MouseAdapter() {});
                frame.getGlassPane().setVisible(true);
                
                // processMsos runs on the worker thread, not the Swing event thread. An error is
                // shown here, as the worker would keep it unread, and the form is then released.
                try {
                    processMsos();
                } catch (RuntimeException ex) {
                    JOptionPane.showMessageDialog(frame, "Processing stopped: " + ex, "Processing error", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(IxbenixMainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                frame.getGlassPane().setVisible(false);
                
                canceler.dispose();
                
                return null;
            }
        };
        
        sw.execute();
        
        canceler.setVisible(true);
        
    }//GEN-LAST:event_btnProcessActionPerformed

    private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
        if (lstMsoList.getSelectedValue() != null) {
            MsoWrapper mso = (MsoWrapper)lstMsoList.getSelectedValue();
            String tag = JOptionPane.showInputDialog("Please enter an identifier for file \"" + mso.MsoFile.getName() + "\":", mso.Tag);
            // A cancelled dialog returns null and keeps the old tag.
            if (tag != null)
                mso.Tag = tag;
            
            lstMsoList.repaint();
        }
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_btnEditActionPerformed

    private void btnBrowseOutputActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnBrowseOutputActionPerformed
        final JFileChooser chooser = new QuickFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.exists() && f.isDirectory();
            }

            @Override
            public String getDescription() {
                return "All directories (folders)";
            }
        });
        chooser.setDialogTitle("Choose an output folder");
        
        int result = chooser.showDialog(this, "Select");
        
        if (result == JFileChooser.APPROVE_OPTION) {
            if (chooser.getSelectedFile() != null) {
                try {
                    txtOutputLocation.setText(chooser.getSelectedFile().getCanonicalPath());
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(this, "There was an error getting the canonical path of the selected file.", "I/O error", JOptionPane.ERROR_MESSAGE);
                    Logger.getLogger(IxbenixMainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                this.checkProcessEnabled();
            }
        }
    }//GEN-LAST:event_btnBrowseOutputActionPerformed

    private void txtGroupIdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtGroupIdActionPerformed
        this.checkProcessEnabled();
    }//GEN-LAST:event_txtGroupIdActionPerformed

    private void txtOutputLocationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtOutputLocationActionPerformed
        this.checkProcessEnabled();
    }//GEN-LAST:event_txtOutputLocationActionPerformed

    private void chkCrystalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkCrystalActionPerformed
        if (chkCrystal.isSelected())
            // turn off "marked only"
            chkMarkedOnly.setSelected(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkCrystalActionPerformed

    private void chkSkinActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkSkinActionPerformed
        if (chkSkin.isSelected())
            // turn off "marked only"
            chkMarkedOnly.setSelected(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkSkinActionPerformed

    private void chkPrecipitateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkPrecipitateActionPerformed
        if (chkPrecipitate.isSelected())
            // turn off "marked only"
            chkMarkedOnly.setSelected(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkPrecipitateActionPerformed

    private void chkPhaseSepActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkPhaseSepActionPerformed
        if (chkPhaseSep.isSelected())
            // turn off "marked only"
            chkMarkedOnly.setSelected(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkPhaseSepActionPerformed

    private void chkClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkClearActionPerformed
        if (chkClear.isSelected())
            // turn off "marked only"
            chkMarkedOnly.setSelected(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkClearActionPerformed

    private void chkGarbageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkGarbageActionPerformed
        if (chkGarbage.isSelected())
            // turn off "marked only"
            chkMarkedOnly.setSelected(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkGarbageActionPerformed

    private void chkUnsureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkUnsureActionPerformed
        if (chkUnsure.isSelected())
            // turn off "marked only"
            chkMarkedOnly.setSelected(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkUnsureActionPerformed

    private void chkMarkedOnlyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkMarkedOnlyActionPerformed
        // Marked-only and the score boxes exclude each other: selecting it clears all score boxes,
        // and each score box clears it.
        if (chkMarkedOnly.isSelected())
            // turn off all other checks
            setAllScoreChecks(false);
        
        this.checkProcessEnabled();
    }//GEN-LAST:event_chkMarkedOnlyActionPerformed
    
    /**
     * Makes the process button enabled or disabled based on user settings' validity.
     */
    private void checkProcessEnabled() {
        // The button starts disabled and is only enabled when every check passes.
        btnProcess.setEnabled(false);
        
        // is group id filled in?
        if (txtGroupId.getText() != null && !txtGroupId.getText().equalsIgnoreCase("")) {
            // is output location open folder?
            if (txtOutputLocation.getText() != null && !txtOutputLocation.getText().equalsIgnoreCase("")) {
                // This also replaces myOutputFolder, which processMsos sets again to the group
                // subfolder before use.
                myOutputFolder = new File(txtOutputLocation.getText());
                if (myOutputFolder.exists()) {
                    // are there enough MSOs?
                    if (lstMsoList.getModel().getSize() >= 2) {
                        // are there any rules selected?
                        if (chkMarkedOnly.isSelected() ||
                                chkUnsure.isSelected() || chkGarbage.isSelected() || chkClear.isSelected() || 
                                chkPhaseSep.isSelected() || chkPrecipitate.isSelected() || chkSkin.isSelected() || 
                                chkCrystal.isSelected()) {
                            btnProcess.setEnabled(true);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                // Nimbus is used when installed; otherwise the default look and feel stays, and
                // failures are only logged.
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(IxbenixMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(IxbenixMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(IxbenixMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(IxbenixMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The splash is shown first, before the main frame is created.
                new IxbenixSplash(null).setVisible(true);
                new IxbenixMainFrame().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddMso;
    private javax.swing.JButton btnBrowseOutput;
    private javax.swing.JButton btnEdit;
    private javax.swing.JButton btnMsoDown;
    private javax.swing.JButton btnMsoUp;
    private javax.swing.JButton btnProcess;
    private javax.swing.JButton btnRemoveMso;
    private javax.swing.JCheckBox chkClear;
    private javax.swing.JCheckBox chkCrystal;
    private javax.swing.JCheckBox chkGarbage;
    private javax.swing.JCheckBox chkMarkedOnly;
    private javax.swing.JCheckBox chkPhaseSep;
    private javax.swing.JCheckBox chkPrecipitate;
    private javax.swing.JCheckBox chkSkin;
    private javax.swing.JCheckBox chkUnsure;
    private javax.swing.JLabel lblCriteria;
    private javax.swing.JLabel lblGroupId;
    private javax.swing.JLabel lblOutputLocation;
    private javax.swing.JList lstMsoList;
    private javax.swing.JPanel pnlMso;
    private javax.swing.JPanel pnlSettings;
    private javax.swing.JProgressBar prgProgress;
    private javax.swing.JScrollPane scpMsoList;
    private javax.swing.JTextField txtGroupId;
    private javax.swing.JTextField txtOutputLocation;
    // End of variables declaration//GEN-END:variables
}
