/*
 * Builds a home screen of entry tiles and sends each tap through a chain of permission checks
 * before it opens a scan or photo screen. initData registers the activity-result launchers, fills
 * a flat grid from getDataList1 and a grouped list from getGroupDataList, and starts collecting
 * viewModel.vipState. Each row of the grouped list holds its own child grid. A tap reaches
 * requestPermission, which stops at the first missing grant and shows a dialog or launcher
 * instead. Once every check passes, it either opens ScanFileActivity directly or stores the item
 * and asks the view model for the VIP switch. The vipState collector reads isNotScannerFile and
 * mItemHomeDataList, so both must be set before getVipSwitchState is called.
 */
package com.garnolia.restore.view.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fast.mvvm.base.BaseVMFragment
import com.fast.mvvm.utils.DoubleClickUtils
import com.garnolia.restore.common.GlobalCache
import com.garnolia.restore.databinding.FragmentHomeBinding
import com.garnolia.restore.entity.HomeFileListBean
import com.garnolia.restore.entity.HomeFileListBean.ItemHomeDataList
import com.garnolia.restore.util.DocumentFileUtils
import com.garnolia.restore.view.activity.PhotographActivity
import com.garnolia.restore.view.activity.ScanFileActivity
import com.garnolia.restore.view.activity.VipCenterActivity
import com.garnolia.restore.viewmodel.UserInfoViewModel
import com.garnolia.restore.widget.GridSpacingItemDecoration
import com.kongzue.dialogx.dialogs.MessageDialog
import dou.yin.three.R
import logging.Logger

