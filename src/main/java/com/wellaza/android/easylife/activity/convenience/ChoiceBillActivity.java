/*
 * Shows the top-up amounts handed in by the caller as a grid and hands the chosen one back as this
 * activity's result. The caller puts a parcelable MobileSale list in the extras under "topUpList".
 * onCreate binds that list to the grid through ChoiceAdapter. A tap packs the picked item into the
 * result intent and closes the screen.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.ChoiceAdapter;
import com.wellaza.android.easylife.data.MobileSale;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;

public class ChoiceBillActivity extends BaseActivity {

	private ChoiceBillActivity context;
	private GridView listview;
	private ChoiceAdapter adapter;
	private ArrayList<MobileSale> list = new ArrayList<MobileSale>();

	@Override
	protected void onResume() {
		this.setTitle("充值面额");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_bill_activity);
		context = this;

		// With no extras at all, the empty list built in the field stays in place, so the grid
		// opens with no items.
		Bundle bundles = this.getIntent().getExtras();
		if (bundles != null) {
			list = bundles.getParcelableArrayList("topUpList");
		}

		adapter = new ChoiceAdapter(this, list);

		listview = (GridView) findViewById(R.id.choice_list_view);
		listview.setVisibility(View.VISIBLE);
		listview.setEnabled(true);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(listener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (parent.getItemAtPosition(position) != null) {
				adapter.notifyDataSetInvalidated();
				MobileSale ms = (MobileSale) parent.getItemAtPosition(position);

				Intent intent = new Intent();
				// Four comma-joined fields in this order: per value, card id, per value again,
				// in-price. For example, values 50, 7 and 49.5 give "50,7,50,49.5". The caller
				// must split on commas in that order.
				intent.putExtra("msg", ms.getPerValue() + "," + ms.getCardId() + "," + ms.getPerValue() + "," + ms.getInprice());
				// setResult 为返回值
				ChoiceBillActivity.this.context.setResult(1, intent);
				// Finishing right after setResult(1, ...) delivers code 1 and this string to the
				// activity that started this one for a result.
				ChoiceBillActivity.this.context.finish();
			}
		}
	};
}
