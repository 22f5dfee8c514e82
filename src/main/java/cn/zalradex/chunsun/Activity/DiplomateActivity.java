/*
 * Runs a physician verification screen. The user enters a name and hospital, picks a title and
 * department from dialogs fed by a settings fetch, and chooses one of two proof types: two
 * qualification-certificate photos or one badge photo. Each picked photo is resolved to a file,
 * compressed, uploaded, and the returned URL is kept in a per-slot field. On submit,
 * checkInfoError validates the inputs and those URLs, then submitAllInfo posts the profile, and
 * mHanler carries its status back to the UI thread. Photo picking is gated by a storage-permission
 * flag.
 */
package cn.zalradex.chunsun.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.TabhostFragmentActivity;
import cn.zalradex.chunsun.bean.Setting;
import cn.zalradex.chunsun.bean.SimpleRespones;
import cn.zalradex.chunsun.bean.User;
import cn.zalradex.chunsun.third.ChooseDepartmentDialog;
import cn.zalradex.chunsun.third.ChooseTitleDialog;
import cn.zalradex.chunsun.util.MyGlideEngine;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

@ContentView(R.layout.activity_diplomate)
public class DiplomateActivity extends BaseAppCompatActivity {

    /**
     * Log tag shared by the upload and submit callbacks.
     */
    private static String TAG = "DiplomateActivity";

    @ViewInject(R.id.returns_arrow)
    ImageView returnsArrow;
    @ViewInject(R.id.anytext_button)
    TextView anytext_button;
    @ViewInject(R.id.title_name)
    TextView titleName;
    @ViewInject(R.id.edit_realname)
    EditText edit_realname;
    @ViewInject(R.id.tel_no)
    TextView tel_no;
    /**
     * Tapping this header switches the proof type to qualification certificates without opening
     * the picker.
     */
    @ViewInject(R.id.zige_title)
    LinearLayout zige_title;

    /**
     * Tapping this header switches the proof type to the badge without opening the picker.
     */
    @ViewInject(R.id.xiongpai_title)
    LinearLayout xiongpai_title;
    /**
     * Shows a blue background while certificate mode is active; chooseZiGe and chooseXiongPai keep
     * it and the badge button mutually exclusive.
     */
    @ViewInject(R.id.seleced_btn_zige)
    Button selected_btn_zige;
    @ViewInject(R.id.seleced_btn_xiongpai)
    Button selected_btn_xiongpai;
    //选择 资格证书上传区域
    @ViewInject(R.id.zgz_upload1)
    ImageView zgz_upload1;
    @ViewInject(R.id.zgz_upload2)
    ImageView zgz_upload2;
    //选择 胸牌上传区域
    @ViewInject(R.id.xp_upload1)
    ImageView xp_upload1;
    @ViewInject(R.id.example_1)
    CardView example1;
    @ViewInject(R.id.hospital_rl)
    RelativeLayout hospital_rl;
    @ViewInject(R.id.hospital_tv)
    TextView hospital_tv;
    /**
     * The department text view's tag holds the department id, which checkInfoError sends. It falls
     * back to "-1" when no tag is set.
     */
    @ViewInject(R.id.department_rl)
    RelativeLayout departmentRl;
    @ViewInject(R.id.department_tv)
    TextView departmentTv;

    @ViewInject(R.id.btn_commit_renzheng)
    CardView commit_allinfo;

    @ViewInject(R.id.recyclerview_1)
    RecyclerView recyclerview1;

    /**
     * Stays null until the settings request in initData parses. The department and title dialogs
     * receive whatever value it holds when they open.
     */
    private Setting settingData = null;
    private String token = null;
    /**
     * Set only by requestReadExternalPermission or onRequestPermissionsResult once the storage
     * permission is granted. Until then, callSelectPhoto asks for permission again instead of
     * opening the picker.
     */
    private boolean canInsertPhoto = false;
    /**
     * Request code that ties the permission prompt to its result in onRequestPermissionsResult.
     */
    private static final int my_permissions_request_read_external_storage = 10010;
    private List<Uri> mSelected;
    /**
     * The three request codes each name one upload slot. P1 and P2 are the two certificate images
     * and P3 is the badge image. The code travels from the picker through compression to goUpload,
     * which uses it to store the returned URL.
     */
    private static final int REQUEST_CODE_CHOOSE_P1 = 10011;
    private static final int REQUEST_CODE_CHOOSE_P2 = 10012;
    private static final int REQUEST_CODE_CHOOSE_P3 = 10013;

