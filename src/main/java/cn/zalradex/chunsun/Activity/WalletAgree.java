package cn.zalradex.chunsun.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.widget.TextView;

import cn.zalradex.chunsun.Base.BaseAppCompatActivity;
import cn.zalradex.chunsun.ChunSunApplication;
import cn.zalradex.chunsun.R;
import cn.zalradex.chunsun.bean.CardInfo;
import cn.zalradex.chunsun.bean.Message;
import cn.zalradex.chunsun.bean.User;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;

/**
 * 云账户开通：签署协议并提交身份证号
 */

@ContentView(R.layout.activity_wallet)
public class WalletAgree extends BaseAppCompatActivity {

    private String idCardNo;

    /**
     * Runs when the screen is created. It builds the agreement as an in-memory Message instead of
     * loading it, sets the header text, and starts the chain of agreement dialog, ID card dialog,
     * submission and finish.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate runs first. This class never calls setContentView, so the views looked
        // up below must come from the layout named in @ContentView.
        super.onCreate(savedInstanceState);
        Message terms = new Message();
        // The signing time is a fixed string, not read from the clock. showNotice prints it after
        // the "签署时间：" label.
        terms.setCreated_at("2018年9月10日");
        terms.setTitle("三方费用结算服务协议");
        // The description holds the whole agreement text from getContent, which becomes the body
        // of the first dialog.
        terms.setDescription(getContent());
        TextView titleTv = (TextView) this.findViewById(R.id.title_name);
        titleTv.setText("云账户开通");
        // Nothing else happens in onCreate after this call. Every further step is driven by button
        // taps in the dialogs.
        showNotice(terms);
    }

    /**
     * The checkbox starts checked. Tapping 同意 moves on to the ID card prompt only while it stays
     * checked.
     */
    private void showNotice(Message notice) {
        // maxIconSize takes a pixel value, so the 35 is passed through dip2px first.
        // showIdCardInput sizes its icon the same way.
        int iconSize = dip2px(35);
        // The dialog body joins the description, two blank lines, and the signing label with its
        // time. The checkbox listener below is empty because the box is read only when the button
        // is tapped.
        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.alert_icon_orange)
                .maxIconSize(iconSize)
                .title(notice.getTitle())
                .content(notice.getDescription() + "\n\n签署时间：" + notice.getCreated_at())
                .positiveText("同意")
                .checkBoxPromptRes(R.string.agree_terms, true, (buttonView, isChecked) -> {
                })
                .onPositive((dialog, which) -> {
                    // The checkbox state is checked at tap time through isPromptCheckBoxChecked,
                    // not tracked by the empty listener. Unchecking the box and then tapping 同意
                    // opens no ID card prompt.
                    if (dialog.isPromptCheckBoxChecked()) {
                        showIdCardInput();
                    }
                })
                .show();
    }

    /**
     * Asks for the ID card number in a text field. allowEmpty is false and the range is 15 to 18,
     * so MaterialDialog keeps 提交 disabled until the typed length is between those two values. For
     * example, 14 characters leave the button disabled and 15 enable it.
     */
    private void showIdCardInput() {
        int iconSize = dip2px(35);
        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.alert_icon_orange)
                .maxIconSize(iconSize)
                .title("请输入您的身份证号")
                .input("18位身份证号", "", false, new MaterialDialog.InputCallback() {
                    // Left empty on purpose in effect: the typed text is read from the edit text
                    // in the positive callback instead of being delivered here.
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .inputType(InputType.TYPE_CLASS_TEXT)
                .inputRange(15, 18)
                .positiveText("提交")
                .onPositive((dialog, which) -> {
                    // Reads the text straight from the dialog's EditText, because onInput does
                    // nothing. TYPE_CLASS_TEXT rather than a number class lets letters through,
                    // such as a trailing X. The value is kept in idCardNo and passed on as is,
                    // without trimming or checks beyond the length range.
                    idCardNo = dialog.getInputEditText().getText().toString();
                    submitIdCardNo(idCardNo);
                })
                .show();
    }

    /**
     * Posts the real name and the ID number as a URL-encoded form, then waits for the reply
     * asynchronously. The reply decides which toast is shown. Each handled outcome (network
     * failure, unreadable reply, status 1, any other status) ends by finishing this activity on
     * the UI thread.
     */
    private void submitIdCardNo(String idCardNumber) {
        // SelfInfo is the user profile stored as JSON in the shared settings. If it is missing,
        // Name stays empty and the request is still sent with an empty identity_name.
        String UserStr = ChunSunApplication.rh_setting_config.getString("SelfInfo", null);
        String Name = "";
        if (UserStr != null) {
            User user = new Gson().fromJson(UserStr, User.class);
            // A profile without a real name also falls back to the empty string, so FormBody never
            // receives null.
            Name = user.getRealname() != null ? user.getRealname() : "";
            System.out.println(Name + "---realname");
        }
        // These are the two form fields the server reads: identity_name and identity_num.
        RequestBody requestBody = new FormBody.Builder()
                .add("identity_name", Name)
                .add("identity_num", idCardNumber)
                .build();
        System.out.println("url https://service.example/api/my/identity");
        Request request = new Request.Builder()
                .url("https://service.example/api/my/identity")
                .post(requestBody)
                .build();
        // A new client is built for each submission, with a 10 s connect limit and a 15 s write
        // limit. The read timeout is left at OkHttp's default.
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // The interceptor returned by getTokenInterceptor is attached to this client, so it sees
        // the identity request before it is sent.
        OkHttpClient okHttpClient = httpBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(getTokenInterceptor())
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread. That is why
        // every toast and finish below is wrapped in runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("BaseActivity", "uploadMultiFile() e=" + e);
                // Toasts are shown on the UI thread, not this OkHttp worker thread
                runOnUiThread(() -> {
                    showToast("抱歉，提交信息失败，请检查您的网络");
                    // After a failure the screen closes rather than showing the ID card prompt
                    // again, so a retry means opening this activity anew.
                    finish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the whole body, so the raw JSON is kept in dataJson
                // for both parsing and logging.
                String dataJson = response.body().string();
                CardInfo respones;
                final int status;
                try {
                    // Gson returns null for an empty body, so getStatus then throws a
                    // NullPointerException. Malformed JSON throws JsonSyntaxException. Both are
                    // RuntimeExceptions and end up in the catch below.
                    respones = mGson.fromJson(dataJson, CardInfo.class);
                    status = respones.getStatus();
                } catch (RuntimeException e) {
                    // An empty or unreadable reply is a failed submission.
                    onFailure(call, new IOException(e));
                    return;
                }
                System.out.println("---json-data- stauts " + status + "-" + dataJson);
                // Only status 1 counts as success. Any other value, for example 0, shows the
                // server's msg followed by ",请重新提交".
                if (status == 1) {
                    runOnUiThread(() -> {
                        showToast("恭喜，云账户信息提交成功");
                        // finish is queued on the UI thread, while the agreement flag below is
                        // written right away on the worker thread.
                        finish();
                    });
                    // The agreement flag is written with commit(). Other screens can read
                    // is_agree == "1" to know the user has agreed.
                    ChunSunApplication.rh_setting_config.edit().putString("is_agree", "1").commit();
                } else {
                    runOnUiThread(() -> {
                        // The server text comes first and the fixed retry hint is appended after
                        // it, so the toast reads like "<msg>,请重新提交".
                        showToast(respones.getMsg() + ",请重新提交");
                        finish();
                    });
                }

            }
        });
    }

    /**
     * A result dialog that cannot be dismissed by touching outside it. Pressing any of its buttons
     * runs onAny, which closes the activity.
     */
    private void showSuccess() {
        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.success_icon)
                .maxIconSizeRes(R.dimen.x60)
                .title(R.string.commit_success)
                .content(R.string.if_beaprved_success, true)
                .positiveText(R.string.button_back)
                .positiveColorRes(R.color.dialog_blue_text)
                .canceledOnTouchOutside(false)
                .onAny((dialog, which) -> finish())
                .show();
    }

    /**
     * Returns the fixed agreement text shown in the first dialog. It is built as one string from
     * literals joined with +, and "\n" separates its clauses.
     */
    private String getContent() {
        return "本协议为示例企业甲（以下简称甲方）、示例企业乙（以下简称乙方）与您（以下简称丙方）签署，用于规范三方之间的法律关系。您通过在线勾选或点击确认或以其他方式选择接受本协议，即表示您同意签署本协议并同意接受本协议的全部约定内容。如果您不同意本协议的任意内容，或者无法准确理解本协议的任意内容，请停止使用本服务。\n\n\n" +
                "（在本协议下，甲方、乙方和丙方统称为“三方”，或各自被称为“一方”。）\n" +
                "特别提示：\n" +
                "针对获得生产经营所得的自由职业者在使用本协议项下乙方提供的共享经济综合服务时，乙方承诺依法纳税、确保自然人纳税人取得税后的合法收入。\n" +
                "军人、公职人员等国家法律法规和纪律规定禁止从事兼职或经商的人员，严禁使用本协议项下乙方提供的共享经济综合服务。\n" +
                "公司雇员等其他与公司具有劳动/劳务合同关系、或其他类似的劳动人事法律关系并从与其有前述关系的公司取得工资薪金所得的人员，严禁使用本协议项下乙方提供的共享经济综合服务；该类人员因从事生产经营而从非与其有前述关系的企、事业单位所取得的生产经营所得，乙方可为其提供本协议项下的共享经济综合服务。\n" +
                "公司法定代表人、股东、董事、监事等其他从所属公司取得收入的人员，一律严禁使用本协议项下乙方提供的共享经济综合服务；该类人员因从事生产经营而从非与其有前述关系的企、事业单位所取得的生产经营所得，乙方可为其提供本协议项下的共享经济综合服务。\n" +
                "一经发现有上述任一行为的，乙方有权上报税务机关及其他相关国家机关。税务机关及其他相关国家机关根据《中华人民共和国税收征收管理法》及其他相关法律法规的规定追究责任主体的法律责任。\n\n" +
                "鉴于，甲方从事   互联网   业务，需要大量的自由职业者为其用户/客户提供服务；乙方是在中国国内注册成立的公司，具备共享经济资源平台及智能系统，接受甲方委托为其筛选适合的自由职业者，并可提供共享经济综合服务；丙方系乙方按照与甲方签署的《共享经济智能综合服务协议》的规定，接受甲方的委托为其筛选的具有专业素养、能力及相应许可的自由职业者，能满足甲方的商业需求；本协议项下各方根据相关法律法规进行友好协商并签署本协议。\n\n" +
                "第一条 合作内容\n" +
                "1、甲方经营业务需要大量的自由职业者为其用户/客户提供相关服务，甲方可为自由职业者及其用户/客户提供信息发布与查询、交易撮合与处理、订单查询与管理、定价建议与咨询等信息服务和交易处理服务。\n" +
                "2、乙方具备共享经济资源平台及智能系统，可接受甲方委托为其提供共享经济综合服务，包括但不限于为其筛选适合的自由职业者并接受甲方委托向自由职业者支付相应绩效费，及依照主管税务机关授予的代征权限向自由职业者征收个人所得税税款及行政收费（如适用）。依照代征权限，乙方可以进行代征的范围仅限于从事生产经营的个人，即本协议项下的自由职业者。\n" +
                "3、丙方系乙方按照与甲方签署的《共享经济智能综合服务协议》的规定，接受甲方的委托为其筛选的具有专业素养、能力及相应许可的自由职业者，经乙方筛选及推荐，丙方可向甲方提出申请并提供相应生产经营活动，申请通过后丙方可按照甲方业务规则查询活动需求、接受活动需求、履行生产经营活动过程中的相关义务并享有相关权利、查询活动订单、收取最终对应到丙方的绩效费等。\n\n" +
                "第二条 乙方服务费及对应到丙方绩效费的结算及支付方式\n" +
                "1、根据甲乙双方签署的《共享经济智能综合服务协议》的规定，甲方应就乙方提供的共享经济综合服务支付服务费，其中，服务费金额中涵盖最终对应到丙方基于其自由职业者活动而取得的费用金额（简称“绩效费”），乙方将完税后金额作为丙方从事生产经营活动的绩效费（税后），支付予丙方。\n" +
                "2、当甲方根据甲乙双方签署的《共享经济智能综合服务协议》的规定，向乙方按照有关协议规定支付服务费后，乙方应向丙方支付丙方应取得的绩效费（税后）。\n" +
                "3、本协议对绩效费的结算周期不作明确约定，甲乙丙三方可自由协商。\n" +
                "4、甲方按照业务结算规则计算丙方绩效费金额（税后），并生成提现申请单（提现申请单的内容包括但不限于丙方姓名、身份证号、收款账户信息、接单数量及费用等信息），甲方通过技术对接或者手工上传数据文件将数据上传至结算系统的，鉴于甲方商业机密及信息安全的考虑，乙方不得向甲方要求查阅自由职业者在甲方处提供服务的订单详情，甲方应如实填写提现申请单，乙方不负责核实提现申请单内容。\n" +
                "5、丙方收款账户信息以甲方提供的提现申请单记载的为准。\n" +
                "6、丙方可自行在甲方处查询绩效费的计算方式、支付途径等信息，甲方应提供相关查询便利，若双方因此产生争议纠纷的，应自行解决。\n" +
                "7、丙方应自行负担就其取得的绩效费需缴纳的各项税款及行政收费（如有）。乙方接受丙方委托在向其支付其绩效费时，应当按照有关税收政策规定及乙方主管税务机关的要求，向其代征个人所得税等税款及行政收费（如适用），该等款项将从甲方支付给乙方，并由乙方接受甲方委托在支付给丙方绩效费时予以扣减。应乙方要求，丙方应提供与税款申报缴纳相关的协助及信息。\n\n" +
                "第三条 甲方的权利与义务\n" +
                "1、甲方有权审核丙方提交的申请信息并决定是否接受丙方申请，丙方申请通过后获得专属于丙方的身份标识（如线上账户或线下记载文档等）。甲方自行规范其与用户/客户及丙方的交易方式及法律关系，如因此产生争议纠纷的，由甲方及丙方自行处理，与乙方无关。\n" +
                "2、甲方有权根据甲方业务需要、丙方活动情况等要求决定对丙方采取暂停活动及暂停对其费用结算、解除与丙方的活动安排及相应合同安排等措施。\n" +
                "3、甲方应当如实填写提现申请单（提现申请单所记载的金额应为丙方的税后所得）、按时足额向乙方支付服务费，并应独立承担与丙方活动有关的法律责任。\n" +
                "4、甲方应当保证其用户/客户发布的服务信息真实有效且符合法律规定，保证信息发布人不会随意撤销或变更服务信息，如上述信息不实或变更导致丙方无法提供服务的由甲方承担。\n" +
                "5、甲方应当在其平台/网站上公布业务规则，且在业务规则发生变更时及时通知乙方和丙方。\n" +
                "6、甲方不得从事违反法律及行政法规等行为，如洗钱、偷税漏税及其他乙方认为不得使用乙方服务的行为等。\n" +
                "甲方或其用户/客户作为纳税人、扣缴义务人的，应该依法履行纳税义务。\n" +
                "7、甲方承诺对丙方所披露的个人隐私信息进行保密。\n" +
                "8、甲方不得委托乙方为下列人员代征个人所得税：\n" +
                "8.1与甲方具有劳动/劳务合同关系、或其他类似的劳动人事法律关系的人员；\n" +
                "8.2与甲方关联企业具有劳动/劳务合同关系、或其他类似的劳动人事法律关系的人员；\n" +
                "8.3甲方及其关联企业的法定代表人、董事、监事、股东；\n" +
                "8.4其他不适用于本协议第一条第2款乙方代征范围之规定的人员。\n" +
                "前述甲方关联企业指，与甲方相互间直接或间接持有其中一方的股权总和达到25%或以上的；或者与甲方直接或间接同为第三者所拥有或控制股权达到25%或以上的；或者对甲方生产经营、交易具有实际控制的与其他利益相关联的关系（包括但不限于婚姻、近亲属关系）。\n" +
                "如本条规定的人员以自由职业者身份从事生产经营行为的，经其提供相关证明文件后其生产经营所得可由乙方按照本协议向其代征个人所得税。\n" +
                "9、甲方可以留存为实现本次合作内容从丙方处获取的丙方个人信息。但是，未经丙方授权，甲方不得将从丙方个人信息披露给任何第三方。\n" +
                "10、甲方承诺将按照相关法律法规的要求，对从丙方处获得的丙方个人信息履行安全保护义务，保障网络免受干扰、破坏或未经授权的访问，防止网络数据泄露或被窃取、篡改。\n\n" +
                "第四条 乙方的权利与义务\n" +
                "1、乙方有权就丙方提供的服务个体经营活动制定相应服务标准，丙方应当遵守前述服务标准，乙方应敦促丙方不得违背相关法律法规，且乙方对丙方违反法律法规的行为不承担任何法律责任。\n" +
                "2、就本协议项下乙方提供的共享经济综合服务，包括丙方在甲方的活动行为，乙方有权向甲方收取相应的服务费。\n" +
                "3、乙方应当本着甲方利益最大化的原则，勤勉履行本协议，维护甲方形象，不得损害甲方的合法权益。\n" +
                "4、乙方应当按照有关税收政策规定及乙方主管税务机关的要求，向甲方提供的提现申请单列明的丙方代征其个人所得税税款及行政收费（如适用），该等款项将从甲方支付给乙方，并由乙方接受甲方委托在支付给丙方绩效费时予以扣减。应乙方要求，丙方应提供与税款申报缴纳相关的协助及信息。\n" +
                "4.1乙方遵守国家法律、行政法规、规章关于委托代征的规定，按照与主管税务机关签署的《委托代征协议书》的规定完成本协议项下约定的代征行为。\n" +
                "4.2乙方应当依法足额及时解缴税款，做到税收票证开具金额与结报税款一致。\n" +
                "4.3乙方应当按照主管税务机关的票证管理规定，领取、保管、出具、结报缴销有关凭证。\n" +
                "4.4乙方在进行本协议项下代征税款时，应向甲方开具乙方主管税务机关提供的税收票证。\n" +
                "4.5因乙方责任未征或少征税款的，由此产生的法律责任由乙方承担，乙方自行处理与主管税务机关之间的责任承担事宜，但乙方将自由职业者或其用户/客户拒绝缴纳等情况自自由职业者或其用户/客户拒绝之时24小时内报告乙方主管税务机关的除外。\n" +
                "4.6乙方违规多征税款的，如因此致使或自由职业者或其用户/客户合法权益受到损失的，由乙方负责赔偿，乙方自行处理与主管税务机关之间的责任承担事宜。\n" +
                "5、乙方发现甲方出现本协议项下第三条第8款之任一行为时，乙方有权立即中止履行本协议。\n" +
                "6、乙方为使丙方满足甲方业务需求而向丙方提供的服务，该等服务并不当然导致乙丙双方构成任何劳动/劳务合同关系或其他类似劳动法律关系，乙方对丙方因从事生产经营活动与任一方或第三人所产生的争议不承担任何法律责任。\n" +
                "7、乙方承诺对丙方所披露的个人隐私信息进行保密。\n" +
                "8、乙方可以留存为实现本次合作内容从丙方处获取的丙方个人信息。但是，未经丙方授权，乙方不得将从丙方个人信息披露给任何第三方或自行使用或授权关联方使用。\n" +
                "9、乙方承诺将按照相关法律法规的要求，对从丙方处获得的丙方个人信息履行安全保护义务，保障网络免受干扰、破坏或未经授权的访问，防止网络数据泄露或被窃取、篡改。\n\n" +
                "第五条 丙方的权利与义务\n" +
                "1、丙方有权且应当拒绝违反法律法规的服务内容。\n" +
                "2、丙方保证向甲乙双方提供的信息均是真实的、有效的、合法的，如信息变更应当及时通知甲乙双方。丙方账户信息以其实名提交至甲方平台后台的信息为准，且丙方保证该账户为纳税义务人所有。自乙方将应支付绩效费支付至丙方账户之日起，视为丙方收到前述绩效费。乙方按照甲方后台统计数据完成相关税费缴纳。如因丙方提供信息有误导致付款失败的，丙方独自承担相应责任。\n" +
                "3、丙方不得从事违反法律及行政法规等行为，如洗钱、偷税漏税及其他乙方认为不得使用乙方服务的行为等。\n" +
                "4、为实现本协议合作之目的，丙方同意甲方和/或乙方收集丙方的个人信息，包括但不限于丙方姓名、身份证号、收款账户信息。\n" +
                "5、丙方发现甲方、乙方违反法律、行政法规的规定或者双方的约定收集、使用其个人信息的，有权要求其删除其个人信息；发现甲方、乙方收集、存储的其个人信息有错误的，有权要求其予以更正。甲方、乙方应当采取措施予以删除或者更正。\n" +
                "6、丙方保证服务过程中遵守国家法律法规，因丙方个人原因造成其个人或任何第三方损害的责任，由丙方承担，与甲乙双方无关。\n" +
                "7、丙方确认，其具有完全民事权利能力及完全民事行为能力，并满足所有履行本协议所需的法定条件或约定条件。\n" +
                "8、丙方确认，其知晓最终支付予丙方的绩效费计算方式，并有权通过乙方向甲方要求支付绩效费。\n" +
                "9、丙方应当本着甲方利益最大化的原则，勤勉履行本协议，维护甲方形象，不得损害甲方的合法权益。\n" +
                "10、因乙丙双方不构成任何劳动/劳务合同关系或其他类似劳动法律关系，乙方没有为丙方购买任何保险的法律义务，丙方自行购买商业保险的，其投保、出险及理赔事宜均与乙方无关。\n" +
                "11、丙方应排他性地使用于甲方处获得的唯一身份标识，因丙方泄露或提供给他人使用该等身份标识而造成的一切后果，由丙方承担，与甲乙双方无关。\n" +
                "12、丙方自备提供服务所需要的设备设施、自行承担提供服务的必要费用。\n\n\n" +
                "第六条 违约责任\n" +
                "任何一方违反本协议约定，即构成该方的违约；除本协议另有规定外，违约方应向守约方承担违约责任，补偿守约方承受或遭致的所有损失、责任、赔偿金或费用（包括但不限于合理的律师费、诉讼费、公证费等）。\n\n" +
                "第七条 声明、承诺与保证\n" +
                "本协议项下各方声明、承诺和保证：本协议任何一方已披露签署和履行本协议所应当向其余各方披露的全部信息，且披露内容真实、准确、无遗漏。协议各方同时声明和承诺：本协议的签署和履行不与本协议任何一方已经签署的协议或需承担的任何义务相冲突，且也不会对本协议任何一方以外的第三方形成任何法律和商业上的冲突。\n\n" +
                "第八条 保密责任\n" +
                "1、本协议任何一方应对本协议所涉及的所有内容以及协议各方在执行本协议过程中获悉的相关的一切法律、商业、合作业务的所有资讯进行保密。未经对方允许，均不得自行使用或授权其关联方使用，或向各方以外的任意第三方披露。\n" +
                "2、保密期限应为：协议的有效期内及协议终止之后的十年。\n\n" +
                "第九条 适用法律、争议及纠纷解决和司法管辖\n" +
                "本协议的订立、执行和解释及争议的解决均应适用中国法律。凡因本协议引起的或与本协议有关的任何争议，协议各方应友好协商解决。如不能协商解决，协议各方一致同意提交至乙方所在地有管辖权的人民法院诉讼解决。\n\n" +
                "第十条 补充协议及附件\n" +
                "协议各方同意，在本协议签订后，如另有补充协议，该等补充协议及附件构成本协议不可分割的组成部分，具有同等法律效力。\n\n" +
                "第十一条 权利的行使\n" +
                "在本协议的任意一方或几方未能及时行使本协议项下的权利不应被视为放弃该权利，也不影响该方在将来行使该权利。\n\n" +
                "\n\n" +
                "第十二条 协议生效及有效期\n" +
                "1、本协议经甲方盖章、乙方盖章、丙方在线点击确认之日起生效，有效期限2年，协议到期前1个月内三方协商续签事宜。\n" +
                "2、三方同意本协议通过在线签署的方式仍然具有法律效力，对三方均具有约束力，任何一方不会因本协议采用在线签署的方式而否认本协议的合法性和有效性。";
    }
}
