/*
 * Parcelable carrier for an IResultReceiver binder, so a callback can travel inside a parcel to
 * another process. Writing the object sends a binder, and reading it back wraps that binder with
 * IResultReceiver.Stub.asInterface. Incoming results land in ReceiverStub and reach deliverResult,
 * either directly or through ResultRunnable on a handler.
 */
package app.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    final Handler handler = null;
    IResultReceiver receiver;

    ResultReceiver(Parcel in) {
        // On the reading side, receiver becomes a Proxy, or the original stub when both sides
        // share a process.
        receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
    }

    protected void deliverResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The lock makes concurrent writes create only one stub, so every parcel carries the same
        // binder.
        synchronized (this) {
            if (receiver == null) {
                receiver = new ReceiverStub();
            }
            out.writeStrongBinder(receiver.asBinder());
        }
    }

    class ReceiverStub extends IResultReceiver.Stub {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // When handler is null, deliverResult runs on the binder thread that delivered the
            // call.
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.deliverResult(resultCode, resultData);
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int resultCode;
        final Bundle resultData;

        ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        public void run() {
            ResultReceiver.this.deliverResult(this.resultCode, this.resultData);
        }
    }
}
