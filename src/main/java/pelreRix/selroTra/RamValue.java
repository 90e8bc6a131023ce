/*
 * Abstract MemoryView placed either in the main RamManager region by address or inside a given
 * RangeNode at an offset. The address-only constructors read RamManager.getRegion() when they run,
 * so RamManager.configure must have been called first.
 */
package pelreRix.selroTra;

public abstract class RamValue extends MemoryView
{
    public RamValue (int address) 
    {
        super (RamManager.getRegion (),address);
    }
    
     public RamValue (char address) 
     {
        super (RamManager.getRegion (),address);    
     }
    
     public RamValue (RangeNode parent,char offset)
     {
        super (parent,offset);
     }
     
     public RamValue (RangeNode parent,int offset)
     {
        super (parent,offset);
     }
}
