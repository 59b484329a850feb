/*
 * Reads and writes one record store through two separate streams. The constructor loads the first
 * record, or nothing, into an input stream and starts an empty buffer for output. Reads therefore
 * return what was stored before opening, never what was written since. close writes the buffer
 * into the first record and then closes the store; I/O and store errors are swallowed.
 */
package app.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * One open record store, read and written as a stream of values in its first record. What is
 * written is stored when the record is closed.
 */
public final class Record
{
    private RecordStore           pStore;

    private DataInputStream       pIn;

    private ByteArrayOutputStream pBytes;

    private DataOutputStream      pOut;


    Record( RecordStore store ) throws RecordStoreException
    {
        this.pStore = store;

        // Record IDs in a record store start at 1. A new, empty store has no record, and reads
        // then find an empty stream.
        byte[] data = ( store.getNumRecords() > 0 ) ? store.getRecord( 1 ) : null;
        // getRecord gives null for a record that holds no data, so this case is read as empty too.
        this.pIn    = new DataInputStream( new ByteArrayInputStream( ( data != null ) ? data : new byte[0] ) );
        // Written values stay in memory; the store sees none of them until close.
        this.pBytes = new ByteArrayOutputStream();
        this.pOut   = new DataOutputStream( this.pBytes );
    }


    public final void write( boolean value )
    {
        try
        {
            // The buffer grows in memory, so this catch only satisfies the checked exception.
            this.pOut.writeBoolean( value );
        }
        catch ( IOException e )
        {
        }
    }


    public final void write( int value )
    {
        try
        {
            this.pOut.writeInt( value );
        }
        catch ( IOException e )
        {
        }
    }


    public final void write( long value )
    {
        try
        {
            this.pOut.writeLong( value );
        }
        catch ( IOException e )
        {
        }
    }


    public final void writeString( String value )
    {
        try
        {
            // The string is stored with a two-byte length in front, which readString uses to read
            // it back.
            this.pOut.writeUTF( value );
        }
        catch ( IOException e )
        {
        }
    }


    // Reads past the end of what was stored give false, 0 and "".
    public final boolean readBoolean()
    {
        try
        {
            // Values must be read in the same order and types they were written in: an int takes 4
            // bytes and a long takes 8.
            return this.pIn.readBoolean();
        }
        catch ( IOException e )
        {
            return false;
        }
    }


    public final int readInt()
    {
        try
        {
            return this.pIn.readInt();
        }
        catch ( IOException e )
        {
            return 0;
        }
    }


    public final long readLong()
    {
        try
        {
            return this.pIn.readLong();
        }
        catch ( IOException e )
        {
            return 0L;
        }
    }


    public final String readString()
    {
        try
        {
            return this.pIn.readUTF();
        }
        catch ( IOException e )
        {
            return "";
        }
    }


    /**
     * Stores what was written, if anything, as the first record, and closes the store.
     */
    public final void close()
    {
        try
        {
            byte[] data = this.pBytes.toByteArray();
            // A store that was only read keeps its stored record: opening, reading and closing
            // does not erase it.
            if ( data.length > 0 )
            {
                if ( this.pStore.getNumRecords() > 0 )
                {
                    // The old record is replaced as a whole, so nothing is left of its longer
                    // tail.
                    this.pStore.setRecord( 1, data, 0, data.length );
                }
                else
                {
                    this.pStore.addRecord( data, 0, data.length );
                }
            }
            this.pStore.closeRecordStore();
        }
        catch ( RecordStoreException e )
        {
        }
    }
}
