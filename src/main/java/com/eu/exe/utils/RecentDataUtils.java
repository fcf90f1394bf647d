/*
 * Keeps serialized history lists and single objects in files using Java object serialization.
 * Instance methods keep a list of T in a file named by fileName under the app's external files
 * area. appendRecentData reads the old list through readRecentData, puts it behind the new items,
 * trims it to maxCount and rewrites the whole file. readRecentData drops the file's content once
 * its age reaches validTime. Static methods save, read and null out one object per file in the
 * app's private files directory, naming that file after the logged-in employee and the object's
 * class through getFileNameForData.
 */
package com.eu.exe.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.eu.exe.AppContext;
import com.eu.exe.beans.LoginData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 处理缓存表单历史记录数据的小工具类
 * 
 * @param <T>
 */
public class RecentDataUtils<T extends Serializable> {

	private static final String TAG = RecentDataUtils.class.getName();

	/**
	 * Age limit used by isCacheDataFailure: 60 * 60 * 1000 = 3,600,000 ms, one hour.
	 */
	private static final int CACHE_TIME = 60 * 60 * 1000;

	/**
	 * Marker for no limit; maxCount and validTime are compared against it.
	 */
	public static final int UN_LIMITED = -1;

	private String fileName;

	private long validTime;

	/**
	 * Cap on the merged list size. saveRecentData overwrites it with the size of the list it is
	 * given, and that value stays for later calls on this instance.
	 */
	private int maxCount;

	public RecentDataUtils(String fileName) {
		this(fileName, UN_LIMITED, UN_LIMITED);
	}

	/**
	 * 构造方法
	 * 
	 * @param fileName
	 *            缓存文件
	 * @param maxCount
	 *            最大缓存条数，为-1则无上限
	 * @param validTime
	 *            缓存有效时间，为-1则无上限
	 */
	public RecentDataUtils(String fileName, int maxCount, long validTime) {
		this.validTime = validTime;
		this.fileName = fileName;
		this.maxCount = maxCount;
	}

	/**
	 * 保存最新数据，清除之前旧的数据
	 * 
	 * @param context
	 * @param currentList
	 *            当前页面的列表数据
	 */
	public void saveRecentData(Context context, List<T> currentList) {
		// Setting the cap to the new list's size means the merge adds no old entries, so the file
		// ends up holding exactly currentList.
		this.maxCount = currentList.size();
		appendRecentData(context, currentList);
	}

