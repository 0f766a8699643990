/*
 * Shows a list of ConnectTest rows in a RecyclerView, each with a message and an optional divider
 * line. The caller fills it through addAll, which swaps in a whole new set, or empties it with
 * clear; both redraw every row. onBindViewHolder then copies each item's message and line flag
 * into a recycled ViewHolder.
 */
package id.co.renmerix.kururio.driver.adapter.v3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v3.ConnectTest;

import java.util.ArrayList;
import java.util.List;

public class ConnectTestAdapter extends RecyclerView.Adapter<ConnectTestAdapter.ViewHolder> {

    private static final String TAG = "ConnectTestAdapter";
    /**
     * Owned by the adapter: addAll copies the caller's items into this list rather than keeping
     * the caller's list. Later edits to that list do not show up until addAll is called again.
     */
    private List<ConnectTest> connectTests;
    private Activity thisActi;

    public ConnectTestAdapter(Activity thisActi) {
        this.thisActi = thisActi;
        connectTests = new ArrayList<>();
    }

    public void addAll(List<ConnectTest> connectTests) {
        this.connectTests.clear();
        this.connectTests.addAll(connectTests);
        notifyDataSetChanged();
    }

    public void clear() {
        connectTests.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_connecttest, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,  final int position) {
        final ConnectTest test = connectTests.get(position);
        // A null message empties the text view, so a recycled row does not keep the previous
        // row's message.
        if (test.getMsg() != null) {
            holder.connecttest_title.setText(test.getMsg());
        } else {
            holder.connecttest_title.setText("");
        }

        // Both branches set visibility, so a recycled holder never keeps the line of the row it
        // showed before.
        if (test.isLine()) {
            holder.connecttest_line.setVisibility(View.VISIBLE);
        } else {
            holder.connecttest_line.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        if (connectTests == null) return 0;
        return connectTests.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView connecttest_title;
        private final View connecttest_line;

        /**
         * Looks up the two views once per holder, so binding only has to set text and visibility.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            connecttest_title = itemView.findViewById(R.id.connecttest_title);
            connecttest_line = itemView.findViewById(R.id.connecttest_line);
        }
    }
}
