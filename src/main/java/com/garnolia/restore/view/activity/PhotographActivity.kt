/*
 * Takes a photo with the system camera into a cache file and acts on the NAME_PICTURE_TYPE extra.
 * It either shows the photo directly or sends it as Base64 to one of three photo calls of
 * UserInfoViewModel. Each call's answer arrives on its own flow, is Base64-decoded and shown in
 * the same ImageView.
 */
package com.garnolia.restore.view.activity

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.fast.mvvm.base.BaseVMActivity
import com.garnolia.restore.databinding.ActivityPhotographBinding
import com.garnolia.restore.entity.CertificatePhotoBean
import com.garnolia.restore.entity.PhotoRepaiBean
import com.garnolia.restore.viewmodel.UserInfoViewModel
import java.io.File
import toRealFilePath

/**
 * 拍照: takes a picture with the system camera, then scans it, or sends it to the photo service and shows the answer.
 */
class PhotographActivity : BaseVMActivity<ActivityPhotographBinding, UserInfoViewModel>() {

    private lateinit var mPictureType: String
    private lateinit var mPhotoUri: Uri
    private lateinit var launcherCamera: ActivityResultLauncher<Uri>

    override fun initData(savedInstanceState: Bundle?) {
        // A missing or unknown type falls to the else branches, which show the photo without a
        // service call.
        mPictureType = intent.getStringExtra("NAME_PICTURE_TYPE") ?: "FILE_SCANNING"
        mBinding.tvTitle.text = when (mPictureType) {
            "REPAIR_PHOTOS" -> "照片恢复清晰"
            "PHOTO_COLORING" -> "照片上色"
            "CERTIFICATE_PHOTO" -> "证件照"
            else -> "文件扫描仪"
        }
        mBinding.ivBack.setOnClickListener { finish() }
        // The result carries only a success flag, so mPhotoUri must be set before launch; the
        // bytes are read back from that URI.
        launcherCamera = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                onPicture(File(mPhotoUri.toRealFilePath()).readBytes())
            }
        }
        mBinding.ivTakePicture.setOnClickListener {
            // in cacheDir, so that toRealFilePath copies it out to the external cache dir
            val file = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            // The file must lie under a path this provider declares, or getUriForFile throws.
            mPhotoUri = FileProvider.getUriForFile(this, "dou.yin.three.fileprovider", file)
            launcherCamera.launch(mPhotoUri)
        }
        lifecycleScope.launchWhenCreated {
            // The flows replay their latest value, so a result already there is shown again when
            // collection starts.
            viewModel.photoRepair.collect { showImage(Base64.decode(it.image, Base64.DEFAULT)) }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.photoColoring.collect { showImage(Base64.decode(it.image, Base64.DEFAULT)) }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.certificatePhoto.collect { showImage(Base64.decode(it.image, Base64.DEFAULT)) }
        }
    }

    private fun onPicture(bytes: ByteArray) {
        when (mPictureType) {
            "REPAIR_PHOTOS" -> viewModel.photoRepair(PhotoRepaiBean(bytes.toBase64()))
            "PHOTO_COLORING" -> viewModel.photoColoring(PhotoRepaiBean(bytes.toBase64()))
            "CERTIFICATE_PHOTO" -> viewModel.certificatePhoto(CertificatePhotoBean(bytes.toBase64()))
            else -> showImage(bytes)
        }
    }

    /**
     * NO_WRAP keeps the text on one line; answers are decoded with DEFAULT, which accepts either
     * form.
     */
    private fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

    private fun showImage(bytes: ByteArray) {
        // Bytes that are not an image decode to null, which clears the view.
        mBinding.ivPhoto.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }
}