	/**
	 * 增量保存最新数据，不清除之前旧的数据
	 * 
	 * @param context
	 * @param currentList
	 *            当前页面的列表数据
	 */
	public void appendRecentData(Context context, List<T> currentList) {
		List<T> recentList = new ArrayList<T>();
		recentList.addAll(currentList);
		List<T> oldDataList = readRecentData(context);
		// New items come first, and old items follow in their stored order. An old item is skipped
		// when equals finds it already present, and adding stops once the list reaches maxCount.
		// Example: maxCount 3, current [A, B] and old [B, C, D] give [A, B, C]. The cap only stops
		// old items, so a currentList longer than maxCount is kept whole, and maxCount 0 adds no
		// old items.
		for (T reord : oldDataList) {
			if (maxCount > UN_LIMITED) {
				if (recentList.size() >= maxCount) {
					break;
				}
			}
			if (recentList.indexOf(reord) == -1) {
				recentList.add(reord);
			}
		}
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		try {
			File dir = getFilePath(context);
			// getExternalFilesDir can return null when external storage is unavailable; nothing is
			// written in that case.
			if (null == dir)
				return;
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File cacheFile = new File(dir, fileName);
			// The file is truncated and the whole merged list is written as one ArrayList, which
			// readRecentData casts back.
			fileOutputStream = new FileOutputStream(cacheFile);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);

			objectOutputStream.writeObject(recentList);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@SuppressLint("NewApi")
	private static File getFilePath(Context context) {
		File dir;
		if (Build.VERSION.SDK_INT >= 8) {
			dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		} else {
			dir = new File(Environment.getExternalStorageDirectory(), "/"
					+ "Android" + "/data/" + context.getPackageName()
					+ "/files/cache");
		}
		return dir;
	}

	/**
	 * 读取历史数据
	 * 
	 * @param context
	 * @return
	 */
	public List<T> readRecentData(Context context) {
		List<T> oldData = new ArrayList<T>();
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			File dir = getFilePath(context);
			File cacheFile = new File(dir, fileName);
			long existTime = 0;
			// A missing file means there is no history, and the empty list returns without opening
			// any stream.
			if (cacheFile.exists()) {
				Calendar calendar = Calendar.getInstance();
				long currentTime = calendar.getTimeInMillis();
				long lastModifiedTime = cacheFile.lastModified();
				existTime = currentTime - lastModifiedTime;
			} else {
				return oldData;
			}
			// With a limit set, content is discarded by the age of the file's last write. Example:
			// validTime 60000 and a file written 90 s ago give existTime 90000, so the empty list
			// is returned.
			if (validTime != UN_LIMITED) {
				if (existTime >= validTime) {
					return oldData;
				}
			}
			fis = new FileInputStream(cacheFile);
			// The file lies where other apps may write, so only a list of the app's own classes is
			// read; any other class fails with InvalidClassException.
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.equals(ArrayList.class.getName()) && !name.startsWith("java.lang.")
							&& !name.startsWith("com.eu.exe.")) {
						throw new InvalidClassException(name, "not a cached record");
					}
					return super.resolveClass(desc);
				}
			};
			// The stored object is expected to be the ArrayList written by appendRecentData. Any
			// read or cast failure lands in the catches below, and the method returns the
			// still-empty list.
			ArrayList<T> tempList = (ArrayList<T>) ois.readObject();
			oldData.addAll(tempList);
		} catch (FileNotFoundException fe) {
			fe.printStackTrace();
		} catch (StreamCorruptedException ee) {
			ee.printStackTrace();
		} catch (IOException ioE) {
			ioE.printStackTrace();
		} catch (ClassNotFoundException cle) {
			cle.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return oldData;
	}

	/**
	 *  获得一个Object，使用context.getFileStreamPath(filename)来从app私有目录获取
	 * 
	 * @param context
	 * @param cls
	 * @return
	 */
	public static Serializable readObject(Context context, Class<?> cls) {
		String file = getFileNameForData(context, cls);
		return readObject(context, file);
	}

	/**
	 * 获得一个Object，使用context.getFileStreamPath(filename)来从app私有目录获取
	 * 
	 * @param context
	 * @param file
	 * @return
	 */
	public static Serializable readObject(Context context, String file) {
		// A missing file returns null without opening any stream.
		if (!isExistDataCache(context, file))
			return null;
		Serializable data = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(file);
			ois = new ObjectInputStream(fis);
			data = (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败 - 删除缓存文件
			if (e instanceof InvalidClassException) {
				File data_file = context.getFileStreamPath(file);
				data_file.delete();
			}
		} finally {
			// Close failures are ignored, including the case where a stream was never opened and
			// is still null.
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * 判断缓存是否存在 缓存地址为context.getFileStreamPath(filename)来从app私有目录获取
	 * 
	 * @param context
	 * @param cachefile
	 * @return
	 */
	private static boolean isExistDataCache(Context context, String cachefile) {
		boolean exist = false;
		File data = context.getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}

	/**
	 * 判断缓存数据是否失效（不存在或已过期） 缓存地址为context.getFileStreamPath(filename)来从app私有目录获取
	 * 
	 * @param context
	 * @param cachefile
	 * @return
	 */
	public static boolean isCacheDataFailure(Context context, String cachefile) {
		boolean failure = false;
		File data = context.getFileStreamPath(cachefile);
		// Returns true when the file is missing or older than CACHE_TIME. Example: a file written
		// 2 h ago gives 7,200,000 > 3,600,000, so it counts as failed; a file written 30 min ago
		// is still valid.
		if (data.exists()
				&& (System.currentTimeMillis() - data.lastModified()) > CACHE_TIME)
			failure = true;
		else if (!data.exists())
			failure = true;
		return failure;
	}

	/**
	 * Recursively deletes entries whose last-modified time is below numDays, which is compared
	 * directly as a millisecond timestamp. Subfolders are emptied first so that they can be
	 * deleted too, and the return value counts successful deletes. An exception stops the walk at
	 * that level and keeps the count so far.
	 */
	private static int clearCacheFolder(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				for (File child : dir.listFiles()) {
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * 保存对象 缓存地址为context.getFileStreamPath(filename)来从app私有目录获取
	 * 
	 * @param context
	 * @param ser
	 * @return
	 */
	public static boolean saveObject(Context context, Serializable ser) {
		// The file name comes from the object's runtime class, so readObject(context, cls) finds
		// the file only when given that same class under the same login.
		return saveObject(context, ser, getFileNameForData(context, ser.getClass()));
	}

	/**
	 * 保存对象 缓存地址为context.getFileStreamPath(filename)来从app私有目录获取
	 * 
	 * @param context
	 * @param ser
	 * @param file
	 * @return
	 */
	public static boolean saveObject(Context context, Serializable ser,
			String file) {
		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name with this object.
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			// Success is set only after the write and flush finish without throwing.
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}

	/**
	 * 清空缓存数据 缓存地址为context.getFileStreamPath(filename)来从app私有目录获取
	 * 
	 * @param context
	 * @param file
	 * @return
	 */
	public static boolean deleteObject(Context context, String file) {
		boolean isSuccess = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			// Rather than removing the file, this overwrites it with a serialized null, so
			// isExistDataCache still sees the file and readObject returns null.
			oos.writeObject(null);
			oos.flush();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return isSuccess;
	}

	/**
	 * 获取缓存文件名
	 * 
	 * @param context
	 * @param cls
	 * @return
	 */
	public static String getFileNameForData(Context context, Class<?> cls) {
		LoginData loginInfo = null;
		// Login info is taken only when the application object is AppContext; otherwise the name
		// gets no user part.
		if (context.getApplicationContext() instanceof AppContext) {
			AppContext appContext = (AppContext) context.getApplicationContext();
			loginInfo = appContext.getLoginInfo();
		}
		return getFileNameForData(context, loginInfo, cls);
	}

	public static String getFileNameForData(Context context, LoginData loginInfo,
			Class<?> cls) {
		// The name is the employee id followed by the class name's hash code, so each user gets
		// separate files. For example, empId 12 and a hash of -345 give "12-345". Without login
		// info the name is the hash alone.
		String filename = (loginInfo == null ? "" : String.valueOf(loginInfo.empId))
				+ cls.getName().hashCode();
		return filename;
	}
}
