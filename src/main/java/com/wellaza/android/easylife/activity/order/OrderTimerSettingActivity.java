/*
 * Lets the user pick a delivery day and time slot from the DeliveryTime list passed in the intent,
 * and returns the choice to the caller. onCreate formats every entry into a "start-end" slot
 * string for allSlots and copies the ones CheckUtil.timeValidate accepts into todaySlots. The day
 * wheel offers 今天 only when todaySlots is non-empty. Two ArrayWheelAdapter instances drive the
 * NumberPicker wheels, and changing the day swaps the time wheel between the two shared slot
 * lists. The OK button joins the two selected labels, and any click closes the page.
 */
package com.wellaza.android.easylife.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.DeliveryTime;
import com.wellaza.android.easylife.view.wheelview.WheelAdapter;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送时间选择：左轮选今天/明天，右轮选时间段。今天只列出还来得及配送的时间段。
 * 返回9023，带traderId和"今天 09:00-10:00"形式的time（与确认订单页的格式一致）
 */
public class OrderTimerSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Stays non-null after onCreate, because a missing extra is replaced by an empty list.
	 */
	private ArrayList<DeliveryTime> list;
	private String traderId;
	/**
	 * todaySlots is always a subset of allSlots, in the same order.
	 */
	private List<String> todaySlots = new ArrayList<String>();
	private List<String> allSlots = new ArrayList<String>();
	private ArrayWheelAdapter dayAdapter;
	private ArrayWheelAdapter timeAdapter;
	private NumberPicker dayWheel;
	private NumberPicker timeWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_timer_setting_activity);
		list = getIntent().getParcelableArrayListExtra("list");
		traderId = getIntent().getStringExtra("traderId");
		if (list == null) {
			list = new ArrayList<DeliveryTime>();
		}
		for (DeliveryTime dt : list) {
			String start = CheckUtil.getFormat(dt.getTimeStart());
			String slot = start + "-" + CheckUtil.getFormat(dt.getTimeEnd());
			allSlots.add(slot);
			// Only the start time is checked against the slot's picking time; the end time plays
			// no part in today's list.
			if (CheckUtil.timeValidate(start, dt.getPickingTime())) {
				todaySlots.add(slot);
			}
		}
		List<String> days = new ArrayList<String>();
		if (!todaySlots.isEmpty()) {
			days.add("今天");
		}
		// 明天 is always added, so days is never empty and days.get(0) below always has an element.
		days.add("明天");

		dayWheel = (NumberPicker) findViewById(R.id.order_timer_day_wheel);
		timeWheel = (NumberPicker) findViewById(R.id.order_timer_time_wheel);
		dayAdapter = new ArrayWheelAdapter(dayWheel, days);
		// The time wheel starts on the first day's slots: today's when any remain, otherwise
		// tomorrow's full list.
		timeAdapter = new ArrayWheelAdapter(timeWheel, slotsOf(days.get(0)));
		dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The adapter is handed the shared list itself, and setItems resets the time wheel
				// to its first slot.
				timeAdapter.setItems(slotsOf(dayAdapter.getItem(newVal)));
			}
		});
		findViewById(R.id.help_title_back).setOnClickListener(this);
		findViewById(R.id.order_timer_ok_btn).setOnClickListener(this);
	}

	/**
	 * Any label other than 今天, including null, gives the full slot list.
	 */
	private List<String> slotsOf(String day) {
		return "今天".equals(day) ? todaySlots : allSlots;
	}

	@Override
	public void onClick(View v) {
		// With no slots the time wheel shows a single empty entry, so the count check stops that
		// blank from being returned. The back button and this case both finish with no result set.
		if (v.getId() == R.id.order_timer_ok_btn && timeAdapter.getItemsCount() > 0) {
			Intent data = new Intent();
			data.putExtra("traderId", traderId);
			// Wheel values are indexes into the adapters' lists; for example, day 0 and time 2
			// read the first day label and the third slot.
			data.putExtra("time", dayAdapter.getItem(dayWheel.getValue()) + " "
					+ timeAdapter.getItem(timeWheel.getValue()));
			setResult(9023, data);
		}
		finish();
	}

	/**
	 * 以NumberPicker为滚轮的文字适配器
	 */
	static class ArrayWheelAdapter implements WheelAdapter {
		private NumberPicker wheel;
		/**
		 * Replaced as a whole by setItems; the adapter reads the list reference it is given.
		 */
		private List<String> items;

		ArrayWheelAdapter(NumberPicker wheel, List<String> items) {
			this.wheel = wheel;
			setItems(items);
		}

		void setItems(List<String> items) {
			this.items = items;
			notifyDataSetChange();
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public String getItem(int index) {
			// Out-of-range indexes give null instead of throwing.
			return index >= 0 && index < items.size() ? items.get(index) : null;
		}

		@Override
		public int getMaximumLength() {
			// Gives the length of the longest label in characters, or 0 for an empty list.
			int max = 0;
			for (String s : items) {
				max = Math.max(max, s.length());
			}
			return max;
		}

		@Override
		public void notifyDataSetChange() {
			// An empty list still gets one entry, filled with an empty string below, so the wheel
			// keeps the range 0..0.
			String[] values = new String[Math.max(1, getItemsCount())];
			for (int i = 0; i < getItemsCount(); i++) {
				values[i] = getItem(i);
			}
			if (getItemsCount() == 0) {
				values[0] = "";
			}
			// 先清空显示值再改范围，避免新范围超出旧数组
			wheel.setDisplayedValues(null);
			wheel.setMinValue(0);
			wheel.setMaxValue(values.length - 1);
			wheel.setDisplayedValues(values);
			// Every data change moves the selection back to the first item and turns off
			// wrap-around scrolling.
			wheel.setValue(0);
			wheel.setWrapSelectorWheel(false);
		}
	}
}
