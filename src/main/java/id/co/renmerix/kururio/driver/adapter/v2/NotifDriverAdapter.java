/*
 * Lists driver inbox notifications, showing each one's title and grouped message, with paging for
 * the RecyclerView. showLoading asks the OnLoadMoreListener for the next page only while the
 * isMoreLoading gate is open, and it closes the gate as it does so; setMore(true) opens it again.
 * Callers replace the contents with addAll, append a page with addItemMore and remove single rows
 * with removeAt. Each of these sends the matching change notice.
 */
package id.co.renmerix.kururio.driver.adapter.v2;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.InboxNotifList;

import java.util.ArrayList;
import java.util.List;

public class NotifDriverAdapter extends RecyclerView.Adapter<NotifDriverAdapter.ViewHolder> {

	private static final String TAG = "InboxNotifAdapter";

	/**
	 * True means another page may be requested. showLoading clears it and only setMore sets it
	 * back, so repeated calls between pages trigger one request.
	 */
	private boolean isMoreLoading = true;

	private ClickListener clickListener;

	private List<InboxNotifList> notifList;
	private OnLoadMoreListener onLoadMoreListener;

	private Activity thisActi;

	public NotifDriverAdapter(OnLoadMoreListener onLoadMoreListener, Activity activity){
		this.thisActi = activity;
		this.onLoadMoreListener = onLoadMoreListener;
		notifList = new ArrayList<InboxNotifList>();
	}

	public void clear(){
		notifList.clear();
		notifyDataSetChanged();
	}

	public void setClickListener(ClickListener clickListener){
		this.clickListener = clickListener;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, and post runs onLoadMore on a later pass
	 * of that Looper, after showLoading has returned rather than inside it.
	 */
	public void showLoading(){
		if(isMoreLoading && notifList != null && onLoadMoreListener != null){
			isMoreLoading = false;
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					onLoadMoreListener.onLoadMore();
				}
			});
		}
	}

	/**
	 * Position must lie in 0..size-1, or List.remove throws. The range notice then rebinds the
	 * rows that shifted up.
	 */
	public void removeAt(int position){
		notifList.remove(position);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, notifList.size());
	}

	/**
	 * Call with true once a page has arrived and more remain, so that the next showLoading can
	 * fire again.
	 */
	public void setMore(boolean more){
		this.isMoreLoading = more;
	}

	/**
	 * Clears the list and refills it, rather than appending.
	 */
	public void addAll(List<InboxNotifList> notifs){
		notifList.clear();
		notifList.addAll(notifs);
		notifyDataSetChanged();
	}

	/**
	 * Announces only the appended range: with 20 rows and a page of 10, rows 20 to 29 are reported
	 * as inserted.
	 */
	public void addItemMore(List<InboxNotifList> lst) {
		int sizein = notifList.size();
		notifList.addAll(lst);
		notifyItemRangeInserted(sizein, lst.size());
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_notif_driver, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final InboxNotifList obj = notifList.get(position);
		holder.judul.setText(obj.getNotifdrivmsg_title());
		holder.isi.setText(obj.getNotifdrivmsg_grupmsg());
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return notifList == null ? 0 : notifList.size();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public interface ClickListener {
		void click(InboxNotifList obj, int viewID, View v, int position);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		private TextView judul, isi;

		public ViewHolder(View itemView) {
			super(itemView);
			judul = itemView.findViewById(R.id.judul);
			isi = itemView.findViewById(R.id.isi);
		}

		@Override
		public void onClick(View view) {
			// Looks up the notification at the holder's adapter position at click time and passes
			// it to the ClickListener with the clicked view's id.
			if(notifList != null && notifList.size() > 0){
				final InboxNotifList obj = notifList.get(getAdapterPosition());
				clickListener.click(obj, view.getId(), view, getAdapterPosition());
			}
		}
	}

}
