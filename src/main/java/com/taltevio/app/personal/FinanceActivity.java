/*
 * Builds a finance menu whose visible rebate entries and labels depend on the level of the Member
 * passed in the intent extra "member", and opens the matching screen for the entry that is tapped.
 * initUI hides all four rebate rows, then shows a set of them for each known level string; the
 * wallet row and the back button are never hidden here. Each rebate screen gets its row's current
 * label as the "title" extra, so the wording chosen in initUI becomes the next screen's title.
 */
package com.taltevio.app.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.app.R;
import com.taltevio.app.Rebate.MonthRebateActivity;
import com.taltevio.app.Rebate.RecommendRebateActivity;
import com.taltevio.app.Rebate.TopLevelActivity;
import com.taltevio.app.Rebate.WrongTopLevelActivity;
import com.taltevio.app.base.BaseActivity;
import com.taltevio.app.bean.Member;
import com.taltevio.app.wallet.MyWalletActivity;

/**
 * 我的财务
 */
public class FinanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels of the rebate rows; their text is set per level and later forwarded as the "title"
     * extra.
     */
    TextView tv_fangli, tv_top_fangli, tv_tuijian_fangli,tv_wrongtop_fangli;


    /**
     * initUI replaces this with the intent extra, so the instance created here is not the one the
     * level checks read.
     */
    Member member = new Member();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        initUI();
    }

    private void initUI() {
        ImageView imaTitleBack = (ImageView) findViewById(R.id.ima_title_back);
        imaTitleBack.setOnClickListener(this);
        TextView tvTitleItem = (TextView) findViewById(R.id.tv_titleitem);
        tvTitleItem.setText("财务");

        RelativeLayout r_fangli = (RelativeLayout) findViewById(R.id.r_fangli);
        r_fangli.setOnClickListener(this);

        tv_fangli = (TextView) findViewById(R.id.tv_fangli);
        tv_top_fangli = (TextView) findViewById(R.id.tv_top_fangli);
        tv_tuijian_fangli = (TextView) findViewById(R.id.tv_tuijian_fangli);
        tv_wrongtop_fangli= (TextView) findViewById(R.id.tv_wrongtop_fangli);

        RelativeLayout r_top_fangli = (RelativeLayout) findViewById(R.id.r_top_fangli);
        r_top_fangli.setOnClickListener(this);

        RelativeLayout r_wrong_fangli = (RelativeLayout) findViewById(R.id.r_wrongtop_fangli);
        r_wrong_fangli.setOnClickListener(this);


        RelativeLayout r_tuijian = (RelativeLayout) findViewById(R.id.r_tuijian_fangli);
        r_tuijian.setOnClickListener(this);

        RelativeLayout r_wellet = (RelativeLayout) findViewById(R.id.r_wellet);
        r_wellet.setOnClickListener(this);

        // The level checks below call getLevel on this value, so the extra must hold a Member
        // whose level is not null.
        member = (Member) getIntent().getSerializableExtra("member");

        // All four rebate rows start hidden and only the branches below reveal them, so level "5",
        // or any level not listed, shows just the wallet row.
        r_fangli.setVisibility(View.GONE);
        r_top_fangli.setVisibility(View.GONE);
        r_wrong_fangli.setVisibility(View.GONE);
        r_tuijian.setVisibility(View.GONE);

        if (!member.getLevel().equals("5")){
            // Levels "1" and "6" show r_fangli, r_top_fangli and the referral row, with different
            // labels. Levels "2", "3", "7", "8", "9", "11" and "12" show r_wrongtop_fangli and the
            // referral row. Level "4" shows only the referral row.
            if (member.getLevel().equals("1")) {
                r_fangli.setVisibility(View.VISIBLE);
                r_top_fangli.setVisibility(View.VISIBLE);

                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");

                tv_top_fangli.setText("月度层级返利");
                tv_fangli.setText("联创月度超额返利");
            } else if (member.getLevel().equals("2")) {
                r_wrong_fangli.setVisibility(View.VISIBLE);

                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");
                tv_wrongtop_fangli.setText("月度层级返利");

            } else if (member.getLevel().equals("3")) {
                r_wrong_fangli.setVisibility(View.VISIBLE);
                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");
                tv_wrongtop_fangli.setText("月度层级返利");

            } else if (member.getLevel().equals("4")) {
                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");

            } else if (member.getLevel().equals("6")) {
                r_fangli.setVisibility(View.VISIBLE);
                r_top_fangli.setVisibility(View.VISIBLE);

                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");

                tv_top_fangli.setText("合伙人月度层级返利");
                tv_fangli.setText("合伙人月度管理奖金");
            } else if (member.getLevel().equals("7")) {
                r_wrong_fangli.setVisibility(View.VISIBLE);
                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");
                tv_wrongtop_fangli.setText("月度层级返利");

            }else if (member.getLevel().equals("8")) {
                r_wrong_fangli.setVisibility(View.VISIBLE);
                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");
                tv_wrongtop_fangli.setText("月度层级返利");

            } else if (member.getLevel().equals("9")) {
                r_wrong_fangli.setVisibility(View.VISIBLE);

                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");
                tv_wrongtop_fangli.setText("月度层级返利");

            } else if (member.getLevel().equals("10")) {
                // Level "10" uses the r_top_fangli row, not r_wrongtop_fangli, so its monthly
                // entry opens TopLevelActivity rather than WrongTopLevelActivity.
                r_top_fangli.setVisibility(View.VISIBLE);

                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");

                tv_top_fangli.setText("月度层级返利");

            } else if (member.getLevel().equals("11")||member.getLevel().equals("12")) {
                r_wrong_fangli.setVisibility(View.VISIBLE);

                r_tuijian.setVisibility(View.VISIBLE);
                tv_tuijian_fangli.setText("一次性推荐奖励");

                tv_wrongtop_fangli.setText("月度层级返利");

            }
        }



    }

    @Override
    public void onClick(View v) {
        // Left unassigned here because each branch that opens a screen builds its own intent.
        Intent intent ;
        switch (v.getId()) {
            case R.id.ima_title_back:
                finish();
                break;
            // Each rebate row passes the text its label currently shows, so the next screen's
            // title follows the level-specific wording set in initUI.
            case R.id.r_fangli:
                intent = new Intent(FinanceActivity.this, MonthRebateActivity.class);
                intent.putExtra("title", tv_fangli.getText().toString());
                startActivity(intent);
                break;
            case R.id.r_wellet://我的钱包
                // Opens the wallet with no extras; unlike the rebate rows, it does not depend on
                // level.
                intent = new Intent(this, MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.r_top_fangli:
                intent = new Intent(FinanceActivity.this, TopLevelActivity.class);
                intent.putExtra("title", tv_top_fangli.getText().toString());
                startActivity(intent);

                break;
            case R.id.r_wrongtop_fangli:
                intent = new Intent(FinanceActivity.this, WrongTopLevelActivity.class);
                intent.putExtra("title", tv_wrongtop_fangli.getText().toString());
                startActivity(intent);

                break;
            case R.id.r_tuijian_fangli:
                intent = new Intent(FinanceActivity.this, RecommendRebateActivity.class);
                intent.putExtra("title", tv_tuijian_fangli.getText().toString());

                startActivity(intent);
                break;

        }
    }
}
