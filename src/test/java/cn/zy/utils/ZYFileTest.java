/*
 * Exercises ZYFile on real temporary files under Robolectric's legacy graphics mode. Images are
 * written and measured with javax.imageio, so sizes are checked outside Android's bitmap code;
 * compressLocalImg returns the path of its output, which is read back.
 */
package cn.zy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ZYFileTest {

	/** A picture is only shrunk to the 1080 limit, never below it. */
	@Test
	public void compressKeepsPicturesAtTheLimit() throws Exception {
		ZYFile.getInstance().build(RuntimeEnvironment.getApplication());
		// A 1080 by 1080 picture is unchanged; 2400 by 1600 scales by 1080/2400 = 0.45 to 1080 by
		// 720, keeping the 3:2 ratio.
		assertEquals("1080x1080", compressed(1080, 1080));
		assertEquals("1080x720", compressed(2400, 1600));
	}

	private String compressed(int w, int h) throws Exception {
		File src = File.createTempFile("pic" + w, ".png");
		// A blank RGB image is enough, since only the dimensions are checked.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", src);
		BufferedImage out = ImageIO.read(new File(ZYFile.getInstance().compressLocalImg(src.getPath())));
		return out.getWidth() + "x" + out.getHeight();
	}

	/** A copy says whether it was made: into a folder that doesn't exist it is not. */
	@Test
	public void copyReportsWhetherTheFileWasCopied() throws Exception {
		File src = File.createTempFile("note", ".txt");
		Files.write(src.toPath(), "hello".getBytes());
		File copy = new File(src.getParent(), "copy" + System.nanoTime() + ".txt");
		assertTrue(ZYFile.getInstance().copyFile(src.getPath(), copy.getPath()));
		assertEquals("hello", new String(Files.readAllBytes(copy.toPath())));
		// copy is a file, so a path beneath it cannot be created; copyFile reports false instead
		// of throwing.
		assertFalse(ZYFile.getInstance().copyFile(src.getPath(), new File(copy, "missing/x.txt").getPath()));
	}
}
