/*
 * The local binder side of ResultCallback. Results sent through it go straight to its BinderParcel
 * receiver, and asInterface turns a binder back into the interface.
 */
package ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public final class ResultCallbackStub extends Binder implements ResultCallback {
    private static final String DESCRIPTOR = "ipc.ResultCallback";

    public final BinderParcel receiver;

    public ResultCallbackStub(BinderParcel receiver) {
        this.receiver = receiver;
        // Registering under DESCRIPTOR lets queryLocalInterface return this object within the same
        // process; without this, asInterface would give null.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public void send(int resultCode, Bundle data) {
        receiver.onResult(resultCode, data);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static ResultCallback asInterface(IBinder binder) {
        return binder == null ? null : (ResultCallback) binder.queryLocalInterface(DESCRIPTOR);
    }
}
