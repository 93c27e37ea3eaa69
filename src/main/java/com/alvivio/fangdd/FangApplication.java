/*
 * Sets up process-wide services when the app starts: a pooled JDBC connection built from
 * db.properties, the image loader with its shared display options, the WeChat API handle, and a
 * background load of the city's development list. Activities read CONNECTION_SOURCE, options and
 * animateFirstListener as static fields, and read fullHouseNameWithinCity through the Application
 * instance. The name list starts empty and is filled only when LoadHouseNamesTask finishes, so a
 * screen that copies it earlier sees fewer or no entries.
 */
package com.alvivio.fangdd;

import android.app.Application;
import android.os.AsyncTask;

import com.alvivio.fangdd.model.HouseInfo;
import com.alvivio.fangdd.model.HouseInfoDaoImpl;
import com.alvivio.fangdd.modelutil.HouseGailan;
import com.alvivio.fangdd.util.AnimateFirstDisplayListener;
import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FangApplication extends Application {

	//数据库连接，配置在 classpath 的 db.properties 中
	public static JdbcPooledConnectionSource CONNECTION_SOURCE;

	public static DisplayImageOptions options;

	public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	//微信
	public IWXAPI api;

	//本市所有楼盘名称，后台加载
	public List<HouseGailan> fullHouseNameWithinCity = new ArrayList<HouseGailan>();

	@Override
	public void onCreate() {
		super.onCreate();

		// This must run before the task is started below, because the task's onPreExecute builds
		// its DAO from CONNECTION_SOURCE.
		initConnectionSource();

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.house_defaultpic)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");

		new LoadHouseNamesTask().execute();
	}

	private void initConnectionSource() {
		// When a pool already exists it is kept, so repeat calls never open a second one.
		if (CONNECTION_SOURCE != null)
			return;
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream("db.properties");
			Properties props = new Properties();
			props.load(in);
			in.close();
			CONNECTION_SOURCE = new JdbcPooledConnectionSource(props.getProperty("db.url"),
					props.getProperty("db.user"), props.getProperty("db.password"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class LoadHouseNamesTask extends AsyncTask<Void, Void, List<HouseGailan>> {

		private HouseInfoDaoImpl houseInfoDaoImpl;

		@Override
		protected void onPreExecute() {
			try {
				// If this throws, houseInfoDaoImpl stays null, doInBackground returns null and the
				// name list stays empty.
				houseInfoDaoImpl = new HouseInfoDaoImpl(CONNECTION_SOURCE, HouseInfo.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected List<HouseGailan> doInBackground(Void... params) {
			if (houseInfoDaoImpl == null) {
				return null;
			}
			return houseInfoDaoImpl.getAllLoupanGailans_by_city("深圳");
		}

		@Override
		protected void onPostExecute(List<HouseGailan> result) {
			//在主线程中填入，避免界面遍历时被修改
			if (result != null) {
				fullHouseNameWithinCity.addAll(result);
			}
		}
	}
}
