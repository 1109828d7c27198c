/*
 * Shows one list whose contents depend on the "type" extra: 1 lists categories, 2 lists themes and
 * 3 lists fixed sort orders. initView fills the matching adapter, building categories and themes
 * from session maps and hiding the list when the map is null or empty. It also reveals only the
 * header row for that type. A tap on a list item or on the header row finishes the activity with a
 * result code tied to the type (1 for categories, 5 for themes, 2 for sort) and puts the chosen id
 * or an empty string in msg.
 */
package com.wellaza.android.easylife.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.ListDiaLogCatListAdapter;
import com.wellaza.android.easylife.adapter.ListDiaLogSortListAdapter;
import com.wellaza.android.easylife.adapter.ListDiaLogThemeListAdapter;
import com.wellaza.android.easylife.data.CatInfo;
import com.wellaza.android.easylife.data.ThemeInfo;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListDiaLogActivity extends BaseActivity {

    /**
     * Stays 0 when no extras arrive; then no list is filled, and no header row is changed or given
     * a listener.
     */
    private int type = 0;

    private ListDiaLogCatListAdapter catListAdapter;
    private ListDiaLogSortListAdapter sortListAdapter;
    private ListDiaLogThemeListAdapter themeListAdapter;
    private ListDiaLogActivity context;
    private ListView listview;

    private RelativeLayout list_dialog_all_ry;
    private RelativeLayout list_dialog_sort_ry;
    private RelativeLayout list_dialog_theme_ry;

    @Override
    protected void onResume() {
        setTitle("分类");

        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_dialog_activity);

        context = this;

        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            type = data.getInt("type");
        }

        catListAdapter = new ListDiaLogCatListAdapter(this);
        sortListAdapter = new ListDiaLogSortListAdapter(this);
        themeListAdapter = new ListDiaLogThemeListAdapter(this);

        initView();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.list_dialog_lv);
        if (type == 1) {
            catListAdapter.clear();
            // In this map the key is the category id and the value is its name.
            HashMap<String, String> map = session.getAllCatMap();
            if (map != null&&!map.isEmpty()) {
            	listview.setVisibility(View.VISIBLE);
            	List<CatInfo> list = new ArrayList<CatInfo>();
            	Set<Map.Entry<String, String>> entrySet = map.entrySet();
            	Iterator<Map.Entry<String, String>> it = entrySet.iterator();
            	List<Long> paramList = new ArrayList<Long>();
            	while (it.hasNext()) {
            		Map.Entry<String, String> entry = it.next();
            		String key = entry.getKey();
					// Ids must parse as Long; a non-numeric key throws NumberFormatException.
					paramList.add(Long.parseLong(key));
            	}
            	// The numeric sort puts id 2 before 10, so categories appear in id order.
            	Collections.sort(paramList, new Comparator<Long>() {
            		 public int compare(Long o1, Long o2) {  
            			 return o1.compareTo(o2);
            		 }

            	});

            	for(Long i : paramList) {
            		CatInfo info = new CatInfo();
                    info.setCatId(i + "");
                    // The sorted id is turned back into a string to read its name from the same
                    // map.
                    info.setCatName(map.get(i + ""));
                    list.add(info);
            	}
            	catListAdapter.addAll(list);
            	listview.setAdapter(catListAdapter);
            } else {
            	listview.setVisibility(View.GONE);
            }

        } else if (type == 3) {
            // Sort rows use full width and wrap their height, while the other two types keep the
            // params from the layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            listview.setLayoutParams(params);
            sortListAdapter.clear();
            List<String> list = new ArrayList<String>();
            // These labels must match the strings compared in the item listener, which maps them
            // to sort codes 1 to 5.
            list.add("折扣最大");
            list.add("销量最高");
            list.add("离我最近");
            list.add("价格最低");
            list.add("价格最高");
            sortListAdapter.addAll(list);
            listview.setAdapter(sortListAdapter);
        } else if (type == 2) {
            themeListAdapter.clear();
            // The theme map runs the other way: the key is the theme name and the value is its id.
            HashMap<String, String> map = session.getAllThemeMap();
            if (map != null&&!map.isEmpty()) {
            	listview.setVisibility(View.VISIBLE);
            	List<ThemeInfo> list = new ArrayList<ThemeInfo>();
            	Set<Map.Entry<String, String>> entrySet = map.entrySet();
            	Iterator<Map.Entry<String, String>> it = entrySet.iterator();
            	while (it.hasNext()) {
            		Map.Entry<String, String> entry = it.next();
            		String name = entry.getKey();
            		String id = entry.getValue();
            		// Entries whose name is null, empty or the literal text "null" are skipped.
            		// The rest keep the map's iteration order, because they are not sorted.
            		if(name != null&&!"".equals(name)&&!"null".equals(name)) {
            			ThemeInfo info = new ThemeInfo();
            			info.setThemeId(id);
            			info.setThemeName(name);
            			list.add(info);
            		}

            	}
            	themeListAdapter.addAll(list);
            	listview.setAdapter(themeListAdapter);
            } else {
            	listview.setVisibility(View.GONE);
            }
        }

        // Attached for every type; the cast inside the listener matches whichever adapter was set
        // above.
        listview.setOnItemClickListener(listener);

        list_dialog_all_ry = (RelativeLayout) findViewById(R.id.list_dialog_all_ry);
        list_dialog_sort_ry = (RelativeLayout) findViewById(R.id.list_dialog_sort_ry);
        list_dialog_theme_ry = (RelativeLayout) findViewById(R.id.list_dialog_theme_ry);
        if (type == 1) {
            list_dialog_all_ry.setVisibility(View.VISIBLE);
            list_dialog_sort_ry.setVisibility(View.GONE);
            list_dialog_theme_ry.setVisibility(View.GONE);
            list_dialog_all_ry.setOnClickListener(allClickListener);
        } else if (type == 3) {
            list_dialog_all_ry.setVisibility(View.GONE);
            list_dialog_sort_ry.setVisibility(View.VISIBLE);
            list_dialog_theme_ry.setVisibility(View.GONE);
            list_dialog_sort_ry.setOnClickListener(sortClickListener);
        } else if (type == 2) {
            list_dialog_all_ry.setVisibility(View.GONE);
            list_dialog_sort_ry.setVisibility(View.GONE);
            list_dialog_theme_ry.setVisibility(View.VISIBLE);
            list_dialog_theme_ry.setOnClickListener(themeClickListener);
        }
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {

            // A null item is ignored and the activity stays open.
            if (parent.getItemAtPosition(pos) != null) {
                if (type == 1) {
                    CatInfo vo = (CatInfo) parent.getItemAtPosition(pos);
                    Intent intent = new Intent();
                    intent.putExtra("msg", vo.getCatId());
                    // Result code 1 carries the category id.
                    context.setResult(1, intent);
                    context.finish();
                } else if (type == 3) {
                    String vo = (String) parent.getItemAtPosition(pos);
                    String sortType = "";
                    Intent intent = new Intent();

                    // Maps the label to its code, so tapping 离我最近 returns "3"; a label that
                    // matches none of them returns an empty string.
                    if ("折扣最大".equals(vo)) {
                        sortType = "1";
                    } else if ("销量最高".equals(vo)) {
                        sortType = "2";
                    } else if ("离我最近".equals(vo)) {
                        sortType = "3";
                    } else if ("价格最低".equals(vo)) {
                        sortType = "4";
                    } else if ("价格最高".equals(vo)) {
                        sortType = "5";
                    }

                    intent.putExtra("msg", sortType);
                    // Sort choices return result code 2.
                    context.setResult(2, intent);
                    context.finish();
                } else if (type == 2) {
                    ThemeInfo vo = (ThemeInfo) parent.getItemAtPosition(pos);
                    Intent intent = new Intent();
                    intent.putExtra("msg", vo.getThemeId());
                    // Theme choices return result code 5 with the theme id.
                    context.setResult(5, intent);
                    context.finish();
                }
            }
        }
    };

    private View.OnClickListener allClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Returns the same code as a category pick but with an empty msg, which differs from
            // any id.
            intent.putExtra("msg", "");
            context.setResult(1, intent);
            context.finish();
        }
    };

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Returns the same code as a sort pick, with an empty msg instead of a code from 1 to
            // 5.
            intent.putExtra("msg", "");
            context.setResult(2, intent);
            context.finish();
        }
    };

    private View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Returns the same code as a theme pick, with an empty msg.
            intent.putExtra("msg", "");
            context.setResult(5, intent);
            context.finish();
        }
    };
}
