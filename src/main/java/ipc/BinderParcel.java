/*
 * Parcelable wrapper that writes a binder for a result callback into a parcel. Subclasses override
 * onResult to receive results, and the base version ignores them.
 */
package ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.BinderParcelCreator;

public class BinderParcel implements Parcelable {

    /**
     * Created on first write and reused afterwards, so every parcel carries the same binder.
     */
    public ResultCallback stub;

    public static final Parcelable.Creator<BinderParcel> CREATOR = new BinderParcelCreator(3);

    public void onResult(int result, Bundle data) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Holding the lock means concurrent writers create only one stub.
        synchronized (this) {
            // Lazily creates the binder stub written to the parcel.
            if (stub == null) {
                stub = new ResultCallbackStub(this);
            }
            parcel.writeStrongBinder(stub.asBinder());
        }
    }
}