    /**
     * Values for select_renzheng_type. Only these two are ever assigned, so submitAllInfo's switch
     * always matches one branch.
     */
    private static final int CHOOSE_RENZHENG_ZIGE = 10;
    private static final int CHOOSE_RENZHENG_XIONGPAI = 20;

    /**
     * Certificate mode is the default until the user taps a badge area.
     */
    private int select_renzheng_type = CHOOSE_RENZHENG_ZIGE;

    //这里是照片的地址
    private String photo_url_zigezheng1;
    /**
     * Each URL field stays null until the server confirms its upload with status 1. checkInfoError
     * treats null as "not uploaded".
     */
    private String photo_url_zigezheng2;
    private String photo_url_xiongpai;

    /**
     * Created on the main thread when the activity is constructed, so messages sent from OkHttp
     * worker threads are handled on the UI thread, where dialogs and toasts may be shown.
     */
    @SuppressLint("HandlerLeak")
    Handler mHanler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            // what carries the server status from submitAllInfo. Only 1 means success. Any other
            // value, including the 0 sent on network or parse failure, shows the failure toast.
            switch (msg.what){
                case 1:
                    showSuccessDialog();
                    break;

                default:
                    showFailDialog();
                    break;

            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The xUtils @ContentView layout is expected to be set up by the base class during
        // super.onCreate, before the lookups below.
        super.onCreate(savedInstanceState);

        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("医师证明");

        // The cached profile fills the phone field, the settings request starts, and storage
        // permission is asked up front so the picker can open on the first tap.
        initView();

        initAdapter();

        initData();

        checkPhotoPermission();

    }

    private void checkPhotoPermission() {
        requestReadExternalPermission();
    }


    private void initView() {

        activityName = "DiplomateActivity";

        // The user profile is cached as JSON under "SelfInfo". When it is absent, the phone field
        // stays empty.
        String UserStr = ChunSunApplication.rh_setting_config.getString("SelfInfo",null);
        if (UserStr != null){
            User user = new Gson().fromJson(UserStr,User.class);
            String tel_no_string = user.getPhone();
            tel_no.setText(tel_no_string);
        }

        // The shared toolbar text button is repurposed as "skip verification", which leads to
        // goJumpToHome.
        anytext_button.setText("跳过认证");
        anytext_button.setVisibility(View.VISIBLE);


    }

    private void initAdapter() {
    }

