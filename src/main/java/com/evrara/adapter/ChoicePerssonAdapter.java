/*
 * Lists people with a check box each and keeps every ArrangePersson's selected flag in step with
 * its box. getView sets the box from the bean's flag, and a tap on the row's layout flips both the
 * box and the flag. Callers read the result back through getChoicePersson, which returns the same
 * list the adapter was given.
 */
package com.evrara.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrara.R;
import com.evrara.bean.ArrangePersson;

import java.util.ArrayList;
import java.util.List;

public class ChoicePerssonAdapter extends BaseAdapter {
	private Context context;
	private List<ArrangePersson> arrangePerssonList=new ArrayList<ArrangePersson>();
	
	public ChoicePerssonAdapter(Context context,List<ArrangePersson> arrangePerssonList) {
		this.context=context;
		this.arrangePerssonList=arrangePerssonList;
	}
	
	
	/**
	 * Returns the backing list itself, not a copy; callers filter it by getPersson to find who is
	 * selected.
	 */
	public List<ArrangePersson> getChoicePersson() {
		return arrangePerssonList;
	}

	public int getCount() {
		return arrangePerssonList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position,View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.list_item_choice_persson,
					null);
			vh = new ViewHolder();
			vh.cb_add_title = (CheckBox) convertView
					.findViewById(R.id.cb_add_title);
			vh.text_add_title=(TextView) convertView
					.findViewById(R.id.text_add_title);
			vh.ll_choice_persson=(LinearLayout) convertView.findViewById(R.id.ll_choice_persson);
			convertView.setTag(vh);
		}
		
		vh.text_add_title.setText(arrangePerssonList.get(position).getPersonalName());
		
		// The box is set on every bind because rows are reused; a recycled row would otherwise
		// show the previous person's check state.
		if(arrangePerssonList.get(position).getPersson()){
			vh.cb_add_title.setChecked(true);
			arrangePerssonList.get(position).setPersson(true);
		}else{
			arrangePerssonList.get(position).setPersson(false);
			vh.cb_add_title.setChecked(false);		
		}
		
		// This final copy of the holder lets the click listener reach this row's check box.
		final ViewHolder holder=vh;
		
		vh.ll_choice_persson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!holder.cb_add_title.isChecked()){
					arrangePerssonList.get(position).setPersson(true);
					holder.cb_add_title.setChecked(true);
				}else{
					arrangePerssonList.get(position).setPersson(false);
					holder.cb_add_title.setChecked(false);
				}
			}
		});
		
		
		return convertView;
	}

	public class ViewHolder {
		private CheckBox cb_add_title;
		private TextView text_add_title;
		private LinearLayout ll_choice_persson;
	}

}
