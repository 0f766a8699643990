/*
 * Renders a set of filter pills and passes taps on a pill's name to a ClickListener. Each
 * FilterSearch is drawn in one of two styles. When its search value is set, the pill shows the
 * chosen value's text with the selected background, arrow and colour; when the value is empty, it
 * shows the filter's name in the plain style. The adapter keeps a reference to the list it is
 * given, so the position the listener receives indexes that same list, and the caller redraws the
 * pills by passing a list to addAll.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.FilterSearch;

import java.util.List;

public class FilterSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FilterSearchAdapter";
    /**
     * Held by reference, not copied, so changes the caller makes to this list reach the screen
     * after the next notify call.
     */
    private List<FilterSearch> filterSearches;
    private FilterSearchAdapter.ClickListener clickListener;
    private Activity thisActi;

    public FilterSearchAdapter(Activity thisActi, List<FilterSearch> filterSearches) {
        this.filterSearches = filterSearches;
        this.thisActi = thisActi;
    }

    public void setClickListener(FilterSearchAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addAll(List<FilterSearch> filterSearches) {
        // Replaces the reference instead of copying, so null is accepted and simply yields zero
        // rows.
        this.filterSearches = filterSearches;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderFilter(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_filtersearch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,  final int position) {
        FilterSearchAdapter.ViewHolderFilter viewHolder = (FilterSearchAdapter.ViewHolderFilter) holder;
        final FilterSearch filterSearch = filterSearches.get(position);
        // getSearchval must not be null; an empty string means no value has been chosen for this
        // filter. Every branch sets text, background, icon and colour, so a recycled pill never
        // mixes the two styles.
        if (!filterSearch.getSearchval().equals("")) {
            viewHolder.filter_nama.setText(filterSearch.getSearchvaltext());
            viewHolder.filter_nama.setBackgroundResource(R.drawable.filtersearch_pill_backgroud_selected);
            viewHolder.filter_img.setImageResource(R.drawable.filtersearch_arrow_selected);
            // The colour is resolved against the activity, so it follows that activity's theme.
            viewHolder.filter_nama.setTextColor(ContextCompat.getColor(thisActi, R.color.filtersearchselected));
        } else {
            viewHolder.filter_nama.setText(filterSearch.getSearchname());
            viewHolder.filter_nama.setBackgroundResource(R.drawable.filtersearch_pill_backgroud);
            viewHolder.filter_img.setImageResource(R.drawable.filtersearch_arrow);
            viewHolder.filter_nama.setTextColor(ContextCompat.getColor(thisActi, R.color.filtersearch));
        }
    }

    @Override
    public int getItemCount() {
        if (filterSearches == null) return 0;
        return filterSearches.size();
    }

    public class ViewHolderFilter extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView filter_img;
        TextView filter_nama;

        public ViewHolderFilter (View itemView) {
            super(itemView);
            filter_img = itemView.findViewById(R.id.filter_img);
            filter_nama = itemView.findViewById(R.id.filter_nama);
            filter_nama.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the name text is clickable. A listener must be set before the first click, or
            // this throws.
            // The binding position is -1 while the item is being removed or re-laid out; such a tap
            // is dropped.
            if (filterSearches != null && filterSearches.size() > 0 && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                FilterSearch filterSearch = filterSearches.get(getBindingAdapterPosition());
                clickListener.click(filterSearch, v.getId(), v, getBindingAdapterPosition());
            }
        }
    }

    public interface ClickListener {
        /**
         * id is the clicked view's id, which is always R.id.filter_nama here. position is the
         * binding position that was used to pick filterSearch.
         */
        void click(FilterSearch filterSearch, int id, View v, int position);
    }
}
