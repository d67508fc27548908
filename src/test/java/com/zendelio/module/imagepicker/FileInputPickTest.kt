/*
 * Tests the web page file input path. A FileChooserChromeClient asks for a file, which starts
 * CcImagePickerActivity, and whatever the picker decides is handed back through the ValueCallback
 * into answers. setUp opens the chooser before each test, so every test begins with the picker's
 * intent as the next started activity. Gallery results are faked by writing a JPEG into the cache
 * folder and delivering its file URI as the activity result. Because the answer can arrive only
 * after the main looper is drained repeatedly, two tests poll for up to ten seconds.
 */
package com.zendelio.module.imagepicker

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import app.AppContext
import com.zendelio.module.webview.FileChooserChromeClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileInputPickTest {
    private lateinit var app: Application
    /**
     * Gets one entry per callback call; a null entry stands for a cancelled pick, so the tests can
     * tell no answer from an empty one.
     */
    private val answers = ArrayList<Array<Uri>?>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
        // The provider keeps the folders of the first test's app, and each test has its own.
        org.robolectric.util.ReflectionHelpers.getStaticField<HashMap<*, *>>(androidx.core.content.FileProvider::class.java, "sCache").clear()
        // Passing null file chooser parameters is enough to start the picker here.
        FileChooserChromeClient(app).onShowFileChooser(WebView(app), ValueCallback { answers.add(it) }, null)
    }

    private fun startPicker(): ActivityController<CcImagePickerActivity> =
        Robolectric.buildActivity(CcImagePickerActivity::class.java, shadowOf(app).nextStartedActivity).setup()

    /**
     * Row 1 of the source dialog is the gallery. Choosing it starts a GET_CONTENT request, and its
     * intent is returned so a result can be matched to it.
     */
    private fun chooseGallery(picker: CcImagePickerActivity): Intent {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        return gallery.intent
    }

    @Test
    fun galleryImageComesBackAsAFileForThePage() {
        val picker = startPicker().get()
        val request = chooseGallery(picker)
        val photo = File(app.cacheDir, "photo.jpg")
        FileOutputStream(photo).use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The result must carry the same request intent the picker started, or Robolectric cannot
        // route it back to the activity.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val deadline = System.currentTimeMillis() + 10000
        // Sleeps and drains the main looper until the answer appears or ten seconds pass, giving
        // any work posted back from another thread time to reach the callback.
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val picked = File(answers.single()!!.single().path!!)
        // The page receives a copy under cacheDir/imagepicker rather than the picked file itself,
        // and a 300 pixel wide photo keeps its width.
        assertTrue(picked.path.startsWith(File(app.cacheDir, "imagepicker").path))
        assertEquals(300, BitmapFactory.decodeFile(picked.path).width)
    }

    @Test
    fun cropWithNoCropAppReturnsTheFileAndSaysSo() {
        // The method extra asks for gallery and crop together as bit flags, so the picker goes
        // straight to the gallery without showing the source dialog.
        val intent = shadowOf(app).nextStartedActivity.putExtra(CcImagePickerActivity.EXTRA_INT_METHOD, CcImagePickerActivity.METHOD_GALLERY or CcImagePickerActivity.METHOD_CROP)
        val picker = Robolectric.buildActivity(CcImagePickerActivity::class.java, intent).setup().get()
        val request = shadowOf(picker).nextStartedActivityForResult.intent
        val photo = File(app.cacheDir, "crop.jpg")
        FileOutputStream(photo).use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val deadline = System.currentTimeMillis() + 10000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("이미지를 크롭할 수 없습니다", ShadowToast.getTextOfLatestToast())
        // With no app able to crop, the picker shows a toast and still answers with one URI.
        assertEquals(1, answers.single()!!.size)
    }

    @Test
    fun cancelledPickAnswersThePageWithNull() {
        val controller = startPicker()
        val request = chooseGallery(controller.get())
        // A cancelled result carries no data, so the page gets null and the picker finishes.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(answers.single())
        assertTrue(controller.get().isFinishing)
    }
}
