/*
 * Lets the user attach up to two images to each of four separate grids, keeping each grid's picks
 * in its own list. Each grid's add-picture listener records its grid number in onClickTag and then
 * opens the PictureSelector gallery, passing that grid's current list. All four listeners use the
 * same request code, so onActivityResult reads onClickTag to decide which list and adapter receive
 * the result. Setup runs from onCreateViewElse: initView gives each recycler view a three-column
 * grid layout, then initAdapter binds an adapter to the matching list. When the fragment is
 * destroyed, the picker's cache directory is deleted.
 */
package cn.zalradex.chunsun.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalradex.chunsun.Adapter.GridImageAdapter;
import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.util.FullyGridLayoutManager;
import cn.zalradex.chunsun.util.Log;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class UserQualificationFragment extends BaseFragment {
    /**
     * The four recycler views are filled from the inflated layout by xUtils view injection.
     * initView and initAdapter dereference them, so injection has to be complete before
     * onCreateViewElse runs.
     */
    @ViewInject(R.id.recyclerview_1)
    private RecyclerView mRecyclerView1;
    @ViewInject(R.id.recyclerview_2)
    private RecyclerView mRecyclerView2;
    @ViewInject(R.id.recyclerview_3)
    private RecyclerView mRecyclerView3;
    @ViewInject(R.id.recyclerview_4)
    private RecyclerView mRecyclerView4;
    /**
     * One adapter per recycler view. onActivityResult refreshes only the adapter whose number
     * matches onClickTag.
     */
    private GridImageAdapter mAdapter1;
    private GridImageAdapter mAdapter2;
    private GridImageAdapter mAdapter3;
    private GridImageAdapter mAdapter4;
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Current selections per grid, matched by number: list 1 backs adapter 1 and recycler view 1,
     * and so on. onActivityResult replaces these references with new lists rather than editing the
     * existing ones.
     */
    private List<LocalMedia> mSelectList1 = new ArrayList<>();
    private List<LocalMedia> mSelectList2 = new ArrayList<>();
    private List<LocalMedia> mSelectList3 = new ArrayList<>();
    private List<LocalMedia> mSelectList4 = new ArrayList<>();
    /**
     * Limit shared by every grid: it is both each adapter's select maximum and the picker's
     * maxSelectNum, so a grid holds at most two images.
     */
    private int maxSelectNum = 2;
    // Which of the four grids started the current picker request
    private int onClickTag = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initMainView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflater argument is not used; an inflater from the activity builds the layout
        // without attaching it to the container. The view is kept in the inherited mainFragment
        // field and returned.
        mainFragment = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_qualification, container, false);

        return mainFragment;
    }

    @Override
    public void onCreateViewElse(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Layout managers are set first, then adapters are built around the still-empty selection
        // lists. initData has an empty body.
        initView();
        initAdapter();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清空图片缓存
        PictureFileUtils.deleteCacheDirFile(getActivity());
    }

    private void initView() {
        // Each of the four grids gets the same setup: fixed size, plus a FullyGridLayoutManager
        // given span count 3 and vertical orientation, not reversed.
        mRecyclerView1.setHasFixedSize(true);
        mRecyclerView1.setLayoutManager(new FullyGridLayoutManager(getActivity(),
                3, GridLayoutManager.VERTICAL, false));
        mRecyclerView2.setHasFixedSize(true);
        mRecyclerView2.setLayoutManager(new FullyGridLayoutManager(getActivity(),
                3, GridLayoutManager.VERTICAL, false));
        mRecyclerView3.setHasFixedSize(true);
        mRecyclerView3.setLayoutManager(new FullyGridLayoutManager(getActivity(),
                3, GridLayoutManager.VERTICAL, false));
        mRecyclerView4.setHasFixedSize(true);
        mRecyclerView4.setLayoutManager(new FullyGridLayoutManager(getActivity(),
                3, GridLayoutManager.VERTICAL, false));
    }

    private void initAdapter() {
        // Each adapter is built with its own add-picture listener, bound to its own list and
        // limited to maxSelectNum. The listener's grid number is what later routes the picker
        // result back to this adapter.
        mAdapter1 = new GridImageAdapter(getActivity(), onAddPicClickListener1);
        mAdapter1.setList(mSelectList1);
        mAdapter1.setSelectMax(maxSelectNum);
        mRecyclerView1.setAdapter(mAdapter1);
        mAdapter2 = new GridImageAdapter(getActivity(), onAddPicClickListener2);
        mAdapter2.setList(mSelectList2);
        mAdapter2.setSelectMax(maxSelectNum);
        mRecyclerView2.setAdapter(mAdapter2);
        mAdapter3 = new GridImageAdapter(getActivity(), onAddPicClickListener3);
        mAdapter3.setList(mSelectList3);
        mAdapter3.setSelectMax(maxSelectNum);
        mRecyclerView3.setAdapter(mAdapter3);
        mAdapter4 = new GridImageAdapter(getActivity(), onAddPicClickListener4);
        mAdapter4.setList(mSelectList4);
        mAdapter4.setSelectMax(maxSelectNum);
        mRecyclerView4.setAdapter(mAdapter4);
    }

    private void initData() {

    }

    private String getPath() {
        // Compressed images go to a Luban/image folder on external storage. String concatenation
        // turns the File from getExternalStorageDirectory into its path text.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        // mkdirs returns false when the folder already exists or cannot be made, and the same path
        // string is returned in both branches.
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    /**
     * Listener for grid 1. The other three listeners match it except for the tag number and the
     * list they pass to the picker.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            boolean mode = true;
            // The tag has to be set before forResult launches the picker, because onActivityResult
            // has only this field to tell which of the four grids made the request.
            onClickTag = 1;
            // Opens a gallery limited to images. It allows multiple choice of between 1 and
            // maxSelectNum items, shows a camera tile and uses a 4-column picker grid. Compression
            // is on, with output under getPath(), 160 by 160 thumbnails and cropping off.
            // selectionMedia passes grid 1's current list so earlier picks appear already chosen.
            if (mode) {
                // 进入相册
                PictureSelector.create(UserQualificationFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .synOrAsy(true)
                        .compressSavePath(getPath())
                        .cropCompressQuality(30)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                // 单独拍照
                PictureSelector.create(UserQualificationFragment.this)
                        .openCamera(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .compress(true)
                        .synOrAsy(true)
                        .cropCompressQuality(25)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };
    /**
     * Same as the grid 1 listener, but it tags the request as 2 and passes mSelectList2 as the
     * already-chosen items.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            boolean mode = true;
            onClickTag = 2;
            if (mode) {
                // 进入相册
                PictureSelector.create(UserQualificationFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .synOrAsy(true)
                        .compressSavePath(getPath())
                        .cropCompressQuality(30)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList2)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                // 单独拍照
                PictureSelector.create(UserQualificationFragment.this)
                        .openCamera(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .compress(true)
                        .synOrAsy(true)
                        .cropCompressQuality(25)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList2)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };

    /**
     * Same as the grid 1 listener, but it tags the request as 3 and passes mSelectList3 as the
     * already-chosen items.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            boolean mode = true;
            onClickTag = 3;
            if (mode) {
                // 进入相册
                PictureSelector.create(UserQualificationFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .synOrAsy(true)
                        .compressSavePath(getPath())
                        .cropCompressQuality(30)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList3)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                // 单独拍照
                PictureSelector.create(UserQualificationFragment.this)
                        .openCamera(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .compress(true)
                        .synOrAsy(true)
                        .cropCompressQuality(25)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList3)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };

    /**
     * Same as the grid 1 listener, but it tags the request as 4 and passes mSelectList4 as the
     * already-chosen items.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            boolean mode = true;
            onClickTag = 4;
            if (mode) {
                // 进入相册
                PictureSelector.create(UserQualificationFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .synOrAsy(true)
                        .compressSavePath(getPath())
                        .cropCompressQuality(30)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList4)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                // 单独拍照
                PictureSelector.create(UserQualificationFragment.this)
                        .openCamera(PictureMimeType.ofAll())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(maxSelectNum)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(true)
                        .isCamera(true)
                        .compress(true)
                        .synOrAsy(true)
                        .cropCompressQuality(25)
                        .minimumCompressSize(300)
                        .glideOverride(160, 160)
                        .enableCrop(false)
                        .hideBottomControls(false)
                        .isGif(false)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .openClickSound(true)
                        .selectionMedia(mSelectList4)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker (any result other than RESULT_OK) or a different request code leaves
        // every list and grid unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Example: tapping add in grid 3 sets onClickTag to 3, so an OK result lands in case
            // 3, replacing mSelectList3 and refreshing only mAdapter3. After a cancel the tag
            // stays at 3 until another listener overwrites it.
            switch (onClickTag) {
                case 1:
                    // 图片选择结果回调
                    mSelectList1 = PictureSelector.obtainMultipleResult(data);
                    // Logs the path of each picked item under a fixed tag. An empty result logs
                    // nothing.
                    for (LocalMedia media : mSelectList1) {
                        Log.i("图片-----》", media.getPath());
                    }
                    // The field now refers to a new list, so it is handed to the adapter again
                    // before notifyDataSetChanged redraws the whole grid.
                    mAdapter1.setList(mSelectList1);
                    mAdapter1.notifyDataSetChanged();
                    break;
                // Cases 2 to 4 repeat case 1, each with its own list and adapter.
                case 2:
                    // 图片选择结果回调
                    mSelectList2 = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : mSelectList2) {
                        Log.i("图片-----》", media.getPath());
                    }
                    mAdapter2.setList(mSelectList2);
                    mAdapter2.notifyDataSetChanged();

                    break;
                case 3:
                    // 图片选择结果回调
                    mSelectList3 = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : mSelectList3) {
                        Log.i("图片-----》", media.getPath());
                    }
                    mAdapter3.setList(mSelectList3);
                    mAdapter3.notifyDataSetChanged();

                    break;
                case 4:
                    // 图片选择结果回调
                    mSelectList4 = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : mSelectList4) {
                        Log.i("图片-----》", media.getPath());
                    }
                    mAdapter4.setList(mSelectList4);
                    mAdapter4.notifyDataSetChanged();

                    break;
                // The listeners only ever set the tag to 1 through 4, and it starts at 1, so the
                // shown code never reaches this branch.
                default:
                    break;
            }

        }
    }

}
