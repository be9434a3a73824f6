/*
 * Robolectric tests that call the ImageEditor plugin's resize, rotate and transform actions
 * through a Page on a launched activity and decode the JPEG files it answers with. Native graphics
 * mode makes bitmaps really encode and decode, so their sizes can be checked. Each test starts
 * from a 300 by 200 PNG in the cache dir. edit sends the image field's path first, so edits do not
 * build on one another.
 */
package com.velsator.nextasy.plugins;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The page resizes, rotates and transforms images. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorTest {

    Page page;
    /**
     * Path passed as the first argument of every call; a test may point it elsewhere.
     */
    String image;

    @Before
    public void launch() throws Exception {
        CordovaActivity activity = (CordovaActivity) Device.launch().get();
        page = new Page(activity);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream output = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        image = file.getAbsolutePath();
    }

    /** Calls the action and waits for its answer; returns the new image, or null after an error. */
    Bitmap edit(String action, Object... args) throws Exception {
        JSONArray arguments = new JSONArray();
        arguments.put(image);
        for (Object arg : args) {
            arguments.put(arg);
        }
        // Kept so the next callback can be noticed; the comparison is by reference, so any new
        // string counts.
        String before = page.lastCallback();
        assertTrue(page.exec("ImageEditor", action, arguments.toString()));
        Device.runUntil(() -> page.lastCallback() != before && page.lastCallback().startsWith("javascript:"));
        // A success callback has the ("cb",true, form; anything else is an error whose message the
        // caller reads.
        if (!page.lastCallback().contains("(\"cb\",true,")) {
            return null;
        }
        // Wrapping the message in brackets parses it as a one-element JSON array holding the new
        // file's path.
        String path = new JSONArray("[" + page.lastMessage() + "]").getString(0);
        assertTrue(path.endsWith(".jpg") && !path.equals(image));
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void resizeRotateAndTransform() throws Exception {
        Bitmap resized = edit("resize", 150, 100);
        assertEquals(150, resized.getWidth());
        assertEquals(100, resized.getHeight());

        // Rotating the original 300x200 image to PORTRAIT swaps its sides.
        Bitmap portrait = edit("rotate", "PORTRAIT");
        assertEquals(200, portrait.getWidth());
        assertEquals(300, portrait.getHeight());

        // Transform resizes to 60x40 and then turns the result to portrait, giving 40x60.
        Bitmap transformed = edit("transform", 60, 40, "PORTRAIT");
        assertEquals(40, transformed.getWidth());
        assertEquals(60, transformed.getHeight());
    }

    @Test
    public void anImageThatAlreadyHasTheOrientationIsNotTurned() throws Exception {
        // LANDSCAPE already matches the 300x200 original, which keeps its size.
        Bitmap landscape = edit("rotate", "LANDSCAPE");
        assertEquals(300, landscape.getWidth());
        assertEquals(200, landscape.getHeight());
    }

    @Test
    public void anUnreadablePathOrAnUnknownOrientationEndsInTheLocalizedError() throws Exception {
        image = "/no/such/photo.png";
        assertEquals(null, edit("resize", 10, 10));
        assertEquals("The image /no/such/photo.png could not be resized.",
                new JSONArray("[" + page.lastMessage() + "]").getString(0));

        image = new File(page.activity.getCacheDir(), "photo.png").getAbsolutePath();
        // Orientation names are matched exactly, so lowercase portrait fails.
        assertEquals(null, edit("rotate", "portrait"));
        assertTrue(page.lastMessage().contains("could not be rotated"));
        // An unknown action makes exec return false.
        assertFalse(page.exec("ImageEditor", "crop", "[]"));
    }
}
