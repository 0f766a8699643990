/*
 * Shows the details of one Withdraw in a bottom sheet. It fills up to three RecyclerViews from the
 * Withdraw's image, boxket and hargro lists, and skips any list that is null or empty. An image
 * tap opens ActivityZoomImage for that image. The constructor supplies the Withdraw;
 * onSaveInstanceState stores it under "withdraw", and onCreate restores it after the system
 * re-creates the sheet. If no Withdraw is available, onCreateView closes the sheet right away.
 */
package id.co.renmerix.kururio.driver.fragment.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailBoxketAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailHargroAdapter;
import id.co.renmerix.kururio.driver.adapter.v3.OrderDetailImageAdapter;
import id.co.renmerix.kururio.driver.model.v3.Withdraw;
import id.co.renmerix.kururio.driver.myres.MainApp;
import id.co.renmerix.kururio.driver.view.v3.ActivityZoomImage;

public class WithdrawDetailBottomSheetV3 extends BottomSheetDialogFragment {
    private static final String TAG= "WithdrawDetailBottomSheetV3";
    private Activity thisActi;
    private MainApp thisApp;

    /**
     * This object must be Serializable, because it goes into the saved-state Bundle through
     * putSerializable.
     */
    private Withdraw withdraw;

    private Dialog dialog;

    /**
     * The Withdraw is held in a field, and kept in the saved state for a re-created sheet.
     */
    public WithdrawDetailBottomSheetV3(Activity thisActi, Withdraw withdraw) {
        this.thisActi=thisActi;
        this.withdraw=withdraw;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept.
     */
    public WithdrawDetailBottomSheetV3() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            thisActi = getActivity();
            // This key must match the one written in onSaveInstanceState. If nothing was stored
            // under it, withdraw stays null and the sheet dismisses itself in onCreateView.
            withdraw = (Withdraw) savedInstanceState.getSerializable("withdraw");
        }
        // The style is set in onCreate, before the dialog exists, so the theme is applied to it.
        setStyle(STYLE_NO_FRAME, R.style.MyBottomSheetDialogTheme);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the system, which re-creates the sheet after a rotation or a restart of the
        // process.
        outState.putSerializable("withdraw", withdraw);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.withdrawdetail_bottomsheet_v3, container, false);
        // The application object must be a MainApp, or this cast throws.
        thisApp=(MainApp)thisActi.getApplication();


        dialog = getDialog();
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(true);
        // When shown, the sheet starts expanded; with collapsing skipped and a peek height of 0, a
        // drag down closes it instead of leaving it partly visible.
        dialog.setOnShowListener(di -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(0);
            }
        });

        // With no Withdraw to show, the dialog closes at once. The inflated view is still returned
        // to the fragment.
        if(withdraw ==null){
            dialog.dismiss();
        }else{

            if(withdraw.getOrdimgs()!=null){
                // An empty list is treated the same as a null one: the RecyclerView is left
                // without an adapter.
                if(withdraw.getOrdimgs().size()>0){
                    OrderDetailImageAdapter adapter  = new OrderDetailImageAdapter(thisActi);
                    RecyclerView recyclerView  = v.findViewById(R.id.previmgRecycleview);
                    // A span count of 1 gives a single-column list.
                    recyclerView.setLayoutManager(new GridLayoutManager(thisActi,1));
                    recyclerView.setAdapter(adapter);
                    // The zoom screen reads the image's title and uimg from the "title" and "uimg"
                    // extras.
                    adapter.setClickListener(img -> {
                        Intent intent= new Intent(thisActi,ActivityZoomImage.class);
                        intent.putExtra("title",img.getTitle());
                        intent.putExtra("uimg",img.getUimg());
                        startActivity(intent);
                    });
                    adapter.addAll(withdraw.getOrdimgs());
                }
            }

            if(withdraw.getBoxkets()!=null){
                if(withdraw.getBoxkets().size()>0){
                    // Boxkets and hargros each get their own adapter. Their RecyclerView ids must
                    // exist in withdrawdetail_bottomsheet_v3, or the RecyclerView found here is
                    // null.
                    OrderDetailBoxketAdapter adapter  = new OrderDetailBoxketAdapter(thisActi);
                    RecyclerView recyclerView  = v.findViewById(R.id.boxket_recyclerview);
                    recyclerView.setLayoutManager(new GridLayoutManager(thisActi,1));
                    recyclerView.setAdapter(adapter);
                    adapter.addAll(withdraw.getBoxkets());
                }
            }
            if(withdraw.getHargros()!=null){
                if(withdraw.getHargros().size()>0){
                    OrderDetailHargroAdapter adapter  = new OrderDetailHargroAdapter(thisActi);
                    RecyclerView recyclerView  = v.findViewById(R.id.hargro_recyclerview);
                    recyclerView.setLayoutManager(new GridLayoutManager(thisActi,1));
                    recyclerView.setAdapter(adapter);
                    adapter.addAll(withdraw.getHargros());
                }
            }
        }



        return v;
    }




}
