/*
 * Applies the same inversion as Invert, pixel by pixel through filterRGB, and builds the result
 * image from a FilteredImageSource on the default Toolkit.
 */
package hwi.general.graphics.imaging;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;

public class Test extends RGBImageFilter implements PlugInFilter {
   public Image filter(Image in) {
      ImageProducer ip = new FilteredImageSource(in.getSource(),this);
      return Toolkit.getDefaultToolkit().createImage(ip);
   }

   public int filterRGB(int x,int y,int rgb) {
      int r = 255-((rgb>>16)&0xFF);
      int g = 255-((rgb>>8)&0xFF);
      int b = 255-(rgb&0xFF);
      // Input alpha is dropped; every output pixel is opaque.
      return 0xFF000000|(r<<16)|(g<<8)|b;
   }
}
