/*
 * Account-and-password login form shown inside BzLoginDialog, swapped into the dialog's child
 * container. The second constructor inflates the layout into the view itself, then wires widgets,
 * with resource ids looked up through BzUtils.addRInfo by type and name. It pre-fills the last
 * saved login. Pressing login sends the credentials through BzLoginAPI only after the agreement
 * box is ticked; a 200 response stores the user, saves the credentials, reports to BzSDK and
 * closes the dialog. The drop-down arrow toggles a popup list of saved accounts backed by
 * mLoginInfoList. Picking a row fills the fields; its delete icon removes it.
 */
package com.fensatia.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzLoginControl;
import com.fensatia.gamesdk.dialog.BzAgreementDialog;
import com.fensatia.gamesdk.dialog.BzLoginDialog;
import com.fensatia.gamesdk.entity.LoginInfo;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.bean.LoginBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;
import com.fensatia.gamesdk.utils.BzAccountUtils;
import com.fensatia.gamesdk.utils.BzLoginUtil;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号登录界面
 *
 */

public class BzAccountLoginView extends FrameLayout implements View.OnClickListener{

    //统一用View.inflate
    private View mView;

    /**
     * Title view of the dialog; renamed when switching to the register form.
     */
    private TextView mAccountLogin;
    private EditText mAccount;
    private EditText mPassword;
    private Button accountLogin;
    private Button accountRegister;
    private Button quickLogin;

    /**
     * Popup holding mListView; created on the first drop-down tap and toggled afterwards.
     */
    private PopupWindow pop;
    private RelativeLayout relativeLayout;
    private ListView mListView;
    private ImageView switchAccount;
    private UserListAdapter mAdapter ;//用户列表适配器

    //Activity的引用
    private Activity mActivity;
    /**
     * Saved logins shared by the adapter and clickLoginMore; never null after getAccountList.
     */
    private List<LoginInfo> mLoginInfoList;

    /**
     * Dialog that a successful login dismisses and that the register and quick-login flows
     * receive.
     */
    private BzLoginDialog mDialog;
    /**
     * Container whose content is replaced when switching to the register view.
     */
    private LinearLayout mBaseChildView;
    /**
     * Tracks whether the popup is currently shown, so the drop-down button toggles it.
     */
    private boolean isShow = false;

    private CheckBox mAgreement;
    private TextView user_agreement;
    /**
     * Starts false and changes only through the checkbox listener, so it follows the user's
     * toggles, not the box's initial state.
     */
    private boolean isCheck = false;

