/*
 * Shows one search filter's options as a single-choice list in a bottom sheet and hands the chosen
 * option back to the caller. The caller passes a FilterSearch, a position and a callback.
 * onCreateView fills the list from the filter's options, and a tap marks exactly one option
 * selected. The filter button copies that option's value and text into the FilterSearch, calls
 * back with the position, then dismisses. Cancelling instead resets the selection flags to match
 * the value the FilterSearch already holds.
 */
package id.co.renmerix.kururio.driver.fragment.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.adapter.v3.FilterSearchItemAdapter;
import id.co.renmerix.kururio.driver.model.v3.FilterSearch;
import id.co.renmerix.kururio.driver.model.v3.FilterVal;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.List;

public class BottomsheetFilterSearch extends BottomSheetDialogFragment {
    private static final String TAG = "BottomsheetAkunFragment";
    private Dialog dialog;

    private MainApp thisApp;
    private Activity thisActi;
    private BottomSheetBehavior sheetBehavior;

    private RecyclerView filtersearchitem_recycleview;
    private FilterSearchItemAdapter filterSearchItemAdapter;
    private List<FilterVal> filterVals;
    private BottomsheetFilterSearchInterface bottomsheetFilterSearchInterface;

    private FilterSearch filterSearch;
    private int activepos;

    /**
     * activepos is not used inside the sheet; it is returned unchanged in the callback so the
     * caller can tell which of its filters was edited.
     */
    public BottomsheetFilterSearch(Activity thisActi, FilterSearch filterSearch, BottomsheetFilterSearchInterface bottomsheetFilterSearchInterface, int activepos) {
        this.thisActi = thisActi;
        this.filterSearch = filterSearch;
        this.bottomsheetFilterSearchInterface = bottomsheetFilterSearchInterface;
        this.activepos = activepos;
    }

    /**
     * For the system, which re-creates the sheet after a rotation or a restart of the process;
     * onCreate then takes back what onSaveInstanceState kept, and the choice goes to the screen
     * below, which implements the interface.
     */
    public BottomsheetFilterSearch() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is read from the bundle only when the sheet is re-created. The cast on the hosting
        // activity throws ClassCastException if that activity does not implement the interface.
        if (savedInstanceState != null) {
            thisActi = getActivity();
            filterSearch = (FilterSearch) savedInstanceState.getSerializable("filtersearch");
            activepos = savedInstanceState.getInt("activepos");
            bottomsheetFilterSearchInterface = (BottomsheetFilterSearchInterface) thisActi;
        }
        // setStyle has to run here, in onCreate, because the dialog it styles is built later in
        // the fragment's lifecycle.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.MyBottomSheetDialogTheme);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for the system, which re-creates the sheet after a rotation or a restart of the
        // process.
        outState.putSerializable("filtersearch", filterSearch);
        outState.putInt("activepos", activepos);
    }

    /**
     * Uses the system resources, so the value is the whole display's height in pixels, not the
     * height of this window.
     */
    private static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottomsheet_filter_search, container, false);
        thisApp = (MainApp)thisActi.getApplication();
        thisActi = getActivity();
        thisApp.getappname();

        TextView title = view.findViewById(R.id.title);
        title.setText(filterSearch.getSearchname());

        filtersearchitem_recycleview = view.findViewById(R.id.filtersearchitem_recycleview);
        filtersearchitem_recycleview.setLayoutManager(new GridLayoutManager(thisActi, 1));

        filterSearchItemAdapter = new FilterSearchItemAdapter(filterVals);
        filtersearchitem_recycleview.setAdapter(filterSearchItemAdapter);
        filterSearchItemAdapter.setClickListener(new FilterSearchItemAdapter.ClickListener() {
            @Override
            public void click(FilterVal filterVal, int position, View view, int pos) {
                // single selection: only the tapped item stays selected
                for (int i = 0; i < filterVals.size(); i++) {
                    FilterVal filterVal1 = filterVals.get(i);
                    // With three options and pos 1, the flags become false, true, false.
                    filterVal1.setSelected(pos == i);
                    filterVals.set(i, filterVal1);
                }
                // The list is handed back to the adapter so each row is redrawn with its new
                // selection state.
                filterSearchItemAdapter.addAll(filterVals);
            }
        });

        // The click listener reads filterVals only when a tap happens, so it works with the list
        // assigned here even though it was set up before this line.
        filterVals = filterSearch.getSearchpil();
        filterSearchItemAdapter.addAll(filterVals);

        dialog = this.getDialog();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCanceledOnTouchOutside(true);

        // Once the sheet is shown it opens fully expanded. With collapsing skipped and a peek
        // height of 0, dragging it down moves it from expanded straight to hidden.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheetDialog = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetDialog != null) {
                BottomSheetBehavior.from(bottomSheetDialog).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheetDialog).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheetDialog).setPeekHeight(0);
            }
        });

        view.findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The loop does not stop at the first match, so if several options are flagged the
                // last one wins. A null flag counts as not selected. If nothing is selected, the
                // FilterSearch keeps its earlier value, but the callback still runs.
                for (int i = 0; i < filterVals.size(); i++) {
                    if (filterVals.get(i).getSelected() != null && filterVals.get(i).getSelected()) {
                        filterSearch.setSearchval(filterVals.get(i).getValue());
                        // An option whose value is the empty string also clears the display text,
                        // so the caller sees no label for it.
                        if (filterVals.get(i).getValue().equals("")) {
                            filterSearch.setSearchvaltext("");
                        } else {
                            filterSearch.setSearchvaltext(filterVals.get(i).getText());
                        }
                    }
                }

                // The callback is made before dismiss, so the caller gets the updated FilterSearch
                // while the sheet is still attached.
                BottomsheetFilterSearch.this.bottomsheetFilterSearchInterface.callbackBottomsheetFilterSearchInterface(activepos, filterSearch);
                dismiss();

            }
        });

        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // restore the selection to the currently applied value
        for (int i = 0; i < filterVals.size(); i++) {
            FilterVal filterVal1 = filterVals.get(i);
            // If the stored value is "a", only options whose value equals "a" end up selected, and
            // every other option is cleared.
            filterVal1.setSelected(filterSearch.getSearchval().equals(filterVal1.getValue()));
            filterVals.set(i, filterVal1);
        }
    }

    /**
     * Whatever the host implements receives activepos as intval, together with the FilterSearch,
     * which holds the chosen value and text.
     */
    public interface BottomsheetFilterSearchInterface {
        void callbackBottomsheetFilterSearchInterface(int intval, FilterSearch filterSearch);
    }


}
