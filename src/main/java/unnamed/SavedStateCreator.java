/*
 * Parcelable creator that rebuilds LinearLayoutManager.SavedState objects from a Parcel. The
 * untyped interface methods forward to typed helpers: one constructs the state from the parcel,
 * the other allocates an array of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newSavedStateArray(i);
    }

    public LinearLayoutManager.SavedState createSavedState(Parcel parcel) {
        return new LinearLayoutManager.SavedState(parcel);
    }

    public LinearLayoutManager.SavedState[] newSavedStateArray(int i) {
        // The elements start as null, and a length of 0 gives an empty array.
        return new LinearLayoutManager.SavedState[i];
    }
}
