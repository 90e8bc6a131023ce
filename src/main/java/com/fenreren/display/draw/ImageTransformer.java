package com.fenreren.display.draw;

import pelreRix.selroTra.MemoryView;
import pelreRix.selroTra.RangeNode;
import pelreRix.selroTra.selroTra.StackOps;

import com.fenreren.solvaLia.BaseDisplay;
import com.fenreren.solvaLia.BitOps;
import com.fenreren.solvaLia.RenderHeader;
import com.fenreren.solvaLia.ViewWindow;
import com.fenreren.solvaLia.bosStackH.StreamHeader;
import com.fenreren.solvaLia.bosStackH.TreeBuilder;

public class ImageTransformer {

   /**
    * Remaps an Image over a polygonal shape, like a texture.
    *
    * @param i_display the display
    * @param i_image the source image
    * @param i_VW the destination
    * @param poly_pts each point has two coordinates (x,y)
    * @param i_targetGridRect the target grid area
    */
   public final static void drawTransformedImage(BaseDisplay i_display, RenderHeader i_image, ViewWindow i_VW,
                                                         RangeNode poly_pts, RangeNode i_targetGridRect) {
       StreamHeader grid = TreeBuilder.createTree(4, i_targetGridRect);
       // get destination handle
       int i_handle = ViewWindow.getForeground(i_VW);

       // Prepare the images accessor used for retrieving color
       MemoryView l_providerGetColor = i_display.platformImageUtilsGetStruct();
       i_display.platformImageUtilsPrepareRead(l_providerGetColor, i_image, i_handle);

       int widthImg = i_image.getChar(RenderHeader.OFFSET_WIDTH);
       int heightImg = i_image.getChar(RenderHeader.OFFSET_HEIGHT);

       // Fixed point precision (bits)
       final int hotPoint = 20;

       int P00 = BitOps.readWord(poly_pts, 0);
       int P01 = BitOps.readWord(poly_pts, 1);
       int P10 = BitOps.readWord(poly_pts, 2);
       int P11 = BitOps.readWord(poly_pts, 3);
       int P20 = BitOps.readWord(poly_pts, 4);
       int P21 = BitOps.readWord(poly_pts, 5);
       int P30 = BitOps.readWord(poly_pts, 6);
       int P31 = BitOps.readWord(poly_pts, 7);

       // Fixed point steps of both edges for one image row
       int day = (((P01 - P31) << hotPoint) / heightImg);
       int dyb = (((P11 - P21) << hotPoint) / heightImg);
       int dax = (((P00 - P30) << hotPoint) / heightImg);
       int dxb = (((P10 - P20) << hotPoint) / heightImg);

       int[] quad = new int[8];

       // Edges of the current row and the steps for one image column
       int fbaY = P31 << hotPoint;
       int bfaY = P21 << hotPoint;
       int dfbaYMap = (bfaY - fbaY) / widthImg;
       int fbaX = P30 << hotPoint;
       int bfaX = P20 << hotPoint;
       int dfbaXMap = (bfaX - fbaX) / widthImg;

       // cu=source x coordinate, cv=source y coordinate
       for (int cv = heightImg; --cv >= 0; ) {
           int fbaX_aux = fbaX + dax;
           int bfaX_aux = bfaX + dxb;
           int fbaY_aux = fbaY + day;
           int bfaY_aux = bfaY + dyb;

           int d2_x = (bfaX_aux - fbaX_aux) / widthImg;
           int d2_y = (bfaY_aux - fbaY_aux) / widthImg;

           int x0 = bfaX;
           int y0 = bfaY;
           int x1 = bfaX_aux;
           int y1 = bfaY_aux;

           for (int cu = widthImg; --cu >= 0; ) {
               quad[0] = x1 >> hotPoint;
               quad[1] = y1 >> hotPoint;
               quad[6] = x0 >> hotPoint;
               quad[7] = y0 >> hotPoint;

               x0 -= dfbaXMap;
               x1 -= d2_x;
               y0 -= dfbaYMap;
               y1 -= d2_y;

               quad[2] = quad[0];
               quad[3] = quad[1];
               quad[4] = quad[6];
               quad[5] = quad[7];

               quad[0] = x1 >> hotPoint;
               quad[1] = y1 >> hotPoint;

               quad[6] = x0 >> hotPoint;
               quad[7] = y0 >> hotPoint;

               // color retrieving
               fillCell(i_display, i_VW, quad, i_display.platformImageUtilsRead(l_providerGetColor, cu, cv), grid);
           }// end for
           fbaY = fbaY_aux;
           bfaY = bfaY_aux;
           dfbaYMap = d2_y;
           fbaX = fbaX_aux;
           bfaX = bfaX_aux;
           dfbaXMap = d2_x;
       } // end for
       // Set back the Color
       i_display.setAvailableColorAlgorithm(i_VW, i_handle);
       StackOps.release(quad);
   }

   private static void fillCell(BaseDisplay i_display, ViewWindow i_VW, int[] quad, int currentRGB, StreamHeader grid) {
       // Fully transparent pixels are not drawn
       if (!BitOps.isAlphaZero(currentRGB)) {
           i_display.setAvailableColorAlgorithm(i_VW, currentRGB);
           i_display.fillQuadriAlgorithm(i_VW, StackOps.fromInts(quad), grid);
       }
   }
}
