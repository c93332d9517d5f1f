/*
 * Shows a vertically scrolling list of numbered rows, indices 0 to 101, with the first and last
 * rows left blank as padding. It tracks the value in the second visible row as the current value.
 * When a scroll comes to rest, the scroll listener reads that value through getMonth, stores it in
 * the adapter so the matching row is drawn darker, and snaps the list to its top row.
 * setDefaultNum positions the list so a chosen value sits in that second row. The cancel and sure
 * texts are exposed so the caller can attach its own click handling.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.util.Util;
import com.norrono.library.view.XListView;

public class DatePickerWidget extends LinearLayout implements View.OnClickListener{
	private ListView mMonthListView;
	/**
	 * getView leaves the rows at exactly these two indices blank.
	 */
	private final int MAX_MONTH=101;
	private final int MIN_MONTH=0;
	private DateAdapter mYMonthAdapter;
	private TextView mCancel,mSure;

	public DatePickerWidget(Context context,AttributeSet attrs) {  
        super(context,attrs);  
		mContext=context;
		LayoutInflater.from(context).inflate(R.layout.date_picker_widget,this, true);
		mCancel=(TextView) findViewById(R.id.cancel);
		mSure=(TextView) findViewById(R.id.sure);
		mMonthListView=(ListView) findViewById(R.id.id_monthListView);
		mCancel.setOnClickListener(this);
		mSure.setOnClickListener(this);
		// With start 0 and end 101 the adapter has 102 rows.
		mYMonthAdapter=new DateAdapter(MIN_MONTH,MAX_MONTH);
		mMonthListView.setAdapter(mYMonthAdapter);
		mMonthListView.setOnScrollListener(new ListViewOnScrollListener());
	}
	
	/**
	 * @param defaultValue	默认值；不大于0时默认显示25。
	 */
	public void setDefaultNum(int defaultValue){
		if(null!=mMonthListView&&null!=mYMonthAdapter){
			if(defaultValue>0){
				// Putting row defaultValue-1 at the top leaves row defaultValue second, which is
				// the row getMonth reads; for 25, row 24 goes on top.
				mMonthListView.setSelection(defaultValue-1);
				mYMonthAdapter.setmDisplayValue(defaultValue);
			}else{
				mMonthListView.setSelection(24);
				mYMonthAdapter.setmDisplayValue(25);
			}
		}
	}
	public DatePickerWidget(Context context) {
		this(context,null);
	}
	
	@Override
	public void onClick(View view) {
	}

	private Context mContext;
	private class DateAdapter extends BaseAdapter{
		private int mStart=0,mEnd=0,mDisplayValue;

		public DateAdapter(int start,int end){
			this.mEnd=end;
			this.mStart=start;
		}
		
		public void setmDisplayValue(int displayValue) {
			this.mDisplayValue = displayValue;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// Counts both ends inclusive, so 101 - 0 gives 102 rows; an empty or reversed range
			// gives 0.
			int count=mEnd-mStart;
			if(count>0){
				count=count+1;
			}else{
				count=0;
			}
			return count;
		}

		@Override
		public Object getItem(int item) {
			return Util.getString(mStart+item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int index, View view, ViewGroup viewGroup) {
			ViewHolder viewHolder=null;
			if(view==null){
				view=LayoutInflater.from(mContext).inflate(R.layout.date_picker_item_view, null);
				viewHolder=new ViewHolder();
				viewHolder.mDateItemView=(TextView) view.findViewById(R.id.id_dateItemView);
				view.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) view.getTag();
			}
			String dateText = Util.getString(mStart+index);
			// The row index, not the value, is compared with the bounds, so rows 0 and 101 show no
			// text but keep their height.
			if (index == MAX_MONTH || index == MIN_MONTH) {
				viewHolder.mDateItemView.setText("");
			} else {
				viewHolder.mDateItemView.setText(dateText);
			}

			// The row whose text equals the stored display value gets color_555 and every other
			// row gets color_999; recycled views are recolored each time, so no stale highlight
			// remains.
			if (Util.getString(mDisplayValue).equalsIgnoreCase(dateText)) {
				viewHolder.mDateItemView.setTextColor(mContext.getResources().getColor(R.color.color_555));
			} else {
				viewHolder.mDateItemView.setTextColor(mContext.getResources().getColor(R.color.color_999));
			}
			return view;
		}
		
		private class ViewHolder{
			private TextView mDateItemView;
		}
		
	}
		
	private class ListViewOnScrollListener implements XListView.OnXScrollListener{
		@Override
		public void onXScrolling(View view) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mYMonthAdapter.setmDisplayValue(getMonth());
				// Re-selecting the first visible row brings a row that is cut off at the top back
				// into full view, keeping the second row aligned with the value getMonth just
				// read.
				view.setSelection(view.getFirstVisiblePosition());
				break;
			}
		}
		
	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    	Log.w("", "firstVisibleItem:"+firstVisibleItem+";visibleItemCount:"+visibleItemCount);
	    }
	}
	
	/**
	 * 获取当前月(mDisplayValue)，就是要显示中间的那个月份
	 */
	public int getMonth(){
		// With row 24 at the top this reads the item of row 25 and converts its text back to a
		// number through Util.getInt.
		int index=mMonthListView.getFirstVisiblePosition();
		return Util.getInt(mYMonthAdapter.getItem(index+1));
	}

	public TextView getmSure() {
		return mSure;
	}

	public TextView getmCancel() {
		return mCancel;
	}
	
}
