/*
 * Holds a line's slope and intercept and evaluates y = slope * x + intercept.
 */
package com.fenreren.solvaLia.selroTra.pelreRix;

public class LinearFunction  {

    float slope;
    float intercept;
    
    public void setCoefficients(float slope,float intercept) {
        this.slope = slope;
        this.intercept = intercept;
    }
    
    public float evaluate(float x) {
        return slope * x + intercept;
    }
}
