/*
 * Drives SearchImageActivity's buttons and reads the AlertDialog each action ends in. click()
 * presses a button; photo() also answers the camera intent with a 16x16 bitmap of an arbitrary
 * colour in the "data" extra. Both return the text of the first new AlertDialog through answer().
 * The single test runs in sequence against the backend: create the collection twice, add a face,
 * list it, delete it, list again, then ask for text.
 */
package com.zalbebex.buypassnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The text and face recognition screen against the Rekognition stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchImageTest {

    static String answer(Dialog before) throws Exception {
        // Comparing with the dialog shown before the click keeps an older answer from being read
        // again. The exact-class check skips ProgressDialog, which is a subclass of AlertDialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass() == android.app.AlertDialog.class); // not the progress
        return DealsTestSupport.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static String click(SearchImageActivity a, int id) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(id).performClick();
        return answer(before);
    }

    static String photo(SearchImageActivity a, int id) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(id).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // Casting nanoTime to int gives an arbitrary colour, so each photo's pixels differ.
        b.eraseColor((int) System.nanoTime());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", b));
        return answer(before);
    }

    @Test
    public void facesAreIndexedListedAndDeletedAndTextIsAskedFor() throws Exception {
        BackendStandIn.ensureRunning();
        SearchImageActivity a = Robolectric.buildActivity(SearchImageActivity.class).setup().get();
        // The first create may succeed or be refused, depending on whether the collection already
        // exists, so only the second answer is checked.
        click(a, R.id.btnCreateCollection); // the collection is made once; a second try is refused
        assertTrue(click(a, R.id.btnCreateCollection).contains("The collection id: MyCollection already exists"));
        String added = photo(a, R.id.btnAddImage);
        assertTrue(added, added.contains("Face ID: "));
        // The face id is the run of non-blank characters after "Face ID: ", which is 9 characters
        // long.
        String faceId = added.substring(added.indexOf("Face ID: ") + 9).split("\\s")[0];
        String listed = click(a, R.id.btnGetImages);
        assertTrue(listed, listed.contains("Total Faces in collection") && listed.contains(faceId));
        assertTrue(click(a, R.id.btnDeleteImages).contains(faceId));
        // An index of -1 shows that the deleted face no longer appears in the listing.
        assertEquals(-1, click(a, R.id.btnGetImages).indexOf(faceId));
        assertTrue(photo(a, R.id.btnTextDetection).contains("Text not detected"));
    }
}
