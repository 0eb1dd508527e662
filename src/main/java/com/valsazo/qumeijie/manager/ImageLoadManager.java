/*
 * Wraps Universal Image Loader as a process-wide singleton. The first getInstance call configures
 * the global ImageLoader and builds one set of display options that every display, load and
 * synchronous load call shares. Each loading method ignores a null or empty uri.
 */
package com.valsazo.qumeijie.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadManager {
	private DisplayImageOptions options; // 配置图片加载参数
	private Context context;
	/**
	 * Created once inside the synchronized getInstance; later calls return it and ignore their
	 * context argument.
	 */
	private static ImageLoadManager instance;
	private ImageLoadManager(Context context){
		// Holding the application context keeps the singleton from keeping an activity alive.
		this.context = context.getApplicationContext();
		initImageLoader();
	}
	public static synchronized ImageLoadManager getInstance(Context context){
		if(instance==null){
			instance = new ImageLoadManager(context);
		}
		return instance;
	}
	private void initImageLoader(){
		// Keeps up to 2 * 1024 * 1024 = 2,097,152 bytes of decoded images in memory, and up to 50
		// MB or 200 files on disc. LIFO serves the most recently queued loads first, and worker
		// threads run at priority 5 - 2 = 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(10)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(200)
				// 缓存的文件数量
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
	}
	
	/**
	 * With an empty uri nothing is loaded, so the ImageView keeps whatever it already shows.
	 */
	public void displayImage(String uri,ImageView imageview){
		if(!TextUtils.isEmpty(uri)){
			ImageLoader.getInstance().displayImage(uri,imageview,options);
		}
	}
	
	
	public void loadImage(String uri,ImageLoadingListener listener){
		if(!TextUtils.isEmpty(uri)){
			ImageLoader.getInstance().loadImage(uri, options, listener);
		}
	}
	
	/**
	 * Blocks the calling thread until the image is ready, and returns null for an empty uri.
	 */
	public Bitmap loadImageSyn(String uri){
		if(!TextUtils.isEmpty(uri)){
			return ImageLoader.getInstance().loadImageSync(uri,options);
		}
		return null;
	}
}
