/*
 * Shows a chat conversation in a RecyclerView, giving each message a sent or received bubble
 * layout depending on whether this user wrote it, and marking the user's own messages with a
 * delivery-state icon. The adapter owns its list: addAll replaces it, addItemMore appends a page
 * and removeAt drops one row, and each sends the matching RecyclerView change notice so rows
 * redraw. Row taps go through ItemViewholder to the ClickListener given to setClickListener, along
 * with the Chat at that row.
 */
package id.co.renmerix.kururio.driver.adapter.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.Chat;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ItemViewholder> {

	private static final String TAG = "ChatListAdapter";

	/**
	 * View type codes returned by getItemViewType and read back in onCreateViewHolder; any code
	 * other than SENT inflates the received layout.
	 */
	private static final int VIEW_TYPE_MESSAGE_SENT = 1;
	private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

	private boolean isMoreLoading = true;

	/**
	 * Compared with Chat.getChat_status in onBindViewHolder; any other value, such as 0, shows the
	 * plain sending icon.
	 */
	private static final int CHAT_SENDED = 1;
	private static final int CHAT_DELIVERED = 2;
	private static final int CHAT_READED = 3;

	private ClickListener clickListener;

	private List<Chat> chats;

	private Activity thisActi;

	public ChatListAdapter(Activity activity) {
		this.thisActi = activity;
		chats = new ArrayList<>();
	}

	public void clear() {
		chats.clear();
		notifyDataSetChanged();
	}

	/**
	 * Position must lie in 0..size-1, or List.remove throws. The range notice rebinds the rows
	 * that moved up, so removing row 2 of 5 leaves 4 rows and rebinds from index 2 on.
	 */
	public void removeAt(int position) {
		chats.remove(position);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, chats.size());
	}

	/**
	 * Replaces the whole list rather than appending to it, then redraws every row.
	 */
	public void addAll(List<Chat> chatList) {
		chats.clear();
		chats.addAll(chatList);
		notifyDataSetChanged();
	}

	/**
	 * Only the new rows are announced, so rows already on screen stay bound: with 10 rows and a
	 * page of 5, rows 10 to 14 are reported as inserted.
	 */
	public void addItemMore(List<Chat> chatList) {
		int sizein = chats.size();
		chats.addAll(chatList);
		notifyItemRangeInserted(sizein, chatList.size());
	}

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public ItemViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		if (viewType == VIEW_TYPE_MESSAGE_SENT) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_chat_me, parent, false);
		} else {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_chat_you, parent, false);
		}
		return new ItemViewholder(v);
	}

	@Override
	public void onBindViewHolder(ItemViewholder holder, int position) {
		Chat chat = chats.get(position);
		holder.timeChat.setText(chat.getChat_cdate());
		holder.isiChat.setText(chat.getChat_isi());

		// Hiding the status icon for incoming rows never has to be undone, because getItemViewType
		// puts sent and received rows in separate view types, so a received holder is never
		// rebound as a sent one.
		if (chat.getChat_isme()) {
			if (chat.getChat_status() == CHAT_READED) {
				// SEEN
				holder.statusChat.setImageResource(R.drawable.chat_status_readed);
			} else if (chat.getChat_status() == CHAT_DELIVERED) {
				// DELIVERED
				holder.statusChat.setImageResource(R.drawable.chat_status_delivered);
			} else if (chat.getChat_status() == CHAT_SENDED) {
				// SENT
				holder.statusChat.setImageResource(R.drawable.chat_status_sended);
			} else {
				// SENDING
				holder.statusChat.setImageResource(R.drawable.chat_status_send);
			}
		} else {
			// incoming message, no status shown
			holder.statusChat.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemViewType(int position) {

		// Uses the same isme flag as onBindViewHolder, so a row's layout and its status handling
		// always agree.
		if (chats.get(position).getChat_isme()) {
			return VIEW_TYPE_MESSAGE_SENT;
		} else {
			return VIEW_TYPE_MESSAGE_RECEIVED;
		}
	}

	@Override
	public int getItemCount() {
		return chats == null ? 0 : chats.size();
	}

	public class ItemViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView timeChat, isiChat;
		ImageView statusChat;

		public ItemViewholder(View itemView) {
			super(itemView);
			timeChat = itemView.findViewById(R.id.timeChat);
			isiChat = itemView.findViewById(R.id.isiChat);
			statusChat = itemView.findViewById(R.id.statusChat);
			// The whole row is the click target, so the view id passed to the listener is the row
			// root's id.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getAdapterPosition returns NO_POSITION for a row being removed or rebound, and the
			// listener must have been set before any click.
			if (chats != null && chats.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION) {
				Chat chat = chats.get(getAdapterPosition());
				// The position is read at click time rather than at bind time, so after inserts or
				// removals the listener gets the row's current index.
				clickListener.click(chat, view.getId(), view, getAdapterPosition());
			}
		}
	}

	public interface ClickListener {
		void click(Chat chat, int viewID, View view, int position);
	}

}
