/*
 * Shows the tracks of one children's album as a list, inside the paged-loading flow of
 * BaseAudioNetFragment. newInstance packs a source flag and the album into the arguments, and
 * initBase reads them back. getCall then builds the request, and onRequestSuccess parses the JSON
 * reply and passes the tracks, with a page number and a page count, to onLoadSuccess. The flag
 * picks one of two request forms: a single request against a separate base URL with only the album
 * id, or a request paged ten tracks at a time.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.utils.AlbumCardItemDecoration;
import com.elvilio.musiclibrary.bean.cloud.ChildrenAlbumDetailList;
import com.elvilio.musiclibrary.bean.cloud.ChildrenAlbumListInfo;
import com.elvilio.musiclibrary.fragment.common.BaseAudioNetFragment;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ChildrenAlbumDetailListFragment extends BaseAudioNetFragment {
    private ChildrenAlbumListInfo.ChildrenAlbum mAlbum;
    public static final String EXTRA_ALILO_RESOURCE = "extraAliloResourcce";
    public static final String EXTRA_DATA = "extra_data";
    private AlbumCardItemDecoration itemDecoration;
    private boolean isAlilo;
    public static ChildrenAlbumDetailListFragment newInstance(boolean isAliloResourcce,ChildrenAlbumListInfo.ChildrenAlbum data){
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_ALILO_RESOURCE,isAliloResourcce);
        bundle.putSerializable(EXTRA_DATA,data);
        ChildrenAlbumDetailListFragment listFragment = new ChildrenAlbumDetailListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }


    @Override
    protected void initBase() {
        super.initBase();
        // initBase has to run before getCall, onRequestSuccess and getAudioListTag, because all
        // three dereference mAlbum.
        mAlbum = (ChildrenAlbumListInfo.ChildrenAlbum) getArguments().getSerializable(EXTRA_DATA);
        itemDecoration = new AlbumCardItemDecoration(getContext(),0,10,1);
        // When the flag is missing from the arguments it defaults to true, which selects the
        // single-request path.
        isAlilo = getArguments().getBoolean(EXTRA_ALILO_RESOURCE,true);
    }

    @Override
    public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle, int pageIndex) {
        Call<ResponseBody> call;
        if(isAlilo){
            String baseUrl = MusicLibraryManager.getBaseAliloUrl();
            call = cloudMusicHandle.getChildrenAlbumDetailList(baseUrl,mAlbum.getId());
        }else{
            // The page size of 10 here must match the divisor used in onRequestSuccess, or the
            // computed page count will be wrong.
            call = cloudMusicHandle.getChildrenAlbumDetailList(mAlbum.getId(), pageIndex, 10, 100006L);
        }
        return call;
    }

    @Override
    protected void onRequestSuccess(int pageIndex, String responseStr) {
        ChildrenAlbumDetailList detailList = GsonHelper.fromJson(responseStr, ChildrenAlbumDetailList.class);
        // A reply that cannot be parsed, or that lacks content or lists, returns silently, so
        // onLoadSuccess is not called for that page.
        if(detailList == null) return;
        if(detailList.getContent() == null) return;
        if(detailList.getContent().getLists() == null) return;
        int countPage = 1;
        if(isAlilo){
            // The whole album arrives in one reply, so it is always reported as page 1 of 1.
            onLoadSuccess(detailList.getContent().getLists().getList(),1,countPage);
        }else{
            // The page count is the track count rounded up to whole pages of ten. For example, 25
            // tracks gives 25/10 = 2, and since 25%10 = 5 > 0 the count becomes 3. Exactly 20
            // tracks gives 2 pages, and 0 tracks gives 0 pages.
            countPage = mAlbum.getMusiccount()/10;
            countPage = mAlbum.getMusiccount()%10 > 0?countPage+1:countPage;
            onLoadSuccess(detailList.getContent().getLists().getList(),pageIndex,countPage);
        }
    }

    @Override
    protected String getAudioListTag() {
        // The album id serves as the list tag, so two fragments showing the same album share one
        // tag.
        return mAlbum.getId();
    }

    @Override
    protected void setItemDividerLine(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        itemDecoration.getItemOffsets(outRect,view,parent,state);
    }
}
