/*
 * Fills a profile screen from a User record stored as JSON under "SelfInfo" in the app settings,
 * and lets the age row be set with a date picker. Each field is written only when its value is
 * non-null, so a missing value keeps the layout's own text. A picked date changes only the shown
 * text.
 */
package cn.zalradex.chunsun.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseFragment;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.User;

import com.bumptech.glide.Glide;
import com.example.wheelpicker.picker.DatePicker;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class UserBasicFragment extends BaseFragment {
    
    @ViewInject(R.id.head_portrait)
    RoundedImageView headPortrait;
    @ViewInject(R.id.user_name)
    TextView userName;
    @ViewInject(R.id.user_sex)
    TextView userSex;
    @ViewInject(R.id.user_phone)
    TextView userPhone;
    @ViewInject(R.id.user_profession)
    TextView userProfession;
    @ViewInject(R.id.user_office)
    TextView userOffice;
    @ViewInject(R.id.user_hospital)
    TextView userHospital;
    @ViewInject(R.id.user_age)
    TextView userAge;
    @ViewInject(R.id.user_academy)
    EditText userAcademy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View initMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mainFragment = LayoutInflater.from( getActivity() ).inflate( R.layout.fragment_user_basic, container, false );
        return mainFragment;
    }
    @Override
    public void onCreateViewElse(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored JSON is parsed into User with a new Gson; the null check below guards against
        // a parse that yields no object.
        User user = new Gson().fromJson( ChunSunApplication.rh_setting_config.getString( "SelfInfo", "" ),User.class );
        if (user != null){
            if (user.getAvatar() != null){
                // Glide is bound to the application instance, not the fragment, so the image load
                // is not tied to this fragment's lifecycle.
                Glide.with( ChunSunApplication.getInstance() )
                        .load( user.getAvatar() )
                        .into( headPortrait );
            }
            if (user.getName() != null){
                userName.setText( user.getName() );
            }
            if (user.getGender() != null){
                // "male" maps to 男 and "female" to 女. Any other non-null value shows 保密, and a
                // null gender leaves the field unchanged.
                switch (user.getGender()){
                    case "male":
                        userSex.setText( "男" );
                        break;
                    case "female":
                        userSex.setText( "女" );
                        break;
                    default:
                        userSex.setText( "保密" );
                        break;
                }
            }
            if (user.getPhone() != null){
                userPhone.setText( user.getPhone() );
            }
            if (user.getDepartment() != null){
                userOffice.setText( user.getDepartment() );
            }
            if (user.getHospital() != null){
                userHospital.setText( user.getHospital() );
            }
            // The title goes into the profession field, and the department goes into the office
            // field.
            if (user.getTitle() != null){
                userProfession.setText( user.getTitle() );
            }
            if (user.getAge() != null){
                userAge.setText( user.getAge() );
            }
            if (user.getSchool() != null){
                userAcademy.setText( user.getSchool() );
            }
        }
    }

    /**
     * xUtils wires this method to both rows.
     */
    @Event(value = {R.id.user_academy_ll,R.id.user_age_ll},type = View.OnClickListener.class)
    private void onClick(View view){
        switch (view.getId()){
            // The academy row has no action.
            case R.id.user_academy_ll:
                break;
            case R.id.user_age_ll:
                DatePicker datePicker = new DatePicker(getActivity(), 0);
                datePicker.setRangeStart(1958, 1, 1);//开始日期
                datePicker.setAnimationStyle(0);
                datePicker.setSelectedItem(1970, 6, 1);
                datePicker.setOnDatePickListener((DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
                    // The values are joined without zero padding, so single-digit months and days
                    // stay one digit. The result is only shown, not stored.
                    userAge.setText( year + "-" + month + "-" + day );
                });
                datePicker.show();
                break;
        }
    }

}
