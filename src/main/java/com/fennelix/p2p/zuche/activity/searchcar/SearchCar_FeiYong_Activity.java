/*
 * Lets the user choose a price range for a car search, either by tapping a preset row or by typing
 * a minimum and maximum, and hands the result back to the caller through setResult before closing.
 * The integer "jiaoyiindex" extra selects one of two modes. Mode 1 uses yuan, the filter name
 * "customprice" and an upper default of 9999. Mode 2 uses wan, the filter name "sellbalance" and
 * an upper default of 999. Either path returns a ShaiXuanBean with a "min-max" value under
 * "shaxuanbean" and a display string under "feiyong". onCreate must call init before
 * loadListViewData, because init fills the priceArray that the list rows are copied from.
 */
package com.fennelix.p2p.zuche.activity.searchcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.activity.BaseActivity;
import com.fennelix.p2p.zuche.adapter.FeiYongListViewAdapter;
import com.fennelix.p2p.zuche.bean.ShaiXuanBean;
import com.fennelix.p2p.zuche.util.Publicmethod;

import java.util.ArrayList;

public class SearchCar_FeiYong_Activity extends BaseActivity implements View.OnClickListener {
	private Button back;
	private Button queren;
	private EditText minfeiyong;
	private EditText maxfeiyong;
	private ListView listView;
	private FeiYongListViewAdapter adapter;
	/**
	 * Only the values 1 and 2 change behaviour, since every branch in this class tests for exactly
	 * these two. The value keeps its default of 0 when the extra is absent.
	 */
	private int jiaoyiindex;// 判断是出售还是租用 1：租用 2：出售

	/**
	 * Each preset entry is split on "#", and its second and third parts are used as the range
	 * bounds.
	 */
	private String[] priceArray;

