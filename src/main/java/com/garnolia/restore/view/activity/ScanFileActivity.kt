/*
 * Scans device storage for files of one group and shows them in a four-column grid, where the user
 * can check files to share, delete or copy into the public Download folder. The group comes from
 * the launching intent. findFile runs the scan on an IO coroutine and hands each found file, and
 * the start and end of the scan, back to the UI thread, where a rotating icon marks a running
 * scan. The share, delete and export buttons only record an action code and ask the view model for
 * the VIP switch state. The vipState collector then runs the recorded action on the checked files,
 * or opens the VIP center after a short timer. Constants.sIsPause is static state that the scan
 * button toggles and onDestroy clears.
 */
package com.garnolia.restore.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import coil.ImageLoader
import coil.decode.VideoFrameDecoder
import coil.load
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.mvvm.base.BaseVMActivity
import com.fast.mvvm.utils.DoubleClickUtils
import com.garnolia.restore.common.Constants
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.ActivityFindFileBinding
import com.garnolia.restore.entity.FileBean
import com.garnolia.restore.entity.HomeFileListBean
import com.garnolia.restore.entity.UserInfoBean
import com.garnolia.restore.ext.findType
import com.garnolia.restore.ext.openFile
import com.garnolia.restore.ext.setTextViewGradient
import com.garnolia.restore.ext.shareFile
import com.garnolia.restore.ext.unitType
import com.garnolia.restore.util.ScanFileUtils
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.garnolia.restore.widget.GridSpacingItemDecoration
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import dou.yin.three.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Implements the click listeners for the header buttons and for grid items and their checkboxes,
 * and registers itself as the listener for each.
 */
