/*
 * Read-only screen for one top-up request, passed in as a serialized Topup extra named "topup".
 * onCreate shows an error toast and finishes when the extras or that object are missing. Otherwise
 * it binds the object's fields to views and loads the bank logo, transfer proof and QRIS images
 * with Glide. It then picks between the transfer-proof layout and the QRIS layout by payment
 * method id.
 */
package id.co.renmerix.kururio.driver.view.v2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import id.co.renmerix.kururio.driver.R;
import id.co.renmerix.kururio.driver.model.v2.Topup;
import id.co.renmerix.kururio.driver.model.v2.TopupStatus;
import id.co.renmerix.kururio.driver.myres.AToast;
import id.co.renmerix.kururio.driver.myres.MainApp;

public class ActivityTopupDetail extends AppCompatActivity {
	private static final String TAG = "ActivityTopupDetail";
	private Activity thisActi;
	private TextView id_topuptext;
	private TextView status_topup;
	private TextView namaBank;
	private TextView atasNama;
	private TextView noRek;
	private TextView kodeTransaksi;
	private TextView nominal;
	private ImageView logoBank;
	private ImageView buktitransfer_status;
	private ImageView buktitransfer_img;
	private LinearLayout buktitransfer_upload;
	private TextView totalTransferManual;
	private TextView topup_notedesc;
	LinearLayout layout_bukti;
	LinearLayout layout_qris;
	TextView topup_text_nominal;
	TextView topup_text_bialay;
	TextView topup_text_total;
	ImageView qris_img;
    private LinearLayout topup_layout;
    private MainApp thisApp;
	private Topup topup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup_detail);
		thisApp = (MainApp) getApplication();
		thisActi = ActivityTopupDetail.this;

		//Top Bar
		TextView tvTopbarTitle = findViewById(R.id.topbar_title);
		tvTopbarTitle.setText(getString(R.string.topup_detail));

		findViewById(R.id.topbar_btnback).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// This is only a placeholder. The extra read below replaces it, and the activity finishes
		// if that extra is absent.
		topup = new Topup();
		if (getIntent().getExtras() == null) {
			thisApp.showAToast(thisActi, getString(R.string.app_errextras), AToast.error);
			finish();
			return;
		}
		// Assigns and tests in one step. The return after finish() keeps the rest of onCreate from
		// reading a null topup.
		if ((topup = (Topup) getIntent().getExtras().getSerializable("topup")) == null) {
			thisApp.showAToast(thisActi, getString(R.string.app_errextras), AToast.error);
			finish();
			return;
		}
		
		id_topuptext = findViewById(R.id.id_topuptext);
		status_topup = findViewById(R.id.status_topup);
		namaBank = findViewById(R.id.namaBank);
		atasNama = findViewById(R.id.atasNama);
		noRek = findViewById(R.id.noRek);
		kodeTransaksi = findViewById(R.id.kodeTransaksi);
		nominal = findViewById(R.id.nominal);
		logoBank = findViewById(R.id.logoBank);
		buktitransfer_status = findViewById(R.id.buktitransfer_status);
		buktitransfer_img = findViewById(R.id.buktitransfer_img);
		buktitransfer_upload = findViewById(R.id.buktitransfer_upload);
		layout_qris = findViewById(R.id.layout_qris);
		topup_text_total = findViewById(R.id.topup_text_total);
		topup_text_bialay = findViewById(R.id.topup_text_bialay);
		topup_text_nominal = findViewById(R.id.topup_text_nominal);
		qris_img = findViewById(R.id.qris_img);
		layout_bukti = findViewById(R.id.layout_bukti);
		totalTransferManual = findViewById(R.id.totalTransferManual);
		topup_notedesc = findViewById(R.id.topup_notedesc);
		
		id_topuptext.setText(topup.getId_topuptext());
		status_topup.setText(topup.getStatus_topup());
		// Both colors are strings that must be in a form Color.parseColor accepts, such as
		// "#RRGGBB", or it throws. The background color is tinted over the badge drawable with
		// SRC_ATOP.
		status_topup.setTextColor(Color.parseColor(topup.getStatop_tecolor()));
		status_topup.getBackground().setColorFilter(Color.parseColor(topup.getStatop_bgcolor()), PorterDuff.Mode.SRC_ATOP);
		namaBank.setText(topup.getKeBank());
		atasNama.setText(topup.getAtasNama());
		noRek.setText(topup.getNoRek());
		kodeTransaksi.setText(topup.getKode_transaksi());
		nominal.setText(topup.getJumlahtext());
		// An empty image URL skips the load, and the logo view keeps its layout default.
		if(!topup.getMetpem_gambar().equals("")){
            Glide.with(thisActi).load(topup.getMetpem_gambar()).into(logoBank);
		}
		// Replaces the transaction code set above when there is a fee. A bialay of "0" keeps the
		// code, and any other string, for example "2500", shows the fee in that view instead.
		if(topup.getBialay().equals("0")){
			kodeTransaksi.setText(topup.getKode_transaksi());
		} else {
			kodeTransaksi.setText(topup.getBialay());
		}
		totalTransferManual.setText(topup.getTotaltransfermanual());
		topup_notedesc.setText(topup.getNote());

		// The status icon reflects only whether a proof URL exists: empty gives the cancel icon,
		// anything else the check icon.
		if(topup.getBukti().equals("")){
			buktitransfer_status.setImageResource(R.drawable.ic_cancel);
		} else{
			buktitransfer_status.setImageResource(R.drawable.ic_checked);
		}

		// The proof image view stays visible even without a proof URL. The upload control is
		// always hidden, since this screen never uploads.
		buktitransfer_img.setVisibility(View.VISIBLE);
		if(!topup.getBukti().equals("")){
			Glide.with(thisActi).load(topup.getBukti()).into(buktitransfer_img);
		}

		buktitransfer_upload.setVisibility(View.GONE);

		// Method id "2" switches to the QRIS panel with its amount, fee and total texts. Every
		// other id shows the transfer-proof panel.
		if(topup.getId_topupmetode().equals("2")){
			layout_bukti.setVisibility(View.GONE);
			layout_qris.setVisibility(View.VISIBLE);
			topup_text_nominal.setText(topup.getJumlahtext());
			topup_text_bialay.setText(topup.getBialaytext());
			topup_text_total.setText(topup.getTotaltext());
			if(!topup.getQris().equals("")){
				Glide.with(thisActi).load(topup.getQris()).into(qris_img);
				qris_img.setVisibility(View.VISIBLE);
				// The QRIS code stays on screen only while the status equals
				// TopupStatus.unverified. For any other status the view is hidden right after its
				// load is started.
				if(!topup.getStatus().equals(TopupStatus.unverified)){
					qris_img.setVisibility(View.GONE);
				}
			} else{
				qris_img.setVisibility(View.GONE);
			}
		} else {
			layout_bukti.setVisibility(View.VISIBLE);
			layout_qris.setVisibility(View.GONE);
		}
	}
}
