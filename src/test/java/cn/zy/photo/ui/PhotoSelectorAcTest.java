/*
 * Runs PhotoSelectorAc under Robolectric with a fake MediaStore provider that always returns two
 * image paths. setUp prepares the toast, the image loader and the provider before any screen is
 * built. open starts the activity with a maximum count, and tapPhoto clicks grid cells directly.
 * The tests check the confirm label, the result code and the photo list sent back, the over-limit
 * toast with unpicking, and the cancelled result of back.
 */
package cn.zy.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.lang.reflect.Field;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import cn.zy.R;
import cn.zy.photo.model.PhotoModel;
import cn.zy.utils.ZYToast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Picking photos as TaTaIntent.go2PhotoSelectorAc opens the screen: the ZYAc base lays it out from
 * {@code @SetContentView} and injects its {@code @FindView} views, the user picks up to the maximum
 * and the picked photos go back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSelectorAcTest {

	/** The device's images, newest first as the screen asks. */
	public static class Images extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Uri, projection, selection and sort are ignored: the same two rows in the DATA
			// column come back in this order, so grid position 0 is new.jpg and 1 is old.jpg.
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[]{"/sdcard/DCIM/new.jpg"});
			cursor.addRow(new Object[]{"/sdcard/DCIM/old.jpg"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The write and type methods are inert; the tests only need query.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Robolectric's Toast.makeText fails on the null text ZYToast starts its toast with.
		Field toast = ZYToast.class.getDeclaredField("toast");
		toast.setAccessible(true);
		// A null target works because the field is static.
		toast.set(null, Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
		// Universal Image Loader rejects use before init, so it gets a default configuration
		// before the screen is built.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// Registered under MediaStore.AUTHORITY, so MediaStore image queries resolve to Images.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Images.class));
	}

	private PhotoSelectorAc open(int max) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorAc.class)
				.putExtra("key_max_photo_count", max);
		ActivityController<PhotoSelectorAc> controller = Robolectric.buildActivity(PhotoSelectorAc.class, intent);
		// setup runs create, start, postCreate, resume and visible, so the grid is already filled
		// when open returns.
		return controller.setup().get();
	}

	private void tapPhoto(PhotoSelectorAc ac, int position) {
		GridView grid = ac.findViewById(R.id.gv_zy_photos);
		// The cell view is made fresh from the adapter and the id equals the position;
		// performItemClick calls the grid's item-click listener without any layout.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void pickedPhotosGoBackToTheCaller() {
		PhotoSelectorAc ac = open(9);
		GridView grid = ac.findViewById(R.id.gv_zy_photos);
		assertEquals(2, grid.getAdapter().getCount());

		tapPhoto(ac, 1);
		Button confirm = ac.findViewById(R.id.btn_zy_photo_confirm);
		// The label carries the picked count and the maximum: one of nine here.
		assertEquals(ac.getString(R.string.zy_photo_confirm, 1, 9), confirm.getText().toString());
		confirm.performClick();

		// The result code is 112 rather than RESULT_OK; the list travels as a serializable
		// ArrayList under key_photos.
		assertEquals(112, shadowOf(ac).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) shadowOf(ac).getResultIntent().getSerializableExtra("key_photos");
		assertEquals(1, photos.size());
		assertEquals("/sdcard/DCIM/old.jpg", photos.get(0).getOriginalPath());
	}

	@Test
	public void noMoreThanTheMaximumCanBePickedAndASecondTapUnpicks() {
		PhotoSelectorAc ac = open(1);
		tapPhoto(ac, 0);
		tapPhoto(ac, 1);
		// With a maximum of 1 the second pick is refused, and the toast text is formatted with
		// that maximum.
		assertEquals(ac.getString(R.string.zy_photo_max, 1), ShadowToast.getTextOfLatestToast());

		// Tapping the picked photo again unpicks it: the label drops to 0 of 1 and confirm is
		// disabled.
		tapPhoto(ac, 0);
		Button confirm = ac.findViewById(R.id.btn_zy_photo_confirm);
		assertEquals(ac.getString(R.string.zy_photo_confirm, 0, 1), confirm.getText().toString());
		assertFalse(confirm.isEnabled());
	}

	@Test
	public void backGivesTheCallerNothing() {
		PhotoSelectorAc ac = open(9);
		tapPhoto(ac, 0);
		// Even with a photo picked, back finishes the screen with RESULT_CANCELED and no result
		// intent.
		ac.findViewById(R.id.btn_zy_photo_back).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(ac).getResultCode());
		assertNull(shadowOf(ac).getResultIntent());
		assertTrue(ac.isFinishing());
	}
}
