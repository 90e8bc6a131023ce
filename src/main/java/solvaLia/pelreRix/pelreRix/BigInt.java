package solvaLia.pelreRix.pelreRix;

//####################################
// internal class : BigInt
//####################################
public class BigInt {

    static final int LIMBS = 10;

    static final long BASE = 1000000000000000000L;
    static final long TENTH_BASE = 100000000000000000L;

    long[] v;
    int limbs;

//****************************************************************
//*
//* index of the most significant limb in use; limbs before it
//* are ignored when computing the digits count and the digits
//*
//****************************************************************
    public int first;

//****************************************************************
//*
//* Constructor
//*
//****************************************************************
    public BigInt( long[] x ) {
        limbs = LIMBS;
        v = new long[limbs];
        System.arraycopy( x, 0, v, limbs - x.length, x.length );
        first = limbs - x.length;
    }

    public BigInt( int limbs, long[] x ) {
        this.limbs = limbs;
        v = new long[this.limbs];
        System.arraycopy( x, 0, v, this.limbs - x.length, x.length );
        first = this.limbs - x.length;
    }

    public BigInt( int l ) {
        limbs = LIMBS;
        first = limbs - 1;
        v = new long[limbs];
        v[limbs - 1] = l;
    }

    public BigInt( int limbs, int l ) {
        this.limbs = limbs;
        first = this.limbs - 1;
        v = new long[this.limbs];
        v[this.limbs - 1] = l;
    }

    public BigInt( long l ) {
        limbs = LIMBS;
        first = limbs - 1;
        v = new long[limbs];
        v[limbs - 1] = l;
    }