class ScanFileActivity : BaseVMActivity<ActivityFindFileBinding, UserInfoViewModel>(),
    View.OnClickListener,
    OnItemChildClickListener, OnItemClickListener {

    /**
     * Group descriptor read from the "find_type" intent extra; while it is null, findFile does
     * nothing and the labels show no type.
     */
    private var mHomeDataList: HomeFileListBean.ItemHomeDataList? = null
    private var mAdapter: FindFileAdapter? = null
    private var mObjectAnimator: ObjectAnimator? = null
    /**
     * Pending action for the next vipState emission: 0 none, 1 share, 2 delete, 3 export. onClick
     * resets it to 0 before each click.
     */
    private var mActionType = 0
    /**
     * Set by the first downward scroll so the VIP check fires once per visit; onPause clears it.
     */
    private var mScroll: Boolean = false
    private var mUserInfoBean: UserInfoBean.Info? = null

    /**
     * One-shot 300 ms timer with a single tick, so onFinish opens VipCenterActivity about 300 ms
     * after start(). onPause and onDestroy cancel it, so a pending launch is dropped when the
     * screen leaves the foreground.
     */
    private val countDownTimer = object : CountDownTimer(300, 300) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            startActivity(Intent(this@ScanFileActivity, VipCenterActivity::class.java))
        }
    }

    /**
     * Exposes the same timer instance, so other code can start or cancel the pending VIP-center
     * launch.
     */
    fun getCountDownTimer() = countDownTimer

    override fun initData(savedInstanceState: Bundle?) {
        // The flag is set before the first scan. The scan button later toggles it and onDestroy
        // resets it to false.
        Constants.sIsPause = true
        mUserInfoBean = GlobalCache.userInfo?.info

        // One full turn per second, repeated without end at constant speed. findFile's callbacks
        // start and end it, and onPause and onResume pause and resume it.
        mObjectAnimator = ObjectAnimator.ofFloat(mBinding.ivLoading, "rotation", 0f, 360f).apply {
            this.duration = 1000
            this.repeatCount = ValueAnimator.INFINITE
            this.repeatMode = ValueAnimator.RESTART
            this.interpolator = LinearInterpolator()
        }

        mBinding.ivBack.setOnClickListener(this@ScanFileActivity)
        mBinding.tvShare.setOnClickListener(this@ScanFileActivity)
        mBinding.tvDeleteFile.setOnClickListener(this@ScanFileActivity)
        mBinding.tvScanFile.setOnClickListener(this@ScanFileActivity)
        mBinding.ivOpt.setOnClickListener(this@ScanFileActivity)

        // Must be read before the labels and findFile below, which all depend on the group.
        mHomeDataList = intent.getParcelableExtra("find_type")
        mBinding.tvScanDesc.text =
            String.format(
                getString(R.string.text_scan_file_type),
                if (mHomeDataList?.group == "ALL_PICTURE") {
                    "照片深度"
                } else {
                    mHomeDataList?.group?.findType()
                }
            )

        mBinding.tvScanDesc.setTextViewGradient(
            Color.parseColor("#26BEFF"), Color.parseColor(
                "#266EFF"
            ))

        // Four columns with 5 dp gaps.
        mBinding.rvFile.layoutManager = GridLayoutManager(this@ScanFileActivity, 4, GridLayoutManager.VERTICAL, false)
        mBinding.rvFile.addItemDecoration(GridSpacingItemDecoration(ConvertUtils.dp2px(5f)))
        (mBinding.rvFile.itemAnimator as SimpleItemAnimator).apply {
            // With change animations off, toggling a checkbox through setData redraws the cell in
            // place instead of cross-fading it.
            supportsChangeAnimations = false
        }
        mAdapter = FindFileAdapter()
        mBinding.rvFile.adapter = mAdapter

        // Items match by file path. Contents count as equal when only the checked state matches,
        // so a change to any other field of a FileBean is not treated as a content change.
        mAdapter?.setDiffCallback(object : DiffUtil.ItemCallback<FileBean>() {
            override fun areItemsTheSame(oldItem: FileBean, newItem: FileBean): Boolean {
                return oldItem.filePath == newItem.filePath
            }

            override fun areContentsTheSame(oldItem: FileBean, newItem: FileBean): Boolean {
                return oldItem.isChecked == newItem.isChecked
            }
        })
        // Only taps on the checkbox reach onItemChildClick; taps elsewhere on a cell go to
        // onItemClick.
        mAdapter?.addChildClickViewIds(R.id.checkbox)
        mAdapter?.setOnItemChildClickListener(this)
        mAdapter?.setOnItemClickListener(this)
        mBinding.tvFileCount.text = "0"
        mBinding.tvCountUnit.text = mHomeDataList?.group?.unitType() + mHomeDataList?.group?.findType()
        // The scan starts as soon as the screen is set up.
        findFile()

        lifecycleScope.launchWhenCreated {
            // Each emission is either a button's request or the first downward scroll. Example:
            // vip_switch true and isVip() false gives isVip false, so the timer starts. With
            // vip_switch false, or with no user info (null == false is false), isVip is true and
            // the pending action runs.
            viewModel.vipState.collect { config ->
                val isVip = !(config.vip_switch && mUserInfoBean?.isVip() == false)
                // A VIP runs the chosen action, everyone else is sent to the VIP center
                if (isVip) {
                    // A scroll-triggered check leaves mActionType at 0, so a VIP user sees nothing
                    // happen.
                    if (mActionType != 0) {
                        // The checked files are gathered at emission time, not at the moment the
                        // button was clicked.
                        startActionType(mActionType, mAdapter?.data?.filter { it.isChecked })
                    }
                } else {
                    countDownTimer.start()
                }
            }
        }

        mBinding.rvFile.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a downward scroll (dy > 0) counts, and only the first one until onPause
                // resets mScroll.
                if (!mScroll && dy > 0) {
                    mScroll = true
                    viewModel.getVipSwitchState()
                }

            }
        })
    }

    override fun onBackPressed() {
        val data = mAdapter?.data
        // An empty or missing list leaves at once. Otherwise a confirmation dialog warns that
        // leaving means scanning again, and only its OK button calls the superclass back handling.
        if (data.isNullOrEmpty()) {
            super.onBackPressed()
        } else {
            MessageDialog.show("退出后再次进入需重新扫描，确认退出吗？", "", "确认", "取消")
                .setOkButton { _, _ ->
                    super@ScanFileActivity.onBackPressed()
                    false
                }
        }
    }

    override fun onClick(v: View?) {
        mActionType = 0
        when (v?.id) {
            R.id.ivBack -> {
                // The back icon finishes directly, without the confirmation that onBackPressed
                // shows.
                finish()
            }

            // Share, delete and export each refuse to go on with a tip when nothing is checked.
            // Otherwise they store their action code and request the VIP state, which leads to
            // startActionType.
            R.id.tvShare -> {
                val filters = mAdapter?.data?.filter {
                    it.isChecked
                }
                if (filters.isNullOrEmpty()) {
                    PopTip.show("请选择要分享的文件")
                    return
                }

                mActionType = 1
                viewModel.getVipSwitchState()
            }

            R.id.tv_delete_file -> {
                val filters = mAdapter?.data?.filter {
                    it.isChecked
                }
                if (filters.isNullOrEmpty()) {
                    PopTip.show("请选择要删除的文件")
                    return
                }

                mActionType = 2
                viewModel.getVipSwitchState()
            }

            // Fast repeat taps are ignored. Each accepted tap flips sIsPause, and a scan starts
            // only when the flip leaves it true. If the button is not selected, meaning no scan is
            // marked running, the list is cleared first so a new scan starts from empty.
            R.id.tvScanFile -> {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return
                }
                Constants.sIsPause = !Constants.sIsPause
                if (!mBinding.tvScanFile.isSelected) {
                    val data = mAdapter?.data
                    if (!data.isNullOrEmpty()) {
                        mAdapter?.data?.clear()
                        mAdapter?.notifyDataSetChanged()
                    }
                }
                if (Constants.sIsPause) {
                    findFile()
                }
            }

            R.id.ivOpt -> {
                val filters = mAdapter?.data?.filter {
                    it.isChecked
                }
                if (filters.isNullOrEmpty()) {
                    PopTip.show("请选择要导出的文件")
                    return
                }
                mActionType = 3
                viewModel.getVipSwitchState()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Constants.sIsPause = false
        countDownTimer.cancel()
        mObjectAnimator?.end()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position indexes the adapter's live data list, the same list that findFile appends to.
        Logger.log("onItemChildClick:${mAdapter?.data?.get(position)}")
        val fileBean = mAdapter?.data?.get(position)
        fileBean?.apply {
            // Flips the flag on the existing instance and passes it back to setData so that cell
            // is rebound with the new checkbox state.
            this.isChecked = !this.isChecked
            mAdapter?.setData(position, this)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Opens the tapped file through the openFile extension; items without a path are ignored.
        mAdapter?.data?.get(position)?.filePath?.apply {
            openFile(this)
        }
    }

    private fun findFile() {
        // The scan runs off the main thread in the activity's lifecycle scope. Every UI change
        // inside it goes through runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            mHomeDataList?.group?.apply {
                ScanFileUtils.findFilesByType(this,
                        mHomeDataList?.findType!!, {
                            runOnUiThread {
                                mBinding.tvScanFile.isSelected = true
                                mObjectAnimator?.start()
                            }
                        }, { fileBean: FileBean ->
                            runOnUiThread {
                                mAdapter?.addData(fileBean)
                                // The count always equals the current list size, so it also
                                // includes files left from earlier scans.
                                mBinding.tvFileCount.text = mAdapter?.data?.size.toString()
                            }
                        }, {
                            runOnUiThread {
                                mBinding.tvScanFile.isSelected = false
                                mObjectAnimator?.end()
                            }
                        })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Resetting mScroll lets the next downward scroll after the user returns trigger the VIP
        // check again.
        mScroll = false
        mBinding.rvFile.scrollToPosition(0)
        // Stops a pending VIP-center launch from firing while the screen is in the background.
        countDownTimer.cancel()
        mObjectAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        mObjectAnimator?.resume()
    }

    /**
     * Does nothing on a null or empty selection. Share (1) goes straight to shareFile. Delete (2)
     * and export (3) first show a confirmation with the file count, in a red message font, and
     * only its OK button starts the disk work.
     */
    private fun startActionType(type: Int, filters: List<FileBean>?) {
        if (filters.isNullOrEmpty()) {
            return
        }
        if (type == 1) {
            shareFile(filters)
            return
        }

        val waitDialog: WaitDialog = WaitDialog.build()
        val messageTextInfo = TextInfo()
        messageTextInfo.setFontColor(ContextCompat.getColor(this, R.color.color_E51414))
        MessageDialog.show(getString(R.string.text_warm_tips),
                String.format(
                    getString(
                        if (type == 2) {
                            R.string.text_delete_count
                        } else {
                            R.string.text_export_count
                        }
                    ),
                    filters.size
                ),
                getString(R.string.text_ok),
                getString(R.string.text_cancel)
            ).setOkButton { _, _ ->
                lifecycleScope.launch(Dispatchers.IO) {
                    // File work runs on IO, while showing and dismissing the wait dialog switch
                    // back to Main.
                    withContext(Dispatchers.Main) {
                        waitDialog.show()
                    }
                    // Delete removes the files from disk; export copies them, under their own
                    // names, into the public Download folder and leaves the sources.
                    val undeleted = mutableListOf<FileBean>()
                    if (type == 2) {
                        filters.forEach { fileBean ->
                            if (fileBean.filePath?.let { File(it).delete() } == false) undeleted.add(fileBean)
                        }
                    } else if (type == 3) {
                        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        downloads.mkdirs()
                        filters.forEach { fileBean ->
                            fileBean.filePath?.let {
                                val source = File(it)
                                val target = File(downloads, source.name)
                                // A file already in Download is its own copy.
                                if (target.canonicalFile != source.canonicalFile) source.copyTo(target, true)
                            }
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // Export leaves the list unchanged and only dismisses the wait dialog.
                        if (type == 2) {
                            // Removes the checked instances taken from the data when the action
                            // started, but not those whose file could not be deleted, then
                            // refreshes the whole list.
                            mAdapter?.data?.removeAll(filters - undeleted)
                            mAdapter?.notifyDataSetChanged()
                        }
                        WaitDialog.dismiss()
                    }
                }
                false
            }.setMessageTextInfo(messageTextInfo)
    }

    /**
     * Inner class, so it can use the activity's context. It binds each cell by the item's
     * groupType string; other values show only the checkbox.
     */
    inner class FindFileAdapter :
        BaseQuickAdapter<FileBean, BaseViewHolder>(R.layout.item_find_file) {
        override fun convert(
            holder: BaseViewHolder,
            item: FileBean,
        ) {
            val checkbox = holder.getView<AppCompatCheckBox>(R.id.checkbox)
            checkbox.isChecked = item.isChecked
            // Pictures load straight from the file with a 500 ms cross-fade and 5 dp rounded
            // corners.
            if (item.groupType == "PICTURE" || item.groupType == "ALL_PICTURE") {
                val ivPicture = holder.getView<ImageView>(R.id.ivPicture)
                val file = File(item.filePath)
                ivPicture.load(file) {
                    crossfade(true)
                    crossfade(500)
                    transformations(RoundedCornersTransformation(ConvertUtils.dp2px(5f).toFloat()))
                }
            } else if (item.groupType == "VIDEO") {
                val ivPlayVideo = holder.getView<AppCompatImageView>(R.id.ivPlayVideo)
                ivPlayVideo.visibility = View.VISIBLE
                val ivPicture = holder.getView<ImageView>(R.id.ivPicture)
                // Builds a loader with VideoFrameDecoder so the video path decodes to a still
                // frame, and shows the play icon over it.
                val imageLoader = ImageLoader.Builder(context).components {
                    add(VideoFrameDecoder.Factory())
                }.build()
                ivPicture.run {
                    imageLoader.enqueue(ImageRequest.Builder(this.context).apply {
                        data(item.filePath)
                        target(this@run)
                        crossfade(true)
                        crossfade(500)
                        transformations(RoundedCornersTransformation(ConvertUtils.dp2px(5f).toFloat()))
                    }.build())
                }
            } else if (item.groupType == "FILE") {
                // Plain files get the grey checkbox style, a document icon, their suffix as text,
                // and a flat rounded background instead of a preview.
                checkbox.setButtonDrawable(R.drawable.sel_grey_find_file_checkbox)
                val ivPlayVideo = holder.getView<AppCompatImageView>(R.id.ivPlayVideo)
                ivPlayVideo.visibility = View.VISIBLE
                ivPlayVideo.setImageResource(R.drawable.ic_doc)
                val tvSuffix = holder.getView<AppCompatTextView>(R.id.tvSuffix)
                tvSuffix.visibility = View.VISIBLE
                tvSuffix.text = item.suffix
                holder.getView<AppCompatImageView>(R.id.ivPicture)
                    .setImageResource(R.drawable.shape_bg_find_file_radius_5dp)
            } else if (item.groupType == "AUDIO") {
                // Audio gets the grey checkbox style, an audio icon, a music icon and its
                // duration. setGone(..., false) makes the duration text visible.
                checkbox.setButtonDrawable(R.drawable.sel_grey_find_file_checkbox)
                val ivPlayVideo = holder.getView<AppCompatImageView>(R.id.ivPlayVideo)
                ivPlayVideo.visibility = View.VISIBLE
                ivPlayVideo.setImageResource(R.drawable.ic_audio)
                holder.getView<AppCompatImageView>(R.id.ivMusic)
                    .visibility = View.VISIBLE
                holder.setText(R.id.tvAudioDuration, item.duration)
                    .setGone(R.id.tvAudioDuration, false)
                holder.getView<AppCompatImageView>(R.id.ivPicture)
                    .setImageResource(R.drawable.shape_bg_find_file_radius_5dp)
            }
        }
    }
}
