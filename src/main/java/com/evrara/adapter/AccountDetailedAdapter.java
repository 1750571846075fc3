/*
 * Shows a list of account entries, one row each, with a view holder that is made once per inflated
 * row and stored as the row's tag. Each row shows the entry's name, its date string split into
 * three dash-separated parts, its balance after a label, and its amount colored by sign.
 */
package com.evrara.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.AccountDetailed;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailedAdapter extends BaseAdapter {

	private Context context;

	private List<AccountDetailed> data = new ArrayList<AccountDetailed>();

	public AccountDetailedAdapter(Context context, List<AccountDetailed> data) {
		this.context = context;
		this.data = data;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row is reused only if it carries a holder. Otherwise a fresh row is inflated
		// and tagged, so later calls skip the findViewById lookups.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.accountdetailed_item, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			vh.account = (TextView) convertView.findViewById(R.id.account);

			convertView.setTag(vh);
		}
		vh.tv_title.setText(data.get(position).getAccountName());
		String accountDate = data.get(position).getAccountDate();
		// Expects at least eight characters, and a shorter date string throws
		// StringIndexOutOfBoundsException. Characters abcdefgh display as abcd-ef-gh.
		vh.tv_date.setText(accountDate.substring(0, 4) + "-"
				+ accountDate.substring(4, 6) + "-"
				+ accountDate.substring(6, 8));
		vh.account.setText("余额:"+data.get(position).getAccountBalance());
		// Negative amounts already carry their minus sign and are shown in orange. Zero and
		// positive amounts get a leading plus and green text.
		if (data.get(position).getAccountMoney() < 0) {
			vh.tv_money.setText(data.get(position).getAccountMoney() + "");
			vh.tv_money.setTextColor(Color.parseColor("#ffa500"));
		} else {
			vh.tv_money.setText("+" + data.get(position).getAccountMoney());
			vh.tv_money.setTextColor(Color.parseColor("#28B04B"));
		}

		return convertView;
	}

	public class ViewHolder {
		TextView tv_title, tv_date, tv_money ,account;
	}

}
