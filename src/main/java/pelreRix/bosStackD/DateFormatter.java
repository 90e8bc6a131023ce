package pelreRix.bosStackD;

import pelreRix.selroTra.ByteString;

import java.text.SimpleDateFormat;
import java.util.Date;

//########################################
//# implementation of class DateFormatter
//########################################

public class DateFormatter {

    private Date d;

//******************************************
//*
//* Constructor
//*
//* @param long the date
//*
//*****************************************
    public DateFormatter( long time ) {
        d = new Date( time );
    }

//******************************************
//*
//* format the date
//*
//* @param ByteString the pattern
//* @return ByteString countainting the formatted date
//*
//*****************************************
    public ByteString format( ByteString pattern ){
        return new ByteString( new SimpleDateFormat( pattern.toString() ).format( d ).getBytes() );
    }

}
