package pelreRix.selroTra;

public abstract class RamValue extends MemoryView
{
    public RamValue (int size) 
    {
        super (RamManager.getRegion (),size);
    }
    
     public RamValue (char size) 
     {
        super (RamManager.getRegion (),size);    
     }
    
     public RamValue (RangeNode parent,char size)
     {
        super (parent,size);
     }
     
     public RamValue (RangeNode parent,int size)
     {
        super (parent,size);
     }
}
