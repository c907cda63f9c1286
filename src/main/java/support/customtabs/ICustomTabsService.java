package support.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

/**
 * Binder interface for the custom tabs service; both ends must agree on the interface token and
 * the transaction codes.
 */
public interface ICustomTabsService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class a extends Binder implements ICustomTabsService {
        public static final int d = 0;

        /**
         * Client-side proxy that marshals each call into a Parcel and sends it through the wrapped
         * remote binder.
         */
        public static class a_2 implements ICustomTabsService {
            public IBinder d;

            public a_2(IBinder d) {
                this.d = d;
            }

            @Override
            public IBinder asBinder() {
                return this.d;
            }

            @Override
            public boolean Q0(ICustomTabsCallback callback) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast assumes the callback is a local Stub; any other implementation
                    // throws ClassCastException here.
                    _data.writeStrongBinder((ICustomTabsCallback.Stub) callback);
                    this.d.transact(3, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // result is read.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    // Parcels come from a pool and are recycled even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean X2(long value) throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(value);
                    this.d.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    boolean Q0(ICustomTabsCallback callback) throws RemoteException;

    boolean X2(long value) throws RemoteException;
}
