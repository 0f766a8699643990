/*
 * Lists the values of one filter as checkbox rows and reports taps to a ClickListener. Each
 * FilterVal shows its text and a checked or unchecked box, depending on its selected flag. Both
 * the text and the box are clickable, and the listener receives the view id so it can tell which
 * one was tapped. The adapter holds the caller's list itself, so a changed flag shows once the
 * adapter is notified.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.FilterVal;

import java.util.List;

public class FilterSearchItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FilterSearchItemAdapter";
    /**
     * Held by reference; addAll swaps the reference, and null yields zero rows.
     */
    private List<FilterVal> filterVals;
    private FilterSearchItemAdapter.ClickListener clickListener;

    public FilterSearchItemAdapter(List<FilterVal> filterVals) {
        this.filterVals = filterVals;
    }

    public void setClickListener(FilterSearchItemAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addAll(List<FilterVal> filterVals) {
        this.filterVals = filterVals;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderSearch(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_filtersearch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,  final int position) {
        FilterSearchItemAdapter.ViewHolderSearch viewHolder = (FilterSearchItemAdapter.ViewHolderSearch) holder;
        final FilterVal filterVal = this.filterVals.get(position);

        viewHolder.filter_nama.setText(filterVal.getText());
        // getSelected is a Boolean: null counts as unselected, and the null check avoids unboxing
        // null. Both branches set the background, so a recycled row does not keep its old state.
        if (filterVal.getSelected() != null && filterVal.getSelected()) {
            viewHolder.filter_img.setBackgroundResource(R.drawable.ic_checkbox_selected);
        } else {
            viewHolder.filter_img.setBackgroundResource(R.drawable.ic_checkbox);
        }
    }

    @Override
    public int getItemCount() {
        if (filterVals == null) return 0;
        return filterVals.size();
    }

    public class ViewHolderSearch extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView filter_nama;
        ImageView filter_img;

        public ViewHolderSearch (View itemView) {
            super(itemView);
            filter_nama = itemView.findViewById(R.id.filter_nama);
            // Both views use this holder as their listener, so onClick passes v.getId() and the
            // ClickListener can tell R.id.filter_nama from R.id.filter_img.
            filter_nama.setOnClickListener(this);
            filter_img = itemView.findViewById(R.id.filter_img);
            filter_img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Needs a listener already set. A tap while the position is -1 (the row being removed
            // or rebound) is dropped.
            if (filterVals != null && filterVals.size() > 0 && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                FilterVal filterVal = filterVals.get(getBindingAdapterPosition());
                clickListener.click(filterVal, v.getId(), v, getBindingAdapterPosition());
            }
        }
    }

    public interface ClickListener {
        void click(FilterVal filterVal, int id, View v, int position);
    }
}
