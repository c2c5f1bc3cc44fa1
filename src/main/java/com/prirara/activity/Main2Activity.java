/*
 * Home screen that keeps two list fragments in one container and switches between them by showing
 * one and hiding the other. The two tab labels are marked selected to match. The other four
 * buttons each start their own activity, and the create-room button passes along the saved login
 * token.
 */
package com.prirara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;
import com.prirara.fragment.XLSFragment;
import com.prirara.fragment.ZXFragment;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 首页：最新(ZXFragment)、新零售(XLSFragment)两个课程列表，以及我的直播间、观看历史、设置、创建直播间的入口
 */
public class Main2Activity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_zx, tv_xls;
    private Fragment zxFragment, xlsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        tv_zx = findViewById(R.id.tv_zx);
        tv_xls = findViewById(R.id.tv_xls);
        tv_zx.setOnClickListener(this);
        tv_xls.setOnClickListener(this);
        findViewById(R.id.tv_myroom).setOnClickListener(this);
        findViewById(R.id.tv_history).setOnClickListener(this);
        findViewById(R.id.tv_set).setOnClickListener(this);
        findViewById(R.id.tv_buildroom).setOnClickListener(this);
        zxFragment = new ZXFragment();
        xlsFragment = new XLSFragment();
        // Both fragments are added once and stay attached. Switching only toggles visibility, so
        // each keeps its state and list instead of being rebuilt.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, zxFragment)
                .add(R.id.main_content, xlsFragment)
                .hide(xlsFragment)
                .commit();
        // Marks the first tab selected to match the fragment left visible by the transaction
        // above.
        tv_zx.setSelected(true);
    }

    /**
     * true shows the first fragment and hides the second, and false does the reverse. Each call
     * commits a new transaction, even when that tab is already showing.
     */
    private void showTab(boolean zx) {
        tv_zx.setSelected(zx);
        tv_xls.setSelected(!zx);
        getSupportFragmentManager().beginTransaction()
                .show(zx ? zxFragment : xlsFragment)
                .hide(zx ? xlsFragment : zxFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zx:
                showTab(true);
                break;
            case R.id.tv_xls:
                showTab(false);
                break;
            case R.id.tv_myroom:
                startActivity(new Intent(this, MyRoomAct.class));
                break;
            case R.id.tv_history:
                startActivity(new Intent(this, HistoryAct.class));
                break;
            case R.id.tv_set:
                startActivity(new Intent(this, SetActivity.class));
                break;
            case R.id.tv_buildroom:
                Intent intent = new Intent(this, BulidRoomAct.class);
                // Reads the "token" value from the "userInfo" preferences and passes it to the
                // room-building screen under the same key.
                intent.putExtra("token", PreferenceHelper.readString(this, "userInfo", "token"));
                startActivity(intent);
                break;
        }
    }
}
