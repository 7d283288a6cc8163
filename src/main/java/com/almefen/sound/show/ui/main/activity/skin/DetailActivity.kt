/*
 * Shows one skin from the Parcelable SkinBean passed as "skin": its description, a horizontal
 * strip of preview images, and a like count and like state loaded through SkinDetailViewModel.
 * That setup runs only when the bean and its skinPackageUri are non-null; otherwise skinId stays
 * -1. The three click listeners and the two LiveData observers are attached either way. The
 * observers deliver the model's latest values once the activity is active.
 */
package com.almefen.sound.show.ui.main.activity.skin

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.almefen.sound.show.R
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import app.base.BaseActivity
import app.skin.LikeCountObserver
import app.skin.LikeStateObserver
import app.skin.SkinDetailViewModel
import app.ui.skin.adapter.SkinImageAdapter
import com.almefen.sound.show.databinding.SkinDetailBinding
import app.repo.AudioRepositoryImpl
import app.repo.service.AdService
import app.util.AppUtils
import unnamed.DetailClickListener

class DetailActivity : BaseActivity() {
    lateinit var binding: SkinDetailBinding
    lateinit var adapter: SkinImageAdapter
    @JvmField
    var skinBean: SkinBean? = null
    lateinit var viewModel: SkinDetailViewModel
    /**
     * Fetched from the repository when the activity object is constructed, before onCreate runs.
     */
    @JvmField
    val skinService = AudioRepositoryImpl.getInstance().get(AdService::class.java)
    @JvmField
    var skinId = -1

    // Wider spacing before the first and after the last item
    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewAdapterPosition
            // Top and bottom stay zero, so only horizontal spacing is set.
            outRect.set(0, 0, 0, 0)
            // With three items, the first gets 10dp left and 5dp right, the middle gets 5dp on
            // each side, and the last gets 5dp left and 10dp right, so neighbours sit 10dp apart.
            // A single item matches this first branch and gets 10dp left and 5dp right.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = AppUtils.dpToPx(10.0f)
                outRect.right = AppUtils.dpToPx(5.0f)
            } else if (parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount - 1) {
                outRect.left = AppUtils.dpToPx(5.0f)
                outRect.right = AppUtils.dpToPx(10.0f)
            }else {
                outRect.left = AppUtils.dpToPx(5.0f)
                outRect.right = AppUtils.dpToPx(5.0f)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            SkinDetailBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(SkinDetailViewModel::class.java)
        ImmersionBar.with(this)
            .statusBarView(binding.viewStatusChange)
            .navigationBarColor(R.color.white)
            .init()
        val bean = intent.getParcelableExtra<SkinBean?>("skin")
        skinBean = bean
        if (bean != null && bean.skinPackageUri != null){
            skinId = bean.skinID
            val description = bean.skinDescription?: ""
            adapter = SkinImageAdapter()
            binding.changeVoice.text = description
            binding.skinRcvItems.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding.skinRcvItems.adapter = adapter
            binding.skinRcvItems.setHasFixedSize(true)
            val list:MutableList<String> = mutableListOf()
            // Null entries and entries without a url are dropped, so [a, null, entry with null
            // url, b] becomes [a, b].
            bean.skinImageUrls?.forEach {
                if (it != null){
                    val url = it.url
                    if (url != null){
                        list.add(url)
                    }
                }
            }
            // The adapter's list is replaced in place, so notifyDataSetChanged is needed to
            // redraw.
            adapter.imageUrls.clear()
            adapter.imageUrls.addAll(list)
            adapter.notifyDataSetChanged()
            binding.skinRcvItems.addItemDecoration(SpaceItemDecoration())

            viewModel.loadLikeCount(skinId)
            viewModel.loadLikeState(skinId)
            binding.skinItemDetailName.text = description
        }
        // Each of the three controls gets its own DetailClickListener, told apart by the codes 0,
        // 1 and 2.
        binding.skinDetailIcLike.setOnClickListener(DetailClickListener(0, this))
        binding.skinItemChange.setOnClickListener(DetailClickListener(1, this))
        binding.skinToolbar.setNavigationOnClickListener(DetailClickListener(2, this))
        viewModel.isLike.observe(this, LikeStateObserver(this))
        viewModel.likeCount.observe(this, LikeCountObserver(this))
    }
}
