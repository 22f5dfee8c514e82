/*
 * Holds a user profile and passes it between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle all sixteen fields in the same order, so a field added to one must be added
 * at the same spot in the other. Strings and ints use their own Parcel calls, and the department
 * list goes through writeList and readArrayList with Department elements as Serializable. There
 * are getters and no setters, so fields are filled only by the Parcel constructor or by
 * reflection.
 */
package cn.zalradex.chunsun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户信息，保存在 SelfInfo 中，也通过 Intent 传递
 */
public class User implements Parcelable {
    private int id;
    private String name;
    private String realname;
    private String phone;
    private String avatar;
    private String gender;
    /**
     * Age is kept as text, not a number, and travels with writeString.
     */
    private String age;
    private String school;
    private String hospital;
    private String title;
    private String department;
    /**
     * department is text while department_id is an int and departments a list, each parcelled with
     * its own call.
     */
    private int department_id;
    private List<Department> departments;
    /**
     * An int flag sent as a plain int; this class attaches no meaning to its values.
     */
    private int is_certified;
    private String wechatNickName;
    private String wechatOpenId;

    public User() {
    }

    protected User(Parcel in) {
        id = in.readInt();
        name = in.readString();
        realname = in.readString();
        phone = in.readString();
        avatar = in.readString();
        gender = in.readString();
        age = in.readString();
        school = in.readString();
        hospital = in.readString();
        title = in.readString();
        department = in.readString();
        department_id = in.readInt();
        // readArrayList needs the Department class loader to rebuild the Serializable elements; a
        // null list written by writeList reads back as null.
        departments = in.readArrayList(Department.class.getClassLoader());
        is_certified = in.readInt();
        wechatNickName = in.readString();
        wechatOpenId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(realname);
        dest.writeString(phone);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(school);
        dest.writeString(hospital);
        dest.writeString(title);
        dest.writeString(department);
        dest.writeInt(department_id);
        dest.writeList(departments);
        dest.writeInt(is_certified);
        dest.writeString(wechatNickName);
        dest.writeString(wechatOpenId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRealname() {
        return realname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getSchool() {
        return school;
    }

    public String getHospital() {
        return hospital;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartment() {
        return department;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public int getIs_certified() {
        return is_certified;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }
}
