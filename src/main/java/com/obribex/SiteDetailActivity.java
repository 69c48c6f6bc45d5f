/*
 * Detail screen for one Scene passed in the launch intent: startActivity packs it under SCENE_KEY,
 * and onCreate reads it back, fills a row for each non-empty field and hides the others. The
 * address, phone and website rows become tappable and open a map query, the dialer or a browser.
 * The rank also sets a star image through getStarsByRank, and a banner pager shows the scene's
 * picture.
 */
package com.obribex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obribex.model.Scene;
import com.obribex.utils.BaseActivity;
import com.obribex.utils.cache.CacheHelper;
import com.obribex.view.BannerView;
import com.obribex.view.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

public class SiteDetailActivity extends BaseActivity {
	private TextView tvTitle;
	private ImageView starImageView;
	private ImageView mBack;
	private TextView tvName;
	private TextView tvSiteName;

	private BannerView mBannerView;
	/**
	 * Holds the single picture URL; its length sets the banner adapter's page count.
	 */
	private String[] urls = new String[1];
	private View descLayout;
	private TextView tvIntro;
	private View addressLayout;
	private TextView tvAddress;
	private View timeLayout;
	private TextView tvTime;
	private View phoneLayout;
	private TextView tvPhone;
	private View stayTimeLayout;
	private TextView tvStayTime;
	private View openHourLayout;
	private TextView tvOpenHour;
	private View webLayout;
	private TextView tvWeb;
	private View typeLayout;
	private TextView tvType;
	private View rankLayout;
	private TextView tvRank;
	private View feeLayout;
	private TextView tvFee;

	/**
	 * Extra key built from the class name, shared by startActivity and onCreate.
	 */
	private static final String SCENE_KEY = SiteDetailActivity.class.getName();

