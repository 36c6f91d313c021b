/*
 * Pages through a list of image addresses full screen, starting at the given index, and the shared
 * ImageLoader loads each page asynchronously. The adapter builds a fresh ImageView for each page
 * and removes it when the pager drops it. Tapping any image finishes the screen.
 */
package com.fennelix.p2p.zuche.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennelix.p2p.zuche.R;
import com.fennelix.p2p.zuche.util.BitmapHelp;
import com.fennelix.p2p.zuche.util.Publicmethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/*
 * 查看大图：extra "urllist" 为图片地址列表，"index" 为先显示的那一张；左右滑动翻看，点击图片关闭
 */
public class ShowBigPicActivity extends BaseActivity {

	private ViewPager viewpager;
	private ArrayList<String> urlList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showbigpic_activity);
		// The urllist extra is required, since getCount reads its size.
		urlList = (ArrayList<String>) getIntent().getSerializableExtra("urllist");
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new BigPicAdapter());
		// ViewPager clamps an index past the end, and the default of 0 opens the first image.
		viewpager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}

	class BigPicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the ImageView itself, so an identity
			// comparison matches them.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ShowBigPicActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(urlList.get(position), image,
					BitmapHelp.getDisplayImageOptions(1));
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					Publicmethod.showAnimaForActivity(ShowBigPicActivity.this);
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added.
			container.removeView((View) object);
		}
	}
}
