/*
 * Defines a one-method binder interface that carries a result code and an optional Bundle across
 * processes, laid out like AIDL-generated code. Stub is the receiving side: it registers under the
 * descriptor "android.support.v4.os.IResultReceiver" and unpacks transaction 1 into
 * onReceiveResult. Proxy is the sending side: it wraps a remote IBinder and writes the same fields
 * in the same order. asInterface chooses between the two.
 */
package app.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    void onReceiveResult(int resultCode, Bundle resultData);

    abstract class Stub extends Binder implements IResultReceiver {

        private static class Proxy implements IResultReceiver {

            private IBinder remote;

            Proxy(IBinder binder) {
                remote = binder;
            }


            @Override
            public IBinder asBinder() {
                return remote;
            }

            // Sends the result in the layout that Stub.onTransact reads
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    // The token must equal the descriptor that Stub checks in enforceInterface, or
                    // the receiving side rejects the call.
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    // A 1 or 0 flag comes before the Bundle so that null survives the trip;
                    // onTransact reads the flag the same way.
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // With FLAG_ONEWAY the call returns without waiting for the receiver, so no
                    // reply parcel is needed.
                    remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // The remote side is gone; there is no one to deliver the result to.
                } finally {
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface the = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // In the same process, queryLocalInterface returns the Stub itself and calls go to it
            // directly; otherwise a Proxy marshals them.
            return the != null && (the instanceof IResultReceiver) ? (IResultReceiver) the : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    onReceiveResult(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    return true;
                // Answers descriptor queries from the binder framework.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

}
