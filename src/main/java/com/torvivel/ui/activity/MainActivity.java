/*
 * Main screen holding eight tab fragments in one container, four for the tenant role and four for
 * the landlord role, with one bottom bar per role. showTab switches tabs and picks the bar.
 * showFragment adds a fragment on its first display and hides the rest, and currentPosition
 * records the shown index. On start the tab comes from the launch intent or the stored identity.
 * The IMainView callbacks below show the update dialogs, the download progress and the home popup
 * image.
 */
package com.torvivel.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.torvivel.R;
import com.torvivel.entity.Area;
import com.torvivel.entity.HomePopupImgs;
import com.torvivel.presenter.MainPresenter;
import com.torvivel.ui.fragment.DiscoverFragment;
import com.torvivel.ui.fragment.HomeFragment;
import com.torvivel.ui.fragment.LandlordFragment;
import com.torvivel.ui.fragment.MessageFragment;
import com.torvivel.ui.fragment.PersonalFragment;
import com.torvivel.ui.fragment.TripFragment;
import com.torvivel.ui.fragment.house.HouseMainFragment;
import com.torvivel.ui.fragment.order.LandlordOrderFragment;
import com.torvivel.ui.mInterface.OnFragmentClickListener;
import com.torvivel.ui.mInterface.OnPersonalClickLister;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 房客身份 首页/行程/发现/我的, 房东身份 房源/订单/消息/我的; 启动时检查更新和首页弹窗图。
 */
public class MainActivity extends BaseActivity implements IMainView, OnFragmentClickListener, OnPersonalClickLister {
    /** 未读消息数, 各 tab 显示时据此显示红点 */
    public static int count;
    public static int MESSAGE_EXIT_LOGIN;

    /** HomeFragment 发来的切换 tab 的消息 */
    public static final int TAB_TRIP = 10002;
    public static final int TAB_DISCOVER = 10003;
    public static final int TAB_PERSONAL = 10004;

    /**
     * 0-3 房客 tab, 4-7 房东 tab, 与 tabs 的下标一致
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * tabs[i] is the button for fragments[i]; the ids below are listed in the same order.
     */
    private RadioButton[] tabs;
    private View rg_tenant, rg_landlord;
    /**
     * -1 until the first tab is shown; showFragment skips work when asked for this index.
     */
    private int currentPosition = -1;
    private MainPresenter mainPresenter;
    private ProgressDialog progressDialog;

