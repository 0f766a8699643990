/*
 * Renders the product lines of one order, showing each line's picture, name, description,
 * formatted price, note, and quantity with its unit. The adapter does not copy the list it is
 * given; it keeps the caller's list reference, and Updatelist swaps that reference and redraws
 * every row. Pictures are loaded through Glide, tied to the activity passed to the constructor.
 */
package id.co.renmerix.kururio.driver.adapter.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.MitraOrderListJson;
import id.co.renmerix.kururio.driver.myres.MainApp;

import java.util.List;

public class ProdukFragmentAdapter extends RecyclerView.Adapter<ProdukFragmentAdapter.ViewHolder> {

	private static final String TAG = "ProdukFragmentAdapter";

	private List<MitraOrderListJson> foodOrderJsons;

	private Activity thisActi;

	private MainApp thisApp;

	/**
	 * Keeps the caller's list itself, so changes the caller later makes to it appear only after a
	 * notify call. A null list gives zero rows through getItemCount.
	 */
	public ProdukFragmentAdapter(List<MitraOrderListJson> jsons, Activity activity){
		this.foodOrderJsons = jsons;
		this.thisActi = activity;
	}

	/**
	 * Swaps in a new list reference and redraws every row; no per-row change notices are sent.
	 */
	public void Updatelist(List<MitraOrderListJson> order){
		this.foodOrderJsons = order;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_fragment_pesanan, parent, false);
		thisApp = (MainApp) v.getContext().getApplicationContext();
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final MitraOrderListJson obj = foodOrderJsons.get(position);
		
		// product picture, placeholder when no thumbnail
		if(obj.getThumbnail().isEmpty()){
			// Glide.with on the activity ties the request to that activity's lifecycle, so the
			// load is dropped when the activity is destroyed.
			Glide.with(thisActi)
					.load(R.mipmap.kfood_menu)
					.into(holder.image);
		}else {
			Glide.with(thisActi)
					.load(obj.getThumbnail())
					.into(holder.image);
		}

		holder.title.setText(obj.getToordetail_produknama());
		holder.desc.setText(obj.getToordetail_produkdesc());
		holder.harga.setText(obj.getToordetail_formattochartharga());
		holder.catatan.setText(obj.getToordetail_desc());
		// Quantity and unit are joined with one space: 2 and "pcs" show as "2 pcs".
		String jum = obj.getToordetail_tochartjumlah()+" "+obj.getToordetail_tochartsatuan();
		holder.jumlahpesan.setText(jum);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return foodOrderJsons == null ? 0 : foodOrderJsons.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{

		ImageView image;
		TextView title, desc, harga, harco, jumlahpesan, catatan;

		public ViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.listprodukImg);
			title = itemView.findViewById(R.id.listprodukTitle);
			desc = itemView.findViewById(R.id.listprodukDesc);
			harga = itemView.findViewById(R.id.listprodukHarga);
			harco = itemView.findViewById(R.id.listprodukHarco);
			jumlahpesan = itemView.findViewById(R.id.jumlahpesan);
			catatan = itemView.findViewById(R.id.catatan);
		}
	}

}
