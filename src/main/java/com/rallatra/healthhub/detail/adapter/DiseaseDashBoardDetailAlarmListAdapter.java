package com.rallatra.healthhub.detail.adapter;

import com.rallatra.healthhub.api.pojo.AlarmDetail;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * Adapter used to show a widget's alarms: vital, alarm value, breach condition and action. The
 * rows report no taps.
 */
public class DiseaseDashBoardDetailAlarmListAdapter extends MyHealthListAdapter<AlarmDetail> {

	public DiseaseDashBoardDetailAlarmListAdapter(List<AlarmDetail> myDataset,
			ViewListener viewListener) {
		super(myDataset);
	}

	@Override
	protected String[] columns(int position, AlarmDetail alarmDetail) {
		return new String[]{alarmDetail.breachDec, alarmDetail.breachVal, alarmDetail.breachCond, alarmDetail.breachAction};
	}
}
