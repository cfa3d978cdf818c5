/*
 * Inverts an image's colours: filter runs the source through this RGBImageFilter, whose filterRGB
 * turns each channel value c into 255 minus c.
 */
package hwi.general.graphics.imaging;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

public class Invert extends RGBImageFilter implements PlugInFilter {
   public Image filter(Image in) {
      ImageProducer ip = new FilteredImageSource(in.getSource(),this);
      return Toolkit.getDefaultToolkit().createImage(ip);
   }

   public int filterRGB(int x,int y,int rgb) {
      int r = 255-((rgb>>16)&0xFF);
      int g = 255-((rgb>>8)&0xFF);
      int b = 255-(rgb&0xFF);
      // Alpha is forced opaque; e.g. 0x80102030 becomes 0xFFEFDFCF.
      return 0xFF000000|(r<<16)|(g<<8)|b;
   }
}