	/**
	 * Index 0 holds the added "不限" row, so list position i above 0 shows priceArray[i-1].
	 */
	private ArrayList<String> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchcar_zuyongfeiyong_activity);
		init();
		loadListViewData();
		adapter = new FeiYongListViewAdapter(this, dataList, jiaoyiindex);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (jiaoyiindex == 1) {
					String valuestr = "";
					String valuetext = "";
					// Position 0 is the "不限" row that loadListViewData inserts, and it sends the
					// value "0".
					if (position == 0) {
						valuestr = "0";
						valuetext = "不限";
					} else {
						// For example, an entry a#100#200 gives the value "100-200" and the text
						// "100-200元", while a#300 gives "300-9999" and "300元以上".
						String[] strarray = dataList.get(position)
								.split("#");
						// An entry with any other number of parts leaves both strings empty, and
						// the screen still returns RESULT_OK.
						if (strarray.length == 2) {
							valuestr = strarray[1] + "-9999";
							valuetext = strarray[1] + "元以上";
						} else if (strarray.length == 3) {
							valuestr = strarray[1] + "-" + strarray[2];
							valuetext = strarray[1] + "-" + strarray[2] + "元";
						}
					}
					Intent intent = new Intent();
					ShaiXuanBean shaxuanbean = new ShaiXuanBean();
					shaxuanbean.setShaiXuanName("customprice");
					shaxuanbean.setValue(valuestr);
					intent.putExtra("shaxuanbean", shaxuanbean);
					intent.putExtra("feiyong", valuetext);
					setResult(RESULT_OK, intent);
					finish();
					// The transition animation is applied after finish so that it covers this
					// screen's exit.
					Publicmethod.showAnimaForActivity(SearchCar_FeiYong_Activity.this);
				} else if (jiaoyiindex == 2) {
					String valuestr = "";
					String valuetext = "";
					if (position == 0) {
						valuestr = "0";
						valuetext = "不限";
					} else {
						String[] strarray = dataList.get(position).split(
								"#");
						if (strarray.length == 2) {
							// In mode 2 a two-part entry is an open upper range only on the last
							// row. On any other row it is a ceiling starting from 0, so a#5 gives
							// "0-5" and "5万元以下".
							if (position == dataList.size() - 1) {
								valuestr = strarray[1] + "-999";
								valuetext = strarray[1] + "万以上";
							} else {
								valuestr = "0-" + strarray[1];
								valuetext = strarray[1] + "万元以下";
							}
						} else if (strarray.length == 3) {
							valuestr = strarray[1] + "-" + strarray[2];
							valuetext = strarray[1] + "万-" + strarray[2] + "万";
						}
					}
					Intent intent = new Intent();
					ShaiXuanBean shaxuanbean = new ShaiXuanBean();
					shaxuanbean.setShaiXuanName("sellbalance");
					shaxuanbean.setValue(valuestr);
					intent.putExtra("shaxuanbean", shaxuanbean);
					intent.putExtra("feiyong", valuetext);
					setResult(RESULT_OK, intent);
					finish();
					Publicmethod.showAnimaForActivity(SearchCar_FeiYong_Activity.this);
				}
			}
		});
	}

	/**
	 * Reads the mode first, because the mode decides which resource array fills priceArray and
	 * which hints and widths the two input boxes get.
	 */
	public void init() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle && bundle.containsKey("jiaoyiindex")) {
			jiaoyiindex = bundle.getInt("jiaoyiindex");
		}

		back = (Button) findViewById(R.id.back);
		queren = (Button) findViewById(R.id.queren);
		minfeiyong = (EditText) findViewById(R.id.minfeiyong);
		maxfeiyong = (EditText) findViewById(R.id.maxfeiyong);
		listView = (ListView) findViewById(R.id.feiyonglistview);

		if (jiaoyiindex == 1) {
			// 如果是租用
			priceArray = getResources().getStringArray(R.array.feiyong_array);
			minfeiyong.setHint("0元");
			maxfeiyong.setHint("9999元");
			// The width in ems matches the widest default, which is four digits for 9999 and three
			// for 999.
			minfeiyong.setEms(4);
			maxfeiyong.setEms(4);
		} else if (jiaoyiindex == 2) {
			// 如果是出售
			priceArray = getResources().getStringArray(
					R.array.cheliangjiage_array);
			minfeiyong.setHint("0万");
			maxfeiyong.setHint("999万");
			minfeiyong.setEms(3);
			maxfeiyong.setEms(3);
		}

		back.setOnClickListener(this);
		queren.setOnClickListener(this);
	}

	/**
	 * Builds a fresh list with "不限" first and then the presets in resource order. It depends on
	 * init having set priceArray.
	 */
	public void loadListViewData() {
		dataList = new ArrayList<String>();
		dataList.add("不限");
		for (int i = 0; i < priceArray.length; i++) {
			dataList.add(priceArray[i]);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			Publicmethod.showAnimaForActivity(SearchCar_FeiYong_Activity.this);
			break;
		case R.id.queren:
			// When the check holds for both boxes, a toast asks for at least one value and the
			// screen stays open.
			if (Publicmethod.edittextContentWeiKong(minfeiyong)
					&& Publicmethod.edittextContentWeiKong(maxfeiyong)) {
				Publicmethod.showToast(SearchCar_FeiYong_Activity.this,
						"请至少输入一个值");
				return;
			}
			if (jiaoyiindex == 1) {// 租用
				// A blank box falls back to its default bound, so a minimum of 50 with no maximum
				// sends "50-9999".
				int minvalue = 0;
				int maxvalue = 9999;
				if (!Publicmethod.edittextContentWeiKong(minfeiyong)) {
					minvalue = Integer.parseInt(minfeiyong.getText().toString());
				}
				if (!Publicmethod.edittextContentWeiKong(maxfeiyong)) {
					maxvalue = Integer.parseInt(maxfeiyong.getText().toString());
				}
				Intent intent = new Intent();
				ShaiXuanBean shaxuanbean = new ShaiXuanBean();
				shaxuanbean.setShaiXuanName("customprice");
				shaxuanbean.setValue(minvalue + "-" + maxvalue);
				intent.putExtra("shaxuanbean", shaxuanbean);
				// The display text always takes the form min-max with the unit, even when one of
				// the bounds is a default.
				intent.putExtra("feiyong", minvalue + "-" + maxvalue + "元");
				setResult(RESULT_OK, intent);
				finish();
				Publicmethod.showAnimaForActivity(SearchCar_FeiYong_Activity.this);
			} else if (jiaoyiindex == 2) {// 出售
				int minvalue = 0;
				int maxvalue = 999;
				if (!Publicmethod.edittextContentWeiKong(minfeiyong)) {
					minvalue = Integer.parseInt(minfeiyong.getText().toString());
				}
				if (!Publicmethod.edittextContentWeiKong(maxfeiyong)) {
					maxvalue = Integer.parseInt(maxfeiyong.getText().toString());
				}
				Intent intent = new Intent();
				ShaiXuanBean shaxuanbean = new ShaiXuanBean();
				shaxuanbean.setShaiXuanName("sellbalance");
				shaxuanbean.setValue(minvalue + "-" + maxvalue);
				intent.putExtra("shaxuanbean", shaxuanbean);
				intent.putExtra("feiyong", minvalue + "-" + maxvalue + "万");
				setResult(RESULT_OK, intent);
				finish();
				Publicmethod.showAnimaForActivity(SearchCar_FeiYong_Activity.this);
			}
			break;
		}
	}
}
