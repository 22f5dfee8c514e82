/*
 * Holds the fields of a WeChat userinfo answer, which Gson fills from JSON, and passes them
 * between screens as a Parcelable. writeToParcel and the Parcel constructor go through the nine
 * fields in the same order, and CREATOR rebuilds instances from a parcel through that constructor.
 */
package cn.zalradex.chunsun.wxapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信用户信息（微信 userinfo 接口返回的字段）
 */
public class WeChatUser implements Parcelable {
    private String openid;
    private String nickname;
    /**
     * Filled from a JSON number; stays 0 when the field is absent.
     */
    private int sex;
    private String language;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;

    /**
     * Gson uses this constructor, then sets the fields from the JSON by name.
     */
    public WeChatUser() {
    }

    /**
     * Reads must match writeToParcel field by field and type by type; swapping two of them would
     * shift every field after that point.
     */
    protected WeChatUser(Parcel in) {
        openid = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        language = in.readString();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headimgurl = in.readString();
        unionid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so fields missing from the JSON come back as null after a
        // round trip.
        dest.writeString(openid);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(language);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
        dest.writeString(unionid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the class, for example from an intent
     * extra.
     */
    public static final Creator<WeChatUser> CREATOR = new Creator<WeChatUser>() {
        @Override
        public WeChatUser createFromParcel(Parcel in) {
            return new WeChatUser(in);
        }

        @Override
        public WeChatUser[] newArray(int size) {
            return new WeChatUser[size];
        }
    };

    /**
     * Null when the userinfo answer had no openid; WXEntryActivity treats that as a failed login.
     */
    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