    private void initData() {
        // Falls back to an empty string when no token is stored.
        token = ChunSunApplication.rh_setting_config.getString("Token","");

        // The progress dialog blocks the screen until the settings call either fails or returns.
        final MaterialDialog dialog  = new MaterialDialog.Builder(DiplomateActivity.this)
                .title(R.string.progress_dialog_getDepartment)
                .content(R.string.please_wait)
                .progress(true, 0)
                .show();

        OkHttpClient okHttpClient=new OkHttpClient();
        Request request=new Request.Builder().url("https://app.example/api/setting").get().build();
        Call call=okHttpClient.newCall(request);
        // The call runs asynchronously on an OkHttp thread, so settingData may still be null if
        // the user opens a dialog quickly.
        call.enqueue(new Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                dialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();

                // A body that does not parse as Setting leaves settingData null. The dialog is
                // still dismissed so the screen is not left blocked.
                try{
                    Gson gson = new Gson();
                    settingData = gson.fromJson(jsonData,Setting.class);
                    dialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * xUtils binds all listed view ids to this one private handler, and it dispatches on the
     * clicked view's id.
     */
    @Event(value = {R.id.anytext_button, R.id.btn_commit_renzheng,R.id.department_rl, R.id.hospital_rl,R.id.zige_title,R.id.xiongpai_title,
            R.id.zgz_upload1,R.id.zgz_upload2,R.id.xp_upload1,R.id.ys_title
    })
    private void onClick(View view) {

        switch (view.getId()){
            // Tapping a photo slot first switches the proof type to match that slot, then opens
            // the picker with the slot's request code. For example, tapping zgz_upload2 selects
            // certificate mode and uses REQUEST_CODE_CHOOSE_P2.
            case R.id.xp_upload1:
                chooseXiongPai();
                callSelectPhoto(REQUEST_CODE_CHOOSE_P3);
                break;

            case R.id.zgz_upload1:

                chooseZiGe();
                callSelectPhoto(REQUEST_CODE_CHOOSE_P1);
                break;

            case R.id.zgz_upload2:
                chooseZiGe();
                callSelectPhoto(REQUEST_CODE_CHOOSE_P2);
                break;

            case R.id.zige_title:
                chooseZiGe();
                break;

            case R.id.xiongpai_title:
                chooseXiongPai();
                break;

            case R.id.hospital_rl://医院

                // Free-text hospital entry. The confirmed text is copied into hospital_tv, and
                // checkInfoError later requires at least 3 characters.
                new MaterialDialog.Builder(this)
                        .title(R.string.input_hospital)
                        .content(R.string.input_hospital_name)
                        .inputType(InputType.TYPE_CLASS_TEXT )
                        .widgetColor(getResources().getColor(R.color.dialog_blue_text))
                        .positiveColorRes(R.color.dialog_blue_text)
                        .input("请填写医院全称", "", (dialog, input) -> {
                            String resultString = input.toString();
                            if (resultString != null && hospital_tv!= null){
                                hospital_tv.setText(resultString);
                            }

                        }).show();

                break;

            case R.id.department_rl:

                // Bottom sheet listing departments from settingData. The window is made full-width
                // and anchored to the bottom with its decor padding removed. The cancel listener
                // does nothing beyond the dialog's own handling.
                ChooseDepartmentDialog dialog = new ChooseDepartmentDialog(this,settingData);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.getDecorView().setPadding(0,0,0,0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                dialogWindow.setAttributes(lp);

                dialog.setNoOnClickListener("取消",
                        new ChooseDepartmentDialog.OnNoClickListener() {
                            @Override
                            public void onNoClick() {

                            }
                        }).show();

                break;

            case R.id.ys_title:

                // Same bottom-sheet setup as the department dialog, for choosing a professional
                // title. checkInfoError reads the result from ys_title_name.
                ChooseTitleDialog title_dialog = new ChooseTitleDialog(this,settingData);
                title_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window ysdialogWindow = title_dialog.getWindow();
                ysdialogWindow.setGravity(Gravity.BOTTOM);
                ysdialogWindow.getDecorView().setPadding(0,0,0,0);
                WindowManager.LayoutParams yslp = ysdialogWindow.getAttributes();
                yslp.width = WindowManager.LayoutParams.MATCH_PARENT;
                yslp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ysdialogWindow.setAttributes(yslp);
                title_dialog.setNoOnClickListener("取消",()->{

                }).show();

                break;

            case R.id.btn_commit_renzheng:
                checkInfoError();
                break;

            case R.id.anytext_button:
                goJumpToHome();
                break;
            default:
                break;

        }


    }


    /**
     * Switches to certificate mode and swaps the two selector backgrounds. Photo URLs already
     * uploaded for the other mode stay in their fields but are ignored on submit.
     */
    private void chooseZiGe() {

        select_renzheng_type = CHOOSE_RENZHENG_ZIGE;

        selected_btn_xiongpai.setBackgroundResource(R.drawable.selected_none);
        selected_btn_zige.setBackgroundResource(R.drawable.selected_blue);

    }
    /**
     * Mirror of chooseZiGe for badge mode.
     */
    private void chooseXiongPai() {

        select_renzheng_type = CHOOSE_RENZHENG_XIONGPAI;

        selected_btn_xiongpai.setBackgroundResource(R.drawable.selected_blue);
        selected_btn_zige.setBackgroundResource(R.drawable.selected_none);

    }

    /**
     * The request code passed in is returned untouched to onActivityResult, which maps it to a
     * slot. Without permission, this call only re-requests it, so the user must tap again after
     * granting.
     */
    private void callSelectPhoto(int requestPositon) {

        System.out.println(canInsertPhoto?1:0);

        if (canInsertPhoto){

            // maxSelectable(1) guarantees at most one Uri, which is why onActivityResult reads
            // only index 0. JPEG, PNG and GIF are accepted, and in-picker camera capture is turned
            // off.
            Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                    .countable(true)
                    .maxSelectable(1)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .theme(R.style.Matisse_Zhihu)
                    .imageEngine(new MyGlideEngine())
                    .capture(false)
                    .captureStrategy(new CaptureStrategy(true, "com.example.matisse.fileprovider"))
                    .forResult(requestPositon);
        }
        else{

            requestReadExternalPermission();

        }

    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker leaves the slot and its stored
        // URL as they were.
        if (resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);

            //设置图片路径到界面显示
            final Uri uri = mSelected.get(0);

            try {

                // Converts the picked Uri to a filesystem file for compression and upload. An
                // exception here skips both the preview and the upload, because the switch below
                // is never reached.
                final File photo = uriToFile(uri, this);

                // Each slot first shows the local image as a preview, then starts its upload. The
                // preview can appear even if the upload later fails.
                switch (requestCode) {
                    case REQUEST_CODE_CHOOSE_P1:
                        zgz_upload1.setImageURI(uri);
                        uploadPhoto(photo, requestCode, uri);
                        break;
                    case REQUEST_CODE_CHOOSE_P2:
                        zgz_upload2.setImageURI(uri);
                        uploadPhoto(photo, requestCode, uri);
                        break;
                    case REQUEST_CODE_CHOOSE_P3:
                        xp_upload1.setImageURI(uri);
                        uploadPhoto(photo, requestCode, uri);
                        break;

                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void uploadPhoto(final File photo, final int position, Uri uri) {


        // Luban compresses the image into getPath(). ignoreBy(100) leaves files under 100 KB
        // uncompressed, and the filter skips GIFs and empty paths. In every case exactly one
        // goUpload follows, with either the compressed file or the original.
        Luban.with(this)
                .load(photo)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Names the output by the MD5 of the source path, printed in base 32. The
                        // same source path always gives the same compressed file name.
                        try {
                            MessageDigest md = MessageDigest.getInstance("MD5");
                            md.update(filePath.getBytes());
                            return new BigInteger(1, md.digest()).toString(32);
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        // Reached only if MD5 is unavailable. An empty name is then handed back to
                        // Luban.
                        return "";
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onSuccess(File file) {
                        goUpload(file,position);
                    }
                    @Override
                    public void onError(Throwable e) {

                        // If compression fails, the uncompressed original is uploaded instead, so
                        // the slot still gets a URL.
                        goUpload(photo,position);
                    }
                }).launch();
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the image header. It allocates no bitmap and
     * fills outWidth and outHeight, returned as {width, height}.
     */
    private int[] computeSize(File srcImg) {
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(srcImg.getAbsolutePath(), options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;
        return size;
    }

    /**
     * Uploads one image as multipart field "file" and stores the returned URL in the field that
     * matches position. The progress dialog stays up until the call completes.
     */
    private void goUpload(File photo,final int position) {

        final MaterialDialog dialog  = new MaterialDialog.Builder(DiplomateActivity.this)
                .title(R.string.progress_dialog_uploading)
                .content(R.string.please_wait)
                .progress(true, 0)
                .show();

        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // With a null photo, the request still goes out, but as a multipart body without a file
        // part.
        if (photo != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), photo);
            String filename = photo.getName();
            requestBody.addFormDataPart("file", filename, body);
            System.out.println("上传的图片 不为空");
        }

        Request request = new Request.Builder()
                .url("https://app.example/api/upload/verify")
                .post(requestBody.build())
                .build();

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        // The token interceptor from the base class is attached so the upload is authorised.
        // newBuilder below derives a client that also has a 15-second read timeout, and the
        // request runs on that client.
        OkHttpClient okHttpClient = httpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(getTokenInterceptor()).build();

        okHttpClient.newBuilder()
                .readTimeout(15, TimeUnit.SECONDS).build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        Log.e(TAG, "uploadMultiFile() e=" + e);
                        dialog.dismiss();
                        // This callback runs on an OkHttp worker thread, so the toast is shown on
                        // the UI thread.
                        runOnUiThread(() -> showToast("上传失败，可能是图片太大，请检重新尝试一次"));
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {

                        dialog.dismiss();
                        String photoUrlJson = response.body().string();
                        System.out.println(photoUrlJson+"url photo ------------");

                        // Expects a JSON object with an integer "status" field, else the upload
                        // failed. When status is 1 it also needs a string "data" field holding the
                        // uploaded image URL.
                        JsonObject jsonObject;
                        // Declared outside the try block so that both values are still in scope
                        // after a parse failure has returned.
                        int status;
                        try {
                            jsonObject = (JsonObject) new JsonParser().parse(photoUrlJson);
                            status = jsonObject.get("status").getAsInt();
                        } catch (RuntimeException e) {
                            // Any malformed body, missing "status" or non-object JSON is routed to
                            // onFailure, which logs the error and shows the failure toast.
                            onFailure(call, new IOException(e));
                            return;
                        }
                        // Status 1 stores the URL in the field for the request code that started
                        // the upload. For example, a finished REQUEST_CODE_CHOOSE_P2 upload fills
                        // photo_url_zigezheng2. Unknown positions store nothing.
                        if (status == 1){

                            String photo_url = jsonObject.get("data").getAsString();

                            switch (position){
                                case REQUEST_CODE_CHOOSE_P1:
                                    photo_url_zigezheng1 = photo_url;
                                    System.out.println(photo_url_zigezheng1);
                                    break;
                                case REQUEST_CODE_CHOOSE_P2:
                                    photo_url_zigezheng2 = photo_url;
                                    break;
                                case REQUEST_CODE_CHOOSE_P3:
                                    photo_url_xiongpai = photo_url;
                                    break;
                                default:
                                    break;
                            }

                        }else{
                            // Same UI-thread toast as onFailure. The progress dialog was already
                            // dismissed above.
                            runOnUiThread(() -> showToast("上传失败，请检重新尝试一次"));
                        }
                    }
                });

    }


    /**
     * Collects every validation problem before showing any of them, so one dialog lists them all.
     * Submission happens only when the list is empty.
     */
    private void checkInfoError() {
        //先判断姓名是不是，位数够了
        List<String> errors = new ArrayList<>();

        String realname = edit_realname.getText().toString();
        String hospitalname = hospital_tv.getText().toString();
        String youttitle = ((TextView) findViewById(R.id.ys_title_name)).getText().toString();
        String departmentname = departmentTv.getText().toString();
        // The department id comes from the text view's tag, set elsewhere when a department is
        // chosen. Without a tag, "-1" is sent.
        String departmentId = (departmentTv.getTag() != null)?departmentTv.getTag().toString(): "-1";

        // Length thresholds stand in for "filled in": the name needs 2 characters, the hospital 3,
        // and the title and department 2 each.
        if (realname.length() < 2){
            errors.add("您填写的姓名不正确");
        }

        if (hospitalname.length() < 3){
            errors.add("您填写的医院名称不正确");
        }

        if (youttitle.length() < 2){
            errors.add("您未选择职称");
        }

        if (departmentname.length() < 2){
            errors.add("您未选择科室");
        }

        // && binds tighter than ||, so this reads as: certificate mode missing either certificate
        // URL, or badge mode missing the badge URL. Only the active mode's uploads are required.
        if ((photo_url_zigezheng1 == null || photo_url_zigezheng2 == null) && select_renzheng_type == CHOOSE_RENZHENG_ZIGE
            || (select_renzheng_type == CHOOSE_RENZHENG_XIONGPAI && photo_url_xiongpai == null)){
            errors.add("您还没有完成上传验证图片呢");
        }

        // Collects the active mode's URLs in submission order.
        String[] strings = null;
        if (select_renzheng_type == CHOOSE_RENZHENG_ZIGE){
            strings = new String[]{photo_url_zigezheng1,photo_url_zigezheng2};
        }else if (select_renzheng_type == CHOOSE_RENZHENG_XIONGPAI) {
            strings = new String[]{photo_url_xiongpai};
        }

        // Numbers the errors from 1 and joins them with newlines. Two errors give
        // "1.<first>\n2.<second>".
        if (errors.size() > 0){

            String contentErr = "";
            int i = 1;//初始化
            for(String err: errors){

                if (i == 1){
                    contentErr = i+"."+err;
                }else{
                    contentErr = contentErr + "\n" +i+"."+err;
                }

                i++;
            }

            new MaterialDialog.Builder(this)
                    .iconRes(R.mipmap.alert_icon_orange)
                    .maxIconSizeRes(R.dimen.x60)
                    .title(getString(R.string.please_check))
                    .content(contentErr)
                    .positiveText(R.string.ok_iwillcheck)
                    .positiveColorRes(R.color.dialog_blue_text)
                    .show();

        }else{
            //开始上传
            submitAllInfo(hospitalname,realname,youttitle,departmentId,strings);

        }

    }

    /**
     * Posts the profile as a form with the active mode's photo URLs. The server's status code is
     * then forwarded to mHanler, whose what value decides success or failure.
     */
    private void submitAllInfo(String hospitalNmae, String realName,
                               String myTitle,String departmentId,String[] items) {

        //token,hospital,realname,title,departmentid
        System.out.println("上传中---departid" + departmentTv.getTag());

        // Placeholder body. Since select_renzheng_type only ever holds the two mode constants, one
        // of the branches below always replaces it.
        FormBody paramsBody = new FormBody.Builder()
                .build();

        switch (select_renzheng_type){
            // The first index of the "items" keys names the proof type: 1 for certificates, with
            // the two URLs as [1][0] and [1][1], and 2 for the badge, as [2][0]. checkInfoError
            // guarantees these URLs are non-null before this runs.
            case CHOOSE_RENZHENG_ZIGE:
                //把你所有的图片URL用  items 编号1 那个放在前面
                paramsBody = new FormBody.Builder()
                        .add("hospital", hospitalNmae)
                        .add("realname", realName)
                        .add("title", myTitle)
                        .add("department",departmentId)
                        .add("items[1][0]",photo_url_zigezheng1)
                        .add("items[1][1]",photo_url_zigezheng2)
                        .build();

                break;

            case CHOOSE_RENZHENG_XIONGPAI:
            //把你所有的图片URL用  items 编号2 那个放在前面
                Log.e("upload items xingpai",photo_url_xiongpai);
                paramsBody = new FormBody.Builder()
                        .add("hospital", hospitalNmae)
                        .add("realname", realName)
                        .add("title", myTitle)
                        .add("department",departmentId)
                        .add("items[2][0]",photo_url_xiongpai).build();

                break;
        }


        Request request = new Request.Builder()
                .url("https://app.example/api/register/profile")
                .post(paramsBody)
                .build();

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Same timeouts and token interceptor as goUpload, without the extra read timeout.
        OkHttpClient okHttpClient = httpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(getTokenInterceptor()).build();



        okHttpClient.newCall(request).enqueue(new Callback() {

            // A failed submit is logged and reaches the handler as a failure.
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

                Log.e(TAG, "submitAllInfopost() e="+e);
                mHanler.sendEmptyMessage(0);

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {

                // The parsed status is sent unchanged as msg.what. A response that cannot be
                // parsed sends 0, which the handler shows as a failure.
                String jsonData = response.body().string();
                Log.d(TAG, "onResponse: " + jsonData);

                try {
                    Gson gson = new Gson();
                    SimpleRespones respones = gson.fromJson(jsonData,SimpleRespones.class);
                    int status = respones.getStatus();

                    Message msg = new Message();
                    msg.what = status;
                    mHanler.sendMessage(msg);

                }catch(Exception e){
                    e.printStackTrace();
                    mHanler.sendEmptyMessage(0);
                }
            }
        });


    }

    private void showFailDialog() {
        showToast("非常抱歉，请您核对下提交的内容是否正确再提交");
    }


    /**
     * Cannot be dismissed by tapping outside, and onAny sends every button press to the home
     * screen. This makes the success dialog the way out of the flow.
     */
    private void showSuccessDialog() {

        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.success_icon)
                .maxIconSizeRes(R.dimen.x60)
                .title(R.string.commit_success)
                .content(R.string.if_beaprved_success,true)
                .positiveText(R.string.goto_home)
                .positiveColorRes(R.color.dialog_blue_text)
                .canceledOnTouchOutside(false)
                .onAny((dialog, which) -> goToHome()).show();

    }

    /**
     * Confirms the skip. The positive button keeps the user here by dismissing the dialog, while
     * the negative button leaves for the home screen without verifying.
     */
    private void goJumpToHome() {

        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.alert_icon_orange)
                .maxIconSizeRes(R.dimen.x60)
                .title(R.string.jump_renzheng_title)
                .content(R.string.no_renzheng_content,true)
                .positiveText(R.string.iwant_renzheng)
                .positiveColorRes(R.color.dialog_blue_text)
                .negativeText(R.string.iwont_renzheng)
                .negativeColorRes(R.color.dialog_gray_text)
                .canceledOnTouchOutside(true)
                .onPositive((dialog, which) -> goBack(dialog))
                .onNegative((dialog, which) -> goToHome()).show();

    }

    private void goBack(MaterialDialog dialog) {

        dialog.dismiss();

    }

    /**
     * NEW_TASK with CLEAR_TASK empties the back stack, so Back from the home screen cannot return
     * to this form.
     */
    private void goToHome() {
        Intent intent = new Intent(this, TabhostFragmentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * checkSelfPermission and requestPermissions need API 23, hence the lint suppression. When the
     * permission is already held, the flag is set at once. Otherwise the answer arrives later in
     * onRequestPermissionsResult.
     */
    @SuppressLint("NewApi")
    private void requestReadExternalPermission(){
        //check write_external_storage permission
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The rationale check's result is not used. The permission is requested right away
            // either way.
            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    my_permissions_request_read_external_storage);
        }else{

            canInsertPhoto = true;
        }
    }


    /**
     * Only one permission is requested under this code, so grantResults[0] is its answer. A denial
     * or an empty result, as on a cancelled prompt, leaves canInsertPhoto false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG,"requestCode="+requestCode+"; --->"+permissions.toString()+"; grantResult="+grantResults.toString());
        switch (requestCode){
            case my_permissions_request_read_external_storage:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    canInsertPhoto = true;
                }
                break;
        }
    }

    /**
     * Resolves a picked image to a File. A "file" Uri is decoded and looked up in MediaStore by
     * path, and a matching row's DATA path replaces it. A "content" Uri is queried directly for
     * its DATA column. Any other scheme returns null.
     */
    public static File uriToFile(Uri uri, Context context) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                // index starts at 0 so that "no matching row" can be detected after the loop. Each
                // row found overwrites index with its _ID and path with its DATA, so the last row
                // wins.
                int index = 0;
                int dataIdx = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // The content Uri built from the row id is only printed. The returned file is
                // still built from path.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {

            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            // Reads the DATA path from the first row only. With no rows, path stays null when the
            // File is constructed below.
            if(cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return new File(path);
        }
        return null;
    }


}
