package cn.zy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件操作辅助类
 */
public class ZYFile {

	/**
	 * 压缩大小限制
	 */
	public static final int MAX_IMG_WIDTH = 1080, MAX_IMG_HEIGHT = 1080;

	/**
	 * Must be set through build before any directory method runs, because createLocalDir calls
	 * context.getPackageName().
	 */
	private Context context;
	private String localDir;
	private static ZYFile instance;

	public static ZYFile getInstance() {
		if (instance == null)
			instance = new ZYFile();
		return instance;
	}

	public void build(Context context) {
		this.context = context;
	}

	/**
	 * 创建默认路径
	 * 
	 * /包名
	 * 
	 * @return 是否创建成功
	 */
	public boolean createLocalDir() {
		return createLocalDir(null);
	}

	/**
	 * 创建本地路径 /包名/目录名
	 * 
	 * @param dir_name
	 *            目录名
	 * @return 是否创建成功
	 */
	public boolean createLocalDir(String dir_name) {
		// localDir is rebuilt on every call and holds the last directory requested, so later reads
		// of localDir see whichever directory was built most recently.
		localDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + context.getPackageName();
		if (!TextUtils.isEmpty(dir_name))
			localDir += File.separator + dir_name;
		final File file = new File(localDir);
		return file.exists() || file.mkdirs();
	}

	/**
	 * 获得默认本地路径
	 * 
	 * @return 默认本地目录
	 */
	public String getLocalDir() {
		// Null when the directory neither exists nor can be created.
		return createLocalDir() ? localDir : null;
	}

	/**
	 * 获得本地路径
	 * 
	 * @return 本地目录
	 */
	public String getLocalDir(String dir_name) {
		return createLocalDir(dir_name) ? localDir : null;
	}

