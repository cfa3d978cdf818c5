/*
 * Contract for filters that turn one AWT Image into another.
 */
package hwi.general.graphics.imaging;

import java.awt.Image;

public interface PlugInFilter {
   public Image filter(Image in);
}
