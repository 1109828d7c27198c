/*
 * Lets the user pick a district and then a business circle inside it, and returns the choice to
 * the caller through setResult. onCreate builds two network tasks that share one LifeHandler.
 * runTask queues both with the session's city code, and onTaskSuccess stores each reply in the
 * session's lookup maps. Only after both replies have arrived does parseData fill the left list
 * with district names read back from the session. Tapping a district fills the right list from the
 * session's district-to-circle map, and tapping a circle or either default row finishes the
 * activity with result code 3 or 4.
 */
package com.wellaza.android.easylife.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.ListDiaLogAreaListAdapter;
import com.wellaza.android.easylife.adapter.ListDiaLogBusiListAdapter;
import com.wellaza.android.easylife.data.Area;
import com.wellaza.android.easylife.task.QueryAreaTask;
import com.wellaza.android.easylife.task.QureyBusiTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleListDialogActivity extends BaseActivity {

    private ListDiaLogAreaListAdapter areaListAdapter;
    private ListDiaLogBusiListAdapter busiListAdapter;
    private LifeHandler lifeHandler;
    /**
     * Holds this activity so the anonymous listeners can call setResult and finish on it.
     */
    private DoubleListDialogActivity context;
    private ListView double_list_dialog_area;
    private ListView double_list_dialog_busi;
    private LinearLayout double_list_dialog_busi_ly;
    private QureyBusiTask qureyBusiTask;
    private QueryAreaTask queryAreaTask;
    /**
     * Selected district code; it stays empty until a district is tapped, so before that the circle
     * default row returns an empty code.
     */
    private String areaCode = "";
    private String busCode = "";

    private RelativeLayout double_list_area_default_ry;
    private RelativeLayout double_list_busi_default_ry;

    @Override
    protected void onResume() {
        setTitle("地区选择");
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_dialog_double_activity);

        context = this;
        lifeHandler = new LifeHandler(this);
        // Both tasks post to the same handler, and the message what values set in runTask tell
        // their replies apart in onTaskSuccess.
        qureyBusiTask = new QureyBusiTask(lifeHandler, this, true);
        queryAreaTask = new QueryAreaTask(lifeHandler, this, true);

        areaListAdapter = new ListDiaLogAreaListAdapter(this);
        busiListAdapter = new ListDiaLogBusiListAdapter(this);

        initView();
        runTask();
    }

    private void initView() {

        double_list_area_default_ry = (RelativeLayout) findViewById(R.id.double_list_area_default_ry);
        double_list_area_default_ry.setOnClickListener(areaDefaultClickListener);
        // No item listener is attached to this list yet; parseData adds it after filling the list,
        // so the list only reacts to taps once it has content.
        double_list_dialog_area = (ListView) findViewById(R.id.double_list_dialog_area);
        // The area adapter is emptied once here; parseData later appends to it rather than
        // replacing it.
        areaListAdapter.clear();

        double_list_dialog_busi_ly = (LinearLayout) findViewById(R.id.double_list_dialog_busi_ly);

        double_list_busi_default_ry = (RelativeLayout) findViewById(R.id.double_list_busi_default_ry);
        double_list_busi_default_ry.setOnClickListener(busiDefaultClickListener);
        double_list_dialog_busi = (ListView) findViewById(R.id.double_list_dialog_busi);
        double_list_dialog_busi.setOnItemClickListener(busiItemClickListener);
    }

    private void runTask() {
        // Both flags are cleared before queuing, so parseData waits for a fresh reply from each
        // task, in either order.
        areaFlag = false;
        busiFlag = false;
        qureyBusiTask.setMothed("area/busCircle");
        qureyBusiTask.setRSA(false);
        qureyBusiTask.setSign(true);
        qureyBusiTask.setHasSession(false);
        qureyBusiTask.setResultRSA(false);
        // In onTaskSuccess, what 2 marks business-circle replies and what 1 marks district
        // replies.
        qureyBusiTask.setMessageWhat(2);
        qureyBusiTask.addParam("cityCode", session.getCityCode());
        TaskManager.getInstance().addTask(qureyBusiTask);

        queryAreaTask.setMothed("area/area");
        queryAreaTask.setRSA(false);
        queryAreaTask.setSign(true);
        queryAreaTask.setHasSession(false);
        queryAreaTask.setResultRSA(false);
        queryAreaTask.setMessageWhat(1);
        queryAreaTask.addParam("cityCode", session.getCityCode());
        TaskManager.getInstance().addTask(queryAreaTask);
    }

    private View.OnClickListener areaDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing both codes means no district was chosen, so result code 3 goes back with an
            // empty msg.
            areaCode = "";
            busCode = "";
            Intent intent = new Intent();
            intent.putExtra("msg", areaCode);
            context.setResult(3, intent);
            context.finish();
        }
    };

    private View.OnClickListener busiDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Keeps the chosen district and drops the circle, so the caller gets result code 3
            // with the code of the district tapped last.
            busCode = "";
            Intent intent = new Intent();
            intent.putExtra("msg", areaCode);
            context.setResult(3, intent);
            context.finish();
        }
    };

    private AdapterView.OnItemClickListener areaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
            if (parent.getItemAtPosition(pos) != null) {
                // Marks the tapped row and invalidates the adapter so the highlight is redrawn.
                areaListAdapter.setSelectedPosition(pos);
                areaListAdapter.notifyDataSetInvalidated();
                double_list_dialog_busi_ly.setVisibility(View.VISIBLE);
                String areaName = (String) parent.getItemAtPosition(pos);
                // The row holds only a name. The code comes from the name-to-code map filled by
                // disposeAreaList, and the circle names come from the map filled by
                // disposeBusList.
                areaCode = session.getAreaCodeByName(areaName);
                List<String> list = session.getBusiNameListByAreaCode(areaCode);
                // Cleared before refilling so a previous district's circles don't linger; a
                // district with no circles shows an empty list.
                busiListAdapter.clear();
                if (list != null && list.size() > 0) {
                    busiListAdapter.addAll(list);
                }
                double_list_dialog_busi.setAdapter(busiListAdapter);
            }
        }
    };

    private AdapterView.OnItemClickListener busiItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
            if (parent.getItemAtPosition(pos) != null) {
                double_list_dialog_busi_ly.setVisibility(View.VISIBLE);
                String busiName = (String) parent.getItemAtPosition(pos);
                // Result code 4 carries the circle code, separate from code 3, which is used for
                // district-only choices.
                busCode = session.getBusiCodeByName(busiName);
                Intent intent = new Intent();
                intent.putExtra("msg", busCode);
                context.setResult(4, intent);
                context.finish();
            }

        }
    };

    /**
     * Each flag is set by onTaskSuccess when its reply is handled, and both must be true before
     * parseData builds the list.
     */
    private boolean areaFlag = false;
    private boolean busiFlag = false;

    public void onTaskSuccess(Message msg) {

        if (msg.what == 2) {
            Bundle bd = msg.getData();
            ArrayList<Area> list = bd.getParcelableArrayList("data");
            // An empty reply skips rewriting the session maps but still sets the flag, so
            // parseData then works from whatever the session already held.
            if (list.size() > 0) {
                disposeBusList(list);
            }
            busiFlag = true;
            parseData();
        }

        if (msg.what == 1) {
            Bundle bd1 = msg.getData();
            ArrayList<Area> list1 = bd1.getParcelableArrayList("data");
            if (list1.size() > 0) {
                disposeAreaList(list1);
            }
            areaFlag = true;
            parseData();
        }

    }

    private void parseData() {
        // the area list is built only once both requests have returned
        if (areaFlag && busiFlag) {
            // The keys of this map are district codes and must parse as numbers; a non-numeric key
            // throws NumberFormatException.
            HashMap<String, String> map = session.getAllAreaCodeMap();
            Set<Map.Entry<String, String>> entrySet = map.entrySet();
            Iterator<Map.Entry<String, String>> it = entrySet.iterator();
            List<Long> paramList = new ArrayList<Long>();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                paramList.add(Long.parseLong(key));
            }
            // Sorting as Long orders codes numerically, so 9 comes before 10, whereas string order
            // would put "10" first.
            Collections.sort(paramList, new Comparator<Long>() {
                public int compare(Long o1, Long o2) {
                    return o1.compareTo(o2);
                }

            });

            List<String> areaList = new ArrayList<String>();
            for (Long i : paramList) {
                // Each sorted code is turned back into a string to fetch its display name, so the
                // list shows names in code order.
                areaList.add(session.getAreaNameByCode(i + ""));
            }

            areaListAdapter.addAll(areaList);
            double_list_dialog_area.setAdapter(areaListAdapter);
            double_list_dialog_area.setOnItemClickListener(areaItemClickListener);
        }
    }

    private void disposeAreaList(List<Area> areaList) {
        // Both maps are cleared first so districts missing from this reply don't survive from an
        // earlier one. The name-to-code and code-to-name maps are then filled together and saved.
        session.clearAreaMap();
        session.clearAreaCodeMap();
        Iterator<Area> it = areaList.iterator();
        while (it.hasNext()) {
            Area area = it.next();
            session.setAreaMap(area.getAreaName(), area.getAreaCode());
            session.setAreaCodeMap(area.getAreaCode(), area.getAreaName());
        }
        session.saveAreaMap();
        session.saveAreaCodeMap();
    }

    private void disposeBusList(List<Area> busList) {
        // Circles are ordered by numeric code before grouping, so each code must parse as Long.
        Collections.sort(busList, new Comparator<Area>() {
            public int compare(Area o1, Area o2) {
                Long a = Long.parseLong(o1.getAreaCode());
                Long b = Long.parseLong(o2.getAreaCode());
                return a.compareTo(b);
            }

        });

        Iterator<Area> it = busList.iterator();
        // Clearing all four maps before the loop means each district's circle list starts empty on
        // this pass.
        session.clearAreaToBusiMap();
        session.clearBusiMap();
        session.clearBusiCodeMap();
        session.clearBusiToAreaMap();

        while (it.hasNext()) {
            Area busi = it.next();
            // Gets the list already built for this circle's parent district, or starts a new one
            // when none exists.
            List<String> busiList = session.getBusiNameListByAreaCode(busi.getParentCode());
            if (busiList == null) {
                busiList = new ArrayList<String>();
            }
            busiList.add(busi.getAreaName());
            // Passing the list through a HashSet drops duplicate names, so two circles with the
            // same name under one district appear once. The list then follows the set's iteration
            // order.
            Set<String> set = new HashSet<String>();
            set.addAll(busiList);
            busiList.clear();
            busiList.addAll(set);
            session.setAreaToBusiMap(busi.getParentCode(), busiList);
            session.setBusiMap(busi.getAreaName(), busi.getAreaCode());
            session.setBusiCodeMap(busi.getAreaCode(), busi.getAreaName());
            // Besides the parent-to-names map, three lookups are kept for each circle: name to
            // code, code to name, and code to parent district.
            session.setBusiToAreaMap(busi.getAreaCode(), busi.getParentCode());
        }

        session.saveAreaToBusiMap();
        session.saveBusiMap();
        session.saveBusiCodeMap();
        session.saveBusiToAreaMap();
    }
}