	/**
	 * 在预定义的默认路径下创建本地文件
	 * 
	 * @param file_name
	 *            文件名
	 * @return 文件
	 */
	public File createLocalFile(String file_name) {
		File file = null;
		// Called only to reset localDir to the default directory before it is read below.
		getLocalDir();
		// The file is only created after any same-named file has been removed; if that delete
		// fails, null is returned.
		if (deleteFile(file_name)) {
			file = new File(localDir + File.separator + file_name);
			if (!file.exists()) {
				try {
					boolean is_success = file.createNewFile();
					ZYLog.i("create local file is_success === " + is_success);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 在本地目录下创建文件
	 * 
	 * @param file_name
	 *            文件名
	 * @return 文件
	 */
	public File createLocalFile(String dir_name, String file_name) {
		File file = null;
		if (deleteFile(dir_name, file_name)) {
			file = new File(getLocalDir(dir_name) + File.separator + file_name);
			if (!file.exists()) {
				try {
					boolean is_success = file.createNewFile();
					ZYLog.i("create local file is_success === " + is_success);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 删除默认路径下相同文件名的文件
	 * 
	 * @param file_name
	 *            文件名
	 * @return 删除结果
	 */
	private boolean deleteFile(String file_name) {
		File file = new File(getLocalDir() + File.separator + file_name);
		boolean delete_success = true;
		if (file.exists())
			delete_success = file.delete();
		return delete_success;
	}

	/**
	 * 删除本地路径下相同文件名的文件
	 * 
	 * @param dir_name
	 *            目录名
	 * @param file_name
	 *            文件名
	 * @return 删除结果
	 */
	private boolean deleteFile(String dir_name, String file_name) {
		File file = new File(getLocalDir(dir_name) + File.separator + file_name);
		boolean delete_success = true;
		if (file.exists())
			delete_success = file.delete();
		return delete_success;
	}

	/**
	 * 获得文件大小
	 * 
	 * @param f
	 *            文件
	 * @return 文件大小(格式化后带单位)
	 */
	public String getFormatFileSize(File f) throws Exception {
		long size = getFileSize(f);
		return formatFileSize(size);
	}

	/**
	 * 获得文件大小
	 */
	private long getFileSize(File f) throws Exception {
		long size = 0;
		// f must be a directory, because listFiles returns null otherwise.
		File flist[] = f.listFiles();
		// Recurses into subdirectories and sums only file lengths.
		for (File aFlist : flist) {
			if (aFlist.isDirectory()) {
				size = size + getFileSize(aFlist);
			} else {
				size = size + aFlist.length();
			}
		}
		return size;
	}

	/**
	 * 格式化单位
	 */
	private String formatFileSize(long size) {
		// Thresholds are 1024, 1024² and 1024³; for example, 1536 gives "1.50K" and 512 gives
		// "512.00B".
		DecimalFormat df = new DecimalFormat("####.00");
		String fileSizeString;
		if (size == 0) {
			fileSizeString = "0.00B";
		} else if (size < 1024) {
			fileSizeString = df.format(size * 1.0) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format(size * 1.0 / 1024) + "K";
		} else if (size < 1073741824) {
			fileSizeString = df.format(size * 1.0 / 1048576) + "M";
		} else {
			fileSizeString = df.format(size * 1.0 / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 保存图片到本地
	 * 
	 * @return 本地地址
	 */
	public String saveBitmap2Local(String bmp_name, Bitmap bmp) {
		FileOutputStream file_out = null;
		try {
			file_out = new FileOutputStream(createLocalFile(bmp_name));
			// JPEG at quality 90, whatever the source format was.
			if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, file_out))
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (file_out != null) {
				try {
					file_out.flush();
					file_out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Null is returned when writing failed.
		return localDir + File.separator + bmp_name;
	}

	/**
	 * 压缩本地图片
	 * 
	 * @param img_local_path本地照片地址
	 * @return 压缩后的图片地址
	 */
	public String compressLocalImg(String img_local_path) {
		return compressLocalImg(img_local_path, MAX_IMG_WIDTH, MAX_IMG_HEIGHT);
	}

	/**
	 * 压缩本地图片
	 * 
	 * @param img_local_path本地照片地址
	 * @param desiredWidth尺寸限制--宽度
	 * @param desiredHeight尺寸限制--高度
	 * @return 压缩后的图片地址
	 */
	public String compressLocalImg(String img_local_path, int desiredWidth,
			int desiredHeight) {

		final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		decodeOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img_local_path, decodeOptions);
		final int actualWidth = decodeOptions.outWidth;
		final int actualHeight = decodeOptions.outHeight;

		final double wr = (double) actualWidth / (double) desiredWidth;
		final double hr = (double) actualHeight / (double) desiredHeight;
		// The smaller ratio sets the sample size. For 4000x3000 with a 1080 limit: wr≈3.70 and
		// hr≈2.78, so n goes 1→2, which decodes 2000x1500 before scaling to 1080x810.
		final double ratio = Math.min(wr, hr);
		// largest power of two not above the ratio
		int n = 1;
		while (n * 2 <= ratio) {
			n *= 2;
		}

		decodeOptions.inSampleSize = n;
		decodeOptions.inJustDecodeBounds = false;

		Bitmap tempBitmap = BitmapFactory.decodeFile(img_local_path,
				decodeOptions);
		Bitmap scale_bitmap = tempBitmap;

		// Width is checked first, and only one side is scaled, keeping the aspect ratio with
		// integer arithmetic.
		if (scale_bitmap.getWidth() > desiredWidth) {
			int height = tempBitmap.getHeight() * desiredWidth
					/ tempBitmap.getWidth();
			scale_bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth,
					height, true);
		} else if (scale_bitmap.getHeight() > desiredHeight) {
			int width = tempBitmap.getWidth() * desiredHeight
					/ tempBitmap.getHeight();
			scale_bitmap = Bitmap.createScaledBitmap(tempBitmap, width,
					desiredHeight, true);
		}

		// The output keeps the source file name in the default local directory, replacing any file
		// there with that name.
		String[] fileNames = img_local_path.split(File.separator);
		String compressPath = saveBitmap2Local(
				fileNames[fileNames.length - 1], scale_bitmap);
		// When no rescale happened, both names refer to the same bitmap.
		tempBitmap.recycle();
		scale_bitmap.recycle();
		return compressPath;
	}
	
	/**
	 * 复制单个文件
	 * @param oldPath String 原文件路径 如：c:/example.txt
	 * @param newPath String 复制后路径 如：f:/example.txt
	 * @return false when the source is missing or the copy fails
	 */
	public boolean copyFile(String oldPath, String newPath) {
		int bytesum = 0;
		int byteread = 0;
		try {
			// Nothing is copied when the source is missing; the data is copied in 2048-byte
			// chunks.
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(newPath);
					byte[] buffer = new byte[2048];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				} finally {
					try {
						inStream.close();
					} finally {
						if (fs != null)
							fs.close();
					}
				}
				return true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
		return false;
	}
}
