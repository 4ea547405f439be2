/*
 * A support-library Fragment whose onCreate only forwards to the superclass, adding no views or
 * behavior.
 */
package ofx.dbhpark.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class FragmentPass extends Fragment{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
