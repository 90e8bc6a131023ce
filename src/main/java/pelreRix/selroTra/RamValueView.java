/*
 * Abstract MemoryView placed either in RamManager's temporary region by address or inside a given
 * RangeView at an offset. The address-only constructors read RamManager.getTempRegion() when they
 * run, so configure must come first.
 */
package pelreRix.selroTra;

public abstract class RamValueView extends MemoryView
{
    public RamValueView (char address) 
    {
        super (RamManager.getTempRegion (),address);    
    }
    
    public RamValueView (int address) 
    {
        super (RamManager.getTempRegion (),address);
    }
    
    public RamValueView (RangeView parent,char offset)
    {
        super (parent,offset);
    }
    
    public RamValueView (RangeView parent,int offset)
    {
        super (parent,offset);
    }
    
}