    public BigInt( int limbs, long l ) {
        this.limbs = limbs;
        first = this.limbs - 1;
        v = new long[this.limbs];
        v[this.limbs - 1] = l;
    }

//***************************************************************
//*
//* multiply the internal big int by a factor : times
//* multiplications by the factor
//*
//***************************************************************
    public void multiplyBy( long multiplier, long times )
        throws OverflowException, UnderflowException {
        long[] vc = v;
        long c;
        int i, f = first;

        for( int j = 0; j < times; j++ ) {
            for( i = f; i < limbs; i++ ) {
                c = vc[i] * multiplier;
                if( c < 0 ) {
                    throw new OverflowException(
                        "BigInt::multiplyByTwo(): Error internal overflow" );
                }
                else if( c >= BASE ) {
                    if( i == 0 ) {
                        throw new UnderflowException(
                            "BigInt::multiplyByTwo(): Error, the BigInt is full!" );
                    }
                    else {
                        vc[i - 1] += c / BASE;
                        vc[i] = c % BASE;
                        if( i == f ) {
                            f--;
                        }
                    }
                }
                else {
                    vc[i] = c;
                }
            }
        }
        first = f;

    }

//***************************************************************
//*
//* check if the big int is 0
//*
//***************************************************************
    public boolean isZero() {
        int f = first;
        long[] vc = v;
        int b = limbs - 1;

        while( b >= f ) {
            if( vc[b] != 0 ) {
                return false;
            }
            b--;
        }
        return true;
    }

//***************************************************************
//*
//* get the last digit of the big int
//*
//***************************************************************
    public long lastDigit() {
        return v[limbs - 1] % 10;
    }

//***************************************************************
//*
//* divide the big int by ten
//*
//***************************************************************
    public long divideByTen() {
        long[] vc = v;
        int f = first;

        long lastDigit = vc[limbs - 1] % 10;

        vc[limbs - 1] = vc[limbs - 1] / 10;

        int b = limbs - 2;
        while( b >= f ) {
            vc[b + 1] += ( vc[b] % 10 ) * TENTH_BASE;
            vc[b] /= 10;
            b--;
        }

        if( vc[f] == 0 ) {
            f++;
        }

        first = f;

        return lastDigit;
    }

//***************************************************************
//*
//* add an integer to the big int
//*
//***************************************************************
    public void add( int c ) throws OverflowException {
        long[] vc = v;
        int f = first;

        vc[limbs - 1] += c;
        if( vc[limbs - 1] >= BASE ) {
            vc[limbs - 1] -= BASE;
            vc[limbs - 2]++;

            if( f > ( limbs - 2 ) ) {
                first = limbs - 2;
            }
        }
        else if( vc[limbs - 1] < 0 ) {
            throw new OverflowException( "" );
        }
    }

//***************************************************************
//*
//* substact an integer to the big int
//*
//***************************************************************
    public void subtract( int c ) throws UnderflowException {
        int b;
        long[] vc = v;

        if( vc[limbs - 1] >= c ) {
            vc[limbs - 1] = vc[limbs - 1] - c;
        }
        else {
            // can use Math.abs()
            long n = c - vc[limbs - 1];

            vc[limbs - 1] = BASE - n;

            // borrow from the next non-zero limb
            b = limbs - 2;
            try {
                while( vc[b] == 0 ) {
                    vc[b] = BASE - 1;
                    b--;
                }
                vc[b]--;

            }
            catch( ArrayIndexOutOfBoundsException aioobe ) {
                throw new UnderflowException( "Substraction made a negative integer" );
            }
        }
    }

//***************************************************************
//*
//* strip trailing zeroes
//*
//***************************************************************
    public int stripTrailingZeros() {
        int zeroes = 0;

        if( !isZero() ) {
            long[] vc = v;
            while( vc[limbs - 1] % 10 == 0 ) {
                zeroes++;
                divideByTen();
            }
        }

        return zeroes;
    }

//***************************************************************
//*
//* strip trailing zeroes up to a certain point
//*
//***************************************************************
    public int stripTrailingZerosUpTo( int zeroes ) {
        int i = zeroes;

        if( !isZero() ) {
            long[] vc = v;
            while( vc[limbs - 1] % 10 == 0 && i > 0 ) {
                divideByTen();
                i--;
            }
        }

        return i;
    }

//***************************************************************
//*
//* get the number of digits of the big int
//*
//***************************************************************
    public int digitCount() {
        return ( 18 * ( limbs - first ) );
    }

//***************************************************************
//*
//* get the digits of the big int and store them in the byte array
//* buffer starting at offset
//*
//***************************************************************
    public int writeDigits( byte[] buffer, int offset ) {
        return writeDigitsShifted( 0, buffer, offset );
    }

//***************************************************************
//*
//* get the digits of the big int and store them in the byte array
//* buffer starting at offset, starting first at offset shiftRight
// * of the big nit
//*
//***************************************************************
    public int writeDigitsShifted( int shiftRight, byte[] buffer,
        int offset ) {
        int f = this.first;
        int digit;
        long[] vc;
        int i, j, k;

        vc = new long[limbs];
        System.arraycopy( v, 0, vc, 0, limbs );

        // get the index of the starting point to convert, which may be
        // in a middle of a zone in the big int to read digits from
        i = limbs - 1 - ( shiftRight / 18 );

        // get the removed number of digits at regions
        j = shiftRight % 18;

        k = j;
        while( k > 0 ) {
            vc[i] /= 10;
            k--;
        }

        // read digits fully from each particular non-zero big int regions
        // and store them in the string buffer
        while( i > f ) {
            k = 18 - j;
            while( vc[i] != 0 ) {
                digit = ( int ) ( vc[i] % 10L );

                buffer[offset] = ( byte ) ( digit + '0' );

                offset--;
                k--;

                vc[i] /= 10L;
            }

            i--;

            while( k > 0 ) {
                buffer[offset] = '0';
                offset--;
                k--;
            }

            j = 0;
        }

        if( i >= f ) {
            // read digits fully from the last particular non-zero big
            // int regions
            while( vc[f] != 0 ) {
                digit = ( int ) ( vc[f] % 10L );

                buffer[offset] = ( byte ) ( digit + '0' );

                offset--;

                vc[f] /= 10L;
            }
        }

        return offset;
    }

//***************************************************************
//*
//* get the digits of the big int and store them in the byte array
//* buffer starting at offset with a maximum of maxDigits digits
//*
//***************************************************************
    public void writeDigitsPadded( int maxDigits, byte[] buffer,
        int offset ) {
        int f = this.first;
        int digit, k;
        long[] vc;
        int i, j;

        vc = new long[limbs];
        System.arraycopy( v, 0, vc, 0, limbs );

        // read digits fully from each particular non-zero big integer
        // regions and store them in the string buffer
        i = limbs - 1;
        while( maxDigits > 0 && i > f ) {
            k = 18;
            while( maxDigits > 0 && vc[i] != 0 ) {
                digit = ( int ) ( vc[i] % 10L );

                buffer[offset] = ( byte ) ( digit + '0' );

                offset--;
                maxDigits--;
                k--;
                vc[i] /= 10L;
            }
            while( maxDigits > 0 && k > 0 ) {
                buffer[offset] = '0';
                offset--;
                maxDigits--;
                k--;
            }

            i--;
        }

        while( maxDigits > 0 && vc[f] != 0 ) {
            digit = ( int ) ( vc[f] % 10L );

            buffer[offset] = ( byte ) ( digit + '0' );

            offset--;
            maxDigits--;
            vc[f] /= 10L;
        }

        try {
            while( true ) {
                buffer[offset] = '0';
                offset--;
            }
        }
        catch( ArrayIndexOutOfBoundsException aioobe ) {
        }
    }

}
