package pelreRix.solvaLia;

//****************************************************
//* Internal class for some Tools, index-less Cell
//****************************************************
public class Cell {
    public int value;

    public Cell() {
        this( 0 );
    }

    public Cell( int x ) {
        //No-op
    }

    public void setValue( int i, int s ) {
        value = s;
    }

    public int getValue( int i ) {
        return( value );
    }

} // Cell
