/*
 * Fills a list with one row per font name in Utils.arrayString, showing each name in its own font.
 * Rows are inflated once and reused through a ViewHolder kept in the view's tag. The font is
 * looked up by row position, which relies on arrayString and the font resource array sharing one
 * order.
 */
package com.pelvetra.canvastext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvetra.cameraeffect.R;
import com.pelvetra.imagelibutils.Utils;

public class fontlistAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	Context mContext;
	public fontlistAdapter(Context context) {
		super();
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext=context;
	}

	@Override
	public int getCount() {
		
		return Utils.arrayString.length;
	}

	@Override
	public Object getItem(int position) {
		
		return Utils.arrayString[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.row_fontlist, null);
			holder=new ViewHolder();
			holder.tvlistFont=(TextView)convertView.findViewById(R.id.tvFontList);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder)convertView.getTag();
		}
	
		    holder.tvlistFont.setText(Utils.arrayString[position]);
		    // The font is loaded on every bind, including reused rows, and each load copies a
		    // resource file to storage.
		    holder.tvlistFont.setTypeface(Utils.FileStreamTypeface(mContext,position));
	        
		return convertView;
	}

	
	 private class ViewHolder {

	        TextView tvlistFont;

	    } 

}
