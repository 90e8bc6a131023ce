/*
 * Static math helpers: the constants pi and e, plus methods that forward to java.lang.Math with
 * the same arguments, except atan2, which swaps them. identity returns its argument unchanged.
 */
package pelreRix.selroTra;

/** Minimal Core Maths **/

public class MathUtil
{
    /**
     * Same double values as Math.PI and Math.E.
     */
    public final static double PI=3.141592653589793;
    public final static double E= 2.718281828459045;

    public static double cos (double a)
    {
        return java.lang.Math.cos (a);
    }
    
    public static double sin (double a)
    {
        return java.lang.Math.sin (a);
    }
    
    public static double log (double a)
    {
        return java.lang.Math.log (a);
    }
    
    public static double exp (double a)
    {
        return java.lang.Math.exp (a);
    }
    
    public static double acos (double a)
    {
        return java.lang.Math.acos (a);
    }
    
    public static double atan (double a)
    {
        return java.lang.Math.atan (a);
    }  
    
    public static double asin (double a)
    {
        return java.lang.Math.asin (a);
    }  
    
    // Takes (x, y) and hands them to Math.atan2 as (y, x)
    public static double atan2 (double a,double b)
    {
        // Example: atan2(1, 0) calls Math.atan2(0, 1) and returns 0, the angle of the point x = 1,
        // y = 0.
        return java.lang.Math.atan2 (b,a);
    }
    
    public static double ceil (double a)
    {
        return java.lang.Math.ceil (a);
    }   
     
    public static double floor (double a)
    {
        return java.lang.Math.floor (a);
    } 
     
    public static double pow (double a,double b)
    {
        return java.lang.Math.pow (a,b);
    }
    
    public static double sqrt (double a)
    {
        return java.lang.Math.sqrt (a);
    }
    
    public static double identity (double a)
    {
        return a;
    }
    
    public static int max (final int a,final int b)
    {
        return java.lang.Math.max (a,b);
    }
    
    public static int min (final int a,final int b)
    {
        return java.lang.Math.min (a,b);
    }
    
    /**
     * Math.abs(Integer.MIN_VALUE) returns Integer.MIN_VALUE, since the positive value does not fit
     * in an int.
     */
    public static int abs (int i)
    {
        return java.lang.Math.abs (i);
    }  
}
