package com.melvobex.androidbaseutilbylucifer.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Passwords and the request token go to the server as 32-character lowercase MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MD5ChangeUtileTest {

	@Test
	public void md5Is32LowercaseHexOfTheUtf8Bytes() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5ChangeUtile.Md5_32("abc"));
		assertEquals("d18902dd4cc8df459a9e769dc749888d", MD5ChangeUtile.Md5_32("密码123"));
		// leading zero bytes keep their two digits
		assertEquals("006f52e9102a8d3be2fe5614f42ba989", MD5ChangeUtile.Md5_32("168"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5ChangeUtile.Md5_32(""));
	}
}
