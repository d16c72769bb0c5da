/*
 * Starts the gallery picker, the camera or the system crop activity from the held Activity, each
 * with its own request code so onActivityResult can tell the results apart. The camera and the
 * crop both write to one JPEG file that createImgFile names from setImgFileName, and
 * getImgFilePath reports that file. The crop overload without a Uri crops the file the camera
 * wrote, so it relies on goToCamera having run first.
 */
package cn.zy.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 从相册或相机取图片, 可再裁剪. 结果回到Activity的onActivityResult:
 * 相机 REQUEST_CAMERA, 相册 REQUEST_GALLERY(data.getData()为图片), 裁剪 REQUEST_CROP(图片在getImgFilePath())
 */
public class ZYGetImg {
	public static final int REQUEST_CAMERA = 17, REQUEST_CROP = 18, REQUEST_GALLERY = 19;

	private Activity activity;
	private String imgFileName;
	/**
	 * Reused across calls while its name still equals imgFileName plus ".jpg", and replaced when
	 * the name changes.
	 */
	private File imgFile;

	public ZYGetImg(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 图片文件名(不含扩展名)
	 */
	public void setImgFileName(String img_file_name) {
		imgFileName = img_file_name;
	}

	public String getImgFilePath() {
		return imgFile == null ? null : imgFile.getAbsolutePath();
	}

	public void goToGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	public void goToCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImgFile()));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 裁剪相机拍下的图片
	 */
	public void cropImageUri(int aspect_x, int aspect_y) {
		// imgFile is the camera's output here; with an unchanged name, createImgFile in the
		// overload returns the same file, so the crop overwrites the photo it reads.
		cropImageUri(Uri.fromFile(imgFile), aspect_x, aspect_y);
	}

	/**
	 * 裁剪图片, 结果写入图片文件
	 */
	public void cropImageUri(Uri uri, int aspect_x, int aspect_y) {
		// The output file is fixed before the intent is built, so getImgFilePath already points at
		// it when REQUEST_CROP comes back.
		Uri output = Uri.fromFile(createImgFile());
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspect_x);
		intent.putExtra("aspectY", aspect_y);
		intent.putExtra("scale", true);
		// With return-data false, the cropped image goes to EXTRA_OUTPUT and not into the result
		// Intent's extras.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Asks ZYFile for a new local file only when there is no file yet or the name has changed
	 * since the last call; otherwise it hands back the cached file.
	 */
	private File createImgFile() {
		// A crop of the camera picture reads the same file it writes; the cropper loads it first.
		if (imgFile == null || !imgFile.getName().equals(imgFileName + ".jpg"))
			imgFile = ZYFile.getInstance().createLocalFile(imgFileName + ".jpg");
		return imgFile;
	}
}
