package pelreRix.selroTra;

public abstract class RamValueView extends MemoryView
{
    public RamValueView (char size) 
    {
        super (RamManager.getTempRegion (),size);    
    }
    
    public RamValueView (int size) 
    {
        super (RamManager.getTempRegion (),size);
    }
    
    public RamValueView (RangeView parent,char size)
    {
        super (parent,size);
    }
    
    public RamValueView (RangeView parent,int size)
    {
        super (parent,size);
    }
    
}
