/*
 * A binder interface for sending one result code together with a Bundle of data.
 */
package ipc;

import android.os.Bundle;
import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void send(int resultCode, Bundle data);
}