    public BzAccountLoginView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        // This constructor only inflates without attaching (root null) and does not run initView,
        // so its widgets stay unset.
        mView = inflate(context, BzUtils.addRInfo(context,"layout","fensatia_login_account"),null);
    }

    public BzAccountLoginView(BzLoginDialog dialog, Activity activity, LinearLayout base, TextView login) {
        super(activity);
        this.mActivity = activity;
        this.mDialog = dialog;
        this.mBaseChildView = base;
        this.mAccountLogin = login;

        // Passing this as root attaches the layout to the FrameLayout, so findViewById on mView
        // reaches the form's widgets.
        mView = View.inflate(activity, BzUtils.addRInfo(activity,"layout","fensatia_login_account"),this);
        initView();
    }

    private void initView() {

        //listview的容器
        relativeLayout = (RelativeLayout) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_rl_login_account"));
        //向下切换按钮
        switchAccount = (ImageView) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_iv_login_drop_down"));
        //用户名
        mAccount = (EditText) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_et_account"));
        //密码
        mPassword = (EditText) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_et_password"));
        mAgreement = (CheckBox) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_account_cb_agreement"));
        user_agreement = (TextView) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_account_tv_agreement"));
        //账号登录
        accountLogin = (Button) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_btn_login"));
        //账号注册
        accountRegister = (Button) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_btn_account_register"));
        quickLogin = (Button) mView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_btn_quick_login"));

        //注册监听
        switchAccount.setOnClickListener(this);
        accountLogin.setOnClickListener(this);
        accountRegister.setOnClickListener(this);
        quickLogin.setOnClickListener(this);
        user_agreement.setOnClickListener(this);
        //复选框
        mAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isCheck = true;
                } else {
                    isCheck = false;
                }
            }
        });
        // Runs after the fields are found, because it writes into mAccount and mPassword.
        getAccountList();

    }

    /**
     * 获取登陆用户信息列表
     */
    private void getAccountList() {
        // A null result means no saved logins; an empty list is put in its place so the adapter
        // and clickLoginMore can use it.
        mLoginInfoList = BzLoginUtil.getLoginInfo(mActivity);
        if (mLoginInfoList != null){  //如果不为null，说明之前已经登陆过了
            LoginInfo info = BzAccountUtils.getLastLoginInfo(mActivity, mLoginInfoList);//获取最后一次登陆的用户名和密码
            // Fills the form with the most recent saved account and password.
            mAccount.setText(info.getU());
            mPassword.setText(info.getP());
        }else {
            mLoginInfoList = new ArrayList<>();
        }
    }

    @Override
    public void onClick(View v) {
        //账号登陆
        if (v == accountLogin){
            // Trimmed values are both sent and, on success, saved.
            final String account = mAccount.getText().toString().trim();
            final String password = mPassword.getText().toString().trim();
            if (isCheck) {
                //登陆请求网络
                loginGame(account, password);
            } else {
                ToastUtil.showShort(mActivity,"请勾选用户协议");
            }

            //帐号注册
        }else if (v == accountRegister){

            // Replaces this view with a register view in the same container, passing on dialog,
            // container and title.
            mAccountLogin.setText("帐号注册");
            mBaseChildView.removeAllViews();
            BzAccountRegisterView registerView = new BzAccountRegisterView(mDialog,mActivity,mBaseChildView,mAccountLogin);
            mBaseChildView.addView(registerView,getChildViewParams());
            //快速登陆
        }else if (v == quickLogin){
            // Quick login is delegated with the same dialog so that flow can close it.
            BzLoginControl.getInstance().quick(mActivity,mDialog);
        }else if (v == switchAccount){  //切换账户
            clickLoginMore();
        } else if (v == user_agreement) {
            BzAgreementDialog userDialog = new BzAgreementDialog();
            // Shows the user agreement as a fragment dialog on the host Activity.
            userDialog.show(mActivity.getFragmentManager(), "agreementDialog");
        }
    }

    /**
     * 点击弹出登陆界面或者销毁登陆界面
     */
    private void clickLoginMore() {
        // With no saved accounts the drop-down does nothing.
        if (mLoginInfoList == null || mLoginInfoList.size() < 1){
            return;
        }
        if (pop == null){
            //如果登陆列表adapter也为空的话，就创建一个pop
            if (mAdapter == null){
                mAdapter = new UserListAdapter();
                //用户列表和popWindow大小
                mListView = new ListView(mActivity);
                // The popup is as wide as the account row and sits right below it.
                pop = new PopupWindow(mListView, relativeLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                //给ListView设置adapter
                mListView.setAdapter(mAdapter);
                //显示pop
                pop.showAsDropDown(relativeLayout);
                isShow = true;
            }
        }else {
            // Later taps toggle the existing popup using isShow.
            if (isShow){
                pop.dismiss();
                isShow = false;
            }else if (!isShow){
                pop.showAsDropDown(relativeLayout);
                isShow = true;
            }
        }

    }


    /**
     * 登陆请求
     */
    private void loginGame(final String account, final String password) {
        BzLoginAPI.loginSDK(mActivity, account, password, new BzHttpCallback<LoginBean>() {

            @Override
            public void onSuccess(LoginBean response) {

                // Only code 200 counts as success; any other code goes to the same error path as a
                // network failure.
                if (response.getCode() == 200) {
                    // Stores the returned user data globally before the game is told about the
                    // login.
                    BzBaseInfo.gUser = response.getData();
                    BzAccountUtils.saveLoginInfo(mActivity, account, password);
                    /**回调给游戏客户端*/
                    BzSDK.getInstance().onLoginResult(
                            JsonUtil.getThirdLoginParam(response.getData().getUid(),
                                    response.getData().getUname(),
                                    response.getData().getToken()));
                    mDialog.dismiss();
                }else {
                    // Result code 5 is what this form reports to the SDK for every login failure.
                    BzSDK.getInstance().onResult(5, response.getMsg());
                    ToastUtil.showShort(mActivity, response.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                //登陆失败
                BzSDK.getInstance().onResult(5, error);
                ToastUtil.showShort(mActivity, error);
            }
        });
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        // Full width, content height, for the register view placed into the LinearLayout
        // container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        return layoutParams;
    }

    /**切换用户列表*/
    class UserListAdapter extends BaseAdapter {
        /**
         * Taken from the Activity's inflater service once and used for every row.
         */
        private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局

        /*构造函数*/
        public UserListAdapter() {
            // Reads mLoginInfoList directly, so list changes appear after notifyDataSetChanged.
            this.mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            //整个ListView每项的个数
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            //得到ListView每个item项
            return mLoginInfoList.get(position);
        }

        /*
         * Override此方法，来填充每个item的组件
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Name and password are captured per row so the click listeners fill the fields with
            // this row's values.
            final String name = mLoginInfoList.get(position).getU();//用户名
            final String pwd = mLoginInfoList.get(position).getP();//密码

            // Rows are recycled: a new view is inflated only when none is passed in, and the
            // ViewHolder is kept as its tag.
            if (convertView == null){
                //通过inflater添加布局
                convertView = mInflater.inflate(BzUtils.addRInfo(mActivity,"layout","fensatia_list_login_history"), null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_tv_list_account"));
                holder.deleteButton = (ImageView) convertView.findViewById(BzUtils.addRInfo(mActivity,"id","fensatia_iv_delete"));
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null){
                // Row, text and delete view ids are set to the row position.
                convertView.setId(position);
                holder.setId(position);
                holder.textView.setText(name);

                //点击删除按钮，删除用户列表中的该项
                holder.deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refreshing after the delete makes the list re-read the rows and count
                        // from mLoginInfoList.
                        BzAccountUtils.deleteLoginInfo(mActivity, mLoginInfoList,position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //在显示用户名密码，填充到EditText下面的两个输入框里
                        pop.dismiss();
                        mAccount.setText(name);
                        mPassword.setText(pwd);
                        // Reset because the popup was dismissed here, so the next drop-down tap
                        // shows it again.
                        isShow = false;
                        //刷新
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;//返回一个Item
        }


        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; rows have no separate key.
            return position;
        }


        /**
         * Caches the row's two child views so a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView textView;
            ImageView deleteButton;

            void setId(int position) {
                textView.setId(position);
                deleteButton.setId(position);
            }
        }
    }
}
