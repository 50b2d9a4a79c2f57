/*
 * Binds a list of CheckItemDetails to rows that each show a name and a check box, and keeps each
 * item's selected flag and text colour in step with the box: checking marks the item selected and
 * black, unchecking clears it and sets grey. Rows are recycled through a ViewHolder. The position
 * of the item a row currently shows is kept in the check box tag, so the listener updates the
 * right item.
 */
package com.dravovia;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class CheckItemListBaseAdapter extends BaseAdapter
{

	/**
	 * Static, so every instance shares the list passed to the most recent constructor.
	 */
	private static ArrayList<CheckItemDetails> itemDetailsArrayList;

	private LayoutInflater l_Inflater;

	public CheckItemListBaseAdapter(Context context, ArrayList<CheckItemDetails> results) {

		itemDetailsArrayList = results;
		l_Inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return itemDetailsArrayList.size();

	}

	@Override
	public Object getItem(int position) {

		return itemDetailsArrayList.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = l_Inflater.inflate(R.layout.titularescheckiconos, null);
			holder = new ViewHolder();
			holder.txt_itemName = convertView.findViewById(R.id.name);
			holder.itemCheckBox = convertView.findViewById(R.id.checkBox1);
			
			holder.itemCheckBox.setChecked(holder.itemCheckBox.isSelected());

			if(holder.itemCheckBox.isSelected()){
				holder.txt_itemName.setTextColor(Color.BLACK);
			}else{
				holder.txt_itemName.setTextColor(Color.GRAY);
			}

			// Attached once per inflated row. It writes back to whichever item the row currently
			// shows, found through the tag rather than a captured position, because a recycled row
			// changes position. The new text colour appears when the row is next bound.
			holder.itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					int getPosition = (Integer) buttonView.getTag();
					
					itemDetailsArrayList.get(getPosition).setSelected(buttonView.isChecked());

					if(buttonView.isChecked()==true){
						itemDetailsArrayList.get(getPosition).setColor(Color.BLACK);
					}else{
						itemDetailsArrayList.get(getPosition).setColor(Color.GRAY);
					}

				}
			});

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tags must be set before the setChecked below. setChecked fires the listener when the
		// state changes, and with a stale tag it would write this item's state into the item the
		// row showed before.
		holder.txt_itemName.setTag(position); // This line is important.
		holder.itemCheckBox.setTag(position); // This line is important too
		holder.txt_itemName.setText(itemDetailsArrayList.get(position).getName());
		holder.itemCheckBox.setChecked(itemDetailsArrayList.get(position).isSelected());
		holder.txt_itemName.setTextColor(itemDetailsArrayList.get(position).getColor());


		return convertView;

	}


	/**
	 * Holds a row's views so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {

		TextView txt_itemName;
		CheckBox itemCheckBox;

	}


}
