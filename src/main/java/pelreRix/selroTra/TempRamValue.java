package pelreRix.selroTra;

public abstract class TempRamValue extends MemoryView
{
    public TempRamValue (int size) 
    {
        super (RamManager.getTempRegion (),size);
    }
    
    public TempRamValue (char size) 
    {
        super (RamManager.getTempRegion (),size);
    }
}
