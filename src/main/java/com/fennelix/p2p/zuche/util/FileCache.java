/*
 * Keeps one shared set of storage directories for the app and maps a URL, plus an optional
 * extension, to a file in the files directory. The constructor picks external storage when an SD
 * card is present and internal storage otherwise, so the Context passed on the first getInstance
 * call fixes the directories for the rest of the process. getFile, panduanCunzaiFile and
 * deleteOneFile all build the same file name, so a URL used with one finds the file the others
 * made. The remaining methods remove the "photo" folder, the cache directory, the "vke" folder and
 * top-level cached files.
 */
package com.fennelix.p2p.zuche.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class FileCache {
	/**
	 * Created lazily by getInstance; a Context passed on later calls is ignored.
	 */
	private static FileCache fileCache = null;
	
	private File fileDir = null;// 文件保存目录
	private File cacheDir = null;// 缓存目录
	private File oldfileDir = null;// 以前建立的缓存文件
	
	private FileCache(Context context) {
		if(FileUtils.isSdcardExist()){//如果SD卡存在,文件目录放在SD上去
		
			// The "vke" folder is only read by deletePhotoCacheFile, which empties and removes it.
			oldfileDir = new File(Environment.getExternalStorageDirectory(),"vke");
			
			fileDir = context.getExternalFilesDir(null);
			
			cacheDir = context.getExternalCacheDir();
		}else{
			oldfileDir = new File(context.getApplicationContext().getFilesDir()+"/vke");
			fileDir = context.getFilesDir();
			
			cacheDir = context.getCacheDir();
		}
		
		// Makes sure the files directory exists, so that getFile can create entries in it.
		if(!fileDir.exists()){//扩展目录不存在	
			fileDir.mkdirs();// 创建目录
		}	
		Publicmethod.showLogForI( "path=="+fileDir.getAbsolutePath() );
	}

	public static FileCache getInstance(Context context) {
		if (fileCache == null) {
			fileCache = new FileCache(context);
		}
		return fileCache;
	}
	
	/**
	 * 返回文件保存的路径
	 */
	public String getBasePath(){			
		return fileDir.getPath();
	}

	/***
	 * 处理Photo等相关的照片需要的目录
	 * @param context
	 * @return
	 */
	public String dealPhotoPath(Context context){
		// Returns the "photo" subfolder with a trailing separator, for example ".../files/photo/",
		// without creating it; getDownloadpath builds the same path.
		String path = new StringBuilder().append(fileDir.getPath()).append(File.separator).append("photo").append(File.separator).toString();
		return path;
	}
	

	/***
	 * 处理下载的文件目录
	 */
	public String getDownloadpath(Context context){		
		String path = new StringBuilder().append(fileDir.getPath()).append(File.separator).append("photo").append(File.separator).toString();
		Publicmethod.showLogForI( "download path=="+path);
		return path;
	}

	/***
	 * 删除照片目录、缓存目录及以前建立的缓存目录
	 */
	public void deletePhotoCacheFile(){					
		
		File picCacheFile = new File( fileDir.getPath() +"/photo");
		
		if(picCacheFile.exists()){
			// Only direct children are deleted, and a subfolder that still has content is not
			// removed. A null listing returns from the whole method, so the cache and "vke"
			// folders are then left alone.
			File[] files=picCacheFile.listFiles();    
			if(files == null) return ;
			int size = files.length;
	        for(int i = 0; i < size; i++)    
	        {  
	            files[i].delete();            
	        }
	        picCacheFile.delete();  
		}
		
		if(cacheDir!=null && cacheDir.exists()){
			File[] files = cacheDir.listFiles();
			if(files == null) return ;
			int size = files.length;
	        for(int i = 0; i < size; i++)    
	        {  
	            files[i].delete();            
	        }
	        cacheDir.delete();
		}
		
		if(oldfileDir!=null && oldfileDir.exists()){
			File[] files = oldfileDir.listFiles();
			if(files == null) return ;
			int size = files.length;
	        for(int i = 0; i < size; i++)    
	        {  
	            files[i].delete();            
	        }
	        oldfileDir.delete();
		}
	}


	public File getFile(String url,String fileType) {
		// The name is the URL's hash code, for example "12345.jpg" for a hash of 12345 and type
		// "jpg". URLs with equal hashes share one file.
		String filename = String.valueOf(url.hashCode());
		if(fileType!=null){
			filename = filename + "." +fileType;
		}
		
		File f = new File(fileDir, filename);
		if (!f.exists()) {
			try {
				// Creates an empty file, so callers get a file that exists. On IOException the
				// method returns null instead.
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				f=null;
			}
		}
		
		return f;
	}
	
	//判断文件是否存在
	public boolean panduanCunzaiFile(String url,String fileType) {
		// Uses the same naming rule as getFile but never creates the file.
		String filename = String.valueOf(url.hashCode());
		if(fileType!=null){
			filename = filename + "." +fileType;
		}
		
		File f = new File(fileDir, filename);
		return f.exists();
	}
	
	    /**
	      * 清除某个文件
	     */
	    public void deleteOneFile(String url,String fileType){
	    	String filename = String.valueOf(url.hashCode());
	    	File f = new File(fileDir, fileType!=null ? filename + "." +fileType : filename);
			f.delete();
	    }

	/**
	 * 清除所有缓存文件
	 */
	public void clearAll() {
		// Deletes top-level entries whose names do not contain ".txt". The photo folder and the
		// bitmap cache are cleared only when this listing is not null.
		File[] files = fileDir.listFiles();
		
		if(files != null){
			for (File f : files) {
				if(!f.getName().contains(".txt"))//不是txt文件
					f.delete();
			}
			
			deletePhotoCacheFile();
			//清空图片缓存
			BitmapHelp.clearCache();
		}								
	}
	
	/**
	 * 清除照片缓存
	 */
	public void clearPhoto(){
		deletePhotoCacheFile();
	}
	
}