class HomeFragment : BaseVMFragment<FragmentHomeBinding, UserInfoViewModel>(),
    View.OnClickListener {

    /**
     * Only assigned above Android Q (initData), so reading it on Q or below would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var launcherAll: ActivityResultLauncher<Intent>
    /**
     * Assigned on every version; its result callback stores a granted tree URI through
     * DocumentFileUtils.savePermission.
     */
    private lateinit var launcherRoot: ActivityResultLauncher<Intent>
    /**
     * Only assigned on Q and below, which matches the only path that launches it in
     * requestPermission.
     */
    private lateinit var launcherStorage: ActivityResultLauncher<Array<String>>

    //下面分请到照片处理
    private var isNotScannerFile = false
    /**
     * Read by the vipState collector to choose the extras for the next screen. Every path in this
     * class assigns it just before it calls getVipSwitchState.
     */
    lateinit var mItemHomeDataList: ItemHomeDataList

    companion object {
        fun newInstance() = HomeFragment()
    }

    /**
     * Pairs res[index] with name[index], giving display text, findType key and fourth value. res
     * drives the loop, so name must have at least as many rows as res, or indexing throws.
     */
    private fun getDataList1(): MutableList<ItemHomeDataList> {
        val res = arrayListOf(
            R.drawable.ic_find_qq_picture,
            R.drawable.ic_find_wechat_picture,
            R.drawable.ic_find_video,
            R.drawable.ic_find_file
        )
        val name = arrayOf(
            arrayOf(getString(R.string.text_find_qq_picture), "QQ_IMG", "PICTURE"),
            arrayOf(getString(R.string.text_find_wechat_picture), "WECHAT_IMG", "PICTURE"),
            arrayOf(getString(R.string.text_find_video), "VIDEO", "VIDEO"),
            arrayOf(getString(R.string.text_find_file), "FILE", "FILE")
        )
        val list = mutableListOf<ItemHomeDataList>()
        res.forEachIndexed { index, i ->
            list.add(ItemHomeDataList(name[index][0], i, name[index][1], name[index][2]))
        }
        return list
    }

    /**
     * Splits 15 parallel res/name entries into four titled groups of up to four. Group i starts at
     * j = i*4 and stops after j = 3, 7 or 11. Group 3 starts at 12 and runs out at 14, so it holds
     * three items. A fifth group would get the range 16..14 and stay empty.
     */
    private fun getGroupDataList(): MutableList<HomeFileListBean> {
        val res = arrayOf(
            R.drawable.ic_picture_scan_file,
            R.drawable.ic_picture_restore,
            R.drawable.ic_picture_colour,
            R.drawable.ic_picture_papers,
            R.drawable.ic_video_photo,
            R.drawable.ic_video_wechat,
            R.drawable.ic_video_qq,
            R.drawable.ic_video_other,
            R.drawable.ic_audio_record,
            R.drawable.ic_audio_wechat,
            R.drawable.ic_audio_qq,
            R.drawable.ic_audio_other,
            R.drawable.ic_doc_wechat,
            R.drawable.ic_doc_qq,
            R.drawable.ic_doc_other
        )

        val name = arrayOf(
            arrayOf("文件扫描仪", "FILE_SCANNING"),
            arrayOf("照片恢复清晰", "REPAIR_PHOTOS"),
            arrayOf("照片上色", "PHOTO_COLORING"),
            arrayOf("证件照", "CERTIFICATE_PHOTO"),
            arrayOf("相册视频", "ALBUM_VIDEO"),
            arrayOf("微信视频", "WECHAT_VIDEO"),
            arrayOf("QQ视频", "QQ_VIDEO"),
            arrayOf("其他视频", "VIDEO_OTHER"),
            arrayOf("录音机音频", "RECORDER_AUDIO"),
            arrayOf("微信音频", "WECHAT_AUDIO"),
            arrayOf("QQ音频", "QQ_AUDIO"),
            arrayOf("其他音频", "AUDIO_OTHER"),
            arrayOf("微信文档", "WECHAT_DOC"),
            arrayOf("QQ文档", "QQ_DOC"),
            arrayOf("其他文档", "DOC_OTHER")
        )

        val groups = arrayListOf(
            arrayOf("照片处理", "PHOTO_PROCESSING"),
            arrayOf("视频查找", "VIDEO"),
            arrayOf("音频查找", "AUDIO"),
            arrayOf("文档查找", "FILE")
        )
        val list = mutableListOf<HomeFileListBean>()
        groups.forEachIndexed { index, strings ->
            val items = mutableListOf<ItemHomeDataList>()
            // Each group takes up to four consecutive entries
            for (j in index * 4..14) {
                // The fourth value is the group key from groups, such as "VIDEO", not the item's own
                // key. All items in one group share it.
                items.add(ItemHomeDataList(name[j][0], res[j], name[j][1], groups[index][1]))
                // (j + 1) % 4 is 0 at j = 3, 7 and 11, which ends groups 0 to 2 after exactly four
                // items.
                if ((j + 1) % 4 == 0) {
                    break
                }
            }
            list.add(HomeFileListBean(groups[index][0], items))
        }
        return list
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The storage-permission callback only logs each grant. Nothing opens after the user
        // answers, so they must tap the tile again.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // registerForActivityResult has to run before the fragment reaches STARTED, so these
            // launchers are created here and not at tap time.
            launcherStorage =
                registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                    result?.forEach {
                        Logger.log("权限状态${it.value}")
                    }
                }
        } else {
            launcherAll = DocumentFileUtils.requestAllFilePermission(requireActivity() as AppCompatActivity)
        }
        // If DocumentFileUtils.requestPermission returns null, the !! throws here.
        launcherRoot = DocumentFileUtils.requestPermission(requireActivity() as AppCompatActivity) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A tree URI is saved only when the picker returns RESULT_OK with data. Cancelling
                // leaves isPermission unchanged, so the dialog will come back on the next tap.
                result.data?.also {
                    DocumentFileUtils.savePermission(it)
                }
            }
        }!!
        mBinding.rvGridList.setHasFixedSize(true)
        // Disabling nested scrolling leaves scroll handling to an enclosing scrolling parent, if
        // there is one.
        mBinding.rvGridList.isNestedScrollingEnabled = false
        mBinding.rvGridList.addItemDecoration(GridSpacingItemDecoration(20))
        mBinding.rvGridList.adapter = HomeGridViewAdapter1().apply {
            setList(getDataList1())
            // These four tiles always pass through the full permission chain in requestPermission.
            setOnItemClickListener { adapter, view, position ->
                requestPermission(this.data[position])
            }
        }
        mBinding.rvLinearList.setHasFixedSize(true)
        mBinding.rvLinearList.isNestedScrollingEnabled = false
        // No click listener here. Taps are handled by each row's child adapter, bound in
        // HomeGridViewAdapter2.convert.
        mBinding.rvLinearList.adapter = HomeGridViewAdapter2().apply {
            setList(getGroupDataList())
        }
        mBinding.btnScan.setOnClickListener(this)
        // Collection runs only while the lifecycle is at least CREATED. Each emitted state leads
        // to exactly one startActivity call.
        lifecycleScope.launchWhenCreated {
            viewModel.vipState.collect {
                // The user cached when the answer comes is judged. A null user makes this
                // comparison false, so users without cached info skip the VIP screen.
                if (it.vip_switch && GlobalCache.userInfo?.info?.isVip() == false) {
                    startActivity(Intent(requireActivity(), VipCenterActivity::class.java))
                } else {
                    // Only the photo-tool branch in HomeGridViewAdapter2 sets this flag to true.
                    if (isNotScannerFile) {
                        // Reset before navigating. The scanner entries reset it too, so a photo
                        // tool tap that ended at the VIP screen doesn't carry over to them.
                        isNotScannerFile = false
                        startActivity(
                            Intent(requireActivity(), PhotographActivity::class.java).apply {
                                // Passes only the findType string, for example "REPAIR_PHOTOS",
                                // not the whole item.
                                this.putExtra("NAME_PICTURE_TYPE", mItemHomeDataList.findType)
                            }
                        )
                        return@collect
                    }
                    startActivity(
                        Intent(
                            requireActivity(), ScanFileActivity::class.java
                        ).apply {
                            // The whole item is sent as an extra. That compiles only if
                            // ItemHomeDataList is Serializable or Parcelable, so the entity must
                            // stay one of those.
                            this.putExtra("find_type", mItemHomeDataList)
                        })
                }
            }
        }
    }

    inner class HomeGridViewAdapter1 :
        BaseQuickAdapter<ItemHomeDataList, BaseViewHolder>(
            R.layout.item_grid_list_content_1
        ) {
        override fun convert(holder: BaseViewHolder, item: ItemHomeDataList) {
            holder.getView<AppCompatTextView>(R.id.tvType).apply {
                this.text = item.name
                // The icon is drawn to the left of the text.
                this.setCompoundDrawablesWithIntrinsicBounds(item.res, 0, 0, 0)
            }
        }
    }

    /**
     * Binds one group row: a title and a nested grid built from item.list.
     */
    inner class HomeGridViewAdapter2 :
        BaseQuickAdapter<HomeFileListBean, BaseViewHolder>(
            R.layout.item_grid_list_content_2
        ) {
        override fun convert(holder: BaseViewHolder, item: HomeFileListBean) {
            holder.getView<AppCompatTextView>(R.id.tvType).apply {
                this.text = item.headName
            }
            holder.getView<RecyclerView>(R.id.rvChildGridList).apply {
                this.setHasFixedSize(true)
                this.isNestedScrollingEnabled = false
                // A new child adapter is created on every bind, so a recycled row never keeps the
                // previous group's items or click listener.
                this.adapter = HomeChildGridViewAdapter().apply {
                    this.setList(item.list)
                    this.setOnItemClickListener { adapter, view, position ->
                        if ("FILE_SCANNING" == this.data[position].findType || "REPAIR_PHOTOS" == this.data[position].findType || "PHOTO_COLORING" == this.data[position].findType || "CERTIFICATE_PHOTO" == this.data[position].findType) {
                            isNotScannerFile = true
                            mItemHomeDataList = this.data[position]
                            viewModel.getVipSwitchState()
                        } else {
                            requestPermission(this.data[position])
                        }
                    }
                }
            }
        }
    }


    override fun onClick(v: View?) {
        // The scan button builds an item with empty name, res 0 and findType "ALL_PICTURE".
        // requestPermission opens ScanFileActivity for that item without a VIP query.
        if (v?.id == R.id.btnScan) {
            requestPermission(
                ItemHomeDataList("", 0, "ALL_PICTURE", "ALL_PICTURE")
            )
        }
    }

    /**
     * Checks, in order: all-files access, then the saved tree grant, then on Q and below the read
     * and write storage permissions. The first failing check shows its prompt and returns, so each
     * tap moves at most one step forward.
     */
    private fun requestPermission(item: ItemHomeDataList) {
        // Drops taps that DoubleClickUtils reports as too fast, so two quick taps can't open two
        // dialogs or screens.
        if (DoubleClickUtils.isFastDoubleClick()) {
            return
        }
        if (!DocumentFileUtils.isAllFilePermission()) {
            MessageDialog.show(
                "文件管理权限",
                "1.用于读取您手机上的图片或文件进行展示,方便查找数据或照片\n" +
                        "2.保存或导出图片或文件",
                "申请权限",
                "取消"
            ).setOkButton { _, v ->
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                // The package URI makes the settings screen open on this app's own all-files
                // access toggle.
                intent.data = Uri.parse("package:${AppUtils.getAppPackageName()}")
                launcherAll.launch(intent)
                // Returning false from a DialogX button listener lets the dialog close after the
                // click.
                return@setOkButton false
            }
            return
        }
        if (!DocumentFileUtils.isPermission()) {
            MessageDialog.show(
                "申请授权访问权限",
                "为了更好保证扫描效果,需要您授权文件目录访问权限,否则会影响扫描结果。\n授权界面无需额外操作，点击【使用此文件夹】即可",
                "去授权",
                "以后再说"
            ).setOkButton { _, v ->
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                // The persistable and prefix flags ask for a grant that can be kept and that
                // covers every path under the chosen folder.
                intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
                // getTreeUri sets where the system folder picker opens.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentFileUtils.getTreeUri())
                launcherRoot.launch(intent)
                return@setOkButton false
            }.setCancelButton { _, _ ->
                if (item.findType == "ALL_PICTURE") {
                    startActivity(
                        Intent(requireActivity(), ScanFileActivity::class.java).apply {
                            this.putExtra("find_type", item)
                        })
                } else {
                    isNotScannerFile = false
                    mItemHomeDataList = item
                    viewModel.getVipSwitchState()
                }
                return@setCancelButton false
            }
            return
        }
        // Both read and write must be granted, or the tap stops here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The rationale call is true only after an earlier denial without "don't ask
                // again". In that case the user is sent to app settings. Otherwise the system
                // prompt is launched, and after a permanent denial that prompt returns a denial
                // without showing anything.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE
                    ) || ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    MessageDialog.show("提示", "您禁止了手机存储权限，为了不影响您正常使用，请前往APP设置页面开启存储权限。", "前往设置", "取消")
                        .setOkButton { _, _ ->
                            PermissionUtils.launchAppDetailsSettings()
                            return@setOkButton false
                        }
                } else {
                    launcherStorage.launch(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    )
                }
                return
            }
        }
        // "ALL_PICTURE" comes only from the scan button and goes straight to scanning. Every other
        // item waits for the VIP answer.
        if (item.findType == "ALL_PICTURE") {
            startActivity(
                Intent(requireActivity(), ScanFileActivity::class.java).apply {
                    this.putExtra("find_type", item)
                })
        } else {
            // Clearing the flag makes the collector open ScanFileActivity instead of
            // PhotographActivity.
            isNotScannerFile = false
            mItemHomeDataList = item
            viewModel.getVipSwitchState()
        }
    }

    inner class HomeChildGridViewAdapter :
        BaseQuickAdapter<ItemHomeDataList, BaseViewHolder>(
            R.layout.item_grid_list_child_content
        ) {
        override fun convert(holder: BaseViewHolder, item: ItemHomeDataList) {
            holder.getView<AppCompatTextView>(R.id.tvType).apply {
                this.text = item.name
                // Here the icon sits above the text, unlike HomeGridViewAdapter1, which puts it on
                // the left.
                this.setCompoundDrawablesWithIntrinsicBounds(0, item.res, 0, 0)
            }
        }
    }

}
