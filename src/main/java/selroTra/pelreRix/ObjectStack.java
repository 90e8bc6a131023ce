package selroTra.pelreRix;

import pelreRix.selroTra.selroTra.StackOps;

//#############################################
//# implementation of class ObjectStack
//#############################################

public class ObjectStack{

//* the object stack
    private Object[] stack = new Object[INITIAL_CAPACITY];

//* the actual top of the stack
    private int top = -1;

//* the initial size of the stack
    private final static int INITIAL_CAPACITY = 32;

//* the stack object
    private static ObjectStack instance;

//****************************************
//*
//* get the stack object : singleton pattern
//*
//***************************************
    public static ObjectStack getInstance(){
        if( instance == null ){
            instance = new ObjectStack();
        }
        return instance;
    }

//****************************************
//*
//* push an object on the stack
//*
//*	@param x the object to push on the stack
//*	@return returns the object pushed on the stack
//*
//****************************************
    public Object push( Object x ){

        // store the object into the stack
        try {
            stack[ ++top ] = x;
        }

        // the stack vector is not big enough
        catch( ArrayIndexOutOfBoundsException e){

            // double the size of the stack vector and
            Object[] newStack = new Object[ top + top ];
            System.arraycopy( stack, 0, newStack, 0, top );
            stack = newStack;

            // re-do the assignment to the stack vector
            stack[ top ] = x;                
        }

        return x;

    }

//****************************************
//*
//* get the stack depth
//*
//*	@return the stack depth
//*
//****************************************
    public int depth(){
        return top;
    }

//****************************************
//*
//* truncate the stack at a predetermined
//* stack depth
//*
//*	@param new depth of the stack
//*
//****************************************
    public void truncate( int depth ){

        int i = top + 1;
        while( --i > depth ){
            StackOps.release( stack[ i ]  );            
        }

        top = depth;
    }

}
