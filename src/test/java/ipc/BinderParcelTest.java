/*
 * Checks that a BinderParcel written to a Parcel and read back through CREATOR gives a copy whose
 * stub, when sent a result, calls onResult on the original with the same code and Bundle. The stub
 * is made on the first write and reused after that, so a second write leaves it unchanged.
 */
package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderParcelTest {
    @Test
    public void copyReadFromParcelSendsToTheOriginal() {
        Object[] received = new Object[2];
        BinderParcel original = new BinderParcel() {
            @Override
            public void onResult(int result, Bundle data) {
                received[0] = result;
                received[1] = data;
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        ResultCallback stub = original.stub;
        original.writeToParcel(parcel, 0);
        assertSame(stub, original.stub);

        // Rewinds so that createFromParcel reads the first write.
        parcel.setDataPosition(0);
        BinderParcel copy = BinderParcel.CREATOR.createFromParcel(parcel);
        Bundle data = new Bundle();
        copy.stub.send(7, data);
        assertEquals(7, received[0]);
        assertSame(data, received[1]);
        parcel.recycle();
    }
}
