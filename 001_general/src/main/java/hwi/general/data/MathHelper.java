/*
 * Integer helpers that find factors by trial division counting down, so factors come largest
 * first. Also sums a list and builds the pixel rectangle spanned by two corner points.
 */
package hwi.general.data;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

public class MathHelper {
    public static int[] getCommonFactors(int num1, int num2){
        ArrayList<Integer> factors = new ArrayList<Integer>();
        // Example: 12 and 18 give [6, 3, 2, 1]. If the smaller number is zero or negative, the
        // loop never runs and the array is empty.
        int least = (num1<num2) ? num1 : num2;
        for(int f=least;f>=1;f--){
            if((num1%f==0)&&(num2%f==0)) factors.add(f);
        }
        int[] comFax = new int[factors.size()];
        for(int ve=0;ve<factors.size();ve++){
            comFax[ve]=factors.get(ve);
        }
        return comFax;
    }

    public static int[] getFactors(int num){
        ArrayList<Integer> factors = new ArrayList<Integer>();
        // Example: 6 gives [6, 3, 2, 1]; 0 or a negative number gives an empty array.
        for(int f=num;f>=1;f--){
            if(num%f==0) factors.add(f);
        }
        int[] comFax = new int[factors.size()];
        for(int ve=0;ve<factors.size();ve++){
            comFax[ve]=factors.get(ve);
        }
        return comFax;
    }

    public static boolean isPrime(int num){
        // A prime has exactly two factors, itself and 1; 0, 1 and negatives have fewer.
        return getFactors(num).length==2;
    }

    /**
     * Each element is unboxed, so a null element throws NullPointerException, and int addition
     * wraps silently on overflow.
     */
    public static int sum(ArrayList<Integer> numbers){
        int total=0;
        for(Integer i : numbers){
            total+=i;
        }
        return total;
    }

    public static Rectangle getRectangle(Point pt1, Point pt2){
        // The +1 counts both corner points as included pixels: (2,5) and (4,1) give x 2, y 1,
        // width 3, height 5.
        int width = Math.abs(pt1.x - pt2.x) + 1;
        int height = Math.abs(pt1.y - pt2.y) + 1;
        int x = (pt1.x<pt2.x) ? pt1.x : pt2.x;
        int y = (pt1.y<pt2.y) ? pt1.y : pt2.y;
        return new Rectangle(x,y,width,height);
    }
}