	/**
	 * Callers launch the screen through this method so the Scene is stored under SCENE_KEY, where
	 * onCreate reads it.
	 */
	public static void startActivity(Context context, Scene site) {
		Intent intent = new Intent();
		intent.setClass(context, SiteDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable(SCENE_KEY, site);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private Scene mScene;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_detail);

		// The extras must hold a Scene. Its rank, lat and lgt are numeric strings or empty: an empty
		// rank counts as 0, and empty coordinates become NaN, which leaves out the map link.
		mScene = getIntent().getExtras().getParcelable(SCENE_KEY);
		String name = mScene.getName();
		double stars = 0;
		String intro = "";
		String phone = "";
		String time = null;
		String webSite = "";
		String openHour = null;
		String rank = "";
		String type = "";
		String fee = null;
		String stayTime = "";
		Double lat, lgt;
		// Rank becomes a star value, e.g. rank 3 gives 5.0, rank 12 gives 4.0, and an empty rank
		// (0) gives 3.0.
		stars = getStarsByRank(TextUtils.isEmpty(mScene.getRank()) ? 0 : Integer.parseInt(mScene.getRank()));
		intro = mScene.getInfo();
		phone = mScene.getPhone();
		webSite = mScene.getWebsite();
		rank = mScene.getRank();
		type = mScene.getType();
		stayTime = mScene.getStay_time();
		lat = TextUtils.isEmpty(mScene.getLat()) ? Double.NaN : Double.parseDouble(mScene.getLat());
		lgt = TextUtils.isEmpty(mScene.getLgt()) ? Double.NaN : Double.parseDouble(mScene.getLgt());

		urls[0] = mScene.getPic();
		final String address = mScene.getAddress();

		// The image fetcher is sized to the screen width, with a default picture as placeholder;
		// the banner pages load through it.
		mImageFetcher = CacheHelper.createImageFetcher(this,
				DoudianApp.screenWidth, R.drawable.default_poi_big);

		setContentView(R.layout.site_detail);

		tvTitle = (TextView) findViewById(R.id.site_name);
		starImageView = (ImageView) findViewById(R.id.star_image);
		tvTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvIntro = (TextView) findViewById(R.id.tvIntro);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		mBannerView = (BannerView) findViewById(R.id.site_images);
		mBack = (ImageView) findViewById(R.id.iv_back);
		tvName = (TextView) findViewById(R.id.site_name);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvSiteName = (TextView) findViewById(R.id.tvSiteName);
		tvWeb = (TextView) findViewById(R.id.tvWebsite);
		tvOpenHour = (TextView) findViewById(R.id.tvOpenHour);
		tvStayTime = (TextView) findViewById(R.id.tvStayTime);
		tvType = (TextView) findViewById(R.id.tvType);
		tvRank = (TextView) findViewById(R.id.tvRank);
		tvFee = (TextView) findViewById(R.id.tvFee);
		// tvTitle and tvName both point to R.id.site_name, so the header shows "Details" while the
		// scene name goes to tvSiteName.
		tvName.setText("Details");
		Log.d("sina", "name:" + name);
		tvSiteName.setText(name);
		// getStarsByRank only returns 5.0, 4.0 or 3.0, which pick star_big_5, star_big_4 and
		// star_big_3 respectively.
		if (stars < 3.4) {
			starImageView.setImageResource(R.drawable.star_big_3);
		} else if (stars >= 3.4 && stars < 3.9) {
			starImageView.setImageResource(R.drawable.star_big_3);
		} else if (stars >= 3.9 && stars < 4.4) {
			starImageView.setImageResource(R.drawable.star_big_4);
		} else if (stars >= 4.4 && stars < 4.9) {
			starImageView.setImageResource(R.drawable.star_big_4_5);
		} else if (stars >= 4.9) {
			starImageView.setImageResource(R.drawable.star_big_5);
		}

		descLayout = findViewById(R.id.intro_layout);
		// Each detail row follows the same rule: a null or empty value hides the whole layout;
		// otherwise its text is shown.
		if (TextUtils.isEmpty(intro)) {
			descLayout.setVisibility(View.GONE);
		} else {
			tvIntro.setText(intro);
		}

		addressLayout = findViewById(R.id.address_layout);
		if (TextUtils.isEmpty(address)) {
			addressLayout.setVisibility(View.GONE);
		} else {
			tvAddress.setText(address);
			// Double.equals compares bit patterns, so NaN.equals(NaN) is true and this test
			// detects the missing-coordinate marker, which an == comparison with NaN could not.
			if (!lat.equals(Double.NaN) && !lgt.equals(Double.NaN)) {
				tvAddress.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds a maps query with the coordinates and the name as label, e.g. lat
						// 48.85, lgt 2.35 and name Park give q=loc:48.85,2.35 (Park).
						String uri = "http://maps.google.com/maps?q=loc:"
								+ String.valueOf(lat) + ","
								+ String.valueOf(lgt) + " (" + name + ")";
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
						// startActivity throws when no app can handle the intent; the exception is
						// only logged.
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

		}

		phoneLayout = findViewById(R.id.phone_layuot);
		if (TextUtils.isEmpty(phone)) {
			phoneLayout.setVisibility(View.GONE);
		} else {
			tvPhone.setText(phone);

			final String phone_f = phone;
			tvPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in but places no call;
					// the trimmed number is URI-encoded, so " 010 1234" becomes tel:010%201234.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:"
							+ Uri.encode(phone_f.trim())));
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(callIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}

		timeLayout = findViewById(R.id.time_layout);
		// time stays null in onCreate, so TextUtils.isEmpty is true and this row is hidden;
		// openHour and fee likewise stay null.
		if (TextUtils.isEmpty(time)) {
			timeLayout.setVisibility(View.GONE);
		} else {
			tvTime.setText(time);
		}

		stayTimeLayout = findViewById(R.id.staytime_layout);
		if (TextUtils.isEmpty(stayTime)) {
			stayTimeLayout.setVisibility(View.GONE);
		} else {
			tvStayTime.setText(stayTime);
		}

		openHourLayout = findViewById(R.id.openhour_layout);
		if (TextUtils.isEmpty(openHour)) {
			openHourLayout.setVisibility(View.GONE);
		} else {
			tvOpenHour.setText(openHour);
		}

		webLayout = findViewById(R.id.website_layout);
		if (TextUtils.isEmpty(webSite)) {
			webLayout.setVisibility(View.GONE);
		} else {
			tvWeb.setText(webSite);
			if (!(webSite.startsWith("http://") || webSite
					.startsWith("https://"))) {
				webSite = "http://" + webSite;
			}
			final String webSite_f = webSite;
			tvWeb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(webSite_f));
					try {
						startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		typeLayout = findViewById(R.id.type_layout);
		if (TextUtils.isEmpty(type)) {
			typeLayout.setVisibility(View.GONE);
		} else {
			tvType.setText(type);
		}

		rankLayout = findViewById(R.id.rank_layout);
		if (TextUtils.isEmpty(rank)) {
			rankLayout.setVisibility(View.GONE);
		} else {
			tvRank.setText(rank);
		}

		feeLayout = findViewById(R.id.fee_layout);
		if (TextUtils.isEmpty(fee)) {
			feeLayout.setVisibility(View.GONE);
		} else {
			tvFee.setText(fee);
		}

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mBannerView.setAdapter(new ViewPagerAdapter(this, urls.length) {
			@Override
			public Object instantiateItem(View collection, int alphaPosition) {
				// A page view stored in mRecycleBin's scrap for this position is reused; otherwise
				// a new one is inflated.
				int position = getTruePosition(alphaPosition);
				LinearLayout cellLayout = (LinearLayout) (mRecycleBin
						.retrieveFromScrap(alphaPosition));
				if (cellLayout == null) {
					cellLayout = (LinearLayout) getLayoutInflater().inflate(
							R.layout.detail_images, null, false);
				}

				cellLayout.setId(alphaPosition);
				Log.d("sina", "id:" + position + "alpha:" + alphaPosition);
				((ViewPager) collection).addView(cellLayout);
				ImageView iv = (ImageView) cellLayout
						.findViewById(R.id.detail_thumb);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Every page loads urls[0], whatever its position.
				mImageFetcher.loadImage(urls[0], iv);
				return cellLayout;
			}

			@Override
			public void destroyItem(View collection, int position, Object arg2) {
				((ViewPager) collection).removeView((View) arg2);
				// A removed page goes back into the scrap under its position, where
				// instantiateItem looks for it.
				LinearLayout cell = (LinearLayout) arg2;
				mRecycleBin.addScrapView(cell, position);
			}
		});

		mBannerView.showCirclePageIndicator(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event each time the screen comes to the front.
		MobclickAgent.onEvent(this, "POI详情页的展示次数");
	}

	/**
	 * Maps rank ranges to stars: 1–5 gives 5.0, 6–15 gives 4.0, 16–30 gives 3.0, and any other
	 * rank, including 0, negatives or values above 30, keeps the 3.0 default.
	 */
	private double getStarsByRank(int rank) {

		double stars = 3.0;
		if (rank <= 5 && rank > 0) {
			stars = 5.0;
		} else if (rank > 5 && rank <= 15) {
			stars = 4.0;
		} else if (rank > 15 && rank <= 30) {
			stars = 3.0;
		}

		return stars;
	}

}
