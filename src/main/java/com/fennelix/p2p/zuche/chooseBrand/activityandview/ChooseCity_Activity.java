/*
 * Lists cities from the local database so the user can pick one. loadCity keeps level-2 rows,
 * wraps each as a CarBrandBean, sorts them with the "#"-last letter comparator and hands them to
 * CarBrandSortAdapter. Each change in the search box re-filters that source list, the side letter
 * bar scrolls to a letter group, and tapping a row returns its name. initView must run before
 * loadCity, because loadCity fills the list and adapter that initView creates.
 */
package com.fennelix.p2p.zuche.chooseBrand.activityandview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.bean.CarBrandBean;
import com.fennelix.p2p.zuche.bean.CityNameBean;
import com.fennelix.p2p.zuche.util.DataBaseUtil;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：本地城市表按首字母排序，右侧字母索引，上面可按名称或拼音搜索。
 * 点一个城市后以"cityname"返回城市名。界面与选择品牌共用布局。
 */
public class ChooseCity_Activity extends BaseActivity implements View.OnClickListener {
	private Button back;
	private TextView title;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private ClearEditText mClearEditText;
	private CarBrandSortAdapter sortadapter;

	private CharacterParser characterParser;
	private CarBrandPinyinComparator pinyinComparator;

	// 城市列表，借用CarBrandBean：id为城市id，pid为上级id，name为城市名，sortLetters为首字母
	private List<CarBrandBean> sourceDateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosebrand_activity);
		initView();
		loadCity();
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择城市");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new CarBrandPinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sourceDateList = new ArrayList<CarBrandBean>();
		// The adapter starts with the same list object that loadCity later fills.
		sortadapter = new CarBrandSortAdapter(this, sourceDateList);
		sortListView.setAdapter(sortadapter);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("请输入城市名称");

		back.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 跳到该字母的第一个城市，没有则不动
				int position = sortadapter.getPositionForSection(s.charAt(0));
				// Example: touching "B" passes 'B' (66); if no city's letter starts with B, the
				// result is -1.
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// getItem reads the adapter's current list, so after a search the position maps
				// into the filtered list, not into sourceDateList.
				intent.putExtra("cityname", sortadapter.getItem(position).getName());
				setResult(RESULT_OK, intent);
				finish();
				Publicmethod.showAnimaForActivity(ChooseCity_Activity.this);
			}
		});
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This runs on every text change, including when the box is cleared, which
				// restores the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 从本地城市表读出城市，排序后显示
	 */
	private void loadCity() {
		ArrayList<CityNameBean> cityList = DataBaseUtil.getInstance(this).getCityNameList();
		for (CityNameBean city : cityList) {
			if (city.getLevel() != 2) {
				continue;// 省不是城市
			}
			CarBrandBean bean = new CarBrandBean();
			bean.setId(city.getRegion_id());
			bean.setPid(city.getParent_id());
			bean.setName(city.getRegion_name());
			bean.setSortLetters(city.getInitial());
			sourceDateList.add(bean);
		}
		// Sorting once here keeps each letter group together, which the adapter's header logic
		// relies on.
		Collections.sort(sourceDateList, pinyinComparator);
		sortadapter.updateListView(sourceDateList);
	}

	/**
	 * 城市名包含输入的文字或拼音以输入的文字开头时显示，输入为空时显示全部
	 */
	private void filterData(String filterStr) {
		List<CarBrandBean> filterDateList = new ArrayList<CarBrandBean>();
		if (TextUtils.isEmpty(filterStr)) {
			// The empty case reuses sourceDateList itself rather than a copy, and sorting it again
			// leaves the order loadCity set.
			filterDateList = sourceDateList;
		} else {
			for (CarBrandBean city : sourceDateList) {
				String name = city.getName();
				// Example: for 北京, pinyin4j gives "beijing", so "北", "京" and "bei" all match. The
				// name is matched anywhere, while the lowercase pinyin is matched only as a
				// prefix, exactly as typed.
				if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(city);
				}
			}
		}
		// Filtered items keep the source order, but sorting again keeps the group headers correct.
		Collections.sort(filterDateList, pinyinComparator);
		sortadapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(this);
			break;
		default:
			break;
		}
	}
}
