/*
 * Rebuilds a BinderParcel from a Parcel: the strong binder written into the parcel is turned back
 * into a ResultCallback and stored as the new copy's stub.
 */
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import ipc.BinderParcel;
import ipc.ResultCallbackStub;

public final class BinderParcelCreator implements Parcelable.Creator<BinderParcel> {
    public final int id;

    public BinderParcelCreator(int id) {
        this.id = id;
    }

    @Override
    public BinderParcel createFromParcel(Parcel parcel) {
        BinderParcel copy = new BinderParcel();
        // asInterface gives null for a null binder, or for one with no local interface registered
        // under the stub's descriptor.
        copy.stub = ResultCallbackStub.asInterface(parcel.readStrongBinder());
        return copy;
    }

    @Override
    public BinderParcel[] newArray(int size) {
        return new BinderParcel[size];
    }
}
