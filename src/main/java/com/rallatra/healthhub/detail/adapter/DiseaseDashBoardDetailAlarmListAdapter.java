package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.AlarmDetail;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Adapter used to show a widget's alarms: vital, alarm value, breach condition and action.
 */
public class DiseaseDashBoardDetailAlarmListAdapter extends
		RecyclerView.Adapter<DiseaseDashBoardDetailAlarmListAdapter.ViewHolder> {

	private List<AlarmDetail> mDataset;
	private final ViewListener viewListener;

	public DiseaseDashBoardDetailAlarmListAdapter(List<AlarmDetail> myDataset,
			ViewListener viewListener) {
		this.mDataset = myDataset;
		this.viewListener = viewListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
				R.layout.detail_fragment_disease_dashboard_alarm_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AlarmDetail alarmDetail = mDataset.get(position);
		holder.vital.setText(alarmDetail.breachDec);
		holder.value.setText(alarmDetail.breachVal);
		holder.condition.setText(alarmDetail.breachCond);
		holder.action.setText(alarmDetail.breachAction);
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final TextView vital, value, condition, action;

		public ViewHolder(View v) {
			super(v);
			vital = (TextView) v.findViewById(R.id.my_health_text_item_1);
			value = (TextView) v.findViewById(R.id.my_health_text_item_2);
			condition = (TextView) v.findViewById(R.id.my_health_text_item_3);
			action = (TextView) v.findViewById(R.id.my_health_text_item_4);
		}
	}
}
