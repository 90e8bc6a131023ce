/*
 * Abstract MemoryView placed by address in RamManager's temporary region, which is read at
 * construction, so RamManager.configure must have run first.
 */
package pelreRix.selroTra;

public abstract class TempRamValue extends MemoryView
{
    public TempRamValue (int address) 
    {
        super (RamManager.getTempRegion (),address);
    }
    
    public TempRamValue (char address) 
    {
        super (RamManager.getTempRegion (),address);
    }
}
