// Stand-in for the Zoom SDK's bottom-sheet base (us.zoom.androidlib, not served): a material bottom sheet
// whose content comes from onGetContentView, found again in a FragmentManager by its tag.
package us.zoom.androidlib.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class ZMBaseBottomSheetFragment extends BottomSheetDialogFragment {

    public abstract View onGetContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onGetContentView(inflater, container, savedInstanceState);
    }

    public static boolean isShown(@Nullable FragmentManager fragmentManager, String tag) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(tag) != null;
    }

    public static boolean dismiss(@Nullable FragmentManager fragmentManager, String tag) {
        if (fragmentManager == null) {
            return false;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof ZMBaseBottomSheetFragment) {
            ((ZMBaseBottomSheetFragment) fragment).dismiss();
            return true;
        }
        return false;
    }
}
