package app.storage;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Opens and deletes the MIDlet's record stores; the engine builds it, and the last instance built is
 * the singleton.
 */
public final class RecordStores
{
    private static RecordStores pSingleton = null;


    public RecordStores()
    {
        RecordStores.pSingleton = this;
    }


    public static RecordStores getInstance()
    {
        return RecordStores.pSingleton;
    }


    /**
     * Opens the store, creating it when it does not exist yet; null when the device refuses.
     */
    public final Record openOrCreate( String name )
    {
        try
        {
            return new Record( RecordStore.openRecordStore( name, true ) );
        }
        catch ( RecordStoreException e )
        {
            return null;
        }
    }


    // Opens the store only when it exists; null otherwise.
    public final Record openIfExists( String name )
    {
        try
        {
            return new Record( RecordStore.openRecordStore( name, false ) );
        }
        catch ( RecordStoreNotFoundException e )
        {
            return null;
        }
        catch ( RecordStoreException e )
        {
            return null;
        }
    }


    // Deletes the store; a store that does not exist is no error.
    public static void deleteStore( String name )
    {
        try
        {
            RecordStore.deleteRecordStore( name );
        }
        catch ( RecordStoreException e )
        {
        }
    }
}