    //旧的 SearchFragment 用
    private Area area = new Area();
    private String houseTpytCode = "";
    private String fromString = "";
    private String collectHouseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // A launch with tab_main equal to TAB_TRIP opens the tenant trip tab; otherwise identity
        // decides, defaulting to 1, the tenant tabs.
        if (getIntent().getIntExtra("tab_main", 0) == TAB_TRIP) {
            showTab(1);
        } else {
            home(SharedPreferencesUtil.getInt(this, "identity", 1));
        }
        // The presenter is made after the first tab is shown, so tab setup does not use it.
        mainPresenter = new MainPresenter(this, this);
        mainPresenter.initData();
    }

    private void initView() {
        fragments.add(new HomeFragment());
        fragments.add(new TripFragment());
        fragments.add(new DiscoverFragment());
        fragments.add(new PersonalFragment());
        fragments.add(new HouseMainFragment());
        fragments.add(new LandlordOrderFragment());
        fragments.add(new MessageFragment());
        fragments.add(new LandlordFragment());
        // 重建时复用已恢复的 Fragment, 避免重复添加
        for (int i = 0; i < fragments.size(); i++) {
            // After recreation the FragmentManager has already restored fragments under these
            // tags; using them instead of the new instances keeps a second copy from being added
            // and keeps isAdded accurate.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        rg_tenant = findViewById(R.id.rg_tenant);
        rg_landlord = findViewById(R.id.rg_landlord);
        int[] ids = new int[]{R.id.rb_home, R.id.rb_trip, R.id.rb_discover, R.id.rb_personal,
                R.id.rb_house, R.id.rb_order, R.id.rb_message, R.id.rb_landlord};
        tabs = new RadioButton[ids.length];
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            tabs[i] = (RadioButton) findViewById(ids[i]);
            // Each listener captures its own index, so tab i always shows fragments[i].
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFragment(position);
                }
            });
        }
    }

    /**
     * 选中并显示第 position 个 tab, 同时显示它所在的那一组 tab 栏
     */
    private void showTab(int position) {
        // Indexes 0-3 show the tenant bar and 4-7 the landlord bar; for example, showTab(5) shows
        // the landlord bar and checks the order tab.
        rg_tenant.setVisibility(position < 4 ? View.VISIBLE : View.GONE);
        rg_landlord.setVisibility(position < 4 ? View.GONE : View.VISIBLE);
        tabs[position].setChecked(true);
        showFragment(position);
    }

    /**
     * 显示第 showPos 个 Fragment (第一次显示时才添加), 隐藏其他的
     */
    private void showFragment(int showPos) {
        // Re-selecting the current tab commits no transaction.
        if (showPos == currentPosition) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == showPos) {
                if (!fragment.isAdded()) {
                    // The tag matches the lookup in initView so a recreated activity can find this
                    // fragment.
                    fragmentTransaction.add(R.id.fl_content, fragment, "main_tab_" + i);
                }
                fragmentTransaction.show(fragment);
            } else if (fragment.isAdded()) {
                // Fragments not yet added are left alone.
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();
        // Recorded after the commit; onActivityResult uses it to pick the fragment.
        currentPosition = showPos;
    }

    @Override
    public void sendMessage(int position) {
        // Maps the TAB_ constants to tenant tabs 1-3; any other value does nothing.
        switch (position) {
            case TAB_TRIP:
                showTab(1);
                break;
            case TAB_DISCOVER:
                showTab(2);
                break;
            case TAB_PERSONAL:
                showTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * @param position 2 房东, 其他 房客
     */
    @Override
    public void home(int position) {
        // Used at start with the stored identity, so a landlord lands on the house tab (index 4).
        if (position == 2) {
            showTab(4);
        } else {
            showTab(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragment 通过 getActivity().startActivityForResult 发出的请求, 转给当前显示的 Fragment
        if (requestCode == 0 || requestCode == 3) {
            // A returned House_id is kept in collectHouseId even when no fragment is shown.
            if (data != null && data.getStringExtra("House_id") != null) {
                collectHouseId = data.getStringExtra("House_id");
            }
            if (currentPosition >= 0) {
                fragments.get(currentPosition).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void popupImgs(HomePopupImgs homePopupImgs) {
        // Title-less dialog whose only content is the image; tapping the image closes it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        new PicassoUtils(this).disPlay(homePopupImgs.getImgUrl(), imageView);
        dialog.show();
    }

    @Override
    public void updateTG(final String update) {
        new CustomDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage("是否下载并安装新版本？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(update);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the update is the point where the home popup image is
                        // requested.
                        mainPresenter.getPopupImg();
                    }
                })
                .create().show();
    }

    @Override
    public void updateForceTG(final String upgrade) {
        // Forced update: one positive button and setCancelable(false), so the dialog can only be
        // left by starting the download.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage("当前版本已停止使用，请更新后使用")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(upgrade);
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void download(String url) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载…");
        // Not cancelable; it closes in downloadSuccess or onDestroy.
        progressDialog.setCancelable(false);
        progressDialog.show();
        mainPresenter.downloadApp(url);
    }

    @Override
    public void downloadSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Opens the installer on the APK expected at tangolvju/tangolvjuapp.apk in external
        // storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/tangolvju/", "tangolvjuapp.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The installer is launched as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void downloadProgress(int progress, int max) {
        if (progressDialog != null) {
            // max is set on each update, so the bar follows whatever total the latest report
            // gives.
            progressDialog.setMax(max);
            progressDialog.setProgress(progress);
        }
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public String getHouseTpytCode() {
        return houseTpytCode;
    }

    public void setHouseTpytCode(String houseTpytCode) {
        this.houseTpytCode = houseTpytCode;
    }

    public String getFromString() {
        return fromString;
    }

    public void setFromString(String fromString) {
        this.fromString = fromString;
    }

    /**
     * Also set by onActivityResult from a returned House_id.
     */
    public String getCollectHouseId() {
        return collectHouseId;
    }

    public void setCollectHouseId(String collectHouseId) {
        this.collectHouseId = collectHouseId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A progress dialog still showing would otherwise outlive the activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        mainPresenter.onDestroy();
    }
}
