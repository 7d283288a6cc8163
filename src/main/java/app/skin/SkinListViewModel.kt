package app.skin

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.almefen.sound.show.repo.db.table.skin.SkinLocalInfoBean
import com.almefen.sound.show.ui.main.activity.skin.bean.SkinBean
import o.m.v_2

class SkinListViewModel : BaseViewModel() {

    /**
     * Only this class can set these; outside code sees them read-only through LiveData.
     */
    private val skinListData = v_2<List<SkinBean>>()
    val skinList: LiveData<List<SkinBean>> = skinListData

    private val localInfoData = v_2<List<SkinLocalInfoBean>>()
    val localInfo: LiveData<List<SkinLocalInfoBean>> = localInfoData

}
