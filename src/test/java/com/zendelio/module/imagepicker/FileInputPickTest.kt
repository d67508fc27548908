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
import androidx.appcompat.app.AlertDialog
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FileInputPickTest {
    private lateinit var app: Application
    private val answers = ArrayList<Array<Uri>?>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
        FileChooserChromeClient(app).onShowFileChooser(WebView(app), ValueCallback { answers.add(it) }, null)
    }

    private fun startPicker(): ActivityController<CcImagePickerActivity> =
        Robolectric.buildActivity(CcImagePickerActivity::class.java, shadowOf(app).nextStartedActivity).setup()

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
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val deadline = System.currentTimeMillis() + 10000
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val picked = File(answers.single()!!.single().path!!)
        assertTrue(picked.path.startsWith(File(app.cacheDir, "imagepicker").path))
        assertEquals(300, BitmapFactory.decodeFile(picked.path).width)
    }

    @Test
    fun cancelledPickAnswersThePageWithNull() {
        val controller = startPicker()
        val request = chooseGallery(controller.get())
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(answers.single())
        assertTrue(controller.get().isFinishing)
    }
}
