/*
 * Shows a bottom sheet that offers the user a retry. The host builds it with its activity, gives
 * it a ClickListener, then calls show. Tapping the reload button and cancelling the sheet both
 * call that listener. show commits with commitAllowingStateLoss, so the sheet can still be added
 * after the activity has saved its state, and an IllegalStateException is logged rather than
 * thrown.
 */
package id.co.renmerix.kururio.driver.fragment.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.myres.Log;
import id.co.renmerix.kururio.driver.myres.MainApp;

public class ReloadBottomSheetV3 extends BottomSheetDialogFragment {
    private static final String TAG= "ReloadBottomSheetV3";
    private Activity thisActi;
    private MainApp thisApp;


    private Dialog dialog;
    /**
     * Set by the host through setClickListener before the sheet is shown; the reload button and
     * onCancel both call it.
     */
    private ClickListener clickListener;


    /**
     * The activity is kept for onCreateView, which takes the application object from it.
     */
    public ReloadBottomSheetV3(Activity thisActi) {
        this.thisActi=thisActi;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process.
     * Such a sheet has no listener to retry with, so it closes itself in onCreate; the re-created
     * screen loads again on its own.
     */
    public ReloadBottomSheetV3() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            thisActi = getActivity();
            dismiss();
        }
        // The style is set in onCreate, before the dialog is built, so the theme applies to that
        // dialog.
        setStyle(STYLE_NO_FRAME, R.style.MyBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.reload_bottomsheet_v3, container, false);
        // The application object must be a MainApp, or this cast throws.
        thisApp=(MainApp)thisActi.getApplication();

        dialog = getDialog();
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(true);
        // Each time the dialog shows, the sheet opens fully expanded. With no collapsed state and
        // a peek height of 0, dragging it down closes it instead of leaving it half open.
        dialog.setOnShowListener(di -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });


        v.findViewById(R.id.btn_reloadinternet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes. Dismissing does not go through
                // onCancel, so one tap calls the listener once.
                clickListener.click();
                dialog.dismiss();
            }
        });

        return v;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the user closes the sheet with back or a touch outside. This is handled the
        // same as pressing reload.
        clickListener.click();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener{
        void click();
    }

    @Override
    public void show(FragmentManager manager, String tag){
        // This replaces the base show so it can use commitAllowingStateLoss. Because the sheet
        // goes on the back stack, pressing back pops it.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag).addToBackStack(null);
            ft.commitAllowingStateLoss();
        }catch (java.lang.IllegalStateException e) {
            Log.e(TAG, "IllegalStateException Exception");
        }
    }


}
